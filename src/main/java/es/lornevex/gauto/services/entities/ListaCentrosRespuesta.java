/*
 * Reply holder that pairs the call's Respuesta with a list of Centro objects from gauto.entities.
 * Both fields start null, and the list is kept as given.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.Centro;

import java.util.List;

/**
 * Reply with the centros list and the Respuesta of the call.
 */
public class ListaCentrosRespuesta {

    private Respuesta respuesta;
    private List<Centro> centros;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Centro> getCentros() {
        return centros;
    }

    public void setCentros(List<Centro> centros) {
        this.centros = centros;
    }
}

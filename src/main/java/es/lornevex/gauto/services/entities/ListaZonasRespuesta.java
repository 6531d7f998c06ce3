package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the zonas list and the Respuesta of the call.
 */
public class ListaZonasRespuesta {

    private Respuesta respuesta;
    private List<Zona> zonas;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Zona> getZonas() {
        return zonas;
    }

    public void setZonas(List<Zona> zonas) {
        this.zonas = zonas;
    }
}

package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the cobros list and the Respuesta of the call.
 */
public class ListaCobrosRespuesta {

    private Respuesta respuesta;
    private List<CabCob> cobros;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<CabCob> getCobros() {
        return cobros;
    }

    public void setCobros(List<CabCob> cobros) {
        this.cobros = cobros;
    }
}

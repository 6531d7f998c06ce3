package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the cobros list and the Respuesta of the call.
 */
public class ListaCobrosPendienteRespuesta {

    private Respuesta respuesta;
    private List<CPend> cobros;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<CPend> getCobros() {
        return cobros;
    }

    public void setCobros(List<CPend> cobros) {
        this.cobros = cobros;
    }
}

package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the formasPago list and the Respuesta of the call.
 */
public class ListaFormasPagoRespuesta {

    private Respuesta respuesta;
    private List<FormaPago> formasPago;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<FormaPago> getFormasPago() {
        return formasPago;
    }

    public void setFormasPago(List<FormaPago> formasPago) {
        this.formasPago = formasPago;
    }
}

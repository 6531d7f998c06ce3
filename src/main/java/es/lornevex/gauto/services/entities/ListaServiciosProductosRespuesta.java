/*
 * Reply holder that pairs the call's Respuesta with a servicios list of ServicioProducto entries.
 * Both start null, and the setter stores the list by reference.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the servicios list and the Respuesta of the call.
 */
public class ListaServiciosProductosRespuesta {

    private Respuesta respuesta;
    private List<ServicioProducto> servicios;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ServicioProducto> getServicios() {
        return servicios;
    }

    public void setServicios(List<ServicioProducto> servicios) {
        this.servicios = servicios;
    }
}

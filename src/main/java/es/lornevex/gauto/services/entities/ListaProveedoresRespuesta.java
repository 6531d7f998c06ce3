/*
 * Reply holder that pairs the call's Respuesta with a proveedores list of Proveedor objects from
 * gauto.entities. Both fields start null, and the list is kept as given.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.Proveedor;

import java.util.List;

/**
 * Reply with the proveedores list and the Respuesta of the call.
 */
public class ListaProveedoresRespuesta {

    private Respuesta respuesta;
    private List<Proveedor> proveedores;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Proveedor> getProveedores() {
        return proveedores;
    }

    public void setProveedores(List<Proveedor> proveedores) {
        this.proveedores = proveedores;
    }
}

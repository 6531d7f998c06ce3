package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the clientes list and the Respuesta of the call.
 */
public class ListaClientesRespuesta {

    private Respuesta respuesta;
    private List<ClienteReducido> clientes;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ClienteReducido> getClientes() {
        return clientes;
    }

    public void setClientes(List<ClienteReducido> clientes) {
        this.clientes = clientes;
    }
}

package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the clientes list and the Respuesta of the call.
 */
public class ListaClientesAmpliadoRespuesta {

    private Respuesta respuesta;
    private List<Cliente> clientes;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Cliente> getClientes() {
        return clientes;
    }

    public void setClientes(List<Cliente> clientes) {
        this.clientes = clientes;
    }
}

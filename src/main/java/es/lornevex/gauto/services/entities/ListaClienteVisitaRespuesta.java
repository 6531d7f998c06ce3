/*
 * Reply holder that pairs the call's Respuesta with ClienteVisita objects from gauto.entities.
 * These are not the ClienteReducido rows of ListaClientesRespuesta. Both fields start null.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.ClienteVisita;

import java.util.List;

/**
 * Reply with the clientes list and the Respuesta of the call.
 */
public class ListaClienteVisitaRespuesta {

    private Respuesta respuesta;
    private List<ClienteVisita> clientes;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ClienteVisita> getClientes() {
        return clientes;
    }

    public void setClientes(List<ClienteVisita> clientes) {
        this.clientes = clientes;
    }
}

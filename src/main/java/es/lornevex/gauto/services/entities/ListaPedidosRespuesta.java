/*
 * Reply holder that pairs the call's Respuesta with Pedido objects from the services.entities.ws
 * package. Both fields start null, and the list is not copied.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.services.entities.ws.Pedido;

import java.util.List;

/**
 * Reply with the pedidos list and the Respuesta of the call.
 */
public class ListaPedidosRespuesta {

    private Respuesta respuesta;
    private List<Pedido> pedidos;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    public void setPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
    }
}

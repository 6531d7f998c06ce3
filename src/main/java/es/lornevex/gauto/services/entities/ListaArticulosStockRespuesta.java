/*
 * Same shape as ListaArticulosRespuesta, but its articulos list holds ArticuloStock rows. Both
 * fields start null, and the setter keeps the list it is given without copying.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the articulos list and the Respuesta of the call.
 */
public class ListaArticulosStockRespuesta {

    private Respuesta respuesta;
    private List<ArticuloStock> articulos;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ArticuloStock> getArticulos() {
        return articulos;
    }

    public void setArticulos(List<ArticuloStock> articulos) {
        this.articulos = articulos;
    }
}

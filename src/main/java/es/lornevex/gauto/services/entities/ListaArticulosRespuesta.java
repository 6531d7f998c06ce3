/*
 * Reply holder that pairs the call's Respuesta with a list of ArticuloReducido rows. Both fields
 * stay null until set, and the list is stored as given, not copied.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the articulos list and the Respuesta of the call.
 */
public class ListaArticulosRespuesta {

    private Respuesta respuesta;
    private List<ArticuloReducido> articulos;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ArticuloReducido> getArticulos() {
        return articulos;
    }

    public void setArticulos(List<ArticuloReducido> articulos) {
        this.articulos = articulos;
    }
}

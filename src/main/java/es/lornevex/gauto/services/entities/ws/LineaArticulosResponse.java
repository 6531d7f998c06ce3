/*
 * Pairs a list of LineaArticulo lines with a Respuesta, both held by reference through plain
 * accessors.
 */
package es.lornevex.gauto.services.entities.ws;

import es.lornevex.gauto.services.entities.Respuesta;

import java.util.List;

public class LineaArticulosResponse {

    /**
     * No default list is created here, so getLinea returns null until setLinea is called.
     */
    protected List<LineaArticulo> linea;
    protected Respuesta respuesta;

    public List<LineaArticulo> getLinea() {
        return linea;
    }

    public void setLinea(List<LineaArticulo> value) {
        this.linea = value;
    }

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta value) {
        this.respuesta = value;
    }

}

package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the tabla list and the Respuesta of the call.
 */
public class ListaTablasRespuesta {

    private Respuesta respuesta;
    private List<Tabla> tabla;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Tabla> getTabla() {
        return tabla;
    }

    public void setTabla(List<Tabla> tabla) {
        this.tabla = tabla;
    }
}

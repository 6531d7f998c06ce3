package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the notas list and the Respuesta of the call.
 */
public class ListaNotasRespuesta {

    private Respuesta respuesta;
    private List<Nota> notas;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Nota> getNotas() {
        return notas;
    }

    public void setNotas(List<Nota> notas) {
        this.notas = notas;
    }
}

package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the visitas list and the Respuesta of the call.
 */
public class ListaVisitaRespuesta {

    private Respuesta respuesta;
    private List<Visita> visitas;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Visita> getVisitas() {
        return visitas;
    }

    public void setVisitas(List<Visita> visitas) {
        this.visitas = visitas;
    }
}

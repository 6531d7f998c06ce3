package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the plantillas list and the Respuesta of the call.
 */
public class ListaPlantillasRespuesta {

    private Respuesta respuesta;
    private List<Plantilla> plantillas;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Plantilla> getPlantillas() {
        return plantillas;
    }

    public void setPlantillas(List<Plantilla> plantillas) {
        this.plantillas = plantillas;
    }
}

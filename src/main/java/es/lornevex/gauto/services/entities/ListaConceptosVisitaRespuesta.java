/*
 * Reply holder that pairs the call's Respuesta with a list of ConceptoVisita entries. Both stay
 * null until their setters run, and the list is kept by reference.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the conceptos list and the Respuesta of the call.
 */
public class ListaConceptosVisitaRespuesta {

    private Respuesta respuesta;
    private List<ConceptoVisita> conceptos;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ConceptoVisita> getConceptos() {
        return conceptos;
    }

    public void setConceptos(List<ConceptoVisita> conceptos) {
        this.conceptos = conceptos;
    }
}

/*
 * Visit record of date, concept and free-text observations, with plain getters and setters.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

/**
 * A visit to a client: when, its concept and the observations.
 */
public class Visita {
    /**
     * The getter returns the stored Date itself, so changing it through the getter changes the
     * visit.
     */
    private Date fecha;
    /**
     * Holds the ConceptoVisita object itself, not a bare id.
     */
    private ConceptoVisita idConceptoVisita;
    private String observaciones;

    public Visita() {
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public ConceptoVisita getIdConceptoVisita() {
        return idConceptoVisita;
    }

    public void setIdConceptoVisita(ConceptoVisita idConceptoVisita) {
        this.idConceptoVisita = idConceptoVisita;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
}

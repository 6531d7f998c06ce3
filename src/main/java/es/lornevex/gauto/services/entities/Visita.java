/*
 * Mutable record of a client visit: when it happened, the visit concept, and free-text remarks. No
 * equality is defined, so visits compare by reference.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

/**
 * Visit made to a client.
 */
public class Visita {

    private Date fecha;
    /**
     * Despite the name, this holds a whole ConceptoVisita object rather than a bare id.
     */
    private ConceptoVisita idConceptoVisita;
    private String observaciones;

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

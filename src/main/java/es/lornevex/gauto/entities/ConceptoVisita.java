/*
 * Records a visit concept by id and name, with the Visita entries that refer to it. Identity rests
 * on idConceptoVisita alone: hashCode, equals and toString read only that id, so two objects with
 * the same id and different names are equal.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class ConceptoVisita {
    private String idConceptoVisita;
    private String nombre;
    private Collection<Visita> visitaCollection;

    public ConceptoVisita() {
    }

    /**
     * Leaves nombre and visitaCollection null.
     */
    public ConceptoVisita(String idConceptoVisita) {
        this.idConceptoVisita = idConceptoVisita;
    }

    public ConceptoVisita(String idConceptoVisita, String nombre) {
        this.idConceptoVisita = idConceptoVisita;
        this.nombre = nombre;
    }

    public String getIdConceptoVisita() {
        return idConceptoVisita;
    }

    public void setIdConceptoVisita(String idConceptoVisita) {
        this.idConceptoVisita = idConceptoVisita;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Collection<Visita> getVisitaCollection() {
        return visitaCollection;
    }

    /**
     * Stores the given collection reference directly; a caller that keeps and edits it changes
     * this object's collection too.
     */
    public void setVisitaCollection(Collection<Visita> visitaCollection) {
        this.visitaCollection = visitaCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A String's hashCode is the same for equal text, so equal ids always give equal hashes; a
        // null id gives 0.
        hash += (idConceptoVisita != null ? idConceptoVisita.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ConceptoVisita)) {
            return false;
        }
        ConceptoVisita other = (ConceptoVisita) object;
        // Two instances whose ids are both null are equal regardless of name.
        if ((this.idConceptoVisita == null && other.idConceptoVisita != null) || (this.idConceptoVisita != null && !this.idConceptoVisita.equals(other.idConceptoVisita))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ConceptoVisita[ idConceptoVisita=" + idConceptoVisita + " ]";
    }

}

/*
 * Pairs an idConceptoVisita with a nombre; equality and hashing rest on the id alone.
 */
package es.lornevex.gauto.services.entities;

public class ConceptoVisita {

    private String idConceptoVisita;
    private String nombre;

    public ConceptoVisita() {
    }

    public ConceptoVisita(String idConceptoVisita) {
        this.idConceptoVisita = idConceptoVisita;
    }

    /**
     * Sets both fields; the one-argument constructor leaves nombre null.
     */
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

    @Override
    public int hashCode() {
        int hash = 0;
        // nombre plays no part here, so two objects with the same id but different nombre hash
        // alike and compare equal.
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
        // Both ids null counts as equal, so any two objects built with the no-arg constructor are
        // equal.
        if ((this.idConceptoVisita == null && other.idConceptoVisita != null) || (this.idConceptoVisita != null && !this.idConceptoVisita.equals(other.idConceptoVisita))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, after a fixed prefix string.
        return "lr.bd.ConceptoVisita[ idConceptoVisita=" + idConceptoVisita + " ]";
    }

}

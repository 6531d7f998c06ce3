/*
 * Holds an identifier and a nombre string as a plain mutable value object. Its identity for
 * hashing and equality rests on idIncidenciaVisita alone, so two instances with the same id but
 * different nombre count as equal.
 */
package es.lornevex.gauto.entities;

public class IncidenciaVisita {
    private String idIncidenciaVisita;
    private String nombre;

    public IncidenciaVisita() {
    }

    public IncidenciaVisita(String idIncidenciaVisita) {
        this.idIncidenciaVisita = idIncidenciaVisita;
    }

    public IncidenciaVisita(String idIncidenciaVisita, String nombre) {
        this.idIncidenciaVisita = idIncidenciaVisita;
        this.nombre = nombre;
    }

    public String getIdIncidenciaVisita() {
        return idIncidenciaVisita;
    }

    public void setIdIncidenciaVisita(String idIncidenciaVisita) {
        this.idIncidenciaVisita = idIncidenciaVisita;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        // The hash is the id's String hash, or 0 when the id is null, so objects that equals
        // treats as equal always share a hash.
        int hash = 0;
        hash += (idIncidenciaVisita != null ? idIncidenciaVisita.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // equals checks only the id field
        if (!(object instanceof IncidenciaVisita)) {
            return false;
        }
        IncidenciaVisita other = (IncidenciaVisita) object;
        // Two null ids are equal, and a null id never equals a non-null one. Otherwise
        // String.equals decides, so letter case matters.
        if ((this.idIncidenciaVisita == null && other.idIncidenciaVisita != null) || (this.idIncidenciaVisita != null && !this.idIncidenciaVisita.equals(other.idIncidenciaVisita))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.IncidenciaVisita[ idIncidenciaVisita=" + idIncidenciaVisita + " ]";
    }
    
}

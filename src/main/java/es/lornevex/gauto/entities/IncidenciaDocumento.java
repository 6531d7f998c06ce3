/*
 * Holds a String id and a nombre. The id alone drives equals and hashCode; nombre never does.
 */
package es.lornevex.gauto.entities;

public class IncidenciaDocumento {

    /**
     * Mutable identity field: setting a new id on an object already held in a hashed collection
     * leaves it filed under the old hash.
     */
    private String idIncidenciaDocumento;
    private String nombre;

    public IncidenciaDocumento() {
    }

    public IncidenciaDocumento(String idIncidenciaDocumento) {
        this.idIncidenciaDocumento = idIncidenciaDocumento;
    }

    public IncidenciaDocumento(String idIncidenciaDocumento, String nombre) {
        this.idIncidenciaDocumento = idIncidenciaDocumento;
        this.nombre = nombre;
    }

    public String getIdIncidenciaDocumento() {
        return idIncidenciaDocumento;
    }

    public void setIdIncidenciaDocumento(String idIncidenciaDocumento) {
        this.idIncidenciaDocumento = idIncidenciaDocumento;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Returns the id's String hash, or 0 for a null id.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idIncidenciaDocumento != null ? idIncidenciaDocumento.hashCode() : 0);
        return hash;
    }

    /**
     * Returns false for null and for anything that is not an IncidenciaDocumento. Otherwise the
     * ids must both be null or match by case-sensitive String.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IncidenciaDocumento)) {
            return false;
        }
        IncidenciaDocumento other = (IncidenciaDocumento) object;
        if ((this.idIncidenciaDocumento == null && other.idIncidenciaDocumento != null) || (this.idIncidenciaDocumento != null && !this.idIncidenciaDocumento.equals(other.idIncidenciaDocumento))) {
            return false;
        }
        return true;
    }

    /**
     * Only the id appears in the text.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.IncidenciaDocumento[ idIncidenciaDocumento=" + idIncidenciaDocumento + " ]";
    }

}

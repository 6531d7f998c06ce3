/*
 * Pairs a String id with a nombre. Only the id decides equality and hashing, so two equal objects
 * may have different nombre values.
 */
package es.lornevex.gauto.entities;

public class IncidenciaDevolucion {

    /**
     * Identity field: changing it after the object is stored in a HashSet or used as a HashMap key
     * makes the entry unreachable by lookup.
     */
    private String idIncidenciaDevolucion;
    private String nombre;

    public IncidenciaDevolucion() {
    }

    public IncidenciaDevolucion(String idIncidenciaDevolucion) {
        this.idIncidenciaDevolucion = idIncidenciaDevolucion;
    }

    public IncidenciaDevolucion(String idIncidenciaDevolucion, String nombre) {
        this.idIncidenciaDevolucion = idIncidenciaDevolucion;
        this.nombre = nombre;
    }

    public String getIdIncidenciaDevolucion() {
        return idIncidenciaDevolucion;
    }

    public void setIdIncidenciaDevolucion(String idIncidenciaDevolucion) {
        this.idIncidenciaDevolucion = idIncidenciaDevolucion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * The hash is the id's String hash, or 0 when the id is null.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idIncidenciaDevolucion != null ? idIncidenciaDevolucion.hashCode() : 0);
        return hash;
    }

    /**
     * Rejects null and other types, then compares ids case-sensitively; two objects with null ids
     * are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IncidenciaDevolucion)) {
            return false;
        }
        IncidenciaDevolucion other = (IncidenciaDevolucion) object;
        if ((this.idIncidenciaDevolucion == null && other.idIncidenciaDevolucion != null) || (this.idIncidenciaDevolucion != null && !this.idIncidenciaDevolucion.equals(other.idIncidenciaDevolucion))) {
            return false;
        }
        return true;
    }

    /**
     * Shows the id only; nombre is left out.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.IncidenciaDevolucion[ idIncidenciaDevolucion=" + idIncidenciaDevolucion + " ]";
    }

}

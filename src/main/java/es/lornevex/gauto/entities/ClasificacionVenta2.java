/*
 * Second-level sales classification, keyed by a ClasificacionVenta2PK that pairs its own id with
 * its parent's first-level id. It holds a direct reference to its parent ClasificacionVenta1 and a
 * collection of third-level children. Equality and hashing are handed entirely to the key object,
 * so the parent reference, description and children never affect identity.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class ClasificacionVenta2 {

    /**
     * Kept apart from the key: setClasificacionVenta1 does not touch clasificacionVenta2PK, and
     * setting the key does not touch this reference, so callers keep this parent's id and the
     * key's idClasificacionVenta1 in step.
     */
    private ClasificacionVenta1 clasificacionVenta1;
    private Collection<ClasificacionVenta3> clasificacionVenta3Collection;
    /**
     * Protected, so code in this package and subclasses can read or replace the key without the
     * setter.
     */
    protected ClasificacionVenta2PK clasificacionVenta2PK;
    private String descripcion;

    public ClasificacionVenta2() {
    }

    public ClasificacionVenta2(ClasificacionVenta2PK clasificacionVenta2PK) {
        this.clasificacionVenta2PK = clasificacionVenta2PK;
    }

    public ClasificacionVenta2(ClasificacionVenta2PK clasificacionVenta2PK, String descripcion) {
        this.clasificacionVenta2PK = clasificacionVenta2PK;
        this.descripcion = descripcion;
    }

    /**
     * Takes its own id first and the parent id second, the same order as the key constructor;
     * swapping them builds a different key.
     */
    public ClasificacionVenta2(String idClasificacionVenta2, String idClasificacionVenta1) {
        this.clasificacionVenta2PK = new ClasificacionVenta2PK(idClasificacionVenta2, idClasificacionVenta1);
    }

    public ClasificacionVenta2PK getClasificacionVenta2PK() {
        return clasificacionVenta2PK;
    }

    public void setClasificacionVenta2PK(ClasificacionVenta2PK clasificacionVenta2PK) {
        this.clasificacionVenta2PK = clasificacionVenta2PK;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Collection<ClasificacionVenta3> getClasificacionVenta3Collection() {
        return clasificacionVenta3Collection;
    }

    public void setClasificacionVenta3Collection(Collection<ClasificacionVenta3> clasificacionVenta3Colection) {
        this.clasificacionVenta3Collection = clasificacionVenta3Colection;
    }

    public ClasificacionVenta1 getClasificacionVenta1() {
        return clasificacionVenta1;
    }

    public void setClasificacionVenta1(ClasificacionVenta1 clasificacionVenta1) {
        this.clasificacionVenta1 = clasificacionVenta1;
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Equal to the key's hash, the sum of its two id hashes, or 0 when no key is set.
        hash += (clasificacionVenta2PK != null ? clasificacionVenta2PK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta2)) {
            return false;
        }
        ClasificacionVenta2 other = (ClasificacionVenta2) object;
        // Delegates to ClasificacionVenta2PK.equals: two entities match when both keys are null or
        // when their keys hold the same pair of ids.
        if ((this.clasificacionVenta2PK == null && other.clasificacionVenta2PK != null) || (this.clasificacionVenta2PK != null && !this.clasificacionVenta2PK.equals(other.clasificacionVenta2PK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Nests the key's own toString inside this one.
        return "es.lornevex.gauto.entities.ClasificacionVenta2[ clasificacionVenta2PK=" + clasificacionVenta2PK + " ]";
    }
    
}

/*
 * Holds one fifth-level sales classification: a composite key, a description, the
 * ArticuloClasificacionVenta items that point at it and a link to a ClasificacionVenta4. Identity
 * lives entirely in the ClasificacionVenta5PK, so hashCode, equals and toString read only that key
 * and ignore every other field.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class ClasificacionVenta5 {
    /**
     * Protected, so same-package code and subclasses can read it directly; it stays null after the
     * no-argument constructor until setClasificacionVenta5PK is called.
     */
    protected ClasificacionVenta5PK clasificacionVenta5PK;
    private String descripcion;
    private Collection<ArticuloClasificacionVenta> articuloClasificacionVentaCollection;
    private ClasificacionVenta4 clasificacionVenta4;

    public ClasificacionVenta5() {
    }

    public ClasificacionVenta5(ClasificacionVenta5PK clasificacionVenta5PK) {
        this.clasificacionVenta5PK = clasificacionVenta5PK;
    }

    public ClasificacionVenta5(ClasificacionVenta5PK clasificacionVenta5PK, String descripcion) {
        this.clasificacionVenta5PK = clasificacionVenta5PK;
        this.descripcion = descripcion;
    }

    /**
     * Passes the ids straight through in the order the key's constructor declares them, level 5
     * first and then levels 1 to 4; all are Strings, so a swapped argument still compiles.
     */
    public ClasificacionVenta5(String idClasificacionVenta5, String idClasificacionVenta1, String idClasificacionVenta2, String idClasificacionVenta3, String idClasificacionVenta4) {
        this.clasificacionVenta5PK = new ClasificacionVenta5PK(idClasificacionVenta5, idClasificacionVenta1, idClasificacionVenta2, idClasificacionVenta3, idClasificacionVenta4);
    }

    public ClasificacionVenta5PK getClasificacionVenta5PK() {
        return clasificacionVenta5PK;
    }

    public void setClasificacionVenta5PK(ClasificacionVenta5PK clasificacionVenta5PK) {
        this.clasificacionVenta5PK = clasificacionVenta5PK;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Collection<ArticuloClasificacionVenta> getArticuloClasificacionVentaCollection() {
        return articuloClasificacionVentaCollection;
    }

    /**
     * Keeps the caller's collection itself, not a copy, so later changes made through either
     * reference are shared.
     */
    public void setArticuloClasificacionVentaCollection(Collection<ArticuloClasificacionVenta> articuloClasificacionVentaCollection) {
        this.articuloClasificacionVentaCollection = articuloClasificacionVentaCollection;
    }

    public ClasificacionVenta4 getClasificacionVenta4() {
        return clasificacionVenta4;
    }

    public void setClasificacionVenta4(ClasificacionVenta4 clasificacionVenta4) {
        this.clasificacionVenta4 = clasificacionVenta4;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key contributes 0, so every instance without a key hashes to 0.
        hash += (clasificacionVenta5PK != null ? clasificacionVenta5PK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta5)) {
            return false;
        }
        ClasificacionVenta5 other = (ClasificacionVenta5) object;
        // Two instances whose keys are both null compare equal; description and relations play no
        // part, so two records with equal keys and different descriptions are equal.
        if ((this.clasificacionVenta5PK == null && other.clasificacionVenta5PK != null) || (this.clasificacionVenta5PK != null && !this.clasificacionVenta5PK.equals(other.clasificacionVenta5PK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ClasificacionVenta5[ clasificacionVenta5PK=" + clasificacionVenta5PK + " ]";
    }

}

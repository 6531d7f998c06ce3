/*
 * Holds one top-level sales classification: a single string id, a description, the articles linked
 * to it and the second-level classifications beneath it. Only the id counts for equals and
 * hashCode. Description and both collections play no part, so two instances with the same id are
 * treated as one in sets or as map keys.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class ClasificacionVenta1 {

    /**
     * Both collections start null and stay null until set; each getter returns the stored
     * reference itself, so changes made through it change this object's collection.
     */
    private Collection<ArticuloClasificacionVenta> articuloClasificacionVentaCollection;
    private Collection<ClasificacionVenta2> clasificacionVenta2Collection;
    private String idClasificacionVenta1;
    private String descripcion;

    public ClasificacionVenta1() {
    }

    public ClasificacionVenta1(String idClasificacionVenta1) {
        this.idClasificacionVenta1 = idClasificacionVenta1;
    }

    public ClasificacionVenta1(String idClasificacionVenta1, String descripcion) {
        this.idClasificacionVenta1 = idClasificacionVenta1;
        this.descripcion = descripcion;
    }

    public String getIdClasificacionVenta1() {
        return idClasificacionVenta1;
    }

    public void setIdClasificacionVenta1(String idClasificacionVenta1) {
        this.idClasificacionVenta1 = idClasificacionVenta1;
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

    public void setArticuloClasificacionVentaCollection(Collection<ArticuloClasificacionVenta> articuloClasificacionVentaColection) {
        this.articuloClasificacionVentaCollection = articuloClasificacionVentaColection;
    }

    public Collection<ClasificacionVenta2> getClasificacionVenta2Collection() {
        return clasificacionVenta2Collection;
    }

    public void setClasificacionVenta2Collection(Collection<ClasificacionVenta2> clasificacionVenta2Colection) {
        this.clasificacionVenta2Collection = clasificacionVenta2Colection;
    }

    
    @Override
    public int hashCode() {
        // The hash is the id's String hash, or 0 for a null id, so equal ids always give equal
        // hashes. Changing the id while the object is in a HashSet or HashMap leaves it filed
        // under its old hash.
        int hash = 0;
        hash += (idClasificacionVenta1 != null ? idClasificacionVenta1.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta1)) {
            return false;
        }
        ClasificacionVenta1 other = (ClasificacionVenta1) object;
        // Returns false only when exactly one id is null, or when both are set and differ. A null
        // argument fails instanceof and is rejected before this point.
        if ((this.idClasificacionVenta1 == null && other.idClasificacionVenta1 != null) || (this.idClasificacionVenta1 != null && !this.idClasificacionVenta1.equals(other.idClasificacionVenta1))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the class name and id appear; descripcion and the collections are left out.
        return "es.lornevex.gauto.entities.ClasificacionVenta1[ idClasificacionVenta1=" + idClasificacionVenta1 + " ]";
    }
    
}

/*
 * Describes a discount by id and name and keeps the DescuentoClienteArticulo entries that use it.
 * Only idDescuento counts for hashCode, equals and toString, so the name and the collection never
 * affect identity.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class Descuento {
    private String idDescuento;
    private String nombre;
    private Collection<DescuentoClienteArticulo> descuentoClienteArticuloCollection;

    public Descuento() {
    }

    /**
     * Sets only the id; nombre and the collection stay null.
     */
    public Descuento(String idDescuento) {
        this.idDescuento = idDescuento;
    }

    public Descuento(String idDescuento, String nombre) {
        this.idDescuento = idDescuento;
        this.nombre = nombre;
    }

    public String getIdDescuento() {
        return idDescuento;
    }

    public void setIdDescuento(String idDescuento) {
        this.idDescuento = idDescuento;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Collection<DescuentoClienteArticulo> getDescuentoClienteArticuloCollection() {
        return descuentoClienteArticuloCollection;
    }

    /**
     * Stores the passed collection itself, so edits through either reference are seen by both.
     */
    public void setDescuentoClienteArticuloCollection(Collection<DescuentoClienteArticulo> descuentoClienteArticuloCollection) {
        this.descuentoClienteArticuloCollection = descuentoClienteArticuloCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id gives hash 0; otherwise the id's String hash is used, which matches for any
        // two equal ids.
        hash += (idDescuento != null ? idDescuento.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Descuento)) {
            return false;
        }
        Descuento other = (Descuento) object;
        // Both ids null counts as equal, so two instances built with the no-argument constructor
        // are equal.
        if ((this.idDescuento == null && other.idDescuento != null) || (this.idDescuento != null && !this.idDescuento.equals(other.idDescuento))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Descuento[ idDescuento=" + idDescuento + " ]";
    }
    
}

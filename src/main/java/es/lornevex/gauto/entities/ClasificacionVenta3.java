/*
 * Third-level classification, keyed by a ClasificacionVenta3PK that carries its own id plus the
 * ids of its first- and second-level ancestors. It points up to one ClasificacionVenta2 and down
 * to a collection of ClasificacionVenta4 children. Like ClasificacionVenta1, it also holds a
 * collection of ArticuloClasificacionVenta. As at the levels above, equals and hashCode look only
 * at the key.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class ClasificacionVenta3 {

    private Collection<ArticuloClasificacionVenta> articuloClasificacionVentaCollection;
    /**
     * Parent reference, held apart from the key: neither setter updates the other. The parent's
     * ids agree with the key's idClasificacionVenta1 and idClasificacionVenta2 only if callers set
     * both.
     */
    private ClasificacionVenta2 clasificacionVenta2;
    private Collection<ClasificacionVenta4> clasificacionVenta4Collection;
    /**
     * Protected, so code in this package and subclasses can use it directly.
     */
    protected ClasificacionVenta3PK clasificacionVenta3PK;
    private String descripcion;

    public ClasificacionVenta3() {
    }

    public ClasificacionVenta3(ClasificacionVenta3PK clasificacionVenta3PK) {
        this.clasificacionVenta3PK = clasificacionVenta3PK;
    }

    public ClasificacionVenta3(ClasificacionVenta3PK clasificacionVenta3PK, String descripcion) {
        this.clasificacionVenta3PK = clasificacionVenta3PK;
        this.descripcion = descripcion;
    }

    /**
     * The order is own id, then level 1, then level 2, not top-down, and it passes straight to the
     * key constructor. For example, new ClasificacionVenta3("C", "A", "B") gives
     * idClasificacionVenta3 "C", idClasificacionVenta1 "A" and idClasificacionVenta2 "B".
     */
    public ClasificacionVenta3(String idClasificacionVenta3, String idClasificacionVenta1, String idClasificacionVenta2) {
        this.clasificacionVenta3PK = new ClasificacionVenta3PK(idClasificacionVenta3, idClasificacionVenta1, idClasificacionVenta2);
    }

    public ClasificacionVenta3PK getClasificacionVenta3PK() {
        return clasificacionVenta3PK;
    }

    public void setClasificacionVenta3PK(ClasificacionVenta3PK clasificacionVenta3PK) {
        this.clasificacionVenta3PK = clasificacionVenta3PK;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Returns the stored collection itself, or null if it was never set; edits through it change
     * this entity's collection.
     */
    public Collection<ArticuloClasificacionVenta> getArticuloClasificacionVentaCollection() {
        return articuloClasificacionVentaCollection;
    }

    public void setArticuloClasificacionVentaCollection(Collection<ArticuloClasificacionVenta> articuloClasificacionVentaColection) {
        this.articuloClasificacionVentaCollection = articuloClasificacionVentaColection;
    }

    public ClasificacionVenta2 getClasificacionVenta2() {
        return clasificacionVenta2;
    }

    public void setClasificacionVenta2(ClasificacionVenta2 clasificacionVenta2) {
        this.clasificacionVenta2 = clasificacionVenta2;
    }

    public Collection<ClasificacionVenta4> getClasificacionVenta4Collection() {
        return clasificacionVenta4Collection;
    }

    public void setClasificacionVenta4Collection(Collection<ClasificacionVenta4> clasificacionVenta4Colection) {
        this.clasificacionVenta4Collection = clasificacionVenta4Colection;
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Matches the key's hash, the sum of three id hashes, or 0 with no key.
        hash += (clasificacionVenta3PK != null ? clasificacionVenta3PK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta3)) {
            return false;
        }
        ClasificacionVenta3 other = (ClasificacionVenta3) object;
        // Two instances match when both keys are null or when their keys agree on all three ids.
        // Description, parent and both collections are ignored.
        if ((this.clasificacionVenta3PK == null && other.clasificacionVenta3PK != null) || (this.clasificacionVenta3PK != null && !this.clasificacionVenta3PK.equals(other.clasificacionVenta3PK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the key through its own toString, so all three ids show.
        return "es.lornevex.gauto.entities.ClasificacionVenta3[ clasificacionVenta3PK=" + clasificacionVenta3PK + " ]";
    }
    
}

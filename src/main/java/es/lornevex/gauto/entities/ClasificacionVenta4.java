/*
 * Fourth-level classification, keyed by a ClasificacionVenta4PK that holds its own id and the ids
 * of all three ancestor levels. It points up to one ClasificacionVenta3 and holds a collection of
 * ClasificacionVenta5 children and a collection of ArticuloClasificacionVenta links. Identity
 * comes from the key alone: equals and hashCode ignore the parent, the description and both
 * collections.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class ClasificacionVenta4 {

    private Collection<ArticuloClasificacionVenta> articuloClasificacionVentaCollection;
    /**
     * Not tied to the key: setting the parent leaves clasificacionVenta4PK unchanged, and setting
     * the key does not change the parent. Callers keep the key's idClasificacionVenta1 to
     * idClasificacionVenta3 consistent with this parent's key.
     */
    private ClasificacionVenta3 clasificacionVenta3;
    private Collection<ClasificacionVenta5> clasificacionVenta5Collection;
    /**
     * Protected, so code in this package and subclasses can reach the key without the accessor.
     */
    protected ClasificacionVenta4PK clasificacionVenta4PK;
    private String descripcion;

    public ClasificacionVenta4() {
    }

    public ClasificacionVenta4(ClasificacionVenta4PK clasificacionVenta4PK) {
        this.clasificacionVenta4PK = clasificacionVenta4PK;
    }

    public ClasificacionVenta4(ClasificacionVenta4PK clasificacionVenta4PK, String descripcion) {
        this.clasificacionVenta4PK = clasificacionVenta4PK;
        this.descripcion = descripcion;
    }

    /**
     * The argument order is own id, then levels 1, 2 and 3, the same order as the key constructor.
     * new ClasificacionVenta4("D", "A", "B", "C") sets idClasificacionVenta4 "D" and the ancestors
     * "A", "B", "C".
     */
    public ClasificacionVenta4(String idClasificacionVenta4, String idClasificacionVenta1, String idClasificacionVenta2, String idClasificacionVenta3) {
        this.clasificacionVenta4PK = new ClasificacionVenta4PK(idClasificacionVenta4, idClasificacionVenta1, idClasificacionVenta2, idClasificacionVenta3);
    }

    public ClasificacionVenta4PK getClasificacionVenta4PK() {
        return clasificacionVenta4PK;
    }

    public void setClasificacionVenta4PK(ClasificacionVenta4PK clasificacionVenta4PK) {
        this.clasificacionVenta4PK = clasificacionVenta4PK;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Returns the stored collection itself, or null until set; changes made through it are changes
     * to this entity.
     */
    public Collection<ArticuloClasificacionVenta> getArticuloClasificacionVentaCollection() {
        return articuloClasificacionVentaCollection;
    }

    public void setArticuloClasificacionVentaCollection(Collection<ArticuloClasificacionVenta> articuloClasificacionVentaColection) {
        this.articuloClasificacionVentaCollection = articuloClasificacionVentaColection;
    }

    public Collection<ClasificacionVenta5> getClasificacionVenta5Collection() {
        return clasificacionVenta5Collection;
    }

    public void setClasificacionVenta5Collection(Collection<ClasificacionVenta5> clasificacionVenta5Colection) {
        this.clasificacionVenta5Collection = clasificacionVenta5Colection;
    }

    public ClasificacionVenta3 getClasificacionVenta3() {
        return clasificacionVenta3;
    }

    public void setClasificacionVenta3(ClasificacionVenta3 clasificacionVenta3) {
        this.clasificacionVenta3 = clasificacionVenta3;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The entity's hash is the key's hash, the sum of four id hashes, or 0 when the key is
        // null.
        hash += (clasificacionVenta4PK != null ? clasificacionVenta4PK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta4)) {
            return false;
        }
        ClasificacionVenta4 other = (ClasificacionVenta4) object;
        // Equal when both keys are null or when the keys agree on all four ids; a null argument or
        // another type is rejected by the instanceof test above.
        if ((this.clasificacionVenta4PK == null && other.clasificacionVenta4PK != null) || (this.clasificacionVenta4PK != null && !this.clasificacionVenta4PK.equals(other.clasificacionVenta4PK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Embeds the key's toString, so all four ids appear.
        return "es.lornevex.gauto.entities.ClasificacionVenta4[ clasificacionVenta4PK=" + clasificacionVenta4PK + " ]";
    }
    
}

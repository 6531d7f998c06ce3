/*
 * Holds a Centro bean keyed by a CentroPK of two strings, with a name and a collection of
 * ArticuloStockCentro. Equality, hashing and toString use only the key, so two Centro objects with
 * the same key and different names are equal.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class Centro  {

    private Collection<ArticuloStockCentro> articuloStockCentroCollection;
    protected CentroPK centroPK;
    private String nombre;

    public Centro() {
    }

    public Centro(CentroPK centroPK) {
        this.centroPK = centroPK;
    }

    public Centro(CentroPK centroPK, String nombre) {
        this.centroPK = centroPK;
        this.nombre = nombre;
    }

    /**
     * Builds a new CentroPK from the two ids, so instances made from equal ids compare equal.
     */
    public Centro(String idCentro, String idAlmacen) {
        this.centroPK = new CentroPK(idCentro, idAlmacen);
    }

    public CentroPK getCentroPK() {
        return centroPK;
    }

    public void setCentroPK(CentroPK centroPK) {
        this.centroPK = centroPK;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Returns the stored collection itself, or null if none was ever set.
     */
    public Collection<ArticuloStockCentro> getArticuloStockCentroCollection() {
        return articuloStockCentroCollection;
    }

    public void setArticuloStockCentroCollection(Collection<ArticuloStockCentro> articuloStockCentroCollection) {
        this.articuloStockCentroCollection = articuloStockCentroCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (centroPK != null ? centroPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        // Null and non-Centro arguments are unequal; a null key equals only another null key.
        if (!(object instanceof Centro)) {
            return false;
        }
        Centro other = (Centro) object;
        if ((this.centroPK == null && other.centroPK != null) || (this.centroPK != null && !this.centroPK.equals(other.centroPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Centro[ centroPK=" + centroPK + " ]";
    }
}

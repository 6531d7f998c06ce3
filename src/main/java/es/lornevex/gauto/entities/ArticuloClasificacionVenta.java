/*
 * Attaches up to five sales classifications, ClasificacionVenta1 to ClasificacionVenta5, to one
 * article identified by the article's string id. The idArticulo field and the articulo reference
 * are set independently, and nothing here keeps them matching. equals and hashCode look only at
 * idArticulo. An instance made with the no-arg constructor has every field null, and all such
 * instances equal one another and hash to 0.
 */
package es.lornevex.gauto.entities;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization computes one from the class shape, and any
 * change to fields or methods changes that value.
 */
public class ArticuloClasificacionVenta implements Serializable {

    private String idArticulo;
    /**
     * Each classification slot is independent; any of them may stay null while the others are set.
     */
    private ClasificacionVenta4 clasificacionVenta4;
    private ClasificacionVenta2 clasificacionVenta2;
    private ClasificacionVenta3 clasificacionVenta3;
    private ClasificacionVenta1 clasificacionVenta1;
    private Articulo articulo;
    private ClasificacionVenta5 clasificacionVenta5;

    public ArticuloClasificacionVenta() {
    }

    /**
     * Sets only the identity; the five classification slots and articulo remain null until their
     * setters run.
     */
    public ArticuloClasificacionVenta(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public ClasificacionVenta4 getClasificacionVenta4() {
        return clasificacionVenta4;
    }

    public void setClasificacionVenta4(ClasificacionVenta4 clasificacionVenta4) {
        this.clasificacionVenta4 = clasificacionVenta4;
    }

    public ClasificacionVenta2 getClasificacionVenta2() {
        return clasificacionVenta2;
    }

    public void setClasificacionVenta2(ClasificacionVenta2 clasificacionVenta2) {
        this.clasificacionVenta2 = clasificacionVenta2;
    }

    public ClasificacionVenta3 getClasificacionVenta3() {
        return clasificacionVenta3;
    }

    public void setClasificacionVenta3(ClasificacionVenta3 clasificacionVenta3) {
        this.clasificacionVenta3 = clasificacionVenta3;
    }

    public ClasificacionVenta1 getClasificacionVenta1() {
        return clasificacionVenta1;
    }

    public void setClasificacionVenta1(ClasificacionVenta1 clasificacionVenta1) {
        this.clasificacionVenta1 = clasificacionVenta1;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public ClasificacionVenta5 getClasificacionVenta5() {
        return clasificacionVenta5;
    }

    public void setClasificacionVenta5(ClasificacionVenta5 clasificacionVenta5) {
        this.clasificacionVenta5 = clasificacionVenta5;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ArticuloClasificacionVenta)) {
            return false;
        }
        ArticuloClasificacionVenta other = (ArticuloClasificacionVenta) object;
        // Same rule as Articulo.equals: both ids null counts as equal, and otherwise the string
        // ids must match exactly, whatever the classifications hold.
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloClasificacionVenta[ idArticulo=" + idArticulo + " ]";
    }

}

/*
 * Plain data holder for the stock figures of one article: three float unit quantities, an expected
 * entry date and a pending-unit count, all reached through getters and setters. Equality and
 * hashing use idArticulo only. Two snapshots of the same article with different quantities
 * therefore compare equal, and a HashSet keeps whichever was added first.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

public class ArticuloStock {
    
    private String idArticulo;
    /**
     * Declared before unidad1 and unidad2, but each constructor assigns by name, so declaration
     * order has no effect on the stored values.
     */
    private float unidad3;
    private float unidad1;
    private float unidad2;
    private Date fechaPrevistaEntrada;
    private float unidadesPendientes;

    /**
     * Float fields default to 0 and fechaPrevistaEntrada to null until a setter is called.
     */
    public ArticuloStock() {
    }

    public ArticuloStock(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    /**
     * Arguments run unidad1, unidad2, unidad3 in that order. A call (id, 4, 2, 1, d, 0) stores 4
     * in unidad1, 2 in unidad2 and 1 in unidad3.
     */
    public ArticuloStock(String idArticulo, float unidad1, float unidad2, float unidad3,
            Date fechaPrevistaEntrada, float unidadesPendientes) {
        this.idArticulo = idArticulo;
        this.unidad1 = unidad1;
        this.unidad2 = unidad2;
        this.unidad3 = unidad3;
        this.fechaPrevistaEntrada = fechaPrevistaEntrada;
        this.unidadesPendientes = unidadesPendientes;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public float getUnidad1() {
        return unidad1;
    }

    public void setUnidad1(float unidad1) {
        this.unidad1 = unidad1;
    }

    public float getUnidad2() {
        return unidad2;
    }

    public void setUnidad2(float unidad2) {
        this.unidad2 = unidad2;
    }

    public float getUnidad3() {
        return unidad3;
    }

    public void setUnidad3(float unidad3) {
        this.unidad3 = unidad3;
    }

    public Date getFechaPrevistaEntrada() {
        return fechaPrevistaEntrada;
    }

    public void setFechaPrevistaEntrada(Date fechaPrevistaEntrada) {
        this.fechaPrevistaEntrada = fechaPrevistaEntrada;
    }

    public float getUnidadesPendientes() {
        return unidadesPendientes;
    }

    public void setUnidadesPendientes(float unidadesPendientes) {
        this.unidadesPendientes = unidadesPendientes;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null idArticulo contributes 0, which stays consistent with equals treating two null
        // ids as equal.
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ArticuloStock)) {
            return false;
        }
        ArticuloStock other = (ArticuloStock) object;
        // Compares ids only. Quantities, the pending count and the date never take part in the
        // result.
        if ((this.idArticulo == null && other.idArticulo != null) ||
                (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloStock[ idArticulo=" + idArticulo + " ]";
    }
    
}

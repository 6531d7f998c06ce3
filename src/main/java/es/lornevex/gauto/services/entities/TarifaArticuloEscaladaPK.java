/*
 * Composite key of two string identifiers and two float unit bounds, equal only when all four
 * fields match. Strings are compared with equals and floats with !=. Hashing truncates the bounds
 * to int, so equal keys still get equal hashes.
 */
package es.lornevex.gauto.services.entities;

/**
 * Clave primaria compuesta para la tabla TarifaArticuloEscalada
 */
public class TarifaArticuloEscaladaPK {

    private String idTarifa;
    private String idArticulo;
    private float unidadesMin;
    private float unidadesMax;

    public TarifaArticuloEscaladaPK() {
    }

    public TarifaArticuloEscaladaPK(String idTarifa, String idArticulo, float unidadesMin, float unidadesMax) {
        this.idTarifa = idTarifa;
        this.idArticulo = idArticulo;
        this.unidadesMin = unidadesMin;
        this.unidadesMax = unidadesMax;
    }

    public String getIdTarifa() {
        return idTarifa;
    }

    public void setIdTarifa(String idTarifa) {
        this.idTarifa = idTarifa;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public float getUnidadesMin() {
        return unidadesMin;
    }

    public void setUnidadesMin(float unidadesMin) {
        this.unidadesMin = unidadesMin;
    }

    public float getUnidadesMax() {
        return unidadesMax;
    }

    public void setUnidadesMax(float unidadesMax) {
        this.unidadesMax = unidadesMax;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idTarifa != null ? idTarifa.hashCode() : 0);
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        // The cast drops the fraction, so bounds 1.2f and 1.7f both add 1. Such keys collide in
        // hash, but equals still separates them. Equal floats always cast to the same int, which
        // keeps the hashes of equal keys equal.
        hash += (int) unidadesMin;
        hash += (int) unidadesMax;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TarifaArticuloEscaladaPK)) {
            return false;
        }
        TarifaArticuloEscaladaPK other = (TarifaArticuloEscaladaPK) object;
        if ((this.idTarifa == null && other.idTarifa != null) || (this.idTarifa != null && !this.idTarifa.equals(other.idTarifa))) {
            return false;
        }
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        // Primitive != compares exact float values, so bounds must match exactly, except that 0.0f
        // and -0.0f count as equal. Both of those also cast to 0 in hashCode.
        if (this.unidadesMin != other.unidadesMin) {
            return false;
        }
        if (this.unidadesMax != other.unidadesMax) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.bd.TarifaArticuloEscaladaPK[ idTarifa=" + idTarifa + ", idArticulo=" + idArticulo + ", unidadesMin=" + unidadesMin + ", unidadesMax=" + unidadesMax + " ]";
    }

}

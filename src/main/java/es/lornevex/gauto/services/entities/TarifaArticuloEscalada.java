/*
 * Ties a price and a short unit type to a TarifaArticuloEscaladaPK, whose key adds a minimum and a
 * maximum unit bound to the tariff and article identifiers. Equality and hashing come only from
 * that key. Entries for the same tariff and article but different bounds are therefore distinct,
 * and price and unit type play no part.
 */
package es.lornevex.gauto.services.entities;

/**
 * {@link TarifaArticuloEscalada TarifaArticuloEscalada.java }
 * <br><br>
 * Definicion de los Precios y Cantidades de productos por tarifas y que adaptados a escalados por cantidades.
 */
public class TarifaArticuloEscalada {

    protected TarifaArticuloEscaladaPK tarifaArticuloEscaladaPK;
    /**
     * Defaults to 0 when the no-argument, key-only or four-argument constructor is used.
     */
    private short tipoUnidad;
    private float pvp;

    public TarifaArticuloEscalada() {
    }

    public TarifaArticuloEscalada(TarifaArticuloEscaladaPK tarifaArticuloEscaladaPK) {
        this.tarifaArticuloEscaladaPK = tarifaArticuloEscaladaPK;
    }

    public TarifaArticuloEscalada(TarifaArticuloEscaladaPK tarifaArticuloEscaladaPK, short tipoUnidad, float pvp) {
        this.tarifaArticuloEscaladaPK = tarifaArticuloEscaladaPK;
        this.tipoUnidad = tipoUnidad;
        this.pvp = pvp;
    }

    /**
     * Creates the composite key from its four parts, and tipoUnidad and pvp keep their default of
     * 0 until set.
     */
    public TarifaArticuloEscalada(String idTarifa, String idArticulo, float unidadesMin, float unidadesMax) {
        this.tarifaArticuloEscaladaPK = new TarifaArticuloEscaladaPK(idTarifa, idArticulo, unidadesMin, unidadesMax);
    }

    public TarifaArticuloEscaladaPK getTarifaArticuloEscaladaPK() {
        return tarifaArticuloEscaladaPK;
    }

    public void setTarifaArticuloEscaladaPK(TarifaArticuloEscaladaPK tarifaArticuloEscaladaPK) {
        this.tarifaArticuloEscaladaPK = tarifaArticuloEscaladaPK;
    }

    public short getTipoUnidad() {
        return tipoUnidad;
    }

    public void setTipoUnidad(short tipoUnidad) {
        this.tipoUnidad = tipoUnidad;
    }

    public float getPvp() {
        return pvp;
    }

    public void setPvp(float pvp) {
        this.pvp = pvp;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, or gives 0 without a key, so instances with equal keys get
        // equal hashes.
        hash += (tarifaArticuloEscaladaPK != null ? tarifaArticuloEscaladaPK.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TarifaArticuloEscalada)) {
            return false;
        }
        TarifaArticuloEscalada other = (TarifaArticuloEscalada) object;
        // Two instances with null keys are equal, and a null key never equals a set key.
        if ((this.tarifaArticuloEscaladaPK == null && other.tarifaArticuloEscaladaPK != null) || (this.tarifaArticuloEscaladaPK != null && !this.tarifaArticuloEscaladaPK.equals(other.tarifaArticuloEscaladaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.bd.TarifaArticuloEscalada[ tarifaArticuloEscaladaPK=" + tarifaArticuloEscaladaPK + " ]";
    }

}

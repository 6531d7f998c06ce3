/*
 * Pairs a TarifaArticuloPK key with a float price. Equality and hashing rest only on the key, so
 * two instances with the same key but different prices are equal. getPvpOculto builds a text form
 * of the price on each call instead of returning its stored field.
 */
package es.lornevex.gauto.services.entities;

/**
 * {@link TarifaArticulo TarifaArticulo.java }
 * <br><br>
 * Definicion de los Precios y Cantidades de productos por tarifas y que no tengan escalados.
 */
public class TarifaArticulo {

    private String pvpOculto;
    protected TarifaArticuloPK tarifaArticuloPK;
    private float pvp;

    /**
     * Constructores
     */
    public TarifaArticulo() {
    }

    public TarifaArticulo(TarifaArticuloPK tarifaArticuloPK) {
        this.tarifaArticuloPK = tarifaArticuloPK;
    }

    public TarifaArticulo(TarifaArticuloPK tarifaArticuloPK, float pvp) {
        this.tarifaArticuloPK = tarifaArticuloPK;
        this.pvp = pvp;
    }

    /**
     * Builds the key from the two identifiers, and pvp stays at 0.0 until setPvp is called.
     */
    public TarifaArticulo(String idTarifa, String idArticulo) {
        this.tarifaArticuloPK = new TarifaArticuloPK(idTarifa, idArticulo);
    }

    public TarifaArticuloPK getTarifaArticuloPK() {
        return tarifaArticuloPK;
    }

    public void setTarifaArticuloPK(TarifaArticuloPK tarifaArticuloPK) {
        this.tarifaArticuloPK = tarifaArticuloPK;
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
        // Delegates to the key's hash, or gives 0 when no key is set, which matches equals
        // treating two keyless instances as equal.
        hash += (tarifaArticuloPK != null ? tarifaArticuloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TarifaArticulo)) {
            return false;
        }
        TarifaArticulo other = (TarifaArticulo) object;

        if ((this.tarifaArticuloPK == null && other.tarifaArticuloPK != null) || (this.tarifaArticuloPK != null && !this.tarifaArticuloPK.equals(other.tarifaArticuloPK))) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.TarifaArticulo[ tarifaArticuloPK=" + tarifaArticuloPK + " ]";
    }

    public String getPvpOculto() {
        // Formats pvp through Float.toString and replaces every dot with a double slash. For
        // example, 12.5f becomes "12.5" and then "12//5", and 3f gives "3//0". A value printed in
        // exponent form, such as 1.0E7f, becomes "1//0E7".
        return Float.valueOf(pvp).toString().replace(".", "//");
    }

    public void setPvpOculto(String pvpOculto) {
        this.pvpOculto = pvpOculto;
    }

}

/*
 * One range row of a PromocionEscalada: a composite key of promotion id plus desde and hasta
 * bounds, and an int valor for that range. The parent reference is a field separate from the key's
 * promotion id. Equality and hashing go only through the key, so valor never affects identity.
 */
package es.lornevex.gauto.entities;

public class PromocionEscaladaEscalas {

    private PromocionEscalada promocionEscalada;
    protected PromocionEscaladaEscalasPK promocionEscaladaEscalasPK;
    /**
     * A primitive int, so an unset valor reads as 0 rather than null. Rows built with the key-only
     * constructors carry 0.
     */
    private int valor;

    public PromocionEscaladaEscalas() {
    }

    public PromocionEscaladaEscalas(PromocionEscaladaEscalasPK promocionEscaladaEscalasPK) {
        this.promocionEscaladaEscalasPK = promocionEscaladaEscalasPK;
    }

    public PromocionEscaladaEscalas(PromocionEscaladaEscalasPK promocionEscaladaEscalasPK, int valor) {
        // Sets the key object as passed, without copying it, so later changes to that key object
        // show through here.
        this.promocionEscaladaEscalasPK = promocionEscaladaEscalasPK;
        this.valor = valor;
    }

    public PromocionEscaladaEscalas(String idPromocionEscalada, int desde, int hasta) {
        // Builds the key from the id and bounds while valor stays 0, for example ("P1", 1, 10).
        this.promocionEscaladaEscalasPK = new PromocionEscaladaEscalasPK(idPromocionEscalada, desde, hasta);
    }

    public PromocionEscaladaEscalasPK getPromocionEscaladaEscalasPK() {
        return promocionEscaladaEscalasPK;
    }

    public void setPromocionEscaladaEscalasPK(PromocionEscaladaEscalasPK promocionEscaladaEscalasPK) {
        this.promocionEscaladaEscalasPK = promocionEscaladaEscalasPK;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public PromocionEscalada getPromocionEscalada() {
        return promocionEscalada;
    }

    public void setPromocionEscalada(PromocionEscalada promocionEscalada) {
        this.promocionEscalada = promocionEscalada;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, which is the id hash plus desde plus hasta. The result is 0
        // when no key is set.
        hash += (promocionEscaladaEscalasPK != null ? promocionEscaladaEscalasPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionEscaladaEscalas)) {
            return false;
        }
        PromocionEscaladaEscalas other = (PromocionEscaladaEscalas) object;
        // Only the key is compared. Two rows for P1 with range 1–10 are equal even if one has
        // valor 5 and the other valor 8.
        if ((this.promocionEscaladaEscalasPK == null && other.promocionEscaladaEscalasPK != null) || (this.promocionEscaladaEscalasPK != null && !this.promocionEscaladaEscalasPK.equals(other.promocionEscaladaEscalasPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // valor is left out, so rows that are equal also print the same.
        return "lr.bd.PromocionEscaladaEscalas[ promocionEscaladaEscalasPK=" + promocionEscaladaEscalasPK + " ]";
    }

}

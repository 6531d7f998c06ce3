/*
 * Links one PromocionEscalada to a centre through a composite key object,
 * PromocionEscaladaCentroPK, which holds both ids. The promocionEscalada reference is a separate
 * field, and no code here ties it to the key's idPromocionEscalada. Identity comes only from the
 * key object.
 */
package es.lornevex.gauto.entities;

public class PromocionEscaladaCentro {

    private PromocionEscalada promocionEscalada;
    /**
     * The key object decides equality and hash. Replacing it, or mutating its ids after the row is
     * stored in a hash-based collection, changes where the row belongs.
     */
    protected PromocionEscaladaCentroPK promocionEscaladaCentroPK;

    public PromocionEscaladaCentro() {
    }

    public PromocionEscaladaCentro(PromocionEscaladaCentroPK promocionEscaladaCentroPK) {
        this.promocionEscaladaCentroPK = promocionEscaladaCentroPK;
    }

    public PromocionEscaladaCentro(String idPromocionEscalada, String idCentro) {
        // Builds a new key from the two ids, such as ("P1", "C3"). promocionEscalada stays null
        // until it is set.
        this.promocionEscaladaCentroPK = new PromocionEscaladaCentroPK(idPromocionEscalada, idCentro);
    }

    public PromocionEscaladaCentroPK getPromocionEscaladaCentroPK() {
        return promocionEscaladaCentroPK;
    }

    public void setPromocionEscaladaCentroPK(PromocionEscaladaCentroPK promocionEscaladaCentroPK) {
        this.promocionEscaladaCentroPK = promocionEscaladaCentroPK;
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
        // Delegates to the key's hashCode, which sums the two id hashes. The result is 0 when no
        // key is set.
        hash += (promocionEscaladaCentroPK != null ? promocionEscaladaCentroPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionEscaladaCentro)) {
            return false;
        }
        PromocionEscaladaCentro other = (PromocionEscaladaCentro) object;
        // Delegates to PromocionEscaladaCentroPK.equals, so two rows match when both of their ids
        // match. Two rows that have no key object at all are also equal.
        if ((this.promocionEscaladaCentroPK == null && other.promocionEscaladaCentroPK != null) || (this.promocionEscaladaCentroPK != null && !this.promocionEscaladaCentroPK.equals(other.promocionEscaladaCentroPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.bd.PromocionEscaladaCentro[ promocionEscaladaCentroPK=" + promocionEscaladaCentroPK + " ]";
    }

}

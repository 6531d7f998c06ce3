/*
 * Composite key made of a promotion id and a centre id, used as the identity of
 * PromocionEscaladaCentro. Both fields take part in hashCode and equals, and each is compared with
 * null handled.
 */
package es.lornevex.gauto.entities;

public class PromocionEscaladaCentroPK {

    private String idPromocionEscalada;
    /**
     * Both ids are plain strings that start as null with the no-arg constructor. Nothing checks
     * that either is present.
     */
    private String idCentro;

    public PromocionEscaladaCentroPK() {
    }

    public PromocionEscaladaCentroPK(String idPromocionEscalada, String idCentro) {
        this.idPromocionEscalada = idPromocionEscalada;
        this.idCentro = idCentro;
    }

    public String getIdPromocionEscalada() {
        return idPromocionEscalada;
    }

    public void setIdPromocionEscalada(String idPromocionEscalada) {
        this.idPromocionEscalada = idPromocionEscalada;
    }

    public String getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(String idCentro) {
        this.idCentro = idCentro;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adds the two String hashes, with 0 for a null field. Swapping the values, as in
        // ("A","B") against ("B","A"), gives the same hash, but equals still tells the two apart
        // because it compares field by field.
        hash += (idPromocionEscalada != null ? idPromocionEscalada.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionEscaladaCentroPK)) {
            return false;
        }
        PromocionEscaladaCentroPK other = (PromocionEscaladaCentroPK) object;
        // Each field passes when both sides are null or both are equal. The first mismatch returns
        // false, and the centre id is checked only after the promotion ids match.
        if ((this.idPromocionEscalada == null && other.idPromocionEscalada != null) || (this.idPromocionEscalada != null && !this.idPromocionEscalada.equals(other.idPromocionEscalada))) {
            return false;
        }
        if ((this.idCentro == null && other.idCentro != null) || (this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Both ids appear, so keys that share a hash but differ in field order still print
        // differently.
        return "lr.bd.PromocionEscaladaCentroPK[ idPromocionEscalada=" + idPromocionEscalada + ", idCentro=" + idCentro + " ]";
    }

}

/*
 * Composite key naming a range within a promotion: the promotion id plus int bounds desde and
 * hasta. All three fields take part in both hashCode and equals.
 */
package es.lornevex.gauto.entities;

public class PromocionEscaladaEscalasPK {

    private String idPromocionEscalada;
    /**
     * Primitive ints default to 0 with the no-arg constructor. Nothing checks that desde is at or
     * below hasta.
     */
    private int desde;
    private int hasta;

    public PromocionEscaladaEscalasPK() {
    }

    public PromocionEscaladaEscalasPK(String idPromocionEscalada, int desde, int hasta) {
        this.idPromocionEscalada = idPromocionEscalada;
        this.desde = desde;
        this.hasta = hasta;
    }

    public String getIdPromocionEscalada() {
        return idPromocionEscalada;
    }

    public void setIdPromocionEscalada(String idPromocionEscalada) {
        this.idPromocionEscalada = idPromocionEscalada;
    }

    public int getDesde() {
        return desde;
    }

    public void setDesde(int desde) {
        this.desde = desde;
    }

    public int getHasta() {
        return hasta;
    }

    public void setHasta(int hasta) {
        this.hasta = hasta;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idPromocionEscalada != null ? idPromocionEscalada.hashCode() : 0);
        // Adds the bounds directly to the hash. For P1 with range 1..10 the bounds add 11, the
        // same as 10..1 or 5..6, so those keys share a hash while equals still tells them apart.
        hash += (int) desde;
        hash += (int) hasta;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionEscaladaEscalasPK)) {
            return false;
        }
        PromocionEscaladaEscalasPK other = (PromocionEscaladaEscalasPK) object;
        // The id is compared with null handled, in the same way as the other key classes.
        if ((this.idPromocionEscalada == null && other.idPromocionEscalada != null) || (this.idPromocionEscalada != null && !this.idPromocionEscalada.equals(other.idPromocionEscalada))) {
            return false;
        }
        // The bounds compare by value, since ints cannot be null.
        if (this.desde != other.desde) {
            return false;
        }
        if (this.hasta != other.hasta) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // All three key fields appear, so P1 with 1..10 prints desde=1, hasta=10.
        return "lr.bd.PromocionEscaladaEscalasPK[ idPromocionEscalada=" + idPromocionEscalada + ", desde=" + desde + ", hasta=" + hasta + " ]";
    }

}

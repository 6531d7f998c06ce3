/*
 * Stores one property value of an article, keyed by an ArticuloPropiedadPK built from article id,
 * property id and an order number. Unlike the sibling entities, this class does not implement
 * Serializable. Identity comes only from the key, through ArticuloPropiedadPK's own equals and
 * hashCode.
 */
package es.lornevex.gauto.entities;

public class ArticuloPropiedad  {

    protected ArticuloPropiedadPK articuloPropiedadPK;
    /**
     * Kept apart from the key's order value. The id-based constructor passes orden into the key
     * and leaves this field at 0, while the key-plus-values constructor sets only this field. The
     * two can therefore differ.
     */
    private int orden;
    private String valor;
    private Articulo articulo;

    public ArticuloPropiedad() {
    }

    public ArticuloPropiedad(ArticuloPropiedadPK articuloPropiedadPK) {
        this.articuloPropiedadPK = articuloPropiedadPK;
    }

    public ArticuloPropiedad(ArticuloPropiedadPK articuloPropiedadPK, int orden, String valor) {
        this.articuloPropiedadPK = articuloPropiedadPK;
        this.orden = orden;
        this.valor = valor;
    }

    /**
     * Builds the key from raw ids, so this object's orden and valor keep their defaults of 0 and
     * null.
     */
    public ArticuloPropiedad(String idArticulo, String idPropiedad, int orden) {
        this.articuloPropiedadPK = new ArticuloPropiedadPK(idArticulo, idPropiedad, orden);
    }

    public ArticuloPropiedadPK getArticuloPropiedadPK() {
        return articuloPropiedadPK;
    }

    public void setArticuloPropiedadPK(ArticuloPropiedadPK articuloPropiedadPK) {
        this.articuloPropiedadPK = articuloPropiedadPK;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (articuloPropiedadPK != null ? articuloPropiedadPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ArticuloPropiedad)) {
            return false;
        }
        ArticuloPropiedad other = (ArticuloPropiedad) object;
        // Both keys null counts as equal; otherwise the comparison is whatever
        // ArticuloPropiedadPK.equals defines.
        if ((this.articuloPropiedadPK == null && other.articuloPropiedadPK != null) || (this.articuloPropiedadPK != null && !this.articuloPropiedadPK.equals(other.articuloPropiedadPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloPropiedad[ articuloPropiedadPK=" + articuloPropiedadPK + " ]";
    }

}

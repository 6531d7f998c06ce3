/*
 * Composite key made of an article id and an attribute id, used by ArticuloAtributo. It also
 * carries a valor field, but equals, hashCode and toString ignore it. Two keys that differ only in
 * valor are therefore equal and hash alike.
 */
package es.lornevex.gauto.entities;

import java.io.Serializable;

public class ArticuloAtributoPK implements Serializable {

    private String idArticulo;
    private int idAtributo;
    private String valor;

    public ArticuloAtributoPK(String idArticulo, int idAtributo) {
        this.idArticulo = idArticulo;
        this.idAtributo = idAtributo;
    }

    public ArticuloAtributoPK() {
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public int getIdAtributo() {
        return idAtributo;
    }

    public void setIdAtributo(int idAtributo) {
        this.idAtributo = idAtributo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        // Sums the two parts, wrapping silently on int overflow. Id "A" (hash 65) with idAtributo
        // 3 gives 68, the same as id "B" (66) with idAtributo 2. That collision is allowed because
        // equals still tells the two keys apart.
        hash += (int) idAtributo;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ArticuloAtributoPK)) {
            return false;
        }
        ArticuloAtributoPK other = (ArticuloAtributoPK) object;
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        // idAtributo is a primitive, so a key that never had it set compares as 0 here.
        if (this.idAtributo != other.idAtributo) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloAtributoPK[ idArticulo=" + idArticulo + ", idAtributo=" + idAtributo + " ]";
    }
}

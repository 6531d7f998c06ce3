/*
 * Links one Articulo to one Atributo with a tipo and a valor, keyed by a composite
 * ArticuloAtributoPK of article id and attribute id. Equality and hashing delegate entirely to
 * that key. Two links with the same article and attribute ids are therefore equal, whatever their
 * tipo, valor or object references.
 */
package es.lornevex.gauto.entities;

import java.io.Serializable;

public class ArticuloAtributo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key is never synchronised with the articulo or atributo references; setting either of
     * those leaves the ids in this key unchanged.
     */
    protected ArticuloAtributoPK articuloAtributoPK;
    private short tipo;
    private String valor;
    private Atributo atributo;
    private Articulo articulo;

    public ArticuloAtributo() {
    }

    public ArticuloAtributo(ArticuloAtributoPK articuloAtributoPK) {
        this.articuloAtributoPK = articuloAtributoPK;
    }

    public ArticuloAtributo(ArticuloAtributoPK articuloAtributoPK, short tipo, String valor) {
        this.articuloAtributoPK = articuloAtributoPK;
        this.tipo = tipo;
        this.valor = valor;
    }

    /**
     * Builds the key from raw ids. tipo stays 0, and valor, atributo and articulo stay null.
     */
    public ArticuloAtributo(String idArticulo, int idAtributo) {
        this.articuloAtributoPK = new ArticuloAtributoPK(idArticulo, idAtributo);
    }

    public ArticuloAtributoPK getArticuloAtributoPK() {
        return articuloAtributoPK;
    }

    public void setArticuloAtributoPK(ArticuloAtributoPK articuloAtributoPK) {
        this.articuloAtributoPK = articuloAtributoPK;
    }

    public short getTipo() {
        return tipo;
    }

    public void setTipo(short tipo) {
        this.tipo = tipo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public Atributo getAtributo() {
        return atributo;
    }

    public void setAtributo(Atributo atributo) {
        this.atributo = atributo;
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
        hash += (articuloAtributoPK != null ? articuloAtributoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ArticuloAtributo)) {
            return false;
        }
        ArticuloAtributo other = (ArticuloAtributo) object;
        // Null keys on both sides count as equal. Otherwise ArticuloAtributoPK.equals decides, and
        // it compares only idArticulo and idAtributo.
        if ((this.articuloAtributoPK == null && other.articuloAtributoPK != null) || (this.articuloAtributoPK != null && !this.articuloAtributoPK.equals(other.articuloAtributoPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloAtributo[ articuloAtributoPK=" + articuloAtributoPK + " ]";
    }
    
}

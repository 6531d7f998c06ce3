/*
 * Holds a lighter, Serializable view of an article for listing and selection. It carries a
 * selection flag, display prices, stock, photos, a chosen quantity and a list of lots. Equality
 * and hashing use only idArticulo, which setCodigo also overwrites.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.Lote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticuloReducido implements Serializable {

    private boolean seleccionado;

    private String idArticulo;

    private String codigo;

    private String descripcion;
    private String descripcionReducida;
    private String referencia;

    private Float pvp;
    private Float pvpNeto;
    private Float stock;

    private byte tipoUnidad;

    private String urlFoto;
    private List<String> urlFotos;

    /**
     * Starts at 0 rather than null, so a new item that nobody has touched still has a usable
     * quantity.
     */
    private Double cantidad = 0d;

    /**
     * Starts as an empty list, but setLotes can replace it with null. Serializing this object also
     * serializes the list, so each Lote in it must itself be Serializable.
     */
    private List<Lote> lotes = new ArrayList<>();

    public ArticuloReducido() {
    }

    public ArticuloReducido(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Copies the code into idArticulo as well, which changes what equals and hashCode use. For
     * example, setCodigo("A1") makes the id "A1". Calling setIdArticulo afterwards lets the two
     * values drift apart.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
        this.idArticulo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDescripcionReducida() {
        return descripcionReducida;
    }

    public void setDescripcionReducida(String descripcionReducida) {
        this.descripcionReducida = descripcionReducida;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public Float getPvp() {
        return pvp;
    }

    public void setPvp(Float pvp) {
        this.pvp = pvp;
    }

    public Float getPvpNeto() {
        return pvpNeto;
    }

    public void setPvpNeto(Float pvpNeto) {
        this.pvpNeto = pvpNeto;
    }

    public Float getStock() {
        return stock;
    }

    public void setStock(Float stock) {
        this.stock = stock;
    }

    public byte getTipoUnidad() {
        return tipoUnidad;
    }

    public void setTipoUnidad(byte tipoUnidad) {
        this.tipoUnidad = tipoUnidad;
    }

    /**
     * Items are equal when their idArticulo values match, or when both are null. Selection,
     * quantity and prices are ignored.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ArticuloReducido)) {
            return false;
        }
        ArticuloReducido other = (ArticuloReducido) object;
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    /**
     * Hashes only idArticulo, so changing it through setCodigo or setIdArticulo after the item is
     * placed in a hash set or map breaks later lookups.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    public List<Lote> getLotes() {
        return lotes;
    }

    public void setLotes(List<Lote> lotes) {
        this.lotes = lotes;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }

    public List<String> getUrlFotos() {
        return urlFotos;
    }

    public void setUrlFotos(List<String> urlFotos) {
        this.urlFotos = urlFotos;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }
}

/*
 * Holds one article's scalar data and its links to related records (stock, prices, promotions,
 * images, properties, attributes, categories and more) as a serializable bean whose identity rests
 * only on idArticulo. Apart from plain accessors, three methods build image paths. getUrlThumb and
 * getUrlImagenes scan articuloImagenCollection and pick entries by their tipo. getUrlImagen
 * instead reads the separately set imagenesUrl list at position indice. The two single-path
 * methods fall back to a placeholder path when no image data is present, and the list method
 * returns an empty list.
 */
package es.lornevex.gauto.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Relation fields are plain held references, and each setter only assigns its own field. Setting
 * articuloStock, a collection or another link therefore never updates the back-reference on the
 * other object, such as ArticuloAtributo.articulo; callers must set both sides themselves.
 */
public class Articulo implements Serializable {

    /**
     * Fixed value, so Java serialization checks against this number instead of one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Sole identity value: equals, hashCode and toString read only this field, never the
     * description, price or relations.
     */
    private String idArticulo;
    private String descripcion;
    private String descripcionReducida;
    private String referencia;
    private String idFamilia;
    private String idSubfamilia;
    private String idModelo;
    private float pvp;
    private Integer unidadesPrecio;
    private String unidadPrecio;
    private float conversion1;
    private float conversion2;
    private String controlLotes;
    private String controlCaducidad;
    private String controlSeries;
    private Integer idIva;
    private String presentacion;
    private String grupoDescuentos;
    private String grupoPuntoVerde;
    private String tipoPrecio;
    private String tipoPromocion;
    private String estado;
    /**
     * Every collection field is null until its setter runs, and each getter returns the stored
     * reference itself, so changes a caller makes to it change this article's state.
     */
    private Collection<Estal> estalCollection;
    private Collection<PromocionCliente> promocionClienteCollection;
    private Collection<DescuentoClienteArticulo> descuentoClienteArticuloCollection;
    /**
     * Source for getUrlThumb, which uses entries with tipo 0, and getUrlImagenes, which uses tipo
     * 1; both ignore entries of any other tipo.
     */
    private Collection<ArticuloImagen> articuloImagenCollection;
    private Collection<PromocionArticulo> promocionArticuloCollection;
    private Collection<TarifaArticulo> tarifaArticuloCollection;
    private ArticuloStock articuloStock;
    private Grupo idGrupo;
    private Proveedor idProveedor;
    private Marca idMarca;
    private Collection<LinDoc> linDocCollection;
    private Collection<ArticuloPropiedad> articuloPropiedadCollection;
    private Collection<ArticuloAtributo> articuloAtributoCollection;
    private Collection<Categoria> categoriaCollection;
    /**
     * Read only by getUrlImagen and filled only through setImagenesUrl; nothing in this class
     * derives it from articuloImagenCollection or from getUrlImagenes.
     */
    private List<String> imagenesUrl;
    /**
     * Position in imagenesUrl that getUrlImagen returns. It starts at 0 and must stay below
     * imagenesUrl.size() while that list is non-empty, because no code here clamps or checks it.
     */
    private int indice = 0;
    private Collection<ArticuloStockCentro> articuloStockCentroCollection;
    private Collection<DepositoStock> depositoStockCollection;
    /**
     * Stored on its own; no code in this class derives it from referencia or keeps the two in
     * step.
     */
    private String referenciaLimpia;
    private ArticuloSmd articuloSmd;
    private int idOrigen;
    private ArticuloClasificacionVenta articuloClasificacionVenta;

    /**
     * Leaves every reference null, the floats and idOrigen at 0, and indice at its initial 0.
     */
    public Articulo() {
    }

    public Articulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    /**
     * Sets the identity, the price and both conversion values; every other field keeps its default
     * until its setter is called.
     */
    public Articulo(String idArticulo, float pvp, float conversion1, float conversion2) {
        this.idArticulo = idArticulo;
        this.pvp = pvp;
        this.conversion1 = conversion1;
        this.conversion2 = conversion2;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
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

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public String getIdSubfamilia() {
        return idSubfamilia;
    }

    public void setIdSubfamilia(String idSubfamilia) {
        this.idSubfamilia = idSubfamilia;
    }

    public String getIdModelo() {
        return idModelo;
    }

    public void setIdModelo(String idModelo) {
        this.idModelo = idModelo;
    }

    public float getPvp() {
        return pvp;
    }

    public void setPvp(float pvp) {
        this.pvp = pvp;
    }

    public Integer getUnidadesPrecio() {
        return unidadesPrecio;
    }

    public void setUnidadesPrecio(Integer unidadesPrecio) {
        this.unidadesPrecio = unidadesPrecio;
    }

    public String getUnidadPrecio() {
        return unidadPrecio;
    }

    public void setUnidadPrecio(String unidadPrecio) {
        this.unidadPrecio = unidadPrecio;
    }

    public float getConversion1() {
        return conversion1;
    }

    public void setConversion1(float conversion1) {
        this.conversion1 = conversion1;
    }

    public float getConversion2() {
        return conversion2;
    }

    public void setConversion2(float conversion2) {
        this.conversion2 = conversion2;
    }

    public String getControlLotes() {
        return controlLotes;
    }

    public void setControlLotes(String controlLotes) {
        this.controlLotes = controlLotes;
    }

    public String getControlCaducidad() {
        return controlCaducidad;
    }

    public void setControlCaducidad(String controlCaducidad) {
        this.controlCaducidad = controlCaducidad;
    }

    public String getControlSeries() {
        return controlSeries;
    }

    public void setControlSeries(String controlSeries) {
        this.controlSeries = controlSeries;
    }

    public Integer getIdIva() {
        return idIva;
    }

    public void setIdIva(Integer idIva) {
        this.idIva = idIva;
    }

    public String getPresentacion() {
        return presentacion;
    }

    public void setPresentacion(String presentacion) {
        this.presentacion = presentacion;
    }

    public String getGrupoDescuentos() {
        return grupoDescuentos;
    }

    public void setGrupoDescuentos(String grupoDescuentos) {
        this.grupoDescuentos = grupoDescuentos;
    }

    public String getGrupoPuntoVerde() {
        return grupoPuntoVerde;
    }

    public void setGrupoPuntoVerde(String grupoPuntoVerde) {
        this.grupoPuntoVerde = grupoPuntoVerde;
    }

    public String getTipoPrecio() {
        return tipoPrecio;
    }

    public void setTipoPrecio(String tipoPrecio) {
        this.tipoPrecio = tipoPrecio;
    }

    public String getTipoPromocion() {
        return tipoPromocion;
    }

    public void setTipoPromocion(String tipoPromocion) {
        this.tipoPromocion = tipoPromocion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Collection<Estal> getEstalCollection() {
        return estalCollection;
    }

    public void setEstalCollection(Collection<Estal> estalCollection) {
        this.estalCollection = estalCollection;
    }

    public Collection<PromocionCliente> getPromocionClienteCollection() {
        return promocionClienteCollection;
    }

    public void setPromocionClienteCollection(Collection<PromocionCliente> promocionClienteCollection) {
        this.promocionClienteCollection = promocionClienteCollection;
    }

    public Collection<DescuentoClienteArticulo> getDescuentoClienteArticuloCollection() {
        return descuentoClienteArticuloCollection;
    }

    public void setDescuentoClienteArticuloCollection(Collection<DescuentoClienteArticulo> descuentoClienteArticuloCollection) {
        this.descuentoClienteArticuloCollection = descuentoClienteArticuloCollection;
    }

    public Collection<ArticuloImagen> getArticuloImagenCollection() {
        return articuloImagenCollection;
    }

    public void setArticuloImagenCollection(Collection<ArticuloImagen> articuloImagenCollection) {
        this.articuloImagenCollection = articuloImagenCollection;
    }

    public Collection<PromocionArticulo> getPromocionArticuloCollection() {
        return promocionArticuloCollection;
    }

    public void setPromocionArticuloCollection(Collection<PromocionArticulo> promocionArticuloCollection) {
        this.promocionArticuloCollection = promocionArticuloCollection;
    }

    public Collection<TarifaArticulo> getTarifaArticuloCollection() {
        return tarifaArticuloCollection;
    }

    public void setTarifaArticuloCollection(Collection<TarifaArticulo> tarifaArticuloCollection) {
        this.tarifaArticuloCollection = tarifaArticuloCollection;
    }

    public ArticuloStock getArticuloStock() {
        return articuloStock;
    }

    public void setArticuloStock(ArticuloStock articuloStock) {
        this.articuloStock = articuloStock;
    }

    public Grupo getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(Grupo idGrupo) {
        this.idGrupo = idGrupo;
    }

    public Proveedor getIdProveedor() {
        return idProveedor;
    }

    public void setIdProveedor(Proveedor idProveedor) {
        this.idProveedor = idProveedor;
    }

    public Marca getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(Marca idMarca) {
        this.idMarca = idMarca;
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, otherwise the id's own hash, so articles that equals treats as
        // the same always hash alike.
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Articulo)) {
            return false;
        }
        Articulo other = (Articulo) object;
        // Two articles that both have a null idArticulo count as equal. An article with id "A"
        // equals any other Articulo with id "A", whatever its other fields hold.
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Articulo[ idArticulo=" + idArticulo + " ]";
    }

    public Collection<LinDoc> getLinDocCollection() {
        return linDocCollection;
    }

    public void setLinDocCollection(Collection<LinDoc> linDocCollection) {
        this.linDocCollection = linDocCollection;
    }

    public Collection<ArticuloPropiedad> getArticuloPropiedadCollection() {
        return articuloPropiedadCollection;
    }

    public void setArticuloPropiedadCollection(Collection<ArticuloPropiedad> articuloPropiedadCollection) {
        this.articuloPropiedadCollection = articuloPropiedadCollection;
    }

    public Collection<ArticuloAtributo> getArticuloAtributoCollection() {
        return articuloAtributoCollection;
    }

    public void setArticuloAtributoCollection(Collection<ArticuloAtributo> articuloAtributoCollection) {
        this.articuloAtributoCollection = articuloAtributoCollection;
    }

    public Collection<Categoria> getCategoriaCollection() {
        return categoriaCollection;
    }

    public void setCategoriaCollection(Collection<Categoria> categoriaCollection) {
        this.categoriaCollection = categoriaCollection;
    }

    public List<String> getImagenesUrl() {
        return imagenesUrl;
    }

    public void setImagenesUrl(List<String> imagenesUrl) {
        this.imagenesUrl = imagenesUrl;
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public String getUrlThumb() {
        // Starts from the placeholder, so a null collection, or one with no tipo-0 entry, still
        // yields a usable path.
        String url = "resources/sinImagen.jpg";
        if (articuloImagenCollection != null) {
            // There is no break: when several tipo-0 images exist, each overwrites url and the
            // last one in iteration order wins. The result therefore depends on the collection's
            // order.
            for (ArticuloImagen ai : articuloImagenCollection) {
                if (ai.getTipo() == 0) {
                    // Every space becomes %20; replaceAll takes a regex, but a single space
                    // matches literally. For example, URL "foto 1.jpg" gives "images/foto 1.jpg"
                    // with the space encoded as "images/foto%201.jpg". A matching entry's URL must
                    // be non-null, or replaceAll throws NullPointerException.
                    url = "images/" + ai.getUrl().replaceAll(" ", "%20");
                }
            }
        }
        return url;
    }

    public String getUrlImagen() {
        // A null or empty list gives the placeholder. With imagenesUrl = [a, b], indice 1 returns
        // b, while indice 2 would make List.get throw IndexOutOfBoundsException.
        if (imagenesUrl != null && imagenesUrl.size() > 0) {
            return imagenesUrl.get(indice);
        } else {
            return "resources/sinImagen.jpg";
        }

    }

    public List<String> getUrlImagenes() {
        // Builds a new list on each call, so changes a caller makes to the result never reach this
        // article.
        List<String> res = new ArrayList<String>();
        if (articuloImagenCollection != null) {
            for (ArticuloImagen ai : articuloImagenCollection) {
                if (ai.getTipo() == 1) {
                    res.add("images/" + ai.getUrl().replaceAll(" ", "%20"));
                }
            }
        }
        // Sorting uses String natural order, so "images/10.jpg" comes before "images/2.jpg". Lists
        // of zero or one entry come back in collection order.
        if (res.size() > 1) {
            Collections.sort(res);
        }
        return res;
    }

    public Collection<ArticuloStockCentro> getArticuloStockCentroCollection() {
        return articuloStockCentroCollection;
    }

    public void setArticuloStockCentroCollection(Collection<ArticuloStockCentro> articuloStockCentroCollection) {
        this.articuloStockCentroCollection = articuloStockCentroCollection;
    }

    public Collection<DepositoStock> getDepositoStockCollection() {
        return depositoStockCollection;
    }

    public void setDepositoStockCollection(Collection<DepositoStock> depositoStockCollection) {
        this.depositoStockCollection = depositoStockCollection;
    }

    public String getReferenciaLimpia() {
        return referenciaLimpia;
    }

    public void setReferenciaLimpia(String referenciaLimpia) {
        this.referenciaLimpia = referenciaLimpia;
    }

    public ArticuloSmd getArticuloSmd() {
        return articuloSmd;
    }

    public void setArticuloSmd(ArticuloSmd articuloSmd) {
        this.articuloSmd = articuloSmd;
    }

    public int getIdOrigen() {
        return idOrigen;
    }

    public void setIdOrigen(int idOrigen) {
        this.idOrigen = idOrigen;
    }

    public ArticuloClasificacionVenta getArticuloClasificacionVenta() {
        return articuloClasificacionVenta;
    }

    public void setArticuloClasificacionVenta(ArticuloClasificacionVenta articuloClasificacionVenta) {
        this.articuloClasificacionVenta = articuloClasificacionVenta;
    }
}

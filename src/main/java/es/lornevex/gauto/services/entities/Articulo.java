/*
 * Holds one article's catalogue, pricing, unit-conversion and control data, plus its related
 * promotions, tariffs, images and stock, and carries it between Android components as a
 * Parcelable. Stock is read and written only through getStock and setStock. Both pick one of three
 * unit slots from unidadPrecio and work over two sources, the global ArticuloStock and the
 * per-centre ArticuloStockCentro entries. The Parcel constructor and writeToParcel must keep the
 * same field order. Only the scalar fields and urlFotos cross a Parcel, so every collection and
 * the stock, group, supplier and brand objects come back null. Equality and hashing depend only on
 * idArticulo.
 */
package es.lornevex.gauto.services.entities;

import android.os.Parcel;
import android.os.Parcelable;

import es.lornevex.gauto.entities.ArticuloImagen;
import es.lornevex.gauto.entities.ArticuloStockCentro;
import es.lornevex.gauto.entities.ArticuloStockCentroPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Articulo implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor. Android looks this static field
     * up by the name CREATOR when it reads an Articulo back from a Parcel.
     */
    public static final Creator<Articulo> CREATOR = new Creator<Articulo>() {
        @Override
        public Articulo createFromParcel(Parcel in) {
            return new Articulo(in);
        }

        @Override
        public Articulo[] newArray(int size) {
            return new Articulo[size];
        }
    };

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

    private Collection<PromocionCliente> promocionClienteCollection;
    private Collection<DescuentoClienteArticulo> descuentoClienteArticuloCollection;
    private Collection<PromocionArticulo> promocionArticuloCollection;
    private Collection<TarifaArticulo> tarifaArticuloCollection;
    private Collection<TarifaArticuloEscalada> tarifaArticuloEscaladaCollection;
    private ArticuloStock articuloStock;
    private Grupo idGrupo;
    private Proveedor idProveedor;
    private Marca idMarca;

    private String referenciaLimpia;
    private int idOrigen;

    private Collection<ServicioProductoArticulo> servicioProductoArticuloCollection;

    private Collection<ArticuloImagen> articuloImagenCollection;

    private float costo;
    private float precioPactado;
    private String urlFichaComercial;
    private String urlFichaTecnica;
    private String urlFoto;
    private List<String> urlFotos;

    private float unidadMinimaVenta;

    private Collection<ArticuloStockCentro> articuloStockCentroCollection;



    public Articulo() {
    }

    public Articulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    /**
     * Sets only the id, the base price and the two conversion factors. Every other field keeps its
     * default: null for objects and 0 for idOrigen, costo, precioPactado and unidadMinimaVenta.
     */
    public Articulo(String idArticulo, float pvp, float conversion1, float conversion2) {
        this.idArticulo = idArticulo;
        this.pvp = pvp;
        this.conversion1 = conversion1;
        this.conversion2 = conversion2;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them, with the same types.
     * Adding, removing or reordering a field on one side only would shift every later read onto
     * the wrong bytes.
     */
    protected Articulo(Parcel in) {
        idOrigen = in.readInt();
        referenciaLimpia = in.readString();
        idArticulo = in.readString();
        descripcion = in.readString();
        descripcionReducida = in.readString();
        referencia = in.readString();
        idFamilia = in.readString();
        idSubfamilia = in.readString();
        idModelo = in.readString();
        pvp = in.readFloat();
        // A flag byte comes before each nullable Integer. A 0 means the value was null and no int
        // follows; any other byte means the next int is the value. idIva below uses the same
        // pattern.
        byte tmpUnidadesPrecio = in.readByte();
        unidadesPrecio = tmpUnidadesPrecio == 0 ? null : in.readInt();
        unidadPrecio = in.readString();
        conversion1 = in.readFloat();
        conversion2 = in.readFloat();
        controlLotes = in.readString();
        controlCaducidad = in.readString();
        controlSeries = in.readString();
        byte tmpIdIva = in.readByte();
        idIva = tmpIdIva == 0 ? null : in.readInt();
        presentacion = in.readString();
        grupoDescuentos = in.readString();
        grupoPuntoVerde = in.readString();
        tipoPrecio = in.readString();
        tipoPromocion = in.readString();
        estado = in.readString();
        costo = in.readFloat();
        precioPactado = in.readFloat();
        urlFichaComercial = in.readString();
        urlFichaTecnica = in.readString();
        urlFoto = in.readString();
        // Pairs with writeStringList. A null list written on one side comes back as null, not as
        // an empty list.
        urlFotos = in.createStringArrayList();
        unidadMinimaVenta = in.readFloat();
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

    public Collection<TarifaArticuloEscalada> getTarifaArticuloEscaladaCollection() {
        return tarifaArticuloEscaladaCollection;
    }

    public void setTarifaArticuloEscaladaCollection(Collection<TarifaArticuloEscalada> tarifaArticuloEscaladaCollection) {
        this.tarifaArticuloEscaladaCollection = tarifaArticuloEscaladaCollection;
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

    /**
     * Hashes only idArticulo, so the result agrees with equals. A null id gives 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    /**
     * Two Articulo objects are equal when their idArticulo values are equal, or when both are
     * null. All other fields are ignored, so objects with different prices but the same id count
     * as one in sets and maps.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Articulo)) {
            return false;
        }
        Articulo other = (Articulo) object;
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Articulo[ idArticulo=" + idArticulo + " ]";
    }

    public String getReferenciaLimpia() {
        return referenciaLimpia;
    }

    public void setReferenciaLimpia(String referenciaLimpia) {
        this.referenciaLimpia = referenciaLimpia;
    }

    public int getIdOrigen() {
        return idOrigen;
    }

    public void setIdOrigen(int idOrigen) {
        this.idOrigen = idOrigen;
    }

    public Collection<ServicioProductoArticulo> getServicioProductoArticuloCollection() {
        return servicioProductoArticuloCollection;
    }

    public void setServicioProductoArticuloCollection(Collection<ServicioProductoArticulo> servicioProductoArticuloCollection) {
        this.servicioProductoArticuloCollection = servicioProductoArticuloCollection;
    }

    public Collection<ArticuloImagen> getArticuloImagenCollection() {
        return articuloImagenCollection;
    }

    public void setArticuloImagenCollection(Collection<ArticuloImagen> articuloImagenCollection) {
        this.articuloImagenCollection = articuloImagenCollection;
    }

    public float getCosto() {
        return costo;
    }

    public void setCosto(float costo) {
        this.costo = costo;
    }

    public float getPrecioPactado() {
        return precioPactado;
    }

    public void setPrecioPactado(float precioPactado) {
        this.precioPactado = precioPactado;
    }

    public String getUrlFichaComercial() {
        return urlFichaComercial;
    }

    public void setUrlFichaComercial(String urlFichaComercial) {
        this.urlFichaComercial = urlFichaComercial;
    }

    public String getUrlFichaTecnica() {
        return urlFichaTecnica;
    }

    public void setUrlFichaTecnica(String urlFichaTecnica) {
        this.urlFichaTecnica = urlFichaTecnica;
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

    public float getUnidadMinimaVenta() {
        return unidadMinimaVenta;
    }

    public void setUnidadMinimaVenta(float unidadMinimaVenta) {
        this.unidadMinimaVenta = unidadMinimaVenta;
    }

    public Collection<ArticuloStockCentro> getArticuloStockCentroCollection() {
        return articuloStockCentroCollection;
    }

    public void setArticuloStockCentroCollection(Collection<ArticuloStockCentro> articuloStockCentroCollection) {
        this.articuloStockCentroCollection = articuloStockCentroCollection;
    }

    /**
     * Starts from the global stock in the unit chosen by unidadPrecio, or 0 when there is no
     * ArticuloStock. If any per-centre entries exist, that figure is thrown away and the matching
     * centre entries are summed instead, and a negative result is clamped to 0. Example:
     * unidadPrecio "2", global unidad2 = 10, and two entries for centre 3 holding 4 and 5. Then
     * getStock(3, null) returns 9, and getStock(7, null) returns 0 rather than 10.
     */
    public float getStock(int idCentro, String nombreCentro){
        float stock = 0;
        if (articuloStock != null){
            // The price unit selects which stock unit is read
            switch (getUnidadPrecio()){
                case "1":
                    stock = getArticuloStock().getUnidad1();
                    break;
                case "2":
                    stock = getArticuloStock().getUnidad2();
                    break;
                case "3":
                    stock = getArticuloStock().getUnidad3();
                    break;
                // Any code other than "1", "2" or "3" falls back to unit 1.
                default:
                    stock = getArticuloStock().getUnidad1();
                    break;
            }

        }

        // A centre id of 0 can be replaced by nombreCentro when that text parses as an integer.
        // For example, (0, "12") resolves to centre 12. A name that does not parse leaves idCentro
        // at 0, because the exception is swallowed.
        try{
            if (idCentro == 0 &&  nombreCentro != null) idCentro = Integer.valueOf(nombreCentro);
        }catch(Exception e){}

        // Per-centre stock, when present, replaces the global stock
        if (getArticuloStockCentroCollection() != null && !getArticuloStockCentroCollection().isEmpty()){
            // The reset happens even when no entry matches idCentro, so a centre with no entry
            // reports 0.
            stock = 0;
            for(ArticuloStockCentro a : getArticuloStockCentroCollection()){
                // Each stored centre id is parsed from its String and unboxed for a numeric
                // comparison. A stored id that does not parse throws NumberFormatException out of
                // this method.
                if (Integer.valueOf(a.getArticuloStockCentroPK().getIdCentro()) == idCentro) {
                    switch (getUnidadPrecio()) {
                        case "1":
                            stock += a.getUnidad1();
                            break;
                        case "2":
                            stock += a.getUnidad2();
                            break;
                        case "3":
                            stock += a.getUnidad3();
                            break;
                        default:
                            stock += a.getUnidad1();
                            break;
                    }
                }
            }
        }

        // Clamps negative totals, for example a summed -3, to 0 so callers never see negative
        // stock.
        if (stock < 0) stock = 0;
        return stock;
    }

    /**
     * Creates the stock holder and the centre list the first time they are needed. The same value
     * is then written both into the global stock slot and into a new centre entry, in the unit
     * chosen by unidadPrecio. The centre entry is stored only when the resolved centre id is
     * positive. Example: setStock(0, "5", 8) with unidadPrecio "3" sets global unidad3 to 8 and
     * stores an entry for centre 5 with unidad3 = 8. setStock(0, null, 8) updates only the global
     * stock.
     */
    public void setStock (int idCentro, String nombreCentro, float stock){
        if (getArticuloStock() == null) setArticuloStock(new ArticuloStock());
        if (getArticuloStockCentroCollection() == null) setArticuloStockCentroCollection(new ArrayList<ArticuloStockCentro>());

        // Resolves the centre id from nombreCentro in the same way getStock does, so a value
        // written under a centre name reads back under that same name.
        try {
            if (idCentro == 0 && nombreCentro != null) idCentro = Integer.valueOf(nombreCentro);
        }catch (Exception e){}

        // The new entry gets only its centre id and the chosen unit from this method. No other
        // unit is set here.
        ArticuloStockCentro articuloStockCentro = new ArticuloStockCentro();
        articuloStockCentro.setArticuloStockCentroPK(new ArticuloStockCentroPK());
        articuloStockCentro.getArticuloStockCentroPK().setIdCentro(String.valueOf(idCentro));

        switch (getUnidadPrecio()){
            case "1":
                getArticuloStock().setUnidad1(stock);
                articuloStockCentro.setUnidad1(stock);
                break;
            case "2":
                getArticuloStock().setUnidad2(stock);
                articuloStockCentro.setUnidad2(stock);
                break;
            case "3":
                getArticuloStock().setUnidad3(stock);
                articuloStockCentro.setUnidad3(stock);
                break;
            default:
                getArticuloStock().setUnidad1(stock);
                articuloStockCentro.setUnidad1(stock);
                break;
        }

        // Replace any existing entry for the same centre
        if (idCentro > 0) {
            Iterator<ArticuloStockCentro> iterator = getArticuloStockCentroCollection().iterator();
            while (iterator.hasNext()) {
                ArticuloStockCentro a = iterator.next();
                if (Integer.valueOf(a.getArticuloStockCentroPK().getIdCentro()) == idCentro) iterator.remove();
            }

            getArticuloStockCentroCollection().add(articuloStockCentro);
        }
    }

    /**
     * Returns a new list of the centre entries whose unidad1 is above 0, whatever the value of
     * unidadPrecio. The stored collection is left unchanged. It must be non-null before this is
     * called; setStock creates it, but a Parcel round trip leaves it null.
     */
    public List<ArticuloStockCentro> getArticuloStockCentroConStock(){
        List<ArticuloStockCentro> articuloStockCentros = new ArrayList<>();
        for (ArticuloStockCentro a : articuloStockCentroCollection)
            if (a.getUnidad1() > 0) articuloStockCentros.add(a);

        return articuloStockCentros;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values in the exact order the Parcel constructor reads them back. Any change here
     * needs the matching change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idOrigen);
        dest.writeString(referenciaLimpia);
        dest.writeString(idArticulo);
        dest.writeString(descripcion);
        dest.writeString(descripcionReducida);
        dest.writeString(referencia);
        dest.writeString(idFamilia);
        dest.writeString(idSubfamilia);
        dest.writeString(idModelo);
        dest.writeFloat(pvp);
        // Writes a 0 flag byte for null, or a 1 followed by the int, which the constructor
        // decodes. The idIva block below follows the same scheme.
        if (unidadesPrecio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(unidadesPrecio);
        }
        dest.writeString(unidadPrecio);
        dest.writeFloat(conversion1);
        dest.writeFloat(conversion2);
        dest.writeString(controlLotes);
        dest.writeString(controlCaducidad);
        dest.writeString(controlSeries);
        if (idIva == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(idIva);
        }
        dest.writeString(presentacion);
        dest.writeString(grupoDescuentos);
        dest.writeString(grupoPuntoVerde);
        dest.writeString(tipoPrecio);
        dest.writeString(tipoPromocion);
        dest.writeString(estado);
        dest.writeFloat(costo);
        dest.writeFloat(precioPactado);
        dest.writeString(urlFichaComercial);
        dest.writeString(urlFichaTecnica);
        dest.writeString(urlFoto);
        dest.writeStringList(urlFotos);
        dest.writeFloat(unidadMinimaVenta);
    }
}

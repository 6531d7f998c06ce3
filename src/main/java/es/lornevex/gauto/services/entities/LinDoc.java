/*
 * Holds a record keyed by a LinDocPK as a node for the BaseRecyclerViewAdapterHelper node adapter.
 * Alongside the key it carries a nullable Integer, many float amounts, string ids, and references
 * to a CabDoc and an Articulo. Nothing is computed here: each value is set by a constructor or
 * setter and read back exactly as stored. Identity rests on linDocPK alone, so equals and hashCode
 * follow LinDocPK's own comparison and ignore every other field. A Parcel constructor rebuilds
 * most fields in one fixed order, and getChildNode makes each record a leaf.
 */
package es.lornevex.gauto.services.entities;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Extending BaseNode lets a record sit directly in the adapter library's node lists; the override
 * that base class requires is getChildNode at the end.
 */
public class LinDoc extends BaseNode {

    /**
     * Composite key and the only basis of equals, hashCode and toString. It is protected rather
     * than private, so subclasses and same-package classes may assign it directly. It is null
     * after the no-argument or Parcel constructor until setLinDocPK runs.
     */
    protected LinDocPK linDocPK;
    /**
     * Boxed Integer, unlike the primitive fields, so it can be null; the Parcel constructor reads
     * a marker byte before it to restore that null.
     */
    private Integer sinCargo;
    private String idTipoIva;
    private String idTipoDevolucion;
    /**
     * The float fields default to 0 when a constructor does not set them, so a 0 read back cannot
     * be told apart from a value never assigned.
     */
    private float pvpTarifa;
    private float pvp;
    private float pvpNeto;
    private float pvpMinimo;
    private float unid1;
    private float unid2;
    private float unid3;
    private float bruto;
    private String idPromocionPrecio;
    private float promocionPrecio;
    private String idPromocionImporte;
    private float promocionImporte;
    private float importePromocionImporte;
    private String idPromocionPorcentaje;
    private float promocionPorcentaje;
    private float importePromocionPorcentaje;
    private String idDescuentoImporte;
    private float descuentoImporte;
    private float importeDescuentoImporte;
    private String idDescuentoPorcentaje;
    private float descuentoPorcentaje;
    private float importeDescuentoPorcentaje;
    private String idDescuentoPorcentaje1;
    private float descuentoPorcentaje1;
    private float importeDescuentoPorcentaje1;
    private float neto;
    private String idObservaciones;
    private String observaciones;
    private String idTipoUnidad;
    private float porcentajeTipoContable;
    private String idTarifa;
    private String idPromocionMercancia;
    private float mercanciaEntrego;
    private float mercanciaCobro;
    private float mercanciaSinCargo;
    private String idPromocionEspecial;
    private float mercanciaEspecialEntrego;
    private float mercanciaEspecialCobro;
    private String mercanciaEspecialArticulo;
    private float mercanciaEspecialSinCargo;
    /**
     * Object reference filled only by setCabDoc or the Parcel constructor; none of the
     * value-taking constructors set it.
     */
    private CabDoc cabDoc;
    /**
     * Holds a whole Articulo object from another package rather than a key string. It takes no
     * part in identity and is not read from a parcel.
     */
    private es.lornevex.gauto.entities.Articulo idArticulo;

    /**
     * Leaves every reference field null, including linDocPK, and every float at 0. Until a key is
     * set, this instance equals any other LinDoc whose key is also null.
     */
    public LinDoc() {
    }

    /**
     * Sets only the key; a null argument gives the same identity behaviour as the no-argument
     * constructor.
     */
    public LinDoc(LinDocPK linDocPK) {
        this.linDocPK = linDocPK;
    }

    /**
     * Sets the key and every float field, while the string ids, sinCargo, cabDoc and idArticulo
     * stay null. All arguments are positional floats, so swapping two of them still compiles but
     * stores each value in the wrong field.
     */
    public LinDoc(LinDocPK linDocPK, float pvpTarifa, float pvp, float pvpNeto, float pvpMinimo, float unid1, float unid2, float unid3, float bruto, float promocionPrecio, float promocionImporte, float importePromocionImporte, float promocionPorcentaje, float importePromocionPorcentaje, float descuentoImporte, float importeDescuentoImporte, float descuentoPorcentaje, float importeDescuentoPorcentaje, float descuentoPorcentaje1, float importeDescuentoPorcentaje1, float neto, float porcentajeTipoContable, float mercanciaEntrego, float mercanciaCobro, float mercanciaSinCargo, float mercanciaEspecialEntrego, float mercanciaEspecialCobro, float mercanciaEspecialSinCargo) {
        this.linDocPK = linDocPK;
        this.pvpTarifa = pvpTarifa;
        this.pvp = pvp;
        this.pvpNeto = pvpNeto;
        this.pvpMinimo = pvpMinimo;
        this.unid1 = unid1;
        this.unid2 = unid2;
        this.unid3 = unid3;
        this.bruto = bruto;
        this.promocionPrecio = promocionPrecio;
        this.promocionImporte = promocionImporte;
        this.importePromocionImporte = importePromocionImporte;
        this.promocionPorcentaje = promocionPorcentaje;
        this.importePromocionPorcentaje = importePromocionPorcentaje;
        this.descuentoImporte = descuentoImporte;
        this.importeDescuentoImporte = importeDescuentoImporte;
        this.descuentoPorcentaje = descuentoPorcentaje;
        this.importeDescuentoPorcentaje = importeDescuentoPorcentaje;
        this.descuentoPorcentaje1 = descuentoPorcentaje1;
        this.importeDescuentoPorcentaje1 = importeDescuentoPorcentaje1;
        this.neto = neto;
        this.porcentajeTipoContable = porcentajeTipoContable;
        this.mercanciaEntrego = mercanciaEntrego;
        this.mercanciaCobro = mercanciaCobro;
        this.mercanciaSinCargo = mercanciaSinCargo;
        this.mercanciaEspecialEntrego = mercanciaEspecialEntrego;
        this.mercanciaEspecialCobro = mercanciaEspecialCobro;
        this.mercanciaEspecialSinCargo = mercanciaEspecialSinCargo;
    }

    /**
     * Builds a fresh LinDocPK from the five parts; the third argument ends up in LinDocPK's
     * idTipoDocumento field.
     */
    public LinDoc(String serie, int numero, String tipoDocumento, String tipoContable, int numeroLinea) {
        this.linDocPK = new LinDocPK(serie, numero, tipoDocumento, tipoContable, numeroLinea);
    }

    /**
     * Restores fields from a Parcel in one fixed order. Parcel carries no field names, so each
     * read must match the writer's sequence exactly. Inserting, dropping or reordering a single
     * read shifts every later value into the wrong field. linDocPK and idArticulo are not read
     * here and stay null.
     */
    protected LinDoc(Parcel in) {
        // A zero byte marks a null sinCargo, and any other byte means an int follows. For example,
        // a byte of 1 followed by an int of 7 gives sinCargo 7. A lone 0 gives null, and no int is
        // consumed.
        if (in.readByte() == 0) {
            sinCargo = null;
        } else {
            sinCargo = in.readInt();
        }
        idTipoIva = in.readString();
        idTipoDevolucion = in.readString();
        pvpTarifa = in.readFloat();
        pvp = in.readFloat();
        pvpNeto = in.readFloat();
        pvpMinimo = in.readFloat();
        unid1 = in.readFloat();
        unid2 = in.readFloat();
        unid3 = in.readFloat();
        bruto = in.readFloat();
        idPromocionPrecio = in.readString();
        promocionPrecio = in.readFloat();
        idPromocionImporte = in.readString();
        promocionImporte = in.readFloat();
        importePromocionImporte = in.readFloat();
        idPromocionPorcentaje = in.readString();
        promocionPorcentaje = in.readFloat();
        importePromocionPorcentaje = in.readFloat();
        idDescuentoImporte = in.readString();
        descuentoImporte = in.readFloat();
        importeDescuentoImporte = in.readFloat();
        idDescuentoPorcentaje = in.readString();
        descuentoPorcentaje = in.readFloat();
        importeDescuentoPorcentaje = in.readFloat();
        idDescuentoPorcentaje1 = in.readString();
        descuentoPorcentaje1 = in.readFloat();
        importeDescuentoPorcentaje1 = in.readFloat();
        neto = in.readFloat();
        idObservaciones = in.readString();
        observaciones = in.readString();
        idTipoUnidad = in.readString();
        porcentajeTipoContable = in.readFloat();
        idTarifa = in.readString();
        idPromocionMercancia = in.readString();
        mercanciaEntrego = in.readFloat();
        mercanciaCobro = in.readFloat();
        mercanciaSinCargo = in.readFloat();
        idPromocionEspecial = in.readString();
        mercanciaEspecialEntrego = in.readFloat();
        mercanciaEspecialCobro = in.readFloat();
        mercanciaEspecialArticulo = in.readString();
        mercanciaEspecialSinCargo = in.readFloat();
        // Passing CabDoc's class loader lets the Parcel find and instantiate the stored class; a
        // null written in its place comes back as null.
        cabDoc = in.readParcelable(CabDoc.class.getClassLoader());
    }

    public LinDocPK getLinDocPK() {
        return linDocPK;
    }

    public void setLinDocPK(LinDocPK linDocPK) {
        this.linDocPK = linDocPK;
    }

    public Integer getSinCargo() {
        return sinCargo;
    }

    public void setSinCargo(Integer sinCargo) {
        this.sinCargo = sinCargo;
    }

    public String getIdTipoIva() {
        return idTipoIva;
    }

    public void setIdTipoIva(String idTipoIva) {
        this.idTipoIva = idTipoIva;
    }

    public String getIdTipoDevolucion() {
        return idTipoDevolucion;
    }

    public void setIdTipoDevolucion(String idTipoDevolucion) {
        this.idTipoDevolucion = idTipoDevolucion;
    }

    public float getPvpTarifa() {
        return pvpTarifa;
    }

    public void setPvpTarifa(float pvpTarifa) {
        this.pvpTarifa = pvpTarifa;
    }

    public float getPvp() {
        return pvp;
    }

    public void setPvp(float pvp) {
        this.pvp = pvp;
    }

    public float getPvpNeto() {
        return pvpNeto;
    }

    public void setPvpNeto(float pvpNeto) {
        this.pvpNeto = pvpNeto;
    }

    public float getPvpMinimo() {
        return pvpMinimo;
    }

    public void setPvpMinimo(float pvpMinimo) {
        this.pvpMinimo = pvpMinimo;
    }

    public float getUnid1() {
        return unid1;
    }

    public void setUnid1(float unid1) {
        this.unid1 = unid1;
    }

    public float getUnid2() {
        return unid2;
    }

    public void setUnid2(float unid2) {
        this.unid2 = unid2;
    }

    public float getUnid3() {
        return unid3;
    }

    public void setUnid3(float unid3) {
        this.unid3 = unid3;
    }

    public float getBruto() {
        return bruto;
    }

    public void setBruto(float bruto) {
        this.bruto = bruto;
    }

    public String getIdPromocionPrecio() {
        return idPromocionPrecio;
    }

    public void setIdPromocionPrecio(String idPromocionPrecio) {
        this.idPromocionPrecio = idPromocionPrecio;
    }

    public float getPromocionPrecio() {
        return promocionPrecio;
    }

    public void setPromocionPrecio(float promocionPrecio) {
        this.promocionPrecio = promocionPrecio;
    }

    public String getIdPromocionImporte() {
        return idPromocionImporte;
    }

    public void setIdPromocionImporte(String idPromocionImporte) {
        this.idPromocionImporte = idPromocionImporte;
    }

    public float getPromocionImporte() {
        return promocionImporte;
    }

    public void setPromocionImporte(float promocionImporte) {
        this.promocionImporte = promocionImporte;
    }

    public float getImportePromocionImporte() {
        return importePromocionImporte;
    }

    public void setImportePromocionImporte(float importePromocionImporte) {
        this.importePromocionImporte = importePromocionImporte;
    }

    public String getIdPromocionPorcentaje() {
        return idPromocionPorcentaje;
    }

    public void setIdPromocionPorcentaje(String idPromocionPorcentaje) {
        this.idPromocionPorcentaje = idPromocionPorcentaje;
    }

    public float getPromocionPorcentaje() {
        return promocionPorcentaje;
    }

    public void setPromocionPorcentaje(float promocionPorcentaje) {
        this.promocionPorcentaje = promocionPorcentaje;
    }

    public float getImportePromocionPorcentaje() {
        return importePromocionPorcentaje;
    }

    public void setImportePromocionPorcentaje(float importePromocionPorcentaje) {
        this.importePromocionPorcentaje = importePromocionPorcentaje;
    }

    public String getIdDescuentoImporte() {
        return idDescuentoImporte;
    }

    public void setIdDescuentoImporte(String idDescuentoImporte) {
        this.idDescuentoImporte = idDescuentoImporte;
    }

    public float getDescuentoImporte() {
        return descuentoImporte;
    }

    public void setDescuentoImporte(float descuentoImporte) {
        this.descuentoImporte = descuentoImporte;
    }

    public float getImporteDescuentoImporte() {
        return importeDescuentoImporte;
    }

    public void setImporteDescuentoImporte(float importeDescuentoImporte) {
        this.importeDescuentoImporte = importeDescuentoImporte;
    }

    public String getIdDescuentoPorcentaje() {
        return idDescuentoPorcentaje;
    }

    public void setIdDescuentoPorcentaje(String idDescuentoPorcentaje) {
        this.idDescuentoPorcentaje = idDescuentoPorcentaje;
    }

    public float getDescuentoPorcentaje() {
        return descuentoPorcentaje;
    }

    public void setDescuentoPorcentaje(float descuentoPorcentaje) {
        this.descuentoPorcentaje = descuentoPorcentaje;
    }

    public float getImporteDescuentoPorcentaje() {
        return importeDescuentoPorcentaje;
    }

    public void setImporteDescuentoPorcentaje(float importeDescuentoPorcentaje) {
        this.importeDescuentoPorcentaje = importeDescuentoPorcentaje;
    }

    public String getIdDescuentoPorcentaje1() {
        return idDescuentoPorcentaje1;
    }

    public void setIdDescuentoPorcentaje1(String idDescuentoPorcentaje1) {
        this.idDescuentoPorcentaje1 = idDescuentoPorcentaje1;
    }

    public float getDescuentoPorcentaje1() {
        return descuentoPorcentaje1;
    }

    public void setDescuentoPorcentaje1(float descuentoPorcentaje1) {
        this.descuentoPorcentaje1 = descuentoPorcentaje1;
    }

    public float getImporteDescuentoPorcentaje1() {
        return importeDescuentoPorcentaje1;
    }

    public void setImporteDescuentoPorcentaje1(float importeDescuentoPorcentaje1) {
        this.importeDescuentoPorcentaje1 = importeDescuentoPorcentaje1;
    }

    public float getNeto() {
        return neto;
    }

    public void setNeto(float neto) {
        this.neto = neto;
    }

    public String getIdObservaciones() {
        return idObservaciones;
    }

    public void setIdObservaciones(String idObservaciones) {
        this.idObservaciones = idObservaciones;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getIdTipoUnidad() {
        return idTipoUnidad;
    }

    public void setIdTipoUnidad(String idTipoUnidad) {
        this.idTipoUnidad = idTipoUnidad;
    }

    public float getPorcentajeTipoContable() {
        return porcentajeTipoContable;
    }

    public void setPorcentajeTipoContable(float porcentajeTipoContable) {
        this.porcentajeTipoContable = porcentajeTipoContable;
    }

    public String getIdTarifa() {
        return idTarifa;
    }

    public void setIdTarifa(String idTarifa) {
        this.idTarifa = idTarifa;
    }

    public String getIdPromocionMercancia() {
        return idPromocionMercancia;
    }

    public void setIdPromocionMercancia(String idPromocionMercancia) {
        this.idPromocionMercancia = idPromocionMercancia;
    }

    public float getMercanciaEntrego() {
        return mercanciaEntrego;
    }

    public void setMercanciaEntrego(float mercanciaEntrego) {
        this.mercanciaEntrego = mercanciaEntrego;
    }

    public float getMercanciaCobro() {
        return mercanciaCobro;
    }

    public void setMercanciaCobro(float mercanciaCobro) {
        this.mercanciaCobro = mercanciaCobro;
    }

    public float getMercanciaSinCargo() {
        return mercanciaSinCargo;
    }

    public void setMercanciaSinCargo(float mercanciaSinCargo) {
        this.mercanciaSinCargo = mercanciaSinCargo;
    }

    public String getIdPromocionEspecial() {
        return idPromocionEspecial;
    }

    public void setIdPromocionEspecial(String idPromocionEspecial) {
        this.idPromocionEspecial = idPromocionEspecial;
    }

    public float getMercanciaEspecialEntrego() {
        return mercanciaEspecialEntrego;
    }

    public void setMercanciaEspecialEntrego(float mercanciaEspecialEntrego) {
        this.mercanciaEspecialEntrego = mercanciaEspecialEntrego;
    }

    public float getMercanciaEspecialCobro() {
        return mercanciaEspecialCobro;
    }

    public void setMercanciaEspecialCobro(float mercanciaEspecialCobro) {
        this.mercanciaEspecialCobro = mercanciaEspecialCobro;
    }

    public String getMercanciaEspecialArticulo() {
        return mercanciaEspecialArticulo;
    }

    public void setMercanciaEspecialArticulo(String mercanciaEspecialArticulo) {
        this.mercanciaEspecialArticulo = mercanciaEspecialArticulo;
    }

    public float getMercanciaEspecialSinCargo() {
        return mercanciaEspecialSinCargo;
    }

    public void setMercanciaEspecialSinCargo(float mercanciaEspecialSinCargo) {
        this.mercanciaEspecialSinCargo = mercanciaEspecialSinCargo;
    }

    public CabDoc getCabDoc() {
        return cabDoc;
    }

    public void setCabDoc(CabDoc cabDoc) {
        this.cabDoc = cabDoc;
    }

    public es.lornevex.gauto.entities.Articulo getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(es.lornevex.gauto.entities.Articulo idArticulo) {
        this.idArticulo = idArticulo;
    }

    /**
     * Uses only linDocPK, which keeps it consistent with equals. A null key hashes to 0, and
     * records with equal keys share a hash whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (linDocPK != null ? linDocPK.hashCode() : 0);
        return hash;
    }

    /**
     * Any argument that is not a LinDoc, including null, fails the instanceof test and yields
     * false. Otherwise two records are equal when both keys are null or LinDocPK.equals matches
     * them. All other fields are ignored, so two records with the same key but different amounts
     * compare equal, which decides which one survives in a set or as a map key.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LinDoc)) {
            return false;
        }
        LinDoc other = (LinDoc) object;
        if ((this.linDocPK == null && other.linDocPK != null) || (this.linDocPK != null && !this.linDocPK.equals(other.linDocPK))) {
            return false;
        }
        return true;
    }

    /**
     * Shows only the key, through LinDocPK.toString, after a fixed text prefix.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.LinDoc[ linDocPK=" + linDocPK + " ]";
    }

    /**
     * Returning null reports no children, so the adapter treats each record as a leaf of the node
     * tree.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

}

/*
 * Holds one document header as a mutable bean keyed by a CabDocPK of series, number and two type
 * strings. It also carries dates, flags, reference strings, a Cliente, a collection of LinDoc and
 * a block of float amounts. The amounts come in parallel groups numbered 1 to 3, each with base,
 * IVA type and amount, and recargo type and amount. Alongside them sit gross, two discounts, a
 * pronto-pago discount, and exempt, total and efectivo figures. Nothing in the class derives one
 * amount from another, since each setter stores its value as given. Equality and hashing use only
 * the key.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;
import java.util.Date;

public class CabDoc  {

    private Cliente cliente;
    private String departamento;
    /**
     * The Boolean fields devolucion, distribucion and impreso and the Integer fields start as
     * null, unlike the primitive floats, which start at 0.0f. Unboxing a getter result such as
     * getDevolucion() in a condition throws NullPointerException until a value has been set.
     */
    private Boolean devolucion;
    private Boolean distribucion;
    private Date fecha;
    private Date fechaServicio;
    private Integer idFormaPago;
    private String idObservaciones;
    private String idProveedor;
    private String idTipoVenta;
    private String identicket;
    private Boolean impreso;
    /**
     * Set only through setLinDocCollection. The getter returns this same reference, so adding to
     * it changes the document, and it is null on every constructed instance until assigned.
     */
    private Collection<LinDoc> linDocCollection;
    /**
     * numeroLineas is stored independently of linDocCollection and is not updated when the
     * collection changes.
     */
    private Integer numeroLineas;
    private String observaciones;
    private String pedidoCliente;
    /**
     * Protected, unlike the other fields, so subclasses and classes in this package can read and
     * replace the key without the setter. It is the sole input to equals, hashCode and toString.
     */
    protected CabDocPK cabDocPK;
    /**
     * unid1 to unid3 are three independent floats; the class neither sums nor checks them.
     */
    private float unid1;
    private float unid2;
    private float unid3;
    private float bruto;
    private float descuento1;
    private float importeDescuento1;
    private float descuento2;
    private float importeDescuento2;
    /**
     * descuentoProntoPago and importeDescuentoProntoPago are kept apart like descuento1 and
     * importeDescuento1; neither field of any such pair is derived from the other here.
     */
    private float descuentoProntoPago;
    private float importeDescuentoProntoPago;
    /**
     * Each numbered group shares a suffix: base1 goes with idTipoIva1, importeIva1, idTipoRecargo1
     * and importeRecargo1, and likewise for 2 and 3. The idTipo fields are floats, and setting a
     * base or a type does not recompute the matching importe fields.
     */
    private float base1;
    private float idTipoIva1;
    private float importeIva1;
    private float idTipoRecargo1;
    private float importeRecargo1;
    private float base2;
    private float idTipoIva2;
    private float importeIva2;
    private float idTipoRecargo2;
    private float importeRecargo2;
    private float base3;
    private float idTipoIva3;
    private float importeIva3;
    private float idTipoRecargo3;
    private float importeRecargo3;
    private float importeExento;
    private float importe;
    private float efectivo;

    /**
     * Leaves cabDocPK null. All such instances are equal to each other and hash to 0 until a key
     * is set.
     */
    public CabDoc() {
    }

    public CabDoc(CabDocPK cabDocPK) {
        this.cabDocPK = cabDocPK;
    }

    /**
     * Takes the key and all 28 float fields in declaration order. The order is positional, so
     * passing base1 and idTipoIva1 the wrong way round compiles and stores each in the other's
     * field. Dates, flags, strings, the client and the lines are left unset.
     */
    public CabDoc(CabDocPK cabDocPK, float unid1, float unid2, float unid3, float bruto, float descuento1, float importeDescuento1, float descuento2, float importeDescuento2, float descuentoProntoPago, float importeDescuentoProntoPago, float base1, float idTipoIva1, float importeIva1, float idTipoRecargo1, float importeRecargo1, float base2, float idTipoIva2, float importeIva2, float idTipoRecargo2, float importeRecargo2, float base3, float idTipoIva3, float importeIva3, float idTipoRecargo3, float importeRecargo3, float importeExento, float importe, float efectivo) {
        this.cabDocPK = cabDocPK;
        this.unid1 = unid1;
        this.unid2 = unid2;
        this.unid3 = unid3;
        this.bruto = bruto;
        this.descuento1 = descuento1;
        this.importeDescuento1 = importeDescuento1;
        this.descuento2 = descuento2;
        this.importeDescuento2 = importeDescuento2;
        this.descuentoProntoPago = descuentoProntoPago;
        this.importeDescuentoProntoPago = importeDescuentoProntoPago;
        this.base1 = base1;
        this.idTipoIva1 = idTipoIva1;
        this.importeIva1 = importeIva1;
        this.idTipoRecargo1 = idTipoRecargo1;
        this.importeRecargo1 = importeRecargo1;
        this.base2 = base2;
        this.idTipoIva2 = idTipoIva2;
        this.importeIva2 = importeIva2;
        this.idTipoRecargo2 = idTipoRecargo2;
        this.importeRecargo2 = importeRecargo2;
        this.base3 = base3;
        this.idTipoIva3 = idTipoIva3;
        this.importeIva3 = importeIva3;
        this.idTipoRecargo3 = idTipoRecargo3;
        this.importeRecargo3 = importeRecargo3;
        this.importeExento = importeExento;
        this.importe = importe;
        this.efectivo = efectivo;
    }

    /**
     * Builds a fresh CabDocPK from the four parts. Two documents made with the same series, number
     * and type strings are therefore equal, even though their keys are distinct objects.
     */
    public CabDoc(String serie, int numero, String idTipoDocumento, String tipoContable) {
        this.cabDocPK = new CabDocPK(serie, numero, idTipoDocumento, tipoContable);
    }

    public CabDocPK getCabDocPK() {
        return cabDocPK;
    }

    /**
     * Replacing the key changes this object's hash, so do it only while the document is outside
     * hash-based sets and map keys.
     */
    public void setCabDocPK(CabDocPK cabDocPK) {
        this.cabDocPK = cabDocPK;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getIdTipoVenta() {
        return idTipoVenta;
    }

    public void setIdTipoVenta(String idTipoVenta) {
        this.idTipoVenta = idTipoVenta;
    }

    public Boolean getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(Boolean devolucion) {
        this.devolucion = devolucion;
    }

    public Integer getNumeroLineas() {
        return numeroLineas;
    }

    public void setNumeroLineas(Integer numeroLineas) {
        this.numeroLineas = numeroLineas;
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

    public float getDescuento1() {
        return descuento1;
    }

    public void setDescuento1(float descuento1) {
        this.descuento1 = descuento1;
    }

    public float getImporteDescuento1() {
        return importeDescuento1;
    }

    public void setImporteDescuento1(float importeDescuento1) {
        this.importeDescuento1 = importeDescuento1;
    }

    public float getDescuento2() {
        return descuento2;
    }

    public void setDescuento2(float descuento2) {
        this.descuento2 = descuento2;
    }

    public float getImporteDescuento2() {
        return importeDescuento2;
    }

    public void setImporteDescuento2(float importeDescuento2) {
        this.importeDescuento2 = importeDescuento2;
    }

    public float getDescuentoProntoPago() {
        return descuentoProntoPago;
    }

    public void setDescuentoProntoPago(float descuentoProntoPago) {
        this.descuentoProntoPago = descuentoProntoPago;
    }

    public float getImporteDescuentoProntoPago() {
        return importeDescuentoProntoPago;
    }

    public void setImporteDescuentoProntoPago(float importeDescuentoProntoPago) {
        this.importeDescuentoProntoPago = importeDescuentoProntoPago;
    }

    public float getBase1() {
        return base1;
    }

    public void setBase1(float base1) {
        this.base1 = base1;
    }

    public float getIdTipoIva1() {
        return idTipoIva1;
    }

    public void setIdTipoIva1(float idTipoIva1) {
        this.idTipoIva1 = idTipoIva1;
    }

    public float getImporteIva1() {
        return importeIva1;
    }

    public void setImporteIva1(float importeIva1) {
        this.importeIva1 = importeIva1;
    }

    public float getIdTipoRecargo1() {
        return idTipoRecargo1;
    }

    public void setIdTipoRecargo1(float idTipoRecargo1) {
        this.idTipoRecargo1 = idTipoRecargo1;
    }

    public float getImporteRecargo1() {
        return importeRecargo1;
    }

    public void setImporteRecargo1(float importeRecargo1) {
        this.importeRecargo1 = importeRecargo1;
    }

    public float getBase2() {
        return base2;
    }

    public void setBase2(float base2) {
        this.base2 = base2;
    }

    public float getIdTipoIva2() {
        return idTipoIva2;
    }

    public void setIdTipoIva2(float idTipoIva2) {
        this.idTipoIva2 = idTipoIva2;
    }

    public float getImporteIva2() {
        return importeIva2;
    }

    public void setImporteIva2(float importeIva2) {
        this.importeIva2 = importeIva2;
    }

    public float getIdTipoRecargo2() {
        return idTipoRecargo2;
    }

    public void setIdTipoRecargo2(float idTipoRecargo2) {
        this.idTipoRecargo2 = idTipoRecargo2;
    }

    public float getImporteRecargo2() {
        return importeRecargo2;
    }

    public void setImporteRecargo2(float importeRecargo2) {
        this.importeRecargo2 = importeRecargo2;
    }

    public float getBase3() {
        return base3;
    }

    public void setBase3(float base3) {
        this.base3 = base3;
    }

    public float getIdTipoIva3() {
        return idTipoIva3;
    }

    public void setIdTipoIva3(float idTipoIva3) {
        this.idTipoIva3 = idTipoIva3;
    }

    public float getImporteIva3() {
        return importeIva3;
    }

    public void setImporteIva3(float importeIva3) {
        this.importeIva3 = importeIva3;
    }

    public float getIdTipoRecargo3() {
        return idTipoRecargo3;
    }

    public void setIdTipoRecargo3(float idTipoRecargo3) {
        this.idTipoRecargo3 = idTipoRecargo3;
    }

    public float getImporteRecargo3() {
        return importeRecargo3;
    }

    public void setImporteRecargo3(float importeRecargo3) {
        this.importeRecargo3 = importeRecargo3;
    }

    public float getImporteExento() {
        return importeExento;
    }

    public void setImporteExento(float importeExento) {
        this.importeExento = importeExento;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public float getEfectivo() {
        return efectivo;
    }

    public void setEfectivo(float efectivo) {
        this.efectivo = efectivo;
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

    public Boolean getDistribucion() {
        return distribucion;
    }

    public void setDistribucion(Boolean distribucion) {
        this.distribucion = distribucion;
    }

    public String getIdProveedor() {
        return idProveedor;
    }

    public void setIdProveedor(String idProveedor) {
        this.idProveedor = idProveedor;
    }

    public String getPedidoCliente() {
        return pedidoCliente;
    }

    public void setPedidoCliente(String pedidoCliente) {
        this.pedidoCliente = pedidoCliente;
    }

    public String getIdenticket() {
        return identicket;
    }

    public void setIdenticket(String identicket) {
        this.identicket = identicket;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public Date getFechaServicio() {
        return fechaServicio;
    }

    public void setFechaServicio(Date fechaServicio) {
        this.fechaServicio = fechaServicio;
    }

    public Boolean getImpreso() {
        return impreso;
    }

    public void setImpreso(Boolean impreso) {
        this.impreso = impreso;
    }

    public Integer getIdFormaPago() {
        return idFormaPago;
    }

    public void setIdFormaPago(Integer idFormaPago) {
        this.idFormaPago = idFormaPago;
    }

    /**
     * Returns the stored collection itself, not a copy, and returns null when none was set.
     */
    public Collection<LinDoc> getLinDocCollection() {
        return linDocCollection;
    }

    /**
     * Stores the caller's collection by reference, so later changes the caller makes show through
     * getLinDocCollection.
     */
    public void setLinDocCollection(Collection<LinDoc> linDocCollection) {
        this.linDocCollection = linDocCollection;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     * Delegates to CabDocPK.hashCode, or gives 0 for a null key. The hash therefore follows the
     * key's sum of its parts and ignores every amount.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (cabDocPK != null ? cabDocPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        // Null and other types are unequal. Two documents match when both keys are null, or when
        // the keys are equal by CabDocPK.equals, even if every amount differs.
        if (!(object instanceof CabDoc)) {
            return false;
        }
        CabDoc other = (CabDoc) object;
        if ((this.cabDocPK == null && other.cabDocPK != null) || (this.cabDocPK != null && !this.cabDocPK.equals(other.cabDocPK))) {
            return false;
        }
        return true;
    }

    /**
     * Embeds the key's own toString, which gives a nested bracketed form, or the text null when no
     * key is set.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CabDoc[ cabDocPK=" + cabDocPK + " ]";
    }
}

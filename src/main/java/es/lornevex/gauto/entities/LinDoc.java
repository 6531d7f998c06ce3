/*
 * Carries a mutable set of values under a composite LinDocPK key. It holds references to a CabDoc
 * and an Articulo, string identifiers for tarifa, tipo iva, promotions, discounts and
 * observations, a nullable Integer sinCargo, and many float prices, unit counts and amounts. No
 * method computes or checks anything between these values; each is set and read back unchanged.
 * Hashing, equality and toString all use linDocPK alone, so two instances with the same key are
 * equal whatever their amounts.
 */
package es.lornevex.gauto.entities;

public class LinDoc {
    /**
     * Reference to a CabDoc, null until setCabDoc is called; no method in this class reads it.
     */
    private CabDoc cabDoc;
    /**
     * Despite the id prefix, this field holds an Articulo object, not a key value, and
     * getIdArticulo returns that object.
     */
    private Articulo idArticulo;
    /**
     * Each String field from here down to observaciones starts as null and changes only through
     * its setter. None of them takes part in hashing or equality.
     */
    private String idDescuentoImporte;
    private String idDescuentoPorcentaje;
    private String idDescuentoPorcentaje1;
    private String idObservaciones;
    private String idPromocionEspecial;
    private String idPromocionImporte;
    private String idPromocionMercancia;
    private String idPromocionPorcentaje;
    private String idPromocionPrecio;
    private String idTarifa;
    private String idTipoDevolucion;
    private String idTipoIva;
    private String idTipoUnidad;
    private String mercanciaEspecialArticulo;
    private String observaciones;
    /**
     * This is a boxed Integer, so unlike the float fields it can be null. Unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer sinCargo;
    /**
     * Composite key. Being protected, it can be read directly by subclasses and by classes in this
     * package, as well as through getLinDocPK.
     */
    protected LinDocPK linDocPK;
    /**
     * Every float field starts at 0.0f. A float keeps about seven significant decimal digits, so
     * for example 123456.78f is stored as 123456.78125.
     */
    private float pvpTarifa;
    private float pvp;
    private float pvpNeto;
    private float pvpMinimo;
    /**
     * unid1, unid2 and unid3 are three separate quantities kept side by side; no method adds them
     * or relates them to bruto.
     */
    private float unid1;
    private float unid2;
    private float unid3;
    private float bruto;
    private float promocionPrecio;
    private float promocionImporte;
    private float importePromocionImporte;
    private float promocionPorcentaje;
    private float importePromocionPorcentaje;
    private float descuentoImporte;
    private float importeDescuentoImporte;
    private float descuentoPorcentaje;
    private float importeDescuentoPorcentaje;
    private float descuentoPorcentaje1;
    private float importeDescuentoPorcentaje1;
    /**
     * neto is stored as given and is not derived from bruto or the promotion and discount amounts,
     * so changing any of those leaves neto as it was.
     */
    private float neto;
    private float porcentajeTipoContable;
    private float mercanciaEntrego;
    private float mercanciaCobro;
    private float mercanciaSinCargo;
    private float mercanciaEspecialEntrego;
    private float mercanciaEspecialCobro;
    private float mercanciaEspecialSinCargo;

    /**
     * Leaves the key null. Such an instance equals any other LinDoc with a null key and hashes to
     * 0.
     */
    public LinDoc() {
    }

    public LinDoc(LinDocPK linDocPK) {
        this.linDocPK = linDocPK;
    }

    /**
     * Sets the key and all 27 float fields, in the order they are declared; every String, Integer
     * and object reference stays null. Since every argument after the key is a float, swapping two
     * of them still compiles, so call sites must follow this exact order.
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
     * Passes the five key parts to LinDocPK in the order they arrive. The floats stay 0.0f and the
     * references stay null.
     */
    public LinDoc(String idDocumento, int numeroLinea, String serieDocumento, String idTipoDocumento, int secuencia) {
        this.linDocPK = new LinDocPK(idDocumento, numeroLinea, serieDocumento, idTipoDocumento, secuencia);
    }

    public LinDocPK getLinDocPK() {
        return linDocPK;
    }

    /**
     * Replacing the key changes the results of hashCode and equals. An instance already in a
     * HashSet or used as a HashMap key stays filed under its old hash.
     */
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

    /**
     * pvpMinimo is only stored. setPvp and setPvpNeto do not compare against it, so a pvp below
     * pvpMinimo is accepted.
     */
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

    /**
     * Stores only promocionImporte. importePromocionImporte beside it is a separate field with its
     * own setter, and nothing keeps the two in step.
     */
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

    /**
     * The fields ending in 1 form a second, separate set next to descuentoPorcentaje. Each has its
     * own getter and setter, and neither set is copied from the other.
     */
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

    /**
     * Accepts any float, including negative values and values above 100, and stores it as given.
     */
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

    /**
     * The plain mercancia group and the Especial group each hold entrego, cobro and sinCargo
     * amounts. The Especial group also keeps mercanciaEspecialArticulo as a String, unlike
     * idArticulo, which holds an Articulo.
     */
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

    /**
     * Stores the reference only and does not add this instance to the CabDoc side. toString,
     * equals and hashCode ignore the field, so they never recurse into the CabDoc.
     */
    public void setCabDoc(CabDoc cabDoc) {
        this.cabDoc = cabDoc;
    }

    public Articulo getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(Articulo idArticulo) {
        this.idArticulo = idArticulo;
    }

    @Override
    public int hashCode() {
        // The hash comes from linDocPK.hashCode, or 0 with a null key, matching equals, which also
        // looks at the key alone.
        int hash = 0;
        hash += (linDocPK != null ? linDocPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // equals checks only the id field
        if (!(object instanceof LinDoc)) {
            return false;
        }
        LinDoc other = (LinDoc) object;
        // Two instances match when both keys are null or when LinDocPK.equals says the keys match;
        // a null key against a non-null one fails.
        if ((this.linDocPK == null && other.linDocPK != null) || (this.linDocPK != null && !this.linDocPK.equals(other.linDocPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, through LinDocPK.toString, so no float amounts appear in the
        // result.
        return "es.lornevex.gauto.entities.LinDoc[ linDocPK=" + linDocPK + " ]";
    }
    
}

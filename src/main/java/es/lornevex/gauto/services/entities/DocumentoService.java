/*
 * Holds a sales document's header, its client, VAT and surcharge rates and its list of lines, and
 * works out line prices and document totals. Each LineaDocumento keeps a back-reference to its
 * owning DocumentoService and resolves a unit price from client promotions, article promotions,
 * tariffs or the article PVP. It then applies promotions, escalated promotions and client
 * discounts to produce bruto, neto and precioNeto. calcularDocumento walks the lines, groups line
 * neto by the article's VAT id, applies the client's three general discounts to each group, and
 * adds VAT and surcharge to build bases and totalImporte. Lines are identified by idLinea, which
 * drives list membership, replacement and removal.
 */
package es.lornevex.gauto.services.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.entities.IncidenciaDevolucion;
import es.lornevex.gauto.entities.IncidenciaDocumento;
import es.lornevex.gauto.entities.PromocionEscalada;
import es.lornevex.gauto.entities.PromocionEscaladaDetalle;
import es.lornevex.gauto.entities.PromocionEscaladaEscalas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import lr.utiles.Matematicas;

/**
 * Mutable header holder. getLineas returns the live list, so adding through it skips the
 * replace-or-remove rules in addLinea. Most calculations read cliente, so it must be set, through
 * a constructor or setCliente, before prices or totals are computed.
 */
public class DocumentoService {

    /**
     * Stock code given to lines built by lineaManual. The field is static, and any constructor may
     * reassign it when the configured company identifier matches, so the change applies to every
     * instance and to every later lineaManual call.
     */
    public static String CODIGO_ARTICULO_MANUAL = "99950000";

    /**
     * Leaves cliente, iva and recargo null. getTiposDocumento, calcularDocumento and the line
     * price calculations all dereference cliente, so callers must set it before using them.
     */
    public DocumentoService() {
        // Comun.conf is read unconditionally, so it must be initialised before any
        // DocumentoService is constructed.
        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
            CODIGO_ARTICULO_MANUAL = "1000";
        }
    }

    /**
     * iva and recargo hold per-group rates in unid1..unid3. calcularDocumento uses the group
     * matching each article's VAT id (1, 2 or 3).
     */
    public DocumentoService(Cliente cliente, Unidades iva, Unidades recargo, boolean modoNormal) {
        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
            CODIGO_ARTICULO_MANUAL = "1000";
        }
        this.cliente = cliente;
        this.iva = iva;
        this.recargo = recargo;
        this.modoNormal = modoNormal;
    }

    /**
     * Same as the previous constructor, and also sets the series and number that otherwise stay at
     * their defaults of an empty series and 0.
     */
    public DocumentoService(String serie, Long numero, Cliente cliente, Unidades iva, Unidades recargo, boolean modoNormal) {
        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
            CODIGO_ARTICULO_MANUAL = "1000";
        }
        this.serie = serie;
        this.numero = numero;
        this.cliente = cliente;
        this.iva = iva;
        this.recargo = recargo;
        this.modoNormal = modoNormal;
    }

    /**
     * @return the serie
     */
    public String getSerie() {
        return serie;
    }

    /**
     * @param serie the serie to set
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * @return the numero
     */
    public Long getNumero() {
        return numero;
    }

    /**
     * @param numero the numero to set
     */
    public void setNumero(Long numero) {
        this.numero = numero;
    }

    /**
     * @return the cliente
     */
    public Cliente getCliente() {
        return cliente;
    }

    /**
     * @param cliente the cliente to set
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     * @return the fecha
     */
    public Date getFecha() {
        return fecha;
    }

    /**
     * @param fecha the fecha to set
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    /**
     * @return the efectivo
     */
    public Float getEfectivo() {
        return efectivo;
    }

    /**
     * @param efectivo the efectivo to set
     */
    public void setEfectivo(Float efectivo) {
        this.efectivo = efectivo;
    }

    /**
     * @return the lineas
     */
    public List<LineaDocumento> getLineas() {
        return lineas;
    }

    /**
     * @param lineas the lineas to set
     */
    public void setLineas(List<LineaDocumento> lineas) {
        // Replaces the list reference only. The lines' doc back-references are not touched, so
        // lines taken from another document still point at it.
        this.lineas = lineas;
    }

    /**
     * @return the totalImporte
     */
    public Float getTotalImporte() {
        return totalImporte;
    }

    /**
     * @param totalImporte the totalImporte to set
     */
    public void setTotalImporte(Float totalImporte) {
        this.totalImporte = totalImporte;
    }

    /**
     * @return the unidadesTotales
     */
    public Unidades getUnidadesTotales() {
        return unidadesTotales;
    }

    /**
     * @param unidadesTotales the unidadesTotales to set
     */
    public void setUnidadesTotales(Unidades unidadesTotales) {
        this.unidadesTotales = unidadesTotales;
    }

    /**
     * @return the modoNormal
     */
    public boolean isModoNormal() {
        return modoNormal;
    }

    /**
     * @param modoNormal the modoNormal to set
     */
    public void setModoNormal(boolean modoNormal) {
        this.modoNormal = modoNormal;
    }

    /**
     * Membership is decided by LineaDocumento.equals, that is by idLinea alone. An unknown id is
     * appended. A known id whose units report zero removes the stored line. Otherwise the incoming
     * object replaces the stored one at the same position. Example: with ids [1, 2], adding a line
     * with id 2 and zero units leaves [1]; adding it with 3 units leaves [1, 2'] with the new
     * object second.
     */
    public void addLinea(LineaDocumento linea) {
        if (!lineas.contains(linea)) {
            lineas.add(linea);
        } else {
            if (linea.getUnidades().isZero()) {
                removeLinea(linea);
            } else {
                int indice = lineas.indexOf(linea);
                lineas.set(indice, linea);
            }
        }
    }

    /**
     * Convenience overload that supplies the default description shown to the user.
     */
    public LineaDocumento lineaManual() {
        return lineaManual("Artículo Manual");
    }

    /**
     * Builds an unsaved line around a fresh Articulo whose tariff, discount and promotion
     * collections are empty. The price, promotion and discount lookups therefore find nothing, and
     * calculaPrecio falls back to the PVP of 0. The line is not added to the list, so the caller
     * must call addLinea. Because the id comes from nuevoNumeroLinea, two manual lines built
     * before either is added get the same id.
     */
    public LineaDocumento lineaManual(String descripcion) {
        LineaDocumento linea = new LineaDocumento(this);
        linea.setArticulo(new Articulo());
        // El IVA para las líneas manuales es el 1
        linea.getArticulo().setIdIva(1);
        linea.getArticulo().setDescripcion(descripcion);
        linea.getArticulo().setPvp(0f);
        linea.getArticulo().setTarifaArticuloCollection(new ArrayList<TarifaArticulo>());
        linea.getArticulo().setDescuentoClienteArticuloCollection(new ArrayList<DescuentoClienteArticulo>());
        linea.getArticulo().setPromocionArticuloCollection(new ArrayList<PromocionArticulo>());
        linea.getArticulo().setPromocionClienteCollection(new ArrayList<PromocionCliente>());
        // Price unit "1" makes getUnidadesPrecio and the conversion methods read and adjust unid1
        // for this line.
        linea.getArticulo().setUnidadPrecio("1");
        linea.getArticulo().setUnidadesPrecio(1);
        // The id is taken while the line is not yet in the list, so it is one more than the
        // current last line's id.
        linea.setIdLinea(nuevoNumeroLinea());
        // Uses CODIGO_ARTICULO_MANUAL as it stands at call time, which depends on which
        // constructors have already run.
        linea.getArticulo().setArticuloStock(new ArticuloStock(CODIGO_ARTICULO_MANUAL, 0f, 0f, 0f, null, 0f));
        return linea;
    }

    /**
     * Removes the first line whose idLinea equals that of the argument, which need not be the same
     * object.
     */
    public void removeLinea(LineaDocumento linea) {
        lineas.remove(linea);
    }

    /**
     * Counts every line, including ones with zero units; getNumeroLineasPedidas counts only lines
     * that carry quantities.
     */
    public int getNumeroLineas() {
        return getLineas().size();
    }

    /**
     * Counts lines that have a units object and meet at least one of three conditions: a non-zero
     * quantity in the price unit, a non-zero free quantity in the price unit, or, when the current
     * agent allows lines without a price-unit quantity, any non-zero unit slot. Example: a line
     * with units (0, 4, 0), price unit "1" and that agent flag off is not counted; with the flag
     * on it is.
     */
    public int getNumeroLineasPedidas() {
        int n = 0;
        for (LineaDocumento l : getLineas()) {
            // calcularDocumento uses the same condition to decide which lines get the
            // minimum-price check.
            if (l.getUnidades() != null && (l.tieneUnidadesPrecio() || l.getUnidadPrecioSinCargo() != 0f || (Comun.agenteActual.getUnidadPrecioNoObligatoria() && (l.getUnidades().getUnid1() != 0f || l.getUnidades().getUnid2() != 0f || l.getUnidades().getUnid3() != 0f)))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the last line's id plus one, not the highest id in the list, so it relies on lines
     * staying in ascending id order. Example: ids [1, 5, 3] give 4; an empty list gives 1.
     */
    public Integer nuevoNumeroLinea() {
        if (this.lineas.size() > 0) {
            return this.lineas.get(this.lineas.size() - 1).getIdLinea() + 1;
        } else {
            return 1;
        }
    }

    /**
     * @return the bases
     */
    public Unidades getBases() {
        return bases;
    }

    /**
     * @param bases the bases to set
     */
    public void setBases(Unidades bases) {
        this.bases = bases;
    }

    /**
     * @return the bruto
     */
    public Float getBruto() {
        return bruto;
    }

    /**
     * @param bruto the bruto to set
     */
    public void setBruto(Float bruto) {
        this.bruto = bruto;
    }

    /**
     * @return the dto1
     */
    public Float getDto1() {
        return dto1;
    }

    /**
     * @param dto1 the dto1 to set
     */
    public void setDto1(Float dto1) {
        this.dto1 = dto1;
    }

    /**
     * @return the dto2
     */
    public Float getDto2() {
        return dto2;
    }

    /**
     * @param dto2 the dto2 to set
     */
    public void setDto2(Float dto2) {
        this.dto2 = dto2;
    }

    /**
     * @return the dtoPP
     */
    public Float getDtoPP() {
        return dtoPP;
    }

    /**
     * @param dtoPP the dtoPP to set
     */
    public void setDtoPP(Float dtoPP) {
        this.dtoPP = dtoPP;
    }

    /**
     * @return the iDto1
     */
    public Float getiDto1() {
        return iDto1;
    }

    /**
     * @param iDto1 the iDto1 to set
     */
    public void setiDto1(Float iDto1) {
        this.iDto1 = iDto1;
    }

    /**
     * @return the iDto2
     */
    public Float getiDto2() {
        return iDto2;
    }

    /**
     * @param iDto2 the iDto2 to set
     */
    public void setiDto2(Float iDto2) {
        this.iDto2 = iDto2;
    }

    /**
     * @return the iDtoPP
     */
    public Float getiDtoPP() {
        return iDtoPP;
    }

    /**
     * @param iDtoPP the iDtoPP to set
     */
    public void setiDtoPP(Float iDtoPP) {
        this.iDtoPP = iDtoPP;
    }

    /**
     * @return the importeIva
     */
    public Unidades getImporteIva() {
        return importeIva;
    }

    /**
     * @param importeIva the importeIva to set
     */
    public void setImporteIva(Unidades importeIva) {
        this.importeIva = importeIva;
    }

    /**
     * @return the importeRecargo
     */
    public Unidades getImporteRecargo() {
        return importeRecargo;
    }

    /**
     * @param importeRecargo the importeRecargo to set
     */
    public void setImporteRecargo(Unidades importeRecargo) {
        this.importeRecargo = importeRecargo;
    }

    /**
     * @return the iva
     */
    public Unidades getIva() {
        return iva;
    }

    /**
     * @param iva the iva to set
     */
    public void setIva(Unidades iva) {
        this.iva = iva;
    }

    /**
     * @return the recargo
     */
    public Unidades getRecargo() {
        return recargo;
    }

    /**
     * @param recargo the recargo to set
     */
    public void setRecargo(Unidades recargo) {
        this.recargo = recargo;
    }

    /**
     * @return the tipo
     */
    public byte getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(byte tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the tipoDocumento
     */
    public byte getTipoDocumento() {
        return tipoDocumento;
    }

    /**
     * @param tipoDocumento the tipoDocumento to set
     */
    public void setTipoDocumento(byte tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    /**
     * @return the tipoVenta
     */
    public byte getTipoVenta() {
        return tipoVenta;
    }

    /**
     * @param tipoVenta the tipoVenta to set
     */
    public void setTipoVenta(byte tipoVenta) {
        this.tipoVenta = tipoVenta;
    }

    /**
     * @return the fechaServicio
     */
    public Date getFechaServicio() {
        return fechaServicio;
    }

    /**
     * @param fechaServicio the fechaServicio to set
     */
    public void setFechaServicio(Date fechaServicio) {
        this.fechaServicio = fechaServicio;
    }

    /**
     * @return the fechaPreparacion
     */
    public Date getFechaPreparacion() {
        return fechaPreparacion;
    }

    /**
     * @param fechaPreparacion the fechaPreparacion to set
     */
    public void setFechaPreparacion(Date fechaPreparacion) {
        this.fechaPreparacion = fechaPreparacion;
    }

    /**
     * @return the identicket
     */
    public String getIdenticket() {
        return identicket;
    }

    /**
     * @param identicket the identicket to set
     */
    public void setIdenticket(String identicket) {
        this.identicket = identicket;
    }

    /**
     * @return the centroServicio
     */
    public String getCentroServicio() {
        return centroServicio;
    }

    /**
     * @param centroServicio the centroServicio to set
     */
    public void setCentroServicio(String centroServicio) {
        this.centroServicio = centroServicio;
    }

    /**
     * @return the observaciones
     */
    public String getObservaciones() {
        return observaciones;
    }

    /**
     * @param observaciones the observaciones to set
     */
    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    /**
     * @return the suDepartamento
     */
    public String getSuDepartamento() {
        return suDepartamento;
    }

    /**
     * @param suDepartamento the suDepartamento to set
     */
    public void setSuDepartamento(String suDepartamento) {
        this.suDepartamento = suDepartamento;
    }

    /**
     * @return the suPedido
     */
    public String getSuPedido() {
        return suPedido;
    }

    /**
     * @param suPedido the suPedido to set
     */
    public void setSuPedido(String suPedido) {
        this.suPedido = suPedido;
    }

    /**
     * @return the incidenciaDocumento
     */
    public IncidenciaDocumento getIncidenciaDocumento() {
        return incidenciaDocumento;
    }

    /**
     * @param incidenciaDocumento the incidenciaDocumento to set
     */
    public void setIncidenciaDocumento(IncidenciaDocumento incidenciaDocumento) {
        this.incidenciaDocumento = incidenciaDocumento;
    }

    /**
     * @return the distribucion
     */
    public byte getDistribucion() {
        return distribucion;
    }

    /**
     * @param distribucion the distribucion to set
     */
    public void setDistribucion(byte distribucion) {
        this.distribucion = distribucion;
    }

    /**
     * @return the proveedor
     */
    public Proveedor getProveedor() {
        return proveedor;
    }

    /**
     * @param proveedor the proveedor to set
     */
    public void setProveedor(Proveedor proveedor) {
        this.proveedor = proveedor;
    }

    /**
     * @return the formaPago
     */
    public es.lornevex.gauto.entities.FormaPago getFormaPago() {
        return formaPago;
    }

    /**
     * @param formaPago the formaPago to set
     */
    public void setFormaPago(es.lornevex.gauto.entities.FormaPago formaPago) {
        this.formaPago = formaPago;
    }

    /**
     * @return the totalImporteAnterior
     */
    public Float getTotalImporteAnterior() {
        return totalImporteAnterior;
    }

    /**
     * @param totalImporteAnterior the totalImporteAnterior to set
     */
    public void setTotalImporteAnterior(Float totalImporteAnterior) {
        this.totalImporteAnterior = totalImporteAnterior;
    }

    /**
     * Defaults used when the no-arg constructor is called: an empty series and number 0.
     */
    private String serie = "";
    private Long numero = 0L;
    private Date fecha;
    /**
     * Defaults to 1 until set.
     */
    private byte tipoDocumento = 1;
    private Date fechaServicio;
    private Date fechaPreparacion;
    private String identicket;
    private String centroServicio;
    private String observaciones;

    /**
     * A single sales line. It must be created with its owning document, or have doc assigned,
     * before any method that reads doc is used: getPrecioNeto, calculaPrecio, calculaPromociones,
     * calcularDescuentos, calculaPromocionesEscaladas and puedeModificarPrecios. Computed amounts
     * are stored in fields and overwritten by calculaLinea.
     */
    public static class LineaDocumento {

        /**
         * Leaves doc null; used where a line is built without a document, for example by
         * deserialisation, since doc is excluded from JSON.
         */
        public LineaDocumento() {
        }

        public LineaDocumento(DocumentoService doc) {
            this.doc = doc;

        }

        /**
         * @return the idLinea
         */
        public Integer getIdLinea() {
            return idLinea;
        }

        /**
         * @param idLinea the idLinea to set
         */
        public void setIdLinea(Integer idLinea) {
            this.idLinea = idLinea;
        }

        /**
         * @return the selected
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * @param selected the selected to set
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * @return the unidades
         */
        public Unidades getUnidades() {
            return unidades;
        }

        /**
         * @param unidades the unidades to set
         */
        public void setUnidades(Unidades unidades) {
            this.unidades = unidades;
        }

        /**
         * @return the favorito
         */
        public boolean isFavorito() {
            return favorito;
        }

        /**
         * @param favorito the favorito to set
         */
        public void setFavorito(boolean favorito) {
            this.favorito = favorito;
        }

        /**
         * @return the articulo
         */
        public Articulo getArticulo() {
            return articulo;
        }

        /**
         * @param articulo the articulo to set
         */
        public void setArticulo(Articulo articulo) {
            this.articulo = articulo;
        }

        /**
         * @return the referencia
         */
        public String getReferencia() {
            return referencia;
        }

        /**
         * @param referencia the referencia to set
         */
        public void setReferencia(String referencia) {
            this.referencia = referencia;
        }

        /**
         * @return the observaciones
         */
        public String getObservaciones() {
            // Replaces a null value with an empty string in the field itself, so this getter never
            // returns null.
            if (observaciones == null) {
                observaciones = "";
            }
            return observaciones;
        }

        /**
         * @param observaciones the observaciones to set
         */
        public void setObservaciones(String observaciones) {
            this.observaciones = observaciones;
        }

        public TarifaArticulo getTarifaAplicada() {
            return tarifaAplicada;
        }

        public void setTarifaAplicada(TarifaArticulo tarifaAplicada) {
            this.tarifaAplicada = tarifaAplicada;
        }

        /**
         * Esta función devuelve las unidades expresadas en la unidad de precio,
         * que no tiene porqué ser igual a unidades.getUnid1(), podría ser por
         * ejemplo unidades.getUnid2()
         */
        public Float getUnidadesPrecio() {
            // Picks the unit slot named by the article's price unit: "2" reads unid2, "3" reads
            // unid3, anything else reads unid1. A null units object or a null slot yields 0.
            // Example: price unit "2" and units (10, 2.5, 0) give 2.5. The article must be set
            // whenever units are present.
            if (getUnidades() == null) {
                return new Float(0);
            }

            if (getArticulo().getUnidadPrecio().equals("2")) {
                return getUnidades().getUnid2() == null ? new Float(0) : getUnidades().getUnid2();
            } else if (getArticulo().getUnidadPrecio().equals("3")) {
                return getUnidades().getUnid3() == null ? new Float(0) : getUnidades().getUnid3();
            } else {
                return getUnidades().getUnid1() == null ? new Float(0) : getUnidades().getUnid1();
            }
        }

        /**
         * @return the descuentoImporte
         */
        public Float getDescuentoImporte() {
            return descuentoImporte;
        }

        /**
         * @param descuentoImporte the descuentoImporte to set
         */
        public void setDescuentoImporte(Float descuentoImporte) {
            this.descuentoImporte = descuentoImporte;
        }

        /**
         * @return the descuentoPorcentaje1
         */
        public Float getDescuentoPorcentaje1() {
            // Lazily turns a null percentage into 0 and stores it, so the getter never returns
            // null.
            if (descuentoPorcentaje1 == null) {
                descuentoPorcentaje1 = new Float(0f);
            }
            return descuentoPorcentaje1;
        }

        /**
         * @param descuentoPorcentaje1 the descuentoPorcentaje1 to set
         */
        public void setDescuentoPorcentaje1(Float descuentoPorcentaje1) {
            this.descuentoPorcentaje1 = descuentoPorcentaje1;
        }

        /**
         * @return the descuentoPorcentaje2
         */
        public Float getDescuentoPorcentaje2() {
            if (descuentoPorcentaje2 == null) {
                descuentoPorcentaje2 = new Float(0f);
            }
            return descuentoPorcentaje2;
        }

        /**
         * @param descuentoPorcentaje2 the descuentoPorcentaje2 to set
         */
        public void setDescuentoPorcentaje2(Float descuentoPorcentaje2) {
            this.descuentoPorcentaje2 = descuentoPorcentaje2;
        }

        /**
         * @return the mercanciaCobra
         */
        public Float getMercanciaCobra() {
            return mercanciaCobra;
        }

        /**
         * @param mercanciaCobra the mercanciaCobra to set
         */
        public void setMercanciaCobra(Float mercanciaCobra) {
            this.mercanciaCobra = mercanciaCobra;
        }

        /**
         * @return the mercanciaEntrega
         */
        public Float getMercanciaEntrega() {
            return mercanciaEntrega;
        }

        /**
         * @param mercanciaEntrega the mercanciaEntrega to set
         */
        public void setMercanciaEntrega(Float mercanciaEntrega) {
            this.mercanciaEntrega = mercanciaEntrega;
        }

        /**
         * @return the mercanciaEspecialArticulo
         */
        public Articulo getMercanciaEspecialArticulo() {
            return mercanciaEspecialArticulo;
        }

        /**
         * @param mercanciaEspecialArticulo the mercanciaEspecialArticulo to set
         */
        public void setMercanciaEspecialArticulo(Articulo mercanciaEspecialArticulo) {
            this.mercanciaEspecialArticulo = mercanciaEspecialArticulo;
        }

        /**
         * @return the mercanciaEspecialCobra
         */
        public Float getMercanciaEspecialCobra() {
            return mercanciaEspecialCobra;
        }

        /**
         * @param mercanciaEspecialCobra the mercanciaEspecialCobra to set
         */
        public void setMercanciaEspecialCobra(Float mercanciaEspecialCobra) {
            this.mercanciaEspecialCobra = mercanciaEspecialCobra;
        }

        /**
         * @return the mercanciaEspecialEntrega
         */
        public Float getMercanciaEspecialEntrega() {
            return mercanciaEspecialEntrega;
        }

        /**
         * @param mercanciaEspecialEntrega the mercanciaEspecialEntrega to set
         */
        public void setMercanciaEspecialEntrega(Float mercanciaEspecialEntrega) {
            this.mercanciaEspecialEntrega = mercanciaEspecialEntrega;
        }

        /**
         * @return the unidadesArticuloMercanciaEspecial
         */
        public Float getUnidadesArticuloMercanciaEspecial() {
            return unidadesArticuloMercanciaEspecial;
        }

        /**
         * @param unidadesArticuloMercanciaEspecial the
         * unidadesArticuloMercanciaEspecial to set
         */
        public void setUnidadesArticuloMercanciaEspecial(Float unidadesArticuloMercanciaEspecial) {
            this.unidadesArticuloMercanciaEspecial = unidadesArticuloMercanciaEspecial;
        }

        /**
         * @return the bruto
         */
        public Float getBruto() {
            return bruto;
        }

        /**
         * @param bruto the bruto to set
         */
        public void setBruto(Float bruto) {
            this.bruto = bruto;
        }

        /**
         * @return the neto
         */
        public Float getNeto() {
            return neto;
        }

        /**
         * @param neto the neto to set
         */
        public void setNeto(Float neto) {
            this.neto = neto;
        }

        /**
         * @return the importeDescuentoImporte
         */
        public Float getImporteDescuentoImporte() {
            if (importeDescuentoImporte == null) {
                importeDescuentoImporte = new Float(0f);
            }
            return importeDescuentoImporte;
        }

        /**
         * @param importeDescuentoImporte the importeDescuentoImporte to set
         */
        public void setImporteDescuentoImporte(Float importeDescuentoImporte) {
            this.importeDescuentoImporte = importeDescuentoImporte;
        }

        /**
         * @return the importeDescuentoPorcentaje1
         */
        public Float getImporteDescuentoPorcentaje1() {
            if (importeDescuentoPorcentaje1 == null) {
                importeDescuentoPorcentaje1 = new Float(0f);
            }
            return importeDescuentoPorcentaje1;
        }

        /**
         * @param importeDescuentoPorcentaje1 the
         * importeDescuentoPorcentaje1 to set
         */
        public void setImporteDescuentoPorcentaje1(Float importeDescuentoPorcentaje1) {
            this.importeDescuentoPorcentaje1 = importeDescuentoPorcentaje1;
        }

        /**
         * @return the importeDescuentoPorcentaje2
         */
        public Float getImporteDescuentoPorcentaje2() {
            if (importeDescuentoPorcentaje2 == null) {
                importeDescuentoPorcentaje2 = new Float(0f);
            }
            return importeDescuentoPorcentaje2;
        }

        /**
         * @param importeDescuentoPorcentaje2 the
         * importeDescuentoPorcentaje2 to set
         */
        public void setImporteDescuentoPorcentaje2(Float importeDescuentoPorcentaje2) {
            this.importeDescuentoPorcentaje2 = importeDescuentoPorcentaje2;
        }

        /**
         * @return the importePromocionImporte
         */
        public Float getImportePromocionImporte() {
            if (importePromocionImporte == null) {
                importePromocionImporte = new Float(0f);
            }
            return importePromocionImporte;
        }

        /**
         * @param importePromocionImporte the importePromocionImporte to set
         */
        public void setImportePromocionImporte(Float importePromocionImporte) {
            this.importePromocionImporte = importePromocionImporte;
        }

        /**
         * @return the importePromocionPorcentaje
         */
        public Float getImportePromocionPorcentaje() {
            if (importePromocionPorcentaje == null) {
                importePromocionPorcentaje = new Float(0f);
            }
            return importePromocionPorcentaje;
        }

        /**
         * @param importePromocionPorcentaje the importePromocionPorcentaje to
         * set
         */
        public void setImportePromocionPorcentaje(Float importePromocionPorcentaje) {
            this.importePromocionPorcentaje = importePromocionPorcentaje;
        }

        /**
         * @return the pvpManual
         */
        public boolean isPvpManual() {
            return pvpManual;
        }

        /**
         * @param pvpManual the pvpManual to set
         */
        public void setPvpManual(boolean pvpManual) {
            this.pvpManual = pvpManual;
        }

        /**
         * @return the precio
         */
        public Float getPrecio() {
            return precio;
        }

        /**
         * @param precio the precio to set
         */
        public void setPrecio(Float precio) {
            this.precio = precio;
        }

        /**
         * @return the precioManual
         */
        public Float getPrecioManual() {
            return precioManual;
        }

        /**
         * @param precioManual the precioManual to set
         */
        public void setPrecioManual(Float precioManual) {
            this.precioManual = precioManual;
        }

        /**
         * @return the precioNeto
         */
        public Float getPrecioNeto() {
            // Reading this value recalculates the whole line unless the owning document is in
            // consultation mode. It is therefore not a pure getter: bruto, neto and every discount
            // amount may change as a side effect. In consultation mode it returns whatever was
            // last stored.
            if (!doc.isMododoConsulta()) {
                calculaLinea();
            }
            return precioNeto;
        }

        /**
         * @param precioNeto the precioNeto to set
         */
        public void setPrecioNeto(Float precioNeto) {
            this.precioNeto = precioNeto;
        }

        /**
         * @return the promocionDescuento
         */
        public Float getPromocionDescuento() {
            return promocionDescuento;
        }

        /**
         * @param promocionDescuento the promocionDescuento to set
         */
        public void setPromocionDescuento(Float promocionDescuento) {
            this.promocionDescuento = promocionDescuento;
        }

        /**
         * @return the promocionImporte
         */
        public Float getPromocionImporte() {
            return promocionImporte;
        }

        /**
         * @param promocionImporte the promocionImporte to set
         */
        public void setPromocionImporte(Float promocionImporte) {
            this.promocionImporte = promocionImporte;
        }

        /**
         * @return the promocionPrecio
         */
        public Float getPromocionPrecio() {
            return promocionPrecio;
        }

        /**
         * @param promocionPrecio the promocionPrecio to set
         */
        public void setPromocionPrecio(Float promocionPrecio) {
            this.promocionPrecio = promocionPrecio;
        }

        /**
         * @return the tDescuentoImporte
         */
        public String gettDescuentoImporte() {
            return tDescuentoImporte;
        }

        /**
         * @param tDescuentoImporte the tDescuentoImporte to set
         */
        public void settDescuentoImporte(String tDescuentoImporte) {
            this.tDescuentoImporte = tDescuentoImporte;
        }

        /**
         * @return the tDescuentoPorcentaje1
         */
        public String gettDescuentoPorcentaje1() {
            return tDescuentoPorcentaje1;
        }

        /**
         * @param tDescuentoPorcentaje1 the tDescuentoPorcentaje1 to set
         */
        public void settDescuentoPorcentaje1(String tDescuentoPorcentaje1) {
            this.tDescuentoPorcentaje1 = tDescuentoPorcentaje1;
        }

        /**
         * @return the tDescuentoPorcentaje2
         */
        public String gettDescuentoPorcentaje2() {
            return tDescuentoPorcentaje2;
        }

        /**
         * @param tDescuentoPorcentaje2 the tDescuentoPorcentaje2 to set
         */
        public void settDescuentoPorcentaje2(String tDescuentoPorcentaje2) {
            this.tDescuentoPorcentaje2 = tDescuentoPorcentaje2;
        }

        /**
         * @return the tPromocionPrecio
         */
        public String gettPromocionPrecio() {
            return tPromocionPrecio;
        }

        /**
         * @param tPromocionPrecio the tPromocionPrecio to set
         */
        public void settPromocionPrecio(String tPromocionPrecio) {
            this.tPromocionPrecio = tPromocionPrecio;
        }

        /**
         * @return the tPromocionImporte
         */
        public String gettPromocionImporte() {
            return tPromocionImporte;
        }

        /**
         * @param tPromocionImporte the tPromocionImporte to set
         */
        public void settPromocionImporte(String tPromocionImporte) {
            this.tPromocionImporte = tPromocionImporte;
        }

        /**
         * @return the tPromocionDescuento
         */
        public String gettPromocionDescuento() {
            return tPromocionDescuento;
        }

        /**
         * @param tPromocionDescuento the tPromocionDescuento to set
         */
        public void settPromocionDescuento(String tPromocionDescuento) {
            this.tPromocionDescuento = tPromocionDescuento;
        }

        /**
         * @return the tPromocionMercancia
         */
        public String gettPromocionMercancia() {
            return tPromocionMercancia;
        }

        /**
         * @param tPromocionMercancia the tPromocionMercancia to set
         */
        public void settPromocionMercancia(String tPromocionMercancia) {
            this.tPromocionMercancia = tPromocionMercancia;
        }

        /**
         * @return the tPromocionMercanciaEspecial
         */
        public String gettPromocionMercanciaEspecial() {
            return tPromocionMercanciaEspecial;
        }

        /**
         * @param tPromocionMercanciaEspecial the tPromocionMercanciaEspecial to
         * set
         */
        public void settPromocionMercanciaEspecial(String tPromocionMercanciaEspecial) {
            this.tPromocionMercanciaEspecial = tPromocionMercanciaEspecial;
        }

        /**
         * @return the descuentosClienteGrupoArticulo
         */
        public List<DescuentoClienteGrupoArticulo> getDescuentosClienteGrupoArticulo() {
            return descuentosClienteGrupoArticulo;
        }

        /**
         * @param descuentosClienteGrupoArticulo the
         * descuentosClienteGrupoArticulo to set
         */
        public void setDescuentosClienteGrupoArticulo(List<DescuentoClienteGrupoArticulo> descuentosClienteGrupoArticulo) {
            this.descuentosClienteGrupoArticulo = descuentosClienteGrupoArticulo;
        }

        /**
         * @return the descuentosGrupoClienteGrupoArticulo
         */
        public List<DescuentoGrupoClienteGrupoArticulo> getDescuentosGrupoClienteGrupoArticulo() {
            return descuentosGrupoClienteGrupoArticulo;
        }

        /**
         * @param descuentosGrupoClienteGrupoArticulo the
         * descuentosGrupoClienteGrupoArticulo to set
         */
        public void setDescuentosGrupoClienteGrupoArticulo(List<DescuentoGrupoClienteGrupoArticulo> descuentosGrupoClienteGrupoArticulo) {
            this.descuentosGrupoClienteGrupoArticulo = descuentosGrupoClienteGrupoArticulo;
        }

        /**
         * @return the cantidadCobrada
         */
        public Float getCantidadCobrada() {
            // Charged quantity under a "deliver N, charge M" promotion: units − floor(units / N) ×
            // (N − M), where N is mercanciaEntrega and M is mercanciaCobra. Example: 7 units with
            // N = 3 and M = 2 give floor(7/3) × 1 = 2 free, so 5 are charged. With the defaults of
            // 1 and 1 nothing is deducted. The result is stored in cantidadCobrada, so a value set
            // through the setter is overwritten on the next read.
            if (mercanciaEntrega != mercanciaCobra) {
                double descuentoCobrado = Math.floor(getUnidadesPrecio() / mercanciaEntrega) * (mercanciaEntrega - mercanciaCobra);
                cantidadCobrada = new Float(getUnidadesPrecio() - descuentoCobrado);
            } else {
                cantidadCobrada = getUnidadesPrecio();
            }
            return cantidadCobrada;
        }

        /**
         * @param cantidadCobrada the cantidadCobrada to set
         */
        public void setCantidadCobrada(Float cantidadCobrada) {
            this.cantidadCobrada = cantidadCobrada;
        }

        /**
         * Returns a new list that copies the article's tariff collection, or an empty list when
         * the article has none. Changing the returned list does not change the article.
         */
        public List<TarifaArticulo> getTarifas() {
            List<TarifaArticulo> lt = new ArrayList<TarifaArticulo>();
            if (articulo.getTarifaArticuloCollection() != null) {
                for (Object t : articulo.getTarifaArticuloCollection()) {
                    lt.add((TarifaArticulo) t);
                }
            }
            return lt;
        }

        /**
         * @return the incidenciaLinea
         */
        public IncidenciaDocumento getIncidenciaLinea() {
            return incidenciaLinea;
        }

        /**
         * @param incidenciaLinea the incidenciaLinea to set
         */
        public void setIncidenciaLinea(IncidenciaDocumento incidenciaLinea) {
            this.incidenciaLinea = incidenciaLinea;
        }

        /**
         * @return the tipoLinea
         */
        public byte getTipoLinea() {
            return tipoLinea;
        }

        /**
         * @param tipoLinea the tipoLinea to set
         */
        public void setTipoLinea(byte tipoLinea) {
            this.tipoLinea = tipoLinea;
        }

        /**
         * @return the precioMinimo
         */
        public Float getPrecioMinimo() {
            return precioMinimo == null ? new Float(0f) : precioMinimo;
        }

        /**
         * @param precioMinimo the precioMinimo to set
         */
        public void setPrecioMinimo(Float precioMinimo) {
            this.precioMinimo = precioMinimo;
        }

        /**
         * @return the precioMinimoPactado
         */
        public Float getPrecioMinimoPactado() {
            return precioMinimoPactado == null ? new Float(0f) : precioMinimoPactado;
        }

        /**
         * @param precioMinimoPactado the precioMinimoPactado to set
         */
        public void setPrecioMinimoPactado(Float precioMinimoPactado) {
            this.precioMinimoPactado = precioMinimoPactado;
        }

        /**
         * @return the incidenciaDevolucion
         */
        public IncidenciaDevolucion getIncidenciaDevolucion() {
            return incidenciaDevolucion;
        }

        /**
         * @param incidenciaDevolucion the incidenciaDevolucion to set
         */
        public void setIncidenciaDevolucion(IncidenciaDevolucion incidenciaDevolucion) {
            this.incidenciaDevolucion = incidenciaDevolucion;
        }

        /**
         * @return the lineaManual
         */
        public boolean isLineaManual() {
            return lineaManual;
        }

        /**
         * @param lineaManual the lineaManual to set
         */
        public void setLineaManual(boolean lineaManual) {
            this.lineaManual = lineaManual;
        }

        /**
         * @return the condicionesManual
         */
        public boolean isCondicionesManual() {
            return condicionesManual;
        }

        /**
         * @param condicionesManual the condicionesManual to set
         */
        public void setCondicionesManual(boolean condicionesManual) {
            this.condicionesManual = condicionesManual;
        }

        /**
         * @return the dtoSmd
         */
        public DescuentoSmd getDtoSmd() {
            return dtoSmd;
        }

        /**
         * @param dtoSmd the dtoSmd to set
         */
        public void setDtoSmd(DescuentoSmd dtoSmd) {
            this.dtoSmd = dtoSmd;
        }

        /**
         * @return the dtoSmdGrupo
         */
        public DescuentoSmdGrupo getDtoSmdGrupo() {
            return dtoSmdGrupo;
        }

        /**
         * @param dtoSmdGrupo the dtoSmdGrupo to set
         */
        public void setDtoSmdGrupo(DescuentoSmdGrupo dtoSmdGrupo) {
            this.dtoSmdGrupo = dtoSmdGrupo;
        }

        /**
         * @return the smd
         */
        public Smd getSmd() {
            return smd;
        }

        /**
         * @param smd the smd to set
         */
        public void setSmd(Smd smd) {
            this.smd = smd;
        }

        /**
         * True when the line has a units object and a non-zero quantity in the article's price
         * unit.
         */
        public boolean tieneUnidadesPrecio() {
            return getUnidades() != null && getUnidadesPrecio() != 0;
        }

        /**
         * The order matters. calculaPrecio sets tarifaAplicada and promocionPrecio, plain
         * promotions then set promotion amounts, escalated promotions may overwrite those, and
         * calcularDescuentos comes last because it checks the promotion values to decide whether
         * discounts apply. Neither promotion step resets promocionImporte, promocionDescuento or
         * the mercancia fields, so earlier values stay until overwritten or cleared by
         * limpiarDescuentosPromociones.
         */
        public void calculaCondicionesLinea() {
            calculaPrecio();
            calculaPromociones();
            calculaPromocionesEscaladas();
            calcularDescuentos();
        }

        /**
         * Among the client's price promotions (tipo "1") active now, returns the one that ends
         * latest. On equal end dates the first one found is kept. Returns null when the collection
         * is null or nothing is active.
         */
        private PromocionCliente getPromocionClientePrecio() {
            Collection<PromocionCliente> promocionClienteCollection = articulo.getPromocionClienteCollection();
            PromocionCliente pv = null;

            if (promocionClienteCollection != null) {
                for (PromocionCliente promocionCliente : articulo.getPromocionClienteCollection()) {

                    // The current instant includes the time of day, so a promotion is active only
                    // while its start is at or before now and its end is at or after now.
                    Date today = new Date();
                    int comp1 = promocionCliente.getFechaInicio().compareTo(today);
                    int comp2 = promocionCliente.getFechaFin().compareTo(today);

                    if (promocionCliente.getTipo().equals("1") && comp1 <= 0 && comp2 >= 0) {
                        if (pv == null) {
                            pv = promocionCliente;
                        } else if (promocionCliente.getFechaFin().after(pv.getFechaFin())) {
                            pv = promocionCliente;
                        }
                    }

                }
            }
            return pv;
        }

        /**
         * Collects the client's active non-price promotions in collection order.
         * calculaPromociones applies them in that order, so later entries override earlier ones of
         * the same type.
         */
        private List<PromocionCliente> getPromocionesCliente() {
            List<PromocionCliente> listaPromocionesCliente = new ArrayList<PromocionCliente>();

            if (articulo.getPromocionClienteCollection() != null) {
                for (PromocionCliente promocionCliente : articulo.getPromocionClienteCollection()) {

                    Date today = new Date();
                    int comp1 = promocionCliente.getFechaInicio().compareTo(today);
                    int comp2 = promocionCliente.getFechaFin().compareTo(today);

                    if (!promocionCliente.getTipo().equals("1") && comp1 <= 0 && comp2 >= 0) {
                        listaPromocionesCliente.add(promocionCliente);
                    }

                }
            }
            return listaPromocionesCliente;
        }

        /**
         * Same selection as the client variant but over article promotions: active tipo "1"
         * entries, latest end date wins, and null when none.
         */
        private PromocionArticulo getPromocionArticuloPrecio() {
            Collection<PromocionArticulo> promocionArticuloCollection = articulo.getPromocionArticuloCollection();

            PromocionArticulo pv = null;

            if (promocionArticuloCollection != null) {
                for (PromocionArticulo promocionArticulo : articulo.getPromocionArticuloCollection()) {

                    Date today = new Date();
                    int comp1 = promocionArticulo.getFechaInicio().compareTo(today);
                    int comp2 = promocionArticulo.getFechaFin().compareTo(today);

                    if (promocionArticulo.getTipo().equals("1") && comp1 <= 0 && comp2 >= 0) {
                        if (pv == null) {
                            pv = promocionArticulo;
                        } else if (promocionArticulo.getFechaFin().after(pv.getFechaFin())) {
                            pv = promocionArticulo;
                        }
                    }

                }
            }

            return pv;
        }

        /**
         * Active article promotions of any type other than "1", in collection order.
         */
        private List<PromocionArticulo> getPromocionesArticulo() {
            List<PromocionArticulo> listaPromocionesArticulo = new ArrayList<PromocionArticulo>();

            if (articulo.getPromocionArticuloCollection() != null) {
                for (PromocionArticulo promocionArticulo : articulo.getPromocionArticuloCollection()) {

                    Date today = new Date();
                    int comp1 = promocionArticulo.getFechaInicio().compareTo(today);
                    int comp2 = promocionArticulo.getFechaFin().compareTo(today);

                    if (!promocionArticulo.getTipo().equals("1") && comp1 <= 0 && comp2 >= 0) {
                        listaPromocionesArticulo.add(promocionArticulo);
                    }

                }
            }

            return listaPromocionesArticulo;
        }

        /**
         * Price precedence: the client price promotion if its minimum quantity is met, then the
         * article price promotion, then an escalated-tariff row, then a regular tariff row, and
         * finally the article PVP. A price of 0 at any stage counts as not found, so a promotion
         * or tariff priced 0 falls through to the next source. precioNeto is seeded with the
         * result and is later replaced by calculaLinea.
         */
        public void calculaPrecio() {
            // Clearing the promotion price first keeps a promotion that has since expired from
            // carrying over into this run.
            setPrecio(new Float(0));
            setPromocionPrecio(new Float(0));
            settPromocionPrecio(null);

            PromocionCliente pc = getPromocionClientePrecio();
            // The minimum sale quantity is compared against the quantity in the price unit, not
            // against unid1.
            if (pc != null && (pc.getUnidadesMinimasVenta() <= getUnidadesPrecio())) {
                setPrecio(pc.getPvp());
                setPromocionPrecio(pc.getPvp());
                settPromocionPrecio(pc.getIdPromocion());
            }

            if (getPrecio() == 0) {
                PromocionArticulo pa = getPromocionArticuloPrecio();
                if (pa != null && pa.getUnidadesMinimasVenta() <= getUnidadesPrecio()) {
                    setPrecio(pa.getPvp());
                    setPromocionPrecio(pa.getPvp());
                    settPromocionPrecio(pa.getIdPromocion());
                }
            }

            if (getPrecio() == 0) {
                // The applied tariff takes precedence over the client's default tariff. Once a
                // tariff has been applied, including by an earlier run of this method, later runs
                // keep using it.
                String idTarifa = null;
                if (getTarifaAplicada() == null) {
                    idTarifa = doc.getCliente().getIdTarifa();
                } else {
                    idTarifa = getTarifaAplicada().getTarifaArticuloPK().getIdTarifa();
                }

                // Here the first escalated row with the matching tariff id sets the price whatever
                // the quantity; calculaLinea later selects the tier by quantity. The applied
                // tariff becomes a new TarifaArticulo that carries only its key.
                if (getArticulo().getTarifaArticuloEscaladaCollection() != null && getArticulo().getTarifaArticuloEscaladaCollection().size() > 0) {
                    for (TarifaArticuloEscalada e : getArticulo().getTarifaArticuloEscaladaCollection()) {
                        if (e.getTarifaArticuloEscaladaPK().getIdTarifa().equals(idTarifa)) {
                            setTarifaAplicada(new TarifaArticulo(new TarifaArticuloPK(e.getTarifaArticuloEscaladaPK().getIdTarifa(), e.getTarifaArticuloEscaladaPK().getIdArticulo())));
                            setPrecio(e.getPvp());
                            break;
                        }
                    }
                }
                // The loop does not stop at the first match, so if several rows share the tariff
                // id, the last one in collection order sets the price.
                if (getPrecio() == 0 && getArticulo().getTarifaArticuloCollection() != null) {
                    for (TarifaArticulo t : getArticulo().getTarifaArticuloCollection()) {
                        if (t.getTarifaArticuloPK().getIdTarifa().equals(idTarifa)) {
                            setTarifaAplicada(t);
                            setPrecio(t.getPvp());
                        }
                    }
                }
            }

            // Final fallback to the article's own PVP, which may itself be 0.
            if (getPrecio() == 0) {
                setPrecio(articulo.getPvp());
            }

            setPrecioNeto(getPrecio());
        }

        /**
         * Rebuilds the price from conditions already stored on the line. It reuses the stored
         * promocionPrecio instead of searching promotions again, and it skips escalated tariffs.
         * If the applied tariff has no key, the lookup uses an empty id, so the price falls back
         * to PVP unless some row has that id.
         */
        public void calculaPrecioCondicionesCalculadas() {
            setPrecio(new Float(0));

            if (getPromocionPrecio() != null && getPromocionPrecio() != 0) {
                setPrecio(getPromocionPrecio());
            }

            if (getPrecio() == 0) {
                String idTarifa = getTarifaAplicada() == null ? doc.getCliente().getIdTarifa() : (getTarifaAplicada().getTarifaArticuloPK() != null ? getTarifaAplicada().getTarifaArticuloPK().getIdTarifa() : "");

                if (getArticulo().getTarifaArticuloCollection() != null) {
                    for (TarifaArticulo t : getArticulo().getTarifaArticuloCollection()) {
                        if (t.getTarifaArticuloPK().getIdTarifa().equals(idTarifa)) {
                            setTarifaAplicada(t);
                            setPrecio(t.getPvp());
                        }
                    }
                }
            }

            if (getPrecio() == 0) {
                setPrecio(articulo.getPvp());
            }

            setPrecioNeto(getPrecio());
        }

        /**
         * Tipo "2" sets a per-unit amount, "3" sets a percentage, and "4" sets the deliver/charge
         * quantities. Client promotions are applied first. Article promotions run only when the
         * client's compatibility flag is not "1"; they then overwrite client values of types "2"
         * and "3". A client type "4" blocks article type "4". Each promotion must reach its
         * minimum quantity in the price unit.
         */
        private void calculaPromociones() {
            boolean promocionesNoCompatibles = false;

            for (PromocionCliente promocionCliente : getPromocionesCliente()) {
                if (promocionCliente.getUnidadesMinimasVenta() <= getUnidadesPrecio()) {
                    if (promocionCliente.getTipo().equals("2")) {
                        setPromocionImporte(promocionCliente.getImporteUnidad());
                        settPromocionImporte(promocionCliente.getIdPromocion());
                    } else if (promocionCliente.getTipo().equals("3")) {
                        setPromocionDescuento(promocionCliente.getDescuento());
                        settPromocionDescuento(promocionCliente.getIdPromocion());
                    } else if (promocionCliente.getTipo().equals("4")) {
                        setMercanciaEntrega(promocionCliente.getMercanciaEntrega());
                        setMercanciaCobra(promocionCliente.getMercanciaCobra());
                        settPromocionMercancia(promocionCliente.getIdPromocion());
                        promocionesNoCompatibles = true;
                    }
                }
            }

            // Under compatibility "1", only client promotions apply here, and calcularDescuentos
            // also drops discounts whenever a promotion is present.
            if (!doc.getCliente().getCompatibilidadDescuentoPromocion().equals("1")) {
                for (PromocionArticulo promocionArticulo : getPromocionesArticulo()) {
                    if (promocionArticulo.getUnidadesMinimasVenta() <= getUnidadesPrecio()) {
                        if (promocionArticulo.getTipo().equals("2")) {
                            setPromocionImporte(promocionArticulo.getImporteUnidad());
                            settPromocionImporte(promocionArticulo.getIdPromocion());
                        } else if (promocionArticulo.getTipo().equals("3")) {
                            setPromocionDescuento(promocionArticulo.getDescuento());
                            settPromocionDescuento(promocionArticulo.getIdPromocion());
                        } else if (promocionArticulo.getTipo().equals("4") && !promocionesNoCompatibles) {
                            setMercanciaEntrega(promocionArticulo.getMercanciaEntrega());
                            setMercanciaCobra(promocionArticulo.getMercanciaCobra());
                            settPromocionMercancia(promocionArticulo.getIdPromocion());
                        }
                    }
                }
            }

        }

        /**
         * Discounts are resolved in layers: discounts on the article for this client, then client
         * discounts on the article's discount group, then client-group discounts on article
         * groups. A later layer runs only while at least one of the three values is still 0, but
         * it overwrites every type it contains, including values already set. Example: an
         * article-level 5% for percentage 1 with no amount discount, followed by a group entry of
         * 3% for percentage 1, ends at 3%.
         */
        public void calcularDescuentos() {
            descuentoImporte = new Float(0);
            descuentoPorcentaje1 = new Float(0);
            descuentoPorcentaje2 = new Float(0);

            // Under compatibility "1", any positive price, amount or percentage promotion clears
            // all three discounts and their ids, so promotions and discounts never combine.
            if (doc.getCliente().getCompatibilidadDescuentoPromocion().equals("1") && (promocionPrecio > 0 || promocionImporte > 0 || promocionDescuento > 0)) {

                tDescuentoImporte = "";
                descuentoImporte = new Float(0);
                tDescuentoPorcentaje1 = "";
                descuentoPorcentaje1 = new Float(0);
                tDescuentoPorcentaje2 = "";
                descuentoPorcentaje2 = new Float(0);
            } else {

                if (articulo.getDescuentoClienteArticuloCollection() != null) {
                    for (DescuentoClienteArticulo descuentoClienteArticulo : articulo.getDescuentoClienteArticuloCollection()) {
                        if (descuentoClienteArticulo.getTipo().equals("1")) {
                            tDescuentoImporte = descuentoClienteArticulo.getDescuentoClienteArticuloPK().getIdDescuento();
                            descuentoImporte = descuentoClienteArticulo.getDescuento();
                        } else if (descuentoClienteArticulo.getTipo().equals("2")) {
                            tDescuentoPorcentaje1 = descuentoClienteArticulo.getDescuentoClienteArticuloPK().getIdDescuento();
                            descuentoPorcentaje1 = descuentoClienteArticulo.getDescuento();
                        } else if (descuentoClienteArticulo.getTipo().equals("3")) {
                            tDescuentoPorcentaje2 = descuentoClienteArticulo.getDescuentoClienteArticuloPK().getIdDescuento();
                            descuentoPorcentaje2 = descuentoClienteArticulo.getDescuento();
                        }
                    }
                }

                // The group layer is gated on the article having a discount group, but it iterates
                // the list stored on this line through setDescuentosClienteGrupoArticulo.
                if ((descuentoImporte == 0 || descuentoPorcentaje1 == 0 || descuentoPorcentaje2 == 0) && articulo.getGrupoDescuentos() != null) {

                    for (DescuentoClienteGrupoArticulo descuentoClienteGrupoArticulo : this.getDescuentosClienteGrupoArticulo()) {

                        if (descuentoClienteGrupoArticulo.getTipo().equals("1")) {
                            tDescuentoImporte = descuentoClienteGrupoArticulo.getDescuentoClienteGrupoArticuloPK().getIdDescuento();
                            descuentoImporte = descuentoClienteGrupoArticulo.getDescuento();
                        } else if (descuentoClienteGrupoArticulo.getTipo().equals("2")) {
                            tDescuentoPorcentaje1 = descuentoClienteGrupoArticulo.getDescuentoClienteGrupoArticuloPK().getIdDescuento();
                            descuentoPorcentaje1 = descuentoClienteGrupoArticulo.getDescuento();
                        } else if (descuentoClienteGrupoArticulo.getTipo().equals("3")) {
                            tDescuentoPorcentaje2 = descuentoClienteGrupoArticulo.getDescuentoClienteGrupoArticuloPK().getIdDescuento();
                            descuentoPorcentaje2 = descuentoClienteGrupoArticulo.getDescuento();
                        }

                    }

                }

                // The group-client layer runs only when its list has been set on the line.
                if ((descuentoImporte == 0 || descuentoPorcentaje1 == 0 || descuentoPorcentaje2 == 0) && descuentosGrupoClienteGrupoArticulo != null) {
                    for (DescuentoGrupoClienteGrupoArticulo descuentoGrupoClienteGrupoArticulo : descuentosGrupoClienteGrupoArticulo) {
                        if (descuentoGrupoClienteGrupoArticulo.getTipo().equals("1")) {
                            tDescuentoImporte = descuentoGrupoClienteGrupoArticulo.getDescuentoGrupoClienteGrupoArticuloPK().getIdDescuento();
                            descuentoImporte = descuentoGrupoClienteGrupoArticulo.getDescuento();
                        } else if (descuentoGrupoClienteGrupoArticulo.getTipo().equals("2")) {
                            tDescuentoPorcentaje1 = descuentoGrupoClienteGrupoArticulo.getDescuentoGrupoClienteGrupoArticuloPK().getIdDescuento();
                            descuentoPorcentaje1 = descuentoGrupoClienteGrupoArticulo.getDescuento();
                        } else if (descuentoGrupoClienteGrupoArticulo.getTipo().equals("3")) {
                            tDescuentoPorcentaje2 = descuentoGrupoClienteGrupoArticulo.getDescuentoGrupoClienteGrupoArticuloPK().getIdDescuento();
                            descuentoPorcentaje2 = descuentoGrupoClienteGrupoArticulo.getDescuento();
                        }
                    }
                }
            }
        }

        /**
         * Applies SMD discounts only when the line has no price, amount or percentage promotion.
         * An article-specific SMD discount takes precedence. Otherwise the group's discount id
         * from 1 to 5 selects the matching dto field of smd. A group value is applied only when it
         * is positive. Example: id 3 with smd.getDto3() of 4.5 sets percentage 1 to 4.5. Any other
         * id leaves the discount at 0, so nothing changes.
         */
        private void calculaDescuentosSmd() {
            if (getPromocionPrecio() == 0 && getPromocionImporte() == 0 && getPromocionDescuento() == 0) {
                if (dtoSmd != null) {
                    descuentoPorcentaje1 = dtoSmd.getDescuento();
                } else if (dtoSmdGrupo != null) {
                    dtoSmdGrupo.getIdDescuento();
                    float descuento = 0f;
                    if (smd != null) {
                        switch (dtoSmdGrupo.getIdDescuento()) {
                            case 1:
                                descuento = smd.getDto1();
                                break;
                            case 2:
                                descuento = smd.getDto2();
                                break;
                            case 3:
                                descuento = smd.getDto3();
                                break;
                            case 4:
                                descuento = smd.getDto4();
                                break;
                            case 5:
                                descuento = smd.getDto5();
                                break;

                        }
                    }
                    if (descuento > 0) {
                        this.descuentoPorcentaje1 = descuento;
                    }

                }

            }
        }

        /**
         * Scans the client's escalated promotions in list order and uses the first one that has a
         * detail matching this article. Within a promotion, an article-id match ends the scan at
         * once, a family match is recorded while the scan goes on, and a brand match counts only
         * if nothing has matched yet. The chosen promotion is either applied at once as a flat
         * promotion or stored as tiers for calculaLinea.
         */
        private void calculaPromocionesEscaladas() {
            PromocionEscalada promocionEscaladaAplicada = null;

            // A null list, which is the document default, means no escalated promotions are
            // considered.
            if (doc.getPromocionesEscaladasCliente() != null) {
                for (PromocionEscalada promocionEscalada : doc.getPromocionesEscaladasCliente()) {
                    if (promocionEscalada.getPromocionEscaladaDetalleCollection() != null) {
                        for (PromocionEscaladaDetalle promocionEscaladaDetalle : promocionEscalada.getPromocionEscaladaDetalleCollection()) {
                            if (articulo.getIdArticulo().equals(promocionEscaladaDetalle.getIdArticulo())) {
                                promocionEscaladaAplicada = promocionEscalada;
                                break;
                            } else if (articulo.getIdFamilia() != null && articulo.getIdFamilia().equals(promocionEscaladaDetalle.getIdFamilia())) {
                                promocionEscaladaAplicada = promocionEscalada;
                            } else if (articulo.getIdMarca() != null && promocionEscaladaAplicada == null && articulo.getIdMarca().getIdMarca().equals(promocionEscaladaDetalle.getIdMarca())) {
                                promocionEscaladaAplicada = promocionEscalada;
                            }
                        }
                        // Stops at the first promotion that matched any of its details; later
                        // promotions are not considered.
                        if (promocionEscaladaAplicada != null) {
                            break;
                        }
                    }
                }
            }

            if (promocionEscaladaAplicada != null) {

                // Scale type "0" means a flat promotion. Types "2", "3" and "4" mirror
                // calculaPromociones, and "5" sets the special-goods deliver and charge values.
                if (promocionEscaladaAplicada.getTipoEscala().equals("0")) {

                    if (promocionEscaladaAplicada.getTipo().equals("2")) {
                        setPromocionImporte(promocionEscaladaAplicada.getImporteUnidad());
                        settPromocionImporte(promocionEscaladaAplicada.getIdPromocionEscalada());
                    } else if (promocionEscaladaAplicada.getTipo().equals("3")) {
                        setPromocionDescuento(promocionEscaladaAplicada.getDescuento());
                        settPromocionDescuento(promocionEscaladaAplicada.getIdPromocionEscalada());
                    } else if (promocionEscaladaAplicada.getTipo().equals("4")) {
                        setMercanciaEntrega(promocionEscaladaAplicada.getMercanciaEntrega());
                        setMercanciaCobra(promocionEscaladaAplicada.getMercanciaCobra());
                        settPromocionMercancia(promocionEscaladaAplicada.getIdPromocionEscalada());
                    } else if (promocionEscaladaAplicada.getTipo().equals("5")) {
                        setMercanciaEspecialEntrega(promocionEscaladaAplicada.getEspecialEntrega());
                        setMercanciaEspecialCobra(promocionEscaladaAplicada.getEspecialCobra());
                        settPromocionMercanciaEspecial(promocionEscaladaAplicada.getIdPromocionEscalada());
                    }

                } else {
                    // Any other scale type is kept, together with its tiers, and resolved by
                    // quantity in calculaLinea.
                    tipoEscala = promocionEscaladaAplicada.getTipoEscala();
                    // The tiers are copied into a new list, so later changes to the promotion's
                    // collection do not reach this line.
                    escalasPromocion = new ArrayList<>(promocionEscaladaAplicada.getPromocionEscaladaEscalasCollection());
                }
            }

        }

        /**
         * Recomputes the line amounts. Conditions are rebuilt unless the price or the conditions
         * are manual. The promotion price and then an agreed article price may override the price.
         * Escalated tariff tiers adjust it, and escalated promotion tiers set rates. Promotions
         * and discounts then cascade from bruto down to neto. A charged quantity of 0 zeroes every
         * amount after precioNeto has been taken.
         */
        public void calculaLinea() {
            if (!pvpManual && !condicionesManual) {
                calculaCondicionesLinea();
            }

            // Ensures promocionPrecio is never null; the comparisons below and in
            // calcularDescuentos unbox it.
            if (promocionPrecio == null) {
                promocionPrecio = new Float(0);
            } else if (promocionPrecio > 0) {
                precio = promocionPrecio;
            }

            // An agreed article price wins only when the line has no percentage discounts and no
            // promotion amounts. Those amounts are the ones left from the previous run, because
            // this method recomputes them further down. The promotions and discounts are then
            // cleared, so the cascade leaves neto equal to bruto.
            if (articulo.getPrecioPactado() > 0 && getDescuentoPorcentaje1() == 0 && getDescuentoPorcentaje2() == 0 && getImportePromocionImporte() == 0 && getImportePromocionPorcentaje() == 0 && getUnidadesPrecio() > 0) {
                limpiarDescuentosPromociones();
                precio = articulo.getPrecioPactado();
            }

            // A service attached to the line adds its price to every charged unit.
            float importeServicio = new Float(0);

            if (getServicio() != null) {
                importeServicio = getServicio().getPrecio();
            }

            // Guards the arithmetic below against a price that was never set.
            if (precio == null) {
                precio = 0f;
            }

            // With no charged quantity, bruto temporarily holds one unit's price. The cascade
            // below then yields a net unit price, which becomes precioNeto before the amounts are
            // zeroed.
            if (getCantidadCobrada() == 0) {
                bruto = precio + importeServicio;
            } else {
                // Escalated tariffs are skipped when the price is manual or comes from a price
                // promotion. Each row of the applied tariff whose minimum is at or below the
                // quantity, in that row's own unit, sets the price. The last qualifying row in
                // collection order wins, so the highest tier is used only if rows come in
                // ascending minimum order. Without an applied tariff no row matches.
                if (articulo.getTarifaArticuloEscaladaCollection() != null && !pvpManual && promocionPrecio == 0 && articulo.getTarifaArticuloEscaladaCollection().size() > 0) {
                    // Example: rows for the applied tariff with minimum 1 at 10 and minimum 12 at
                    // 9, listed in that order, and a quantity of 15 end with a price of 9.
                    for (TarifaArticuloEscalada t : getArticulo().getTarifaArticuloEscaladaCollection()) {
                        // Cantidad de la unidad sobre la que se aplica la escala
                        Float cantidad = null;
                        // Tiers may be measured in a slot other than the price unit; an unknown
                        // unit type falls back to unid1.
                        switch (t.getTipoUnidad()) {
                            case 1:
                                cantidad = unidades.getUnid1();
                                break;
                            case 2:
                                cantidad = unidades.getUnid2();
                                break;
                            case 3:
                                cantidad = unidades.getUnid3();
                                break;
                            default:
                                cantidad = unidades.getUnid1();
                        }

                        if (t.getTarifaArticuloEscaladaPK() != null && getTarifaAplicada() != null && getTarifaAplicada().getTarifaArticuloPK() != null && t.getTarifaArticuloEscaladaPK().getIdTarifa().equals(getTarifaAplicada().getTarifaArticuloPK().getIdTarifa())) {
                            if (t.getTarifaArticuloEscaladaPK().getUnidadesMin() <= cantidad) {
                                setPrecio(t.getPvp());
                            }
                        }
                    }
                }
                // Free units from a deliver/charge promotion reduce bruto. Example: 7 units under
                // a 3-for-2 offer at 2 each give a charged quantity of 5 and a bruto of 10.
                bruto = getCantidadCobrada() * (precio + importeServicio);
            }

            if (bruto == null) {
                bruto = 0f;
            }

            if (pvpManual == false) {
                // Escalated promotion tiers are chosen by charged quantity, with both bounds
                // inclusive; if tiers overlap, the last match wins. Scale "1" sets the per-unit
                // promotion amount, "2" the per-unit discount amount and "3" the promotion
                // percentage. These values stay in the fields after the run.
                if (getCantidadCobrada() > 0 && !tipoEscala.equals("0") && escalasPromocion != null) {
                    for (PromocionEscaladaEscalas pee : escalasPromocion) {
                        if (pee.getPromocionEscaladaEscalasPK().getDesde() <= getCantidadCobrada() && getCantidadCobrada() <= pee.getPromocionEscaladaEscalasPK().getHasta()) {
                            if (tipoEscala.equals("1")) {
                                promocionImporte = (float) pee.getValor();
                            } else if (tipoEscala.equals("2")) {
                                descuentoImporte = (float) pee.getValor();
                            } else if (tipoEscala.equals("3")) {
                                promocionDescuento = (float) pee.getValor();
                            }
                        }
                    }
                }

                // Cascade from bruto. The per-unit promotion amount × quantity is subtracted
                // first. The promotion percentage is taken on what remains, and the per-unit
                // discount amount is subtracted in the same step. Percentage 1 and then percentage
                // 2 are each taken on the running remainder. Example: bruto 100 for 10 units,
                // promotion 0.5 per unit gives 95; 10% gives 9.5; a discount of 0.2 per unit gives
                // 2, so 83.5; 4% gives 3.34, so 80.16; 25% gives 20.04, so neto is 60.12 and
                // precioNeto 6.012.
                neto = bruto;

                importePromocionImporte = Matematicas.redondea(getCantidadCobrada() * (promocionImporte == null ? 0 : promocionImporte), 2);
                importeDescuentoImporte = Matematicas.redondea(getCantidadCobrada() * (descuentoImporte == null ? 0 : descuentoImporte), 2);
                neto -= importePromocionImporte;

                importePromocionPorcentaje = Matematicas.redondea((neto * (promocionDescuento == null ? 0 : promocionDescuento)) / 100, 2);
                neto = neto - importePromocionPorcentaje - importeDescuentoImporte;

                importeDescuentoPorcentaje1 = Matematicas.redondea((neto * (descuentoPorcentaje1 == null ? 0 : descuentoPorcentaje1)) / 100, 2);
                neto -= importeDescuentoPorcentaje1;

                importeDescuentoPorcentaje2 = Matematicas.redondea((neto * (descuentoPorcentaje2 == null ? 0 : descuentoPorcentaje2)) / 100, 2);
                neto = Matematicas.redondea(neto - importeDescuentoPorcentaje2, 2);
            } else {
                // A manual price replaces the whole cascade: neto is the charged quantity ×
                // (manual price + service), and bruto is set to 0.
                if (precioManual == null) {
                    precioManual = new Float(0);
                }
                neto = Matematicas.redondea(getCantidadCobrada() * (precioManual + importeServicio), 2);
                bruto = new Float(0);
            }

            // Lines with no charged quantity contribute nothing to the totals. When the agent
            // allows lines without a price-unit quantity and the price is manual, precioNeto shows
            // the manual price. Otherwise it shows the net unit price from the cascade, or 0 for a
            // manual line.
            if (getCantidadCobrada() == 0) {
                if (Comun.agenteActual.getUnidadPrecioNoObligatoria() && pvpManual) {
                    precioNeto = precioManual;

                } else {
                    precioNeto = neto;
                }

                bruto = new Float(0);
                importePromocionImporte = new Float(0);
                importeDescuentoImporte = new Float(0);
                importePromocionPorcentaje = new Float(0);
                importeDescuentoPorcentaje1 = new Float(0);
                importeDescuentoPorcentaje2 = new Float(0);
                neto = new Float(0);
            } else {
                // Net unit price is the net total divided by the charged quantity, kept to three
                // decimals.
                precioNeto = Matematicas.redondea(neto / getCantidadCobrada(), 3);
            }

        }

        /**
         * Resets every promotion and discount id, rate and amount. The deliver/charge quantities
         * and the escalated scale type and tiers are left as they are.
         */
        public void limpiarDescuentosPromociones() {
            tPromocionPrecio = null;
            promocionPrecio = new Float(0);
            tPromocionImporte = null;
            promocionImporte = new Float(0);
            importePromocionImporte = new Float(0);
            tPromocionDescuento = null;
            promocionDescuento = new Float(0);
            importePromocionPorcentaje = new Float(0);
            tDescuentoImporte = null;
            descuentoImporte = new Float(0);
            importeDescuentoImporte = new Float(0);
            tDescuentoPorcentaje1 = null;
            descuentoPorcentaje1 = new Float(0);
            importeDescuentoPorcentaje1 = new Float(0);
            tDescuentoPorcentaje2 = null;
            descuentoPorcentaje2 = new Float(0);
            importeDescuentoPorcentaje2 = new Float(0);
        }

        /**
         * Only flips the flag. Amounts change at the next calculaLinea, for example through
         * getPrecioNeto.
         */
        public void togglePvpManual() {
            pvpManual = !pvpManual;
        }

        /**
         * calculaLinea may run calculaPrecio again through calculaCondicionesLinea. The new tariff
         * still holds because calculaPrecio prefers the applied tariff's id over the client's
         * default.
         */
        public void cambiaTarifa(TarifaArticulo tarifaArticulo) {
            setTarifaAplicada(tarifaArticulo);
            calculaPrecio();
            calculaLinea();
        }

        /**
         * @return the unidadesSinCargo
         */
        public Unidades getUnidadesSinCargo() {
            return unidadesSinCargo;
        }

        /**
         * @param unidadesSinCargo the unidadesSinCargo to set
         */
        public void setUnidadesSinCargo(Unidades unidadesSinCargo) {
            this.unidadesSinCargo = unidadesSinCargo;
        }

        /**
         * Esta función devuelve las unidades sin cargo expresadas en la unidad
         * de precio, que no tiene porqué ser igual a unidadesSinCargo.getUnid1(),
         * podría ser por ejemplo unidadesSinCargo.getUnid2()
         */
        public Float getUnidadPrecioSinCargo() {
            // Mirrors getUnidadesPrecio for free units. Unlike that method, a null slot is
            // returned as null rather than replaced with 0.
            if (getUnidadesSinCargo() == null) {
                return new Float(0);
            }

            if (getArticulo().getUnidadPrecio().equals("2")) {
                return getUnidadesSinCargo().getUnid2();
            } else if (getArticulo().getUnidadPrecio().equals("3")) {
                return getUnidadesSinCargo().getUnid3();
            } else {
                return getUnidadesSinCargo().getUnid1();
            }
        }

        /**
         * @return the servicio
         */
        public ServicioProductoArticulo getServicio() {
            return servicio;
        }

        /**
         * @param servicio the servicio to set
         */
        public void setServicio(ServicioProductoArticulo servicio) {
            this.servicio = servicio;
        }

        /**
         * Equality rests on idLinea alone, which is what contains, indexOf and remove in the
         * document's list depend on. Two lines whose ids are both null compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            boolean iguales = false;
            if (this.getClass() == obj.getClass()) {
                LineaDocumento l = (LineaDocumento) obj;
                if (this.idLinea == null ? l.idLinea == null : this.idLinea.equals(l.idLinea)) {
                    iguales = true;
                }
            }
            return iguales;
        }

        /**
         * Consistent with equals because only idLinea is hashed. Example: id 5 gives 73 × 3 + 5 =
         * 224.
         */
        @Override
        public int hashCode() {
            int hash = 3;
            hash = 73 * hash + (this.idLinea != null ? this.idLinea.hashCode() : 0);
            return hash;
        }

        /**
         * Price-control code "0" or "3" forbids editing prices. Code "1" allows it for articles
         * with price type "2", or price type "1" when the client's price control is "1". Any other
         * code allows it.
         */
        public boolean puedeModificarPrecios(Agente agente) {
            if (agente.getControlModificacionPrecios().equals("0") || agente.getControlModificacionPrecios().equals("3")) {
                return false;
            }

            if (agente.getControlModificacionPrecios().equals("1")) {
                if (getArticulo().getTipoPrecio().equals("2")) {
                    return true;
                } else if (getArticulo().getTipoPrecio().equals("1") && doc.getCliente().getControlPrecios().equals("1")) {
                    return true;
                } else {
                    return false;
                }

            }
            return true;
        }

        /**
         * Non-positive input is ignored. When the price unit is "1" and a minimum sale unit is
         * set, the quantity is rounded up to a multiple of it. The other slots are then derived
         * through the article's conversion factors. Example: minimum 6 and input 8 give 12;
         * conversion 0.5 gives 6 in unid2; conversion 2 gives 12 in unid3. An exception midway is
         * discarded, so the slots may be left partly updated.
         */
        public void calculaConversion1(float unid1) {
            if (unid1 > 0) {
                try {

                    getUnidades().setUnid1(unid1);
                    if (getArticulo().getUnidadPrecio().equals("1") && getArticulo().getUnidadMinimaVenta() > 0) {
                        double cocientePorUnidad = Math.ceil(getUnidades().getUnid1() / getArticulo().getUnidadMinimaVenta());
                        getUnidades().setUnid1((float) (cocientePorUnidad * getArticulo().getUnidadMinimaVenta()));
                    }

                    getUnidades().setUnid2(Matematicas.redondea(getUnidades().getUnid1() * getArticulo().getConversion1(), 2));
                    getUnidades().setUnid3(Matematicas.redondea(getUnidades().getUnid2() * getArticulo().getConversion2(), 2));
                } catch (Exception e) {
                }
            }
        }

        /**
         * Has no positivity guard. It rounds up to the minimum sale unit only when the price unit
         * is "2", derives unid3 and leaves unid1 unchanged.
         */
        public void calculaConversion2(float unid2) {
            try {
                getUnidades().setUnid2(unid2);
                if (getArticulo().getUnidadPrecio().equals("2") && getArticulo().getUnidadMinimaVenta() > 0) {
                    double cocientePorUnidad = Math.ceil(getUnidades().getUnid2() / getArticulo().getUnidadMinimaVenta());
                    getUnidades().setUnid2((float) (cocientePorUnidad * getArticulo().getUnidadMinimaVenta()));
                }
                getUnidades().setUnid3(Matematicas.redondea(getUnidades().getUnid2() * getArticulo().getConversion2(), 2));
            } catch (Exception e) {
            }
        }

        /**
         * Sets unid3 only, rounding up to the minimum sale unit when the price unit is "3".
         */
        public void calculaConversion3(float unid3) {
            try {
                getUnidades().setUnid3(unid3);
                if (getArticulo().getUnidadPrecio().equals("3") && getArticulo().getUnidadMinimaVenta() > 0) {
                    double cocientePorUnidad = Math.ceil(getUnidades().getUnid3() / getArticulo().getUnidadMinimaVenta());
                    getUnidades().setUnid3((float) (cocientePorUnidad * getArticulo().getUnidadMinimaVenta()));
                }

            } catch (Exception e) {
            }
        }

        /**
         * Marks the line as line type 1 and charges nothing. The manual price of 0 makes neto 0
         * while the quantities stay.
         */
        public void lineaSinCargo() {
            setPvpManual(true);
            setPrecioManual(0f);
            setTipoLinea((byte) 1);
            calculaLinea();
        }

        /**
         * Steps the chosen slot by one. When that slot is the price unit, already holds a positive
         * value and a minimum sale unit is set, it steps by the minimum sale unit instead.
         * Example: with a minimum of 6, repeated calls go 0, 1, 7, 13. Other slots are not
         * converted, and an unknown slot number does nothing.
         */
        public void incrementaUnidad(int unidad){
            switch (unidad){
                case 1:
                    if(getUnidades().getUnid1()==null) getUnidades().setUnid1(new Float(0));
                    if(getArticulo().getUnidadPrecio().equals("1")){
                        if (getArticulo().getUnidadMinimaVenta() > 0 && getUnidades().getUnid1() > 0) {
                            getUnidades().setUnid1(getUnidades().getUnid1() + getArticulo().getUnidadMinimaVenta());
                        } else {
                            getUnidades().setUnid1(getUnidades().getUnid1() + 1);
                        }
                    } else
                    getUnidades().setUnid1(getUnidades().getUnid1() + 1);
                    break;
                    
                case 2:
                    if(getUnidades().getUnid2()==null) getUnidades().setUnid2(new Float(0));
                    if(getArticulo().getUnidadPrecio().equals("2")){
                        if (getArticulo().getUnidadMinimaVenta() > 0 && getUnidades().getUnid2() > 0) {
                            getUnidades().setUnid2(getUnidades().getUnid2() + getArticulo().getUnidadMinimaVenta());
                        } else {
                            getUnidades().setUnid2(getUnidades().getUnid2() + 1);
                        }
                    } else
                    getUnidades().setUnid2(getUnidades().getUnid2() + 1);
                    break;
                    
                case 3:
                    if(getUnidades().getUnid3()==null) getUnidades().setUnid3(new Float(0));
                    if(getArticulo().getUnidadPrecio().equals("3")){
                        if (getArticulo().getUnidadMinimaVenta() > 0 && getUnidades().getUnid3() > 0) {
                            getUnidades().setUnid3(getUnidades().getUnid3() + getArticulo().getUnidadMinimaVenta());
                        } else {
                            getUnidades().setUnid3(getUnidades().getUnid3() + 1);
                        }
                    } else
                    getUnidades().setUnid3(getUnidades().getUnid3() + 1);
                    break;
            }
        }

        /**
         * Mirrors incrementaUnidad, except that any result below 1 is clamped to 0. Example: with
         * a minimum of 6, 13 goes to 7, then 1, then 0.
         */
        public void decrementaUnidad(int unidad){
            switch (unidad){
                case 1:
                    if(getArticulo().getUnidadPrecio().equals("1")){
                        if (getArticulo().getUnidadMinimaVenta() > 0 && getUnidades().getUnid1() > 0) {
                            getUnidades().setUnid1(getUnidades().getUnid1() - getArticulo().getUnidadMinimaVenta());
                        } else {
                            getUnidades().setUnid1(getUnidades().getUnid1() - 1);
                        }
                    } else getUnidades().setUnid1(getUnidades().getUnid1() - 1);
                    if(getUnidades().getUnid1()<1) getUnidades().setUnid1(0f);
                    break;
                    
                case 2:
                    if(getArticulo().getUnidadPrecio().equals("2")){
                        if (getArticulo().getUnidadMinimaVenta() > 0 && getUnidades().getUnid2() > 0) {
                            getUnidades().setUnid2(getUnidades().getUnid2() - getArticulo().getUnidadMinimaVenta());
                        } else {
                            getUnidades().setUnid2(getUnidades().getUnid2() - 1);
                        }
                    } else getUnidades().setUnid2(getUnidades().getUnid2() - 1);
                    if(getUnidades().getUnid2()<1) getUnidades().setUnid2(0f);
                    break;
                    
                case 3:
                    if(getArticulo().getUnidadPrecio().equals("3")){
                        if (getArticulo().getUnidadMinimaVenta() > 0 && getUnidades().getUnid3() > 0) {
                            getUnidades().setUnid3(getUnidades().getUnid3() - getArticulo().getUnidadMinimaVenta());
                        } else {
                            getUnidades().setUnid3(getUnidades().getUnid3() - 1);
                        }
                    } else getUnidades().setUnid3(getUnidades().getUnid3() - 1);
                    if(getUnidades().getUnid3()<1) getUnidades().setUnid3(0f);
                    break;
            }
        }

        /**
         * Line identity used by equals and hashCode, assigned by nuevoNumeroLinea for manual
         * lines.
         */
        private Integer idLinea;
        private boolean selected = false;
        private Articulo articulo;
        private Float importeDescuentoImporte;
        private Float importeDescuentoPorcentaje1;
        private Float importeDescuentoPorcentaje2;
        private Float importePromocionImporte;
        private Float importePromocionPorcentaje;
        private boolean pvpManual;
        private Float precioNeto;
        /**
         * Set by calculaPromocionesEscaladas and read by calculaLinea. A scale type of "0" means
         * no tiered promotion is in effect.
         */
        private List<PromocionEscaladaEscalas> escalasPromocion;
        private String tipoEscala = "0";

        @JsonIgnore
        public DocumentoService doc;
        private Float precio;
        private Float precioManual;
        private byte tipoLinea = 0;
        private String referencia = "";
        private String tPromocionMercancia;
        private String tPromocionMercanciaEspecial;
        /**
         * Starts with zeros in every slot, so quantity reads never see a null units object on a
         * new line.
         */
        private Unidades unidades = new Unidades(new Float(0), new Float(0), new Float(0));
        private boolean favorito = false;
        private Float bruto;
        private Float precioMinimo = new Float(0);
        private Float precioMinimoPactado = new Float(0);

        private Float promocionPrecio = new Float(0);
        private Float descuentoImporte = new Float(0);
        private Float descuentoPorcentaje1 = new Float(0);
        private Float descuentoPorcentaje2 = new Float(0);
        private Float promocionImporte = new Float(0);
        private Float promocionDescuento = new Float(0);
        private Float cantidadCobrada;
        /**
         * The defaults of 1 delivered and 1 charged mean no free units until a type "4" promotion
         * sets them.
         */
        private Float mercanciaEntrega = new Float(1);
        private Float mercanciaCobra = new Float(1);
        private Articulo mercanciaEspecialArticulo;
        private Float mercanciaEspecialEntrega = new Float(1);
        private Float mercanciaEspecialCobra = new Float(1);
        private Float unidadesArticuloMercanciaEspecial = new Float(0);
        private List<DescuentoClienteGrupoArticulo> descuentosClienteGrupoArticulo;

        /**
         * Descuentos Grupo Cliente / Grupo Artículo
         */
        private List<DescuentoGrupoClienteGrupoArticulo> descuentosGrupoClienteGrupoArticulo;
        private TarifaArticulo tarifaAplicada;
        private Float neto = new Float(0);
        private String tDescuentoImporte;
        private String tDescuentoPorcentaje1;
        private String tDescuentoPorcentaje2;
        private String tPromocionPrecio;
        private String tPromocionImporte;
        private String tPromocionDescuento;
        private String observaciones = "";
        private IncidenciaDocumento incidenciaLinea;
        private IncidenciaDevolucion incidenciaDevolucion;
        private boolean lineaManual;

        private boolean condicionesManual;

        /**
         * Descuentos SMD
         */
        private DescuentoSmd dtoSmd;
        private DescuentoSmdGrupo dtoSmdGrupo;
        private Smd smd;

        /**
         * Free quantities, added to the document's unit totals but never priced.
         */
        private Unidades unidadesSinCargo = new Unidades(new Float(0), new Float(0), new Float(0));

        private ServicioProductoArticulo servicio;
    }

    /**
     * Value 0 makes calcularDocumento charge VAT; any other value clears the rates and the VAT
     * amounts.
     */
    private byte tipo = 0;
    private String suPedido;
    private String suDepartamento;
    private byte tipoVenta = 0;
    private Float bruto = new Float(0);
    private Unidades iva;
    private Unidades recargo;
    private Unidades importeIva;
    private Unidades importeRecargo;
    private Float dto1;
    private Float dto2;
    private Float dtoPP;
    private Float iDto1;
    private Float iDto2;
    private Float iDtoPP;
    private Unidades bases;
    /**
     * Rebuilt from scratch by every calcularDocumento call.
     */
    private Unidades unidadesTotales = new Unidades();

    private Float totalImporte = new Float(0);
    private boolean modoNormal = true;
    private Float efectivo = new Float(0);
    private List<LineaDocumento> lineas = new ArrayList<LineaDocumento>();

    /**
     * Set from outside with the client's escalated promotions; null disables them for every line.
     */
    private List<PromocionEscalada> promocionesEscaladasCliente = null;

    /**
     * When true, getPrecioNeto returns stored line values without recalculating.
     */
    private boolean mododoConsulta = false;

    public List<PromocionEscalada> getPromocionesEscaladasCliente() {
        return promocionesEscaladasCliente;
    }

    public void setPromocionesEscaladasCliente(List<PromocionEscalada> promocionesEscaladasCliente) {
        this.promocionesEscaladasCliente = promocionesEscaladasCliente;
    }

    private byte distribucion = 0;
    private IncidenciaDocumento incidenciaDocumento;

    private Cliente cliente;

    private Proveedor proveedor;
    private es.lornevex.gauto.entities.FormaPago formaPago;

    private Float totalImporteAnterior = new Float(0);

    /**
     * The client's initial document code "1" to "4" fixes a single document type. Any other code
     * offers three types, without the first one. Example: code "2" returns only the delivery note.
     */
    public List<String> getTiposDocumento(){
        List<String> documentos = new ArrayList<>();
        if(cliente.getDocumentoInicial().equals("1")){
		documentos.add("Pedido");
	} else if (cliente.getDocumentoInicial().equals("2")){
		documentos.add("Albarán");
	} else if (cliente.getDocumentoInicial().equals("3")){
		documentos.add("Factura");
	} else if (cliente.getDocumentoInicial().equals("4")){
		documentos.add("Ticket");
	} else {
            
		documentos.add("Albarán");
		documentos.add("Factura");
		documentos.add("Ticket");
            
        }
        return documentos;
    }

	/**
	 * Devuelve la lista de tipos de Venta
	 */
    public List<String> getTiposVenta(){
        ArrayList<String> al = new ArrayList<>(3);
        al.add("Venta");
        al.add("Devolución");
        al.add("Sin Cargo");
        return al;
    }

    /**
     * Rebuilds the unit totals, per-VAT-group bases, discounts, VAT, surcharge, bruto and
     * totalImporte from the current lines. It returns a minimum-price warning, or an empty string
     * when none is raised. Each failing line overwrites the message, so only the last one is
     * reported.
     */
    public String calcularDocumento() {

	// Totals are reset so that repeated calls do not accumulate.
	unidadesTotales = new Unidades();

    	String mensaje = "";

	float neto1 = 0f,
	neto2 = 0f,
	neto3 = 0f,
	netoExento = 0f;

	for (DocumentoService.LineaDocumento linea : getLineas()) {
	    
            if(linea.getUnidades()!=null){
                // A line's three unit slots count towards the totals only when its price-unit
                // quantity is non-zero; free units are added separately below.
                if(linea.getUnidadesPrecio()!=0){
                    unidadesTotales.addUnid1(linea.getUnidades().getUnid1());
                    unidadesTotales.addUnid2(linea.getUnidades().getUnid2());
                    unidadesTotales.addUnid3(linea.getUnidades().getUnid3());

                    // Lines flagged as manual are kept out of the VAT groups, so their neto
                    // reaches neither the bases nor the total. Lines whose VAT id is not 0 to 3
                    // also add nothing.
                    if (!linea.lineaManual) {
                        switch (linea.getArticulo().getIdIva()) {
                            case 0: // EXENTO
                                netoExento += linea.getNeto();
                                break;
                            case 1:
                                neto1 += linea.getNeto();
                                break;
                            case 2:
                                neto2 += linea.getNeto();
                                break;
                            case 3:
                                neto3 += linea.getNeto();
                                break;
                        }
                    }

                }
                
                if (linea.getUnidadPrecioSinCargo() != 0) {
                    unidadesTotales.addUnid1(linea.getUnidadesSinCargo().getUnid1());
                    unidadesTotales.addUnid2(linea.getUnidadesSinCargo().getUnid2());
                    unidadesTotales.addUnid3(linea.getUnidadesSinCargo().getUnid3());
                }
            }

		// Same condition as getNumeroLineasPedidas. getPrecioNeto below recalculates the line,
		// after its neto has already been added above, so the sums use the values from the line's
		// previous calculation.
		if (linea.tieneUnidadesPrecio() || linea.getUnidadPrecioSinCargo() != 0 || (Comun.agenteActual.getUnidadPrecioNoObligatoria() && (linea.getUnidades().getUnid1() != 0 || linea.getUnidades().getUnid2() != 0 || linea.getUnidades().getUnid3() != 0))) {
		    // Control de Precio Mínimo
		    Float precioMinimoTotal = linea.getPrecioMinimo()
			+ (linea.getServicio() == null ? 0f : linea.getServicio().getPrecio());

		    // Clients flagged sinPrecioMinimo skip the check. A line with a manual price is
		    // reported only when the manual price itself is also under the minimum, which includes
		    // the service price.
		    if (linea.getPrecioNeto() < precioMinimoTotal && !cliente.isSinPrecioMinimo()) {
			if (linea.isPvpManual()) {
                            if(linea.getPrecioManual()==null) linea.setPrecioManual(new Float(0));
			    if (linea.getPrecioManual() < precioMinimoTotal) {
				mensaje = linea.getArticulo().getDescripcion() + " con precio inferior al mínimo "
					+ precioMinimoTotal + "€";
			    }
			} else {
			    mensaje = linea.getArticulo().getDescripcion() + " con precio inferior al mínimo "+precioMinimoTotal+"€";
			}
		    }

		}
	}

	// The client's two general discounts and its prompt-payment discount are applied to every VAT
	// group.
	dto1 = cliente.getDescuentoGeneral();
	dto2 = cliente.getDescuentoGeneral1();
	dtoPP = cliente.getDescuentoProntoPago();

	bases = new Unidades();
	importeRecargo = new Unidades();
	iDto1 = new Float(0);
	iDto2 = new Float(0);
	iDtoPP = new Float(0);

	// Each group cascades: discount 1 on the rounded sum, discount 2 on the remainder, then prompt
	// payment on that remainder. Example: 200 with 10% gives 20, so 180; 5% gives 9, so 171; 0%
	// prompt payment leaves a base of 171. The removed amounts accumulate in iDto1, iDto2 and
	// iDtoPP.
	if (neto1 != 0) {
	    float importe = Matematicas.redondea(neto1, 2);
	    float a = Matematicas.redondea((dto1 * importe) / 100, 2);
	    float b = importe - a;

	    float c = Matematicas.redondea((dto2 * b) / 100, 2);
	    float d = b - c;

	    float e = Matematicas.redondea((dtoPP * d) / 100, 2);
	    neto1 = d - e;

	    bases.setUnid1(neto1);

	    iDto1 = iDto1 + a;
	    iDto2 = iDto2 + c;
	    iDtoPP = iDtoPP + e;
	}
	
	// Same cascade for VAT group 2, stored in bases.unid2.
	if (neto2 != 0) {
	    float importe = Matematicas.redondea(neto2, 2);
	    float a = Matematicas.redondea((dto1 * importe) / 100, 2);
	    float b = importe - a;

	    float c = Matematicas.redondea((dto2 * b) / 100, 2);
	    float d = b - c;

	    float e = Matematicas.redondea((dtoPP * d) / 100, 2);
	    neto2 = d - e;

	    bases.setUnid2(neto2);

	    iDto1 = iDto1 + a;
	    iDto2 = iDto2 + c;
	    iDtoPP = iDtoPP + e;
	}
	
	// Same cascade for VAT group 3, stored in bases.unid3.
	if (neto3 != 0) {
	    float importe = Matematicas.redondea(neto3, 2);
	    float a = Matematicas.redondea((dto1 * importe) / 100, 2);
	    float b = importe - a;

	    float c = Matematicas.redondea((dto2 * b) / 100, 2);
	    float d = b - c;

	    float e = Matematicas.redondea((dtoPP * d) / 100, 2);
	    neto3 = d - e;

	    bases.setUnid3(neto3);

	    iDto1 = iDto1 + a;
	    iDto2 = iDto2 + c;
	    iDtoPP = iDtoPP + e;
	}
	
	// Exempt lines are discounted the same way but are not stored in bases; the result goes
	// straight into bruto and the total.
	if (netoExento != 0) {
	    float importe = Matematicas.redondea(netoExento, 2);
	    float a = Matematicas.redondea((dto1 * importe) / 100, 2);
	    float b = importe - a;

	    float c = Matematicas.redondea((dto2 * b) / 100, 2);
	    float d = b - c;

	    float e = Matematicas.redondea((dtoPP * d) / 100, 2);
	    netoExento = d - e;

	    iDto1 = iDto1 + a;
	    iDto2 = iDto2 + c;
	    iDtoPP = iDtoPP + e;
	}
        
	// VAT per group is rate × discounted base / 100. Example: a base of 171 at 10 gives 17.1. Any
	// tipo other than 0 replaces iva, recargo and importeIva with new empty Unidades objects.
	if (tipo == 0) {
	    importeIva = new Unidades(
	    Matematicas.redondea(((iva.getUnid1() * neto1) / 100), 2), 
	    Matematicas.redondea(((iva.getUnid2() * neto2) / 100), 2),
	    Matematicas.redondea(((iva.getUnid3() * neto3) / 100), 2));
	} else {
	    iva = new Unidades();
	    recargo = new Unidades();
	    importeIva = new Unidades();
	}

	// Surcharge type "0" charges none, "1" charges rate × base / 100 per group, and "9" clears
	// both VAT and surcharge. Other values keep the importeRecargo created above. Example: a base
	// of 171 at 5 gives 8.55.
	if (cliente.getTipoRecargo().equals("0")) {
	    importeRecargo = new Unidades();
	} else if (cliente.getTipoRecargo().equals("1")) {
	    importeRecargo = new Unidades(
	    Matematicas.redondea((neto1 * recargo.getUnid1()) / 100, 2),
	    Matematicas.redondea((neto2 * recargo.getUnid2()) / 100, 2),
	    Matematicas.redondea((neto3 * recargo.getUnid3()) / 100, 2));
	} else if (cliente.getTipoRecargo().equals("9")) {
	    importeIva = new Unidades();
	    importeRecargo = new Unidades();
	}

	// Bruto here is the sum of the discounted bases plus the exempt amount, before tax. The total
	// adds VAT and surcharge to it. Example: 171 + 17.1 + 8.55 = 196.65.
	setBruto(Matematicas.redondea(bases.getUnid1() + bases.getUnid2() + bases.getUnid3() + netoExento, 2));
	setTotalImporte(Matematicas.redondea((bases.getUnid1() + bases.getUnid2() + bases.getUnid3() + netoExento)
	+ importeIva.getUnid1() + importeIva.getUnid2() + importeIva.getUnid3()
	+ importeRecargo.getUnid1() + importeRecargo.getUnid2() + importeRecargo.getUnid3(), 2));

        return mensaje;
    }

    /**
     * @return the mododoConsulta
     */
    public boolean isMododoConsulta() {
        // When true, reading a line's precioNeto does not recalculate the line.
        return mododoConsulta;
    }

    /**
     * @param mododoConsulta the mododoConsulta to set
     */
    public void setMododoConsulta(boolean mododoConsulta) {
        this.mododoConsulta = mododoConsulta;
    }
}

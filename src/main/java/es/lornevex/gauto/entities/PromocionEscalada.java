/*
 * Describes a promotion keyed by a String id. It carries the same pricing and special-offer
 * figures as the per-customer promotion, plus tipoEscala, a description and a date window. Four
 * collections link it to Cliente rows, centre rows (PromocionEscaladaCentro), detail rows
 * (PromocionEscaladaDetalle) and range rows (PromocionEscaladaEscalas). Those child types point
 * back here through their own PromocionEscalada fields, and no code here keeps the two sides of a
 * link in step, so the caller must set both. Equality, hashing and toString depend only on
 * idPromocionEscalada.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;
import java.util.Date;

public class PromocionEscalada {

    /**
     * Collections start as null, not empty. Setters store the caller's collection and getters
     * return that same object, so adding to a returned collection changes this promotion's
     * contents.
     */
    private Collection<Cliente> clienteCollection;
    /**
     * Wrapper types, so each figure is null until set, and unboxing one in that state throws
     * NullPointerException.
     */
    private Float descuento;
    private String especial;
    private String especialArticulo;
    private Float especialCobra;
    private Float especialEntrega;
    private Float especialUnidadesArticulo;
    private Float importeUnidad;
    private Float mercanciaCobra;
    private Float mercanciaEntrega;
    private Collection<PromocionEscaladaCentro> promocionEscaladaCentroCollection;
    private Collection<PromocionEscaladaDetalle> promocionEscaladaDetalleCollection;
    private Collection<PromocionEscaladaEscalas> promocionEscaladaEscalasCollection;
    private Float pvp;
    private Boolean pvpConIva;
    private String tipo;
    private String tipoEscala;
    /**
     * The key is text, so equality goes through String.equals and is case-sensitive: "A1" and "a1"
     * are different promotions. hashCode reads it, so changing it while the object is stored in a
     * hash-based collection leaves it under the old hash.
     */
    private String idPromocionEscalada;
    private String descripcion;
    private Date fechaInicio;
    private Date fechaFin;

    public PromocionEscalada() {
    }

    /**
     * Only the key is set. Figures, dates and collections stay null.
     */
    public PromocionEscalada(String idPromocionEscalada) {
        this.idPromocionEscalada = idPromocionEscalada;
    }

    /**
     * Sets the key, description and window. Nothing checks that fechaInicio is before fechaFin,
     * and the Date objects are kept as passed.
     */
    public PromocionEscalada(String idPromocionEscalada, String descripcion, Date fechaInicio, Date fechaFin) {
        this.idPromocionEscalada = idPromocionEscalada;
        this.descripcion = descripcion;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
    }

    public String getIdPromocionEscalada() {
        return idPromocionEscalada;
    }

    public void setIdPromocionEscalada(String idPromocionEscalada) {
        this.idPromocionEscalada = idPromocionEscalada;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Float getPvp() {
        return pvp;
    }

    public void setPvp(Float pvp) {
        this.pvp = pvp;
    }

    public Boolean getPvpConIva() {
        return pvpConIva;
    }

    public void setPvpConIva(Boolean pvpConIva) {
        this.pvpConIva = pvpConIva;
    }

    public Float getImporteUnidad() {
        return importeUnidad;
    }

    public void setImporteUnidad(Float importeUnidad) {
        this.importeUnidad = importeUnidad;
    }

    public Float getDescuento() {
        return descuento;
    }

    public void setDescuento(Float descuento) {
        this.descuento = descuento;
    }

    public Float getMercanciaEntrega() {
        return mercanciaEntrega;
    }

    public void setMercanciaEntrega(Float mercanciaEntrega) {
        this.mercanciaEntrega = mercanciaEntrega;
    }

    public Float getMercanciaCobra() {
        return mercanciaCobra;
    }

    public void setMercanciaCobra(Float mercanciaCobra) {
        this.mercanciaCobra = mercanciaCobra;
    }

    public Float getEspecialEntrega() {
        return especialEntrega;
    }

    public void setEspecialEntrega(Float especialEntrega) {
        this.especialEntrega = especialEntrega;
    }

    public Float getEspecialCobra() {
        return especialCobra;
    }

    public void setEspecialCobra(Float especialCobra) {
        this.especialCobra = especialCobra;
    }

    public String getEspecialArticulo() {
        return especialArticulo;
    }

    public void setEspecialArticulo(String especialArticulo) {
        this.especialArticulo = especialArticulo;
    }

    public Float getEspecialUnidadesArticulo() {
        return especialUnidadesArticulo;
    }

    public void setEspecialUnidadesArticulo(Float especialUnidadesArticulo) {
        this.especialUnidadesArticulo = especialUnidadesArticulo;
    }

    public String getEspecial() {
        return especial;
    }

    public void setEspecial(String especial) {
        this.especial = especial;
    }

    public String getTipoEscala() {
        return tipoEscala;
    }

    public void setTipoEscala(String tipoEscala) {
        this.tipoEscala = tipoEscala;
    }

    /**
     * Returns the stored collection itself, or null if none was set.
     */
    public Collection<Cliente> getClienteCollection() {
        return clienteCollection;
    }

    public void setClienteCollection(Collection<Cliente> clienteCollection) {
        this.clienteCollection = clienteCollection;
    }

    public Collection<PromocionEscaladaCentro> getPromocionEscaladaCentroCollection() {
        return promocionEscaladaCentroCollection;
    }

    public void setPromocionEscaladaCentroCollection(Collection<PromocionEscaladaCentro> promocionEscaladaCentroCollection) {
        this.promocionEscaladaCentroCollection = promocionEscaladaCentroCollection;
    }

    @Override
    public int hashCode() {
        // Uses the String hash of the key, or 0 when it is null, so two promotions with equal keys
        // always share a hash.
        int hash = 0;
        hash += (idPromocionEscalada != null ? idPromocionEscalada.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionEscalada)) {
            // instanceof rejects both null and other types here, including a
            // PromocionEscaladaCentro that holds this promotion.
            return false;
        }
        PromocionEscalada other = (PromocionEscalada) object;
        // Two null keys count as equal, a null key against a set one counts as different, and
        // otherwise String.equals decides.
        if ((this.idPromocionEscalada == null && other.idPromocionEscalada != null) || (this.idPromocionEscalada != null && !this.idPromocionEscalada.equals(other.idPromocionEscalada))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, for example idPromocionEscalada=P1. None of the four collections is
        // read, so printing does not iterate linked rows.
        return "lr.bd.PromocionEscalada[ idPromocionEscalada=" + idPromocionEscalada + " ]";
    }

    /**
     * Like the other collection accessors, this one hands back the stored collection unchanged,
     * which may be null.
     */
    public Collection<PromocionEscaladaDetalle> getPromocionEscaladaDetalleCollection() {
        return promocionEscaladaDetalleCollection;
    }

    public void setPromocionEscaladaDetalleCollection(Collection<PromocionEscaladaDetalle> promocionEscaladaDetalleCollection) {
        this.promocionEscaladaDetalleCollection = promocionEscaladaDetalleCollection;
    }

    /**
     * Each element carries its own desde and hasta key and a valor. Nothing here sorts these rows
     * or checks them for overlap.
     */
    public Collection<PromocionEscaladaEscalas> getPromocionEscaladaEscalasCollection() {
        return promocionEscaladaEscalasCollection;
    }

    public void setPromocionEscaladaEscalasCollection(Collection<PromocionEscaladaEscalas> promocionEscaladaEscalasCollection) {
        this.promocionEscaladaEscalasCollection = promocionEscaladaEscalasCollection;
    }

}

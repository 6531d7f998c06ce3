/*
 * Holds one promotion assigned to a customer: links to a Cliente, an Articulo and a Promocion,
 * pricing figures kept as Float, text codes and a validity window of two dates, all reached
 * through plain getters and setters. Identity rests only on idPromocionCliente. hashCode, equals
 * and toString read that one field and ignore every other property, so two instances with the same
 * key act as the same entry in hash-based collections whatever their prices or dates.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

public class PromocionCliente {

    /**
     * These are object references, not key values, and the setters store whatever instance is
     * passed, including null, with no check.
     */
    private Cliente cliente;
    /**
     * The Float and Boolean figures are wrapper types, so each is null until set, and unboxing one
     * into a primitive throws NullPointerException in that state.
     */
    private Float descuento;
    private String especial;
    private String especialArticulo;
    private Float especialCobra;
    private Float especialEntrega;
    private Float especialUnidadesArticulo;
    private Articulo idArticulo;
    private Promocion idPromocion;
    private Float importeUnidad;
    private Float mercanciaCobra;
    private Float mercanciaEntrega;
    private Float pvp;
    private Boolean pvpConIva;
    private String tipo;
    /**
     * This is the only field identity depends on. Because hashCode reads it, changing it while the
     * object sits in a HashSet, or is a HashMap key, leaves the entry filed under the old hash.
     */
    private Integer idPromocionCliente;
    private Date fechaInicio;
    private Date fechaFin;

    public PromocionCliente() {
    }

    /**
     * Carries only the key, and every other field stays null.
     */
    public PromocionCliente(Integer idPromocionCliente) {
        this.idPromocionCliente = idPromocionCliente;
    }

    /**
     * No check that fechaInicio comes before fechaFin. The Date objects are stored as passed, so
     * if the caller later mutates one, this object sees the change.
     */
    public PromocionCliente(Integer idPromocionCliente, Date fechaInicio, Date fechaFin) {
        this.idPromocionCliente = idPromocionCliente;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
    }

    public Integer getIdPromocionCliente() {
        return idPromocionCliente;
    }

    public void setIdPromocionCliente(Integer idPromocionCliente) {
        this.idPromocionCliente = idPromocionCliente;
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

    public Promocion getIdPromocion() {
        return idPromocion;
    }

    public void setIdPromocion(Promocion idPromocion) {
        this.idPromocion = idPromocion;
    }

    public Articulo getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(Articulo idArticulo) {
        this.idArticulo = idArticulo;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    @Override
    public int hashCode() {
        // Returns the key's own hash, or 0 when the key is null. For key 7 this gives
        // Integer.hashCode(7) = 7. It agrees with equals, which also looks only at the key.
        int hash = 0;
        hash += (idPromocionCliente != null ? idPromocionCliente.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionCliente)) {
            // instanceof is false for null, so equals(null) returns false without a separate null
            // check.
            return false;
        }
        PromocionCliente other = (PromocionCliente) object;
        // Two null keys count as equal, a null key against a set one counts as different, and
        // otherwise Integer.equals decides. For example, keys 5 and 5 match, while 5 and null do
        // not.
        if ((this.idPromocionCliente == null && other.idPromocionCliente != null) || (this.idPromocionCliente != null && !this.idPromocionCliente.equals(other.idPromocionCliente))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, so key 12 prints as idPromocionCliente=12 inside the brackets.
        return "es.lornevex.gauto.entities.PromocionCliente[ idPromocionCliente=" + idPromocionCliente + " ]";
    }

}

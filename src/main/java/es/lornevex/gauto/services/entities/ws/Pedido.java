/*
 * One row of an order listing: series, number, order and service dates, client, payment method,
 * amount, unit totals, state and an autoventa flag. These are plain fields with accessors. Per the
 * class comment, a blank fecha marks an agent subtotal row rather than a real order.
 */
package es.lornevex.gauto.services.entities.ws;

import es.lornevex.gauto.services.entities.Unidades;

/**
 * Order row of listapedidose. estado: 0 not served, 1 served. A blank fecha marks an agent
 * subtotal row.
 */
public class Pedido {

    protected String serie;
    /**
     * A boxed Long, so a row with no number, such as a subtotal row, can carry null.
     */
    protected Long numero;
    /**
     * Dates are plain strings, and a blank one is the subtotal marker.
     */
    protected String fecha;
    protected String fechaServicio;
    protected Cliente cliente;
    /**
     * This Tabla is the ws Tabla from this package, not the entities Tabla, so it has no
     * code-based equals.
     */
    protected Tabla formaPago;
    protected float importe;
    /**
     * Unidades comes from the entities package, imported explicitly, unlike Cliente and Tabla,
     * which come from this package.
     */
    protected Unidades unids;
    /**
     * A primitive int, so an unset state reads 0, the same value as "not served".
     */
    protected int estado;
    protected String autoventa;

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFechaServicio() {
        return fechaServicio;
    }

    public void setFechaServicio(String fechaServicio) {
        this.fechaServicio = fechaServicio;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Tabla getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(Tabla formaPago) {
        this.formaPago = formaPago;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public Unidades getUnids() {
        return unids;
    }

    public void setUnids(Unidades unids) {
        this.unids = unids;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getAutoventa() {
        return autoventa;
    }

    public void setAutoventa(String autoventa) {
        this.autoventa = autoventa;
    }
}

/*
 * Mutable bean for one payment document. It is keyed by a PagoPK and carries a number, an effect
 * type, a due date, four account strings and an amount. No equals or hashCode is defined here, so
 * two Pago objects compare by reference even when their keys hold the same values.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

/**
 * Payment document of a collection (cheque, promissory note...).
 */
public class Pago {

    /**
     * Stays null until setPagoPK is called, because the no-argument constructor sets nothing.
     */
    private PagoPK pagoPK;
    private String numero;
    private String tipoEfecto;
    /**
     * The setter stores the Date reference as given and the getter returns that same reference, so
     * changing the object outside this class changes this payment's due date.
     */
    private Date fechaVencimiento;
    private String entidad;
    private String sucursal;
    private String control;
    private String cuenta;
    /**
     * A primitive float, so an amount that was never set reads as 0 rather than null.
     */
    private float importe;

    public Pago() {
    }

    public PagoPK getPagoPK() {
        return pagoPK;
    }

    public void setPagoPK(PagoPK pagoPK) {
        this.pagoPK = pagoPK;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTipoEfecto() {
        return tipoEfecto;
    }

    public void setTipoEfecto(String tipoEfecto) {
        this.tipoEfecto = tipoEfecto;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getEntidad() {
        return entidad;
    }

    public void setEntidad(String entidad) {
        this.entidad = entidad;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }
}

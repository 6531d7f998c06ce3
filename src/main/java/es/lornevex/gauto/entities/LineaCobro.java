/*
 * Mutable record of one settlement line with no validation; nothing ties the document fields to
 * tipoLiquidacion, so a cash line can still carry them.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

/**
 * One line of a payment being settled: cash ("Efectivo") or a document with its due date and bank
 * account.
 */
public class LineaCobro {
    private String tipoLiquidacion;
    /**
     * Boxed Float, so it can be null, and unboxing a null throws NullPointerException.
     */
    private Float importe;
    private String numeroDocumento;
    /**
     * The getter returns the stored Date itself, so changing it through the getter changes this
     * line.
     */
    private Date vencimiento;
    /**
     * Id of a DocumentoCobro, held as a plain string rather than a reference.
     */
    private String idDocumentoCobro;
    /**
     * The bank account parts here and below are strings, not numbers, so leading zeros are kept.
     */
    private String entidad;
    private String sucursal;
    private String control;
    private String cuenta;

    public LineaCobro() {
    }

    public String getTipoLiquidacion() {
        return tipoLiquidacion;
    }

    public void setTipoLiquidacion(String tipoLiquidacion) {
        this.tipoLiquidacion = tipoLiquidacion;
    }

    public Float getImporte() {
        return importe;
    }

    public void setImporte(Float importe) {
        this.importe = importe;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public Date getVencimiento() {
        return vencimiento;
    }

    public void setVencimiento(Date vencimiento) {
        this.vencimiento = vencimiento;
    }

    public String getIdDocumentoCobro() {
        return idDocumentoCobro;
    }

    public void setIdDocumentoCobro(String idDocumentoCobro) {
        this.idDocumentoCobro = idDocumentoCobro;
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
}

/*
 * Holds one record made of a Cliente, a description, a tipo, two dates, several float amounts and
 * two Boolean flags, identified by a CPendPK key object. equals and hashCode use only that key, so
 * records with the same key but different amounts or dates are equal. No method derives one amount
 * from another: importePendiente, importeTotal, importePagado and the two cobrado amounts are each
 * stored exactly as set.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

public class CPend {
    private Cliente cliente;
    private String descripcion;
    private Date fechaDocumento;
    private Date fechaVencimiento;
    /**
     * impagado and ticket are Boolean wrappers, so they can be null as well as true or false.
     * Unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean impagado;
    private float importePendiente;
    private Boolean ticket;
    private String tipo;
    /**
     * This protected key field alone decides equality. It is null after the no-arg constructor
     * until setCPendPK or a key-building constructor supplies it.
     */
    protected CPendPK cPendPK;
    private float importeTotal;
    private float importePagado;
    private float importeCobradoEfectivo;
    private float importeCobradoDocumentos;

    public CPend() {
    }

    public CPend(CPendPK cPendPK) {
        this.cPendPK = cPendPK;
    }

    /**
     * Sets the key and four of the amounts. importePendiente stays 0.0f, and every reference
     * field, including cliente and the two dates, stays null.
     */
    public CPend(CPendPK cPendPK, float importeTotal, float importePagado, float importeCobradoEfectivo, float importeCobradoDocumentos) {
        this.cPendPK = cPendPK;
        this.importeTotal = importeTotal;
        this.importePagado = importePagado;
        this.importeCobradoEfectivo = importeCobradoEfectivo;
        this.importeCobradoDocumentos = importeCobradoDocumentos;
    }

    /**
     * Builds the key from numeroDocumento, serieFactura, numeroFactura and tipoEfecto, in the
     * order CPendPK's constructor takes them. The two ints are distinct parts, so swapping them
     * yields a different key.
     */
    public CPend(int numeroDocumento, String serieFactura, int numeroFactura, String tipoEfecto) {
        this.cPendPK = new CPendPK(numeroDocumento, serieFactura, numeroFactura, tipoEfecto);
    }

    public CPendPK getCPendPK() {
        return cPendPK;
    }

    public void setCPendPK(CPendPK cPendPK) {
        this.cPendPK = cPendPK;
    }

    public Boolean getImpagado() {
        return impagado;
    }

    public void setImpagado(Boolean impagado) {
        this.impagado = impagado;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    /**
     * Stores the Date reference given, so later changes to that Date object made through another
     * reference show up here too.
     */
    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public Date getFechaDocumento() {
        return fechaDocumento;
    }

    public void setFechaDocumento(Date fechaDocumento) {
        this.fechaDocumento = fechaDocumento;
    }

    public float getImporteTotal() {
        return importeTotal;
    }

    public void setImporteTotal(float importeTotal) {
        this.importeTotal = importeTotal;
    }

    public float getImportePagado() {
        return importePagado;
    }

    public void setImportePagado(float importePagado) {
        this.importePagado = importePagado;
    }

    public float getImporteCobradoEfectivo() {
        return importeCobradoEfectivo;
    }

    public void setImporteCobradoEfectivo(float importeCobradoEfectivo) {
        this.importeCobradoEfectivo = importeCobradoEfectivo;
    }

    public float getImporteCobradoDocumentos() {
        return importeCobradoDocumentos;
    }

    public void setImporteCobradoDocumentos(float importeCobradoDocumentos) {
        this.importeCobradoDocumentos = importeCobradoDocumentos;
    }

    public Boolean getTicket() {
        return ticket;
    }

    public void setTicket(Boolean ticket) {
        this.ticket = ticket;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, and a null key hashes to 0.
        hash += (cPendPK != null ? cPendPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CPend)) {
            return false;
        }
        CPend other = (CPend) object;
        if (this.cPendPK != other.cPendPK && (this.cPendPK == null || !this.cPendPK.equals(other.cPendPK))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CPend[ cPendPK=" + cPendPK + " ]";
    }

    public float getImportePendiente() {
        return importePendiente;
    }

    public void setImportePendiente(float importePendiente) {
        this.importePendiente = importePendiente;
    }

}

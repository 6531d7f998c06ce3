/*
 * Data holder for one pending item, identified by a composite CPendPK and carrying a description,
 * a type, two dates, two flags and several float amounts. Both hashCode and equals delegate to the
 * key, so amounts, dates and flags are ignored when comparing. A CPend with a null key equals only
 * another CPend with a null key. Amounts are stored exactly as given. importePendiente is never
 * computed from the total, paid or collected figures, and no constructor sets it.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

public class CPend {
    
    private String descripcion;
    private Date fechaDocumento;
    private Date fechaVencimiento;
    /**
     * Boxed Boolean, so it starts as null rather than false, and callers that unbox it must handle
     * null. ticket behaves the same way.
     */
    private Boolean impagado;
    /**
     * Starts at 0 under every constructor. Only setImportePendiente changes it.
     */
    private float importePendiente;
    private Boolean ticket;
    private String tipo;
    private CPendPK cPendPK;
    private float importeTotal;
    private float importePagado;
    private float importeCobradoEfectivo;
    private float importeCobradoDocumentos;

    public CPend() {
    }

    /**
     * Key-only form. All amounts stay 0, and dates, flags and strings stay null.
     */
    public CPend(CPendPK cPendPK) {
        this.cPendPK = cPendPK;
    }

    public CPend(CPendPK cPendPK, float importeTotal, float importePagado,
            float importeCobradoEfectivo, float importeCobradoDocumentos) {
        this.cPendPK = cPendPK;
        this.importeTotal = importeTotal;
        this.importePagado = importePagado;
        this.importeCobradoEfectivo = importeCobradoEfectivo;
        this.importeCobradoDocumentos = importeCobradoDocumentos;
    }

    /**
     * Builds a new key from its four parts. new CPend(1, "A", 10, "R") equals any CPend whose key
     * holds those same four values.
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key's own sum-based hash, or 0 when the key is null.
        hash += (cPendPK != null ? cPendPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CPend)) {
            return false;
        }
        CPend other = (CPend) object;
        // Passes when both keys are null, or when the key's equals finds that all four key fields
        // match.
        if ((this.cPendPK == null && other.cPendPK != null) ||
                (this.cPendPK != null && !this.cPendPK.equals(other.cPendPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.services.entities.CPend[ cPendPK=" + cPendPK + " ]";
    }

    public float getImportePendiente() {
        return importePendiente;
    }

    public void setImportePendiente(float importePendiente) {
        this.importePendiente = importePendiente;
    }
    
}

/*
 * Header record keyed by idCobro. It holds a date, two boolean flags, float totals and a discount,
 * collections of Pago and LinCob objects, and references to a Cliente and an Agente. Equality and
 * hashing use idCobro only. Each collection setter stores the caller's reference and each getter
 * returns it unchanged, so edits made on either side show up in this object. Both collections stay
 * null until set, because no constructor creates them.
 */
package es.lornevex.gauto.services.entities;

import java.util.Collection;
import java.util.Date;

public class CabCob {
    
    private String idCobro;
    /**
     * Primitive booleans default to false, unlike the boxed flags of CPend, which start as null.
     */
    private boolean tipo;
    private Date fecha;
    private boolean ticket;
    private float importeTotal;
    private float importeCobradoEfectivo;
    private float importeCobradoDocumentos;
    private float descuentoProntoPago;
    /**
     * Null until setPagoCollection is called, so callers that iterate it must check for null
     * first. linCobCollection behaves the same way.
     */
    private Collection<Pago> pagoCollection;
    private Collection<LinCob> linCobCollection;
    private Cliente cliente;
    /**
     * Typed Agente, so getIdAgente and setIdAgente pass Agente objects rather than a string id.
     */
    private Agente idAgente;

    public CabCob() {
    }

    public CabCob(String idCobro) {
        this.idCobro = idCobro;
    }

    /**
     * Sets only the scalar fields. Both collections, cliente and idAgente stay null.
     */
    public CabCob(String idCobro, boolean tipo, Date fecha, boolean ticket, float importeTotal,
            float importeCobradoEfectivo, float importeCobradoDocumentos, float descuentoProntoPago) {
        this.idCobro = idCobro;
        this.tipo = tipo;
        this.fecha = fecha;
        this.ticket = ticket;
        this.importeTotal = importeTotal;
        this.importeCobradoEfectivo = importeCobradoEfectivo;
        this.importeCobradoDocumentos = importeCobradoDocumentos;
        this.descuentoProntoPago = descuentoProntoPago;
    }

    public String getIdCobro() {
        return idCobro;
    }

    public void setIdCobro(String idCobro) {
        this.idCobro = idCobro;
    }

    public boolean getTipo() {
        return tipo;
    }

    public void setTipo(boolean tipo) {
        this.tipo = tipo;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public boolean getTicket() {
        return ticket;
    }

    public void setTicket(boolean ticket) {
        this.ticket = ticket;
    }

    public float getImporteTotal() {
        return importeTotal;
    }

    public void setImporteTotal(float importeTotal) {
        this.importeTotal = importeTotal;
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

    public float getDescuentoProntoPago() {
        return descuentoProntoPago;
    }

    public void setDescuentoProntoPago(float descuentoProntoPago) {
        this.descuentoProntoPago = descuentoProntoPago;
    }

    public Collection<Pago> getPagoCollection() {
        return pagoCollection;
    }

    /**
     * Keeps the caller's collection itself rather than a copy, so the caller's later edits change
     * this header's contents.
     */
    public void setPagoCollection(Collection<Pago> pagoCollection) {
        this.pagoCollection = pagoCollection;
    }

    public Collection<LinCob> getLinCobCollection() {
        return linCobCollection;
    }

    public void setLinCobCollection(Collection<LinCob> linCobCollection) {
        this.linCobCollection = linCobCollection;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Agente getIdAgente() {
        return idAgente;
    }

    public void setIdAgente(Agente idAgente) {
        this.idAgente = idAgente;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null idCobro hashes to 0. Totals, dates, flags and collections never enter the hash or
        // the equality check.
        hash += (idCobro != null ? idCobro.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CabCob)) {
            return false;
        }
        CabCob other = (CabCob) object;
        // Two headers with the same idCobro are equal even when their amounts, dates or line
        // collections differ.
        if ((this.idCobro == null && other.idCobro != null) ||
                (this.idCobro != null && !this.idCobro.equals(other.idCobro))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CabCob[ idCobro=" + idCobro + " ]";
    }
    
}

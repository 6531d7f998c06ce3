/*
 * Holds one collection record as a mutable bean: a string identifier, two boolean flags, a date,
 * four float amounts, and links to a Cliente, an Agente and collections of LinCob and Pago
 * objects. Identity rests only on idCobro, because equals and hashCode ignore every other field.
 * Two objects with the same idCobro therefore count as the same record whatever their amounts. No
 * method computes or checks anything: setters store their argument as given, and getters return
 * the stored reference, so a collection handed in stays shared with the caller.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;
import java.util.Date;

public class CabCob {

    private Cliente cliente;
    private Agente idAgente;
    private Collection<LinCob> linCobCollection;
    private Collection<Pago> pagoCollection;
    private String idCobro;
    private boolean tipo;
    private Date fecha;
    private boolean ticket;
    private float importeTotal;
    private float importeCobradoEfectivo;
    private float importeCobradoDocumentos;
    private float descuentoProntoPago;

    public CabCob() {
    }

    /**
     * Sets only the identifier. The flags stay false, the amounts stay 0.0f, and the date, client,
     * agent and collections stay null until set.
     */
    public CabCob(String idCobro) {
        this.idCobro = idCobro;
    }

    /**
     * Arguments are positional and four of them are floats, so swapping two amounts compiles and
     * silently stores each in the other's field. The client, agent and collections are not set
     * here.
     */
    public CabCob(String idCobro, boolean tipo, Date fecha, boolean ticket, float importeTotal, float importeCobradoEfectivo, float importeCobradoDocumentos, float descuentoProntoPago) {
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

    /**
     * The hash equals the hash of idCobro, or 0 when it is null; for example, an idCobro of "A"
     * gives 65. Changing idCobro while the object sits in a hash-based collection leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idCobro != null ? idCobro.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        // Null and any non-CabCob are unequal. A null idCobro equals only another null idCobro, so
        // two objects built with the no-argument constructor are equal to each other.
        if (!(object instanceof CabCob)) {
            return false;
        }
        CabCob other = (CabCob) object;
        if ((this.idCobro == null && other.idCobro != null) || (this.idCobro != null && !this.idCobro.equals(other.idCobro))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CabCob[ idCobro=" + idCobro + " ]";
    }
}

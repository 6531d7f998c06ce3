/*
 * Header of a bag-movement document: series, number and date, the client it concerns, and two
 * Unidad values for units and bases. It is a plain bean with no equality or validation.
 */
package es.lornevex.gauto.services.entities.ws;

/**
 * Document header of a bag movement.
 */
public class Documento {

    protected String serie;
    /**
     * A primitive long, unlike Pedido's Long, so a missing number reads as 0 instead of null.
     */
    protected long numero;
    /**
     * Kept as text rather than a Date, so no format is parsed or checked here.
     */
    protected String fecha;
    protected Cliente cliente;
    /**
     * unidades and bases share the same Unidad type and are told apart only by the field they sit
     * in.
     */
    protected Unidad unidades;
    protected Unidad bases;

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public long getNumero() {
        return numero;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Unidad getUnidades() {
        return unidades;
    }

    public void setUnidades(Unidad unidades) {
        this.unidades = unidades;
    }

    public Unidad getBases() {
        return bases;
    }

    public void setBases(Unidad bases) {
        this.bases = bases;
    }
}

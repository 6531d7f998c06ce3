/*
 * Holds a span given as start and end day and month shorts, together with its ClienteVacacionesPK
 * key and a separate Cliente reference. Nothing checks the value ranges or that the start comes
 * before the end. No equals or hashCode is defined, so two instances match only when they are the
 * same object.
 */
package es.lornevex.gauto.services.entities;

public class ClienteVacaciones {

    private Cliente cliente;

    /**
     * Protected key; only the constructors or the setter fill it, and the no-arg constructor
     * leaves it null.
     */
    protected ClienteVacacionesPK clienteVacacionesPK;

    /**
     * No year is stored. When never set, the day and month fields hold 0, a value that names no
     * real day or month.
     */
    private short diaInicio;

    private short mesInicio;

    private short diaFin;

    private short mesFin;

    public ClienteVacaciones() {
    }

    public ClienteVacaciones(ClienteVacacionesPK clienteVacacionesPK) {
        this.clienteVacacionesPK = clienteVacacionesPK;
    }

    /**
     * Stores the four values as given, with no range or order checks.
     */
    public ClienteVacaciones(ClienteVacacionesPK clienteVacacionesPK, short diaInicio, short mesInicio, short diaFin, short mesFin) {
        this.clienteVacacionesPK = clienteVacacionesPK;
        this.diaInicio = diaInicio;
        this.mesInicio = mesInicio;
        this.diaFin = diaFin;
        this.mesFin = mesFin;
    }

    /**
     * Builds a new ClienteVacacionesPK from the two ids; the day and month fields stay 0 and
     * cliente stays null.
     */
    public ClienteVacaciones(String idCliente, String idCentro) {
        this.clienteVacacionesPK = new ClienteVacacionesPK(idCliente, idCentro);
    }

    public ClienteVacacionesPK getClienteVacacionesPK() {
        return clienteVacacionesPK;
    }

    public void setClienteVacacionesPK(ClienteVacacionesPK clienteVacacionesPK) {
        this.clienteVacacionesPK = clienteVacacionesPK;
    }

    public short getDiaInicio() {
        return diaInicio;
    }

    public void setDiaInicio(short diaInicio) {
        this.diaInicio = diaInicio;
    }

    public short getMesInicio() {
        return mesInicio;
    }

    public void setMesInicio(short mesInicio) {
        this.mesInicio = mesInicio;
    }

    public short getDiaFin() {
        return diaFin;
    }

    public void setDiaFin(short diaFin) {
        this.diaFin = diaFin;
    }

    public short getMesFin() {
        return mesFin;
    }

    public void setMesFin(short mesFin) {
        this.mesFin = mesFin;
    }

    public Cliente getCliente() {
        return cliente;
    }

    /**
     * Not tied to the key: setting a Cliente leaves clienteVacacionesPK unchanged, and no
     * constructor sets this field.
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}

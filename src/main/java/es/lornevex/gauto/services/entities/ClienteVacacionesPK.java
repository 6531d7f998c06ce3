/*
 * Plain holder of idCliente and idCentro with no equals or hashCode. Two instances with the same
 * ids are not equal and do not find each other as keys in hash collections.
 */
package es.lornevex.gauto.services.entities;

public class ClienteVacacionesPK {

    private String idCliente;

    private String idCentro;

    public ClienteVacacionesPK() {
    }

    public ClienteVacacionesPK(String idCliente, String idCentro) {
        this.idCliente = idCliente;
        this.idCentro = idCentro;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(String idCentro) {
        this.idCentro = idCentro;
    }

}

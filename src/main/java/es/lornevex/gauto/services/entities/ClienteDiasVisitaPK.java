/*
 * Two-part key of idCliente and idCentro, with equality over both strings and a hash formed by
 * adding their String hashes.
 */
package es.lornevex.gauto.services.entities;

public class ClienteDiasVisitaPK {

    private String idCliente;

    private String idCentro;

    public ClienteDiasVisitaPK() {
    }

    public ClienteDiasVisitaPK(String idCliente, String idCentro) {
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

    @Override
    public int hashCode() {
        // With idCliente "1" (hash 49) and idCentro "2" (hash 50), the result is 99. The swapped
        // pair gives the same 99, but equals still rejects it.
        int hash = 0;
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClienteDiasVisitaPK)) {
            return false;
        }
        // Only a ClienteDiasVisitaPK passes the type check above, so a ClientePK holding the same
        // two ids is never equal to this one.
        ClienteDiasVisitaPK other = (ClienteDiasVisitaPK) object;
        // A null id matches only a null id, so two keys built with the no-arg constructor are
        // equal.
        if ((this.idCliente == null && other.idCliente != null) || (this.idCliente != null && !this.idCliente.equals(other.idCliente))) {
            return false;
        }
        if ((this.idCentro == null && other.idCentro != null) || (this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
            return false;
        }
        return true;
    }

}

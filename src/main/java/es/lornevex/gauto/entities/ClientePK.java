/*
 * Composite key of a client id and a centre id, with value-based hashCode and equals over both
 * nullable parts.
 */
package es.lornevex.gauto.entities;

public class ClientePK {
    private String idCliente;
    private String idCentro;

    /**
     * Both parts stay null until set; two such keys are equal and hash to 0.
     */
    public ClientePK() {
    }

    public ClientePK(String idCliente, String idCentro) {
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
        int hash = 0;
        // Null parts add 0; since the sum is order-free, ("A","B") and ("B","A") both hash to 65 +
        // 66 = 131 but are unequal.
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClientePK)) {
            return false;
        }
        ClientePK other = (ClientePK) object;
        // Compares idCliente first, then idCentro; both-null counts as a match, one-null as a
        // difference.
        if ((this.idCliente == null && other.idCliente != null) || (this.idCliente != null && !this.idCliente.equals(other.idCliente))) {
            return false;
        }
        if ((this.idCentro == null && other.idCentro != null) || (this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ClientePK[ idCliente=" + idCliente + ", idCentro=" + idCentro + " ]";
    }

}

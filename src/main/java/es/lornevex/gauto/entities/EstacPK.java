/*
 * Two-string composite key (idCliente, idCentro), compared field by field, where a null value
 * matches only another null.
 */
package es.lornevex.gauto.entities;

public class EstacPK {

    private String idCliente;
    private String idCentro;

    public EstacPK() {
    }

    public EstacPK(String idCliente, String idCentro) {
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

    /**
     * Adds the two String hashes, counting null as 0, with int overflow wrapping silently. Field
     * order is lost, so ("A","B") and ("B","A") both hash to 65+66=131, and only equals tells them
     * apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        return hash;
    }

    /**
     * Uses case-sensitive String.equals on each field; two nulls match, but a null and a non-null
     * do not.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EstacPK)) {
            return false;
        }
        EstacPK other = (EstacPK) object;
        if ((this.idCliente == null && other.idCliente != null) || (this.idCliente != null && !this.idCliente.equals(other.idCliente))) {
            return false;
        }
        if ((this.idCentro == null && other.idCentro != null) || (this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
            return false;
        }
        return true;
    }

    /**
     * This text is embedded in Estac.toString output.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.EstacPK[ idCliente=" + idCliente + ", idCentro=" + idCentro + " ]";
    }

}

/*
 * Three-string composite key (idCliente, idCentro, idArticulo); every field must match, and null
 * matches only null.
 */
package es.lornevex.gauto.entities;

public class EstalPK {

    private String idCliente;
    private String idCentro;
    private String idArticulo;

    public EstalPK() {
    }

    public EstalPK(String idCliente, String idCentro, String idArticulo) {
        this.idCliente = idCliente;
        this.idCentro = idCentro;
        this.idArticulo = idArticulo;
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

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    /**
     * Sums the three String hashes, counting null as 0, with int overflow wrapping. The sum
     * ignores which field holds which value, so ("A","B",null) and (null,"B","A") both give 131,
     * and equals must separate them.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    /**
     * Checks idCliente, then idCentro, then idArticulo, and returns false at the first mismatch.
     * The comparison is case-sensitive, so "a" and "A" differ.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EstalPK)) {
            return false;
        }
        EstalPK other = (EstalPK) object;
        if ((this.idCliente == null && other.idCliente != null) || (this.idCliente != null && !this.idCliente.equals(other.idCliente))) {
            return false;
        }
        if ((this.idCentro == null && other.idCentro != null) || (this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
            return false;
        }
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    /**
     * Lists all three fields; a null field prints as null.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.EstalPK[ idCliente=" + idCliente + ", idCentro=" + idCentro + ", idArticulo=" + idArticulo + " ]";
    }

}

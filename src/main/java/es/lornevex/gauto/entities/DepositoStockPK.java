/*
 * Composite key of client, centre and article ids, each a nullable String, with hashCode, equals
 * and toString covering all three parts.
 */
package es.lornevex.gauto.entities;

public class DepositoStockPK {
    private String idCliente;
    private String idCentro;
    private String idArticulo;

    public DepositoStockPK() {
    }

    /**
     * Argument order is idCliente, idCentro, idArticulo, the order DepositoStock's three-string
     * constructor passes them.
     */
    public DepositoStockPK(String idCliente, String idCentro, String idArticulo) {
        this.idCliente = idCliente;
        this.idCentro = idCentro;
        this.idArticulo = idArticulo;
    }

    public String getIdCliente() {
        return idCliente;
    }

    /**
     * Changing a part after the key is stored in a hash-based set or map changes its hash, so
     * lookups no longer find the stored entry.
     */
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Null parts add 0 to the sum, so ("A", null, "C") hashes to 65 + 0 + 67 = 132; the int
        // sum wraps on overflow.
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DepositoStockPK)) {
            return false;
        }
        DepositoStockPK other = (DepositoStockPK) object;
        // Parts are compared in field order and the first mismatch returns false; null matches
        // only null.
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

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.DepositoStockPK[ idCliente=" + idCliente + ", idCentro=" + idCentro + ", idArticulo=" + idArticulo + " ]";
    }

}

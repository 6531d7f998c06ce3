/*
 * Holds four string ids (discount, customer, centre, article) as one composite value that is
 * compared and hashed field by field. Two keys are equal when each field is null on both sides or
 * equal by String.equals, so equal keys also hash alike. Every field has a setter, so changing a
 * key while it sits in a hash-based collection changes its hash and can hide it from lookups.
 */
package es.lornevex.gauto.entities;

public class DescuentoClienteArticuloPK {
    private String idDescuento;
    private String idCliente;
    private String idCentro;
    private String idArticulo;

    /**
     * Leaves every id null; a key built this way equals any other all-null key and hashes to 0.
     */
    public DescuentoClienteArticuloPK() {
    }

    public DescuentoClienteArticuloPK(String idDescuento, String idCliente, String idCentro, String idArticulo) {
        this.idDescuento = idDescuento;
        this.idCliente = idCliente;
        this.idCentro = idCentro;
        this.idArticulo = idArticulo;
    }

    public String getIdDescuento() {
        return idDescuento;
    }

    public void setIdDescuento(String idDescuento) {
        this.idDescuento = idDescuento;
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

    @Override
    public int hashCode() {
        // Adds the hash of each field, counting null as 0, and int addition wraps on overflow. The
        // sum does not depend on which field holds a value: idDescuento "a" with idCliente "b"
        // gives 97 + 98 = 195, the same as the swapped pair.
        int hash = 0;
        hash += (idDescuento != null ? idDescuento.hashCode() : 0);
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoClienteArticuloPK)) {
            return false;
        }
        DescuentoClienteArticuloPK other = (DescuentoClienteArticuloPK) object;
        // Each field passes only if it is null on both sides or equal by String.equals; a null on
        // one side ends the check with false. A null argument already fails the instanceof test
        // and returns false.
        if (this.idDescuento != null || other.idDescuento != null) {
            if (this.idDescuento == null           ||
                !this.idDescuento.equals(other.idDescuento)) {
               return false;
            }

        }
        if (this.idCliente != null || other.idCliente != null) {
            if (this.idCliente == null           ||
                !this.idCliente.equals(other.idCliente)) {
               return false;
            }

        }
        if (this.idCentro != null || other.idCentro != null) {
            if (this.idCentro == null           ||
                !this.idCentro.equals(other.idCentro)) {
               return false;
            }

        }
        if (this.idArticulo != null || other.idArticulo != null) {
            if (this.idArticulo == null           ||
                !this.idArticulo.equals(other.idArticulo)) {
               return false;
            }

        }
        return true;
    }

    @Override
    public String toString() {
        // Unset ids show as the word null through string concatenation.
        return "es.lornevex.gauto.entities.DescuentoClienteArticuloPK[ idDescuento=" + idDescuento
                + ", idCliente=" + idCliente + ", idCentro=" + idCentro + ", idArticulo=" + idArticulo + " ]";
    }

}

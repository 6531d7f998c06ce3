/*
 * Holds four string ids (discount, customer, centre, article group) as one composite value;
 * DescuentoClienteGrupoArticulo keeps one as its key and passes its hashCode and equals through to
 * it. Fields are compared one by one, a null matching only a null, and the hash is the plain sum
 * of field hashes. Setters allow every field to change, so a key should not be altered while
 * stored in a hash-based set or map.
 */
package es.lornevex.gauto.entities;

public class DescuentoClienteGrupoArticuloPK {

    private String idDescuento;
    private String idCliente;
    private String idCentro;
    private String idGrupoArticulo;

    /**
     * All ids start null; two such keys are equal and both hash to 0.
     */
    public DescuentoClienteGrupoArticuloPK() {
    }

    public DescuentoClienteGrupoArticuloPK(String idDescuento, String idCliente, String idCentro, String idGrupoArticulo) {
        this.idDescuento = idDescuento;
        this.idCliente = idCliente;
        this.idCentro = idCentro;
        this.idGrupoArticulo = idGrupoArticulo;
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

    public String getIdGrupoArticulo() {
        return idGrupoArticulo;
    }

    public void setIdGrupoArticulo(String idGrupoArticulo) {
        this.idGrupoArticulo = idGrupoArticulo;
    }

    @Override
    public int hashCode() {
        // Sums each field's hash with null as 0, letting int overflow wrap. Field order does not
        // matter to the sum: idCentro "x" (120) plus idGrupoArticulo "y" (121) gives 241, as does
        // the swapped pair.
        int hash = 0;
        hash += (idDescuento != null ? idDescuento.hashCode() : 0);
        hash += (idCliente != null ? idCliente.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        hash += (idGrupoArticulo != null ? idGrupoArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoClienteGrupoArticuloPK)) {
            return false;
        }
        DescuentoClienteGrupoArticuloPK other = (DescuentoClienteGrupoArticuloPK) object;
        // A field passes when both sides are null or String.equals holds; this side null with the
        // other set, or the reverse, returns false. The first mismatch stops the comparison.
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
        if (this.idGrupoArticulo != null || other.idGrupoArticulo != null) {
            if (this.idGrupoArticulo == null           ||
                !this.idGrupoArticulo.equals(other.idGrupoArticulo)) {
               return false;
            }

        }
        return true;
    }

    @Override
    public String toString() {
        // Nulls appear as the text null in the result.
        return "es.lornevex.gauto.entities.DescuentoClienteGrupoArticuloPK[ idDescuento=" + idDescuento + ", idCliente=" + idCliente + ", idCentro=" + idCentro + ", idGrupoArticulo=" + idGrupoArticulo + " ]";
    }

}

/*
 * Holds three string ids (discount, customer group, article group) as one composite value used as
 * the key of DescuentoGrupoClienteGrupoArticulo. Each field is matched with null equal only to
 * null, and the hash is the sum of the field hashes. All fields are settable, so a key kept in a
 * hash-based collection should not change while there.
 */
package es.lornevex.gauto.entities;

public class DescuentoGrupoClienteGrupoArticuloPK {

   private String idDescuento;
   private String idGrupoCliente;
   private String idGrupoArticulo;


    /**
     * Every id starts null; such keys are equal to each other and hash to 0.
     */
    public DescuentoGrupoClienteGrupoArticuloPK() {
    }

    public DescuentoGrupoClienteGrupoArticuloPK(String idDescuento, String idGrupoCliente, String idGrupoArticulo) {
        this.idDescuento = idDescuento;
        this.idGrupoCliente = idGrupoCliente;
        this.idGrupoArticulo = idGrupoArticulo;
    }

    public String getIdDescuento() {
        return idDescuento;
    }

    public void setIdDescuento(String idDescuento) {
        this.idDescuento = idDescuento;
    }

    public String getIdGrupoCliente() {
        return idGrupoCliente;
    }

    public void setIdGrupoCliente(String idGrupoCliente) {
        this.idGrupoCliente = idGrupoCliente;
    }

    public String getIdGrupoArticulo() {
        return idGrupoArticulo;
    }

    public void setIdGrupoArticulo(String idGrupoArticulo) {
        this.idGrupoArticulo = idGrupoArticulo;
    }

    @Override
    public int hashCode() {
        // Adds field hashes with null as 0; the sum wraps on int overflow and ignores field order,
        // so idGrupoCliente "a" with idGrupoArticulo "b" gives 195 either way round.
        int hash = 0;
        hash += (idDescuento != null ? idDescuento.hashCode() : 0);
        hash += (idGrupoCliente != null ? idGrupoCliente.hashCode() : 0);
        hash += (idGrupoArticulo != null ? idGrupoArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoGrupoClienteGrupoArticuloPK)) {
            return false;
        }
        DescuentoGrupoClienteGrupoArticuloPK other = (DescuentoGrupoClienteGrupoArticuloPK) object;
        // A field passes if both sides are null or String.equals holds; any one-sided null or
        // differing value returns false at once.
        if (this.idDescuento != null || other.idDescuento != null) {
            if (this.idDescuento == null           ||
                !this.idDescuento.equals(other.idDescuento)) {
               return false;
            }

        }
        if (this.idGrupoCliente != null || other.idGrupoCliente != null) {
            if (this.idGrupoCliente == null           ||
                !this.idGrupoCliente.equals(other.idGrupoCliente)) {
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
        // Nulls appear as the text null.
        return "es.lornevex.gauto.entities.DescuentoGrupoClienteGrupoArticuloPK[ idDescuento=" + idDescuento + ", idGrupoCliente=" + idGrupoCliente + ", idGrupoArticulo=" + idGrupoArticulo + " ]";
    }

}

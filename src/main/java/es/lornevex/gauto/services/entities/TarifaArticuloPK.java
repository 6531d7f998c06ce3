/*
 * Composite key of a tariff identifier and an article identifier used by TarifaArticulo. It is
 * equal when both strings match, with two nulls matching, and it hashes as the sum of the string
 * hashes. Keys built with the no-argument constructor hold two nulls, hash to 0 and equal each
 * other.
 */
package es.lornevex.gauto.services.entities;

/**
 * Clave Primaria Compuesta para la tabla TarifaArticulo.
 */
public class TarifaArticuloPK {

    private String idTarifa;
    private String idArticulo;

    /**
     * Constructores
     */
    public TarifaArticuloPK() {
    }

    public TarifaArticuloPK(String idTarifa, String idArticulo) {
        this.idTarifa = idTarifa;
        this.idArticulo = idArticulo;
    }

    public String getIdTarifa() {
        return idTarifa;
    }

    public void setIdTarifa(String idTarifa) {
        this.idTarifa = idTarifa;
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
        // Addition ignores order, so ("A","B") and ("B","A") share a hash, while equals compares
        // field by field and tells them apart.
        hash += (idTarifa != null ? idTarifa.hashCode() : 0);
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TarifaArticuloPK)) {
            return false;
        }
        TarifaArticuloPK other = (TarifaArticuloPK) object;
        if ((this.idTarifa == null && other.idTarifa != null) || (this.idTarifa != null && !this.idTarifa.equals(other.idTarifa))) {
            return false;
        }
        if ((this.idArticulo == null && other.idArticulo != null) || (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.TarifaArticuloPK[ idTarifa=" + idTarifa + ", idArticulo=" + idArticulo + " ]";
    }

}

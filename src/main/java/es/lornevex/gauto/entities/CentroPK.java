/*
 * Two-string composite key for Centro, compared field by field, with null matching only null.
 */
package es.lornevex.gauto.entities;

public class CentroPK  {

    private String idCentro;
    private String idAlmacen;

    /**
     * Leaves both ids null; any two such keys are equal and hash to 0.
     */
    public CentroPK() {
    }

    public CentroPK(String idCentro, String idAlmacen) {
        this.idCentro = idCentro;
        this.idAlmacen = idAlmacen;
    }

    public String getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(String idCentro) {
        this.idCentro = idCentro;
    }

    public String getIdAlmacen() {
        return idAlmacen;
    }

    /**
     * Changing either id alters the hash, so do not mutate a key while it is held in a HashMap or
     * HashSet.
     */
    public void setIdAlmacen(String idAlmacen) {
        this.idAlmacen = idAlmacen;
    }

    /**
     * Adds the two string hashes, so ("A","B") and ("B","A") both give 131. equals still separates
     * them because it compares idCentro with idCentro and idAlmacen with idAlmacen.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        hash += (idAlmacen != null ? idAlmacen.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof CentroPK)) {
            return false;
        }
        CentroPK other = (CentroPK) object;
        if ((this.idCentro == null && other.idCentro != null) || (this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
            return false;
        }
        if ((this.idAlmacen == null && other.idAlmacen != null) || (this.idAlmacen != null && !this.idAlmacen.equals(other.idAlmacen))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.CentroPK[ idCentro=" + idCentro + ", idAlmacen=" + idAlmacen + " ]";
    }
}

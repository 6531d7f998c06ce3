/*
 * Groups an article id, a centro id and an almacen id into one value. Equality requires all three
 * strings to match, and a null matches only null. ArticuloStockCentro holds one of these as its
 * identity and delegates hashCode and equals to it.
 */
package es.lornevex.gauto.entities;

public class ArticuloStockCentroPK {
    private String idArticulo;
    private String idCentro;
    private String idAlmacen;

    public ArticuloStockCentroPK() {
    }

    public ArticuloStockCentroPK(String idArticulo, String idCentro, String idAlmacen) {
        this.idArticulo = idArticulo;
        this.idCentro = idCentro;
        this.idAlmacen = idAlmacen;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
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

    public void setIdAlmacen(String idAlmacen) {
        this.idAlmacen = idAlmacen;
    }

    @Override
    public int hashCode() {
        // Adds the three string hashes, with null as 0: ids "A", "B", "C" give 65 + 66 + 67 = 198.
        // ("B", "A", "C") gives the same 198 yet is not equal, since equals compares position by
        // position.
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        hash += (idCentro != null ? idCentro.hashCode() : 0);
        hash += (idAlmacen != null ? idAlmacen.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ArticuloStockCentroPK)) {
            return false;
        }
        // The cast cannot fail after the instanceof test, which has already rejected null and
        // unrelated types.
        ArticuloStockCentroPK other = (ArticuloStockCentroPK) object;
        if (this.idArticulo != other.idArticulo && (this.idArticulo == null || !this.idArticulo.equals(other.idArticulo))) return false;
        if (this.idCentro != other.idCentro && (this.idCentro == null || !this.idCentro.equals(other.idCentro))) return false;
        if (this.idAlmacen != other.idAlmacen && (this.idAlmacen == null || !this.idAlmacen.equals(other.idAlmacen))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloStockCentroPK[ idArticulo=" + idArticulo + ", idCentro=" + idCentro + ", idAlmacen=" + idAlmacen + " ]";
    }

}

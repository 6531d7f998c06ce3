/*
 * Stores three float quantities for a combination of article, centro and almacen ids. Those ids
 * live in a separate ArticuloStockCentroPK object, which alone decides equality and hashing. The
 * Articulo and Centro references sit beside that key and are set independently, so no code here
 * checks that their ids match the key's. hashCode and equals delegate to the key's own methods.
 */
package es.lornevex.gauto.entities;

public class ArticuloStockCentro {
    private Articulo articulo;
    private Centro centro;
    /**
     * The field is protected rather than private, so subclasses and classes in this package can
     * replace the key without calling the setter.
     */
    protected ArticuloStockCentroPK articuloStockCentroPK;
    private float unidad1;
    private float unidad2;
    private float unidad3;

    public ArticuloStockCentro() {
    }

    public ArticuloStockCentro(ArticuloStockCentroPK articuloStockCentroPK) {
        this.articuloStockCentroPK = articuloStockCentroPK;
    }

    public ArticuloStockCentro(ArticuloStockCentroPK articuloStockCentroPK, float unidad1, float unidad2, float unidad3) {
        this.articuloStockCentroPK = articuloStockCentroPK;
        this.unidad1 = unidad1;
        this.unidad2 = unidad2;
        this.unidad3 = unidad3;
    }

    /**
     * Builds a fresh key from the three ids in this order. Order matters because the key compares
     * each position separately.
     */
    public ArticuloStockCentro(String idArticulo, String idCentro, String idAlmacen) {
        this.articuloStockCentroPK = new ArticuloStockCentroPK(idArticulo, idCentro, idAlmacen);
    }

    public ArticuloStockCentroPK getArticuloStockCentroPK() {
        return articuloStockCentroPK;
    }

    public void setArticuloStockCentroPK(ArticuloStockCentroPK articuloStockCentroPK) {
        this.articuloStockCentroPK = articuloStockCentroPK;
    }

    public float getUnidad1() {
        return unidad1;
    }

    public void setUnidad1(float unidad1) {
        this.unidad1 = unidad1;
    }

    public float getUnidad2() {
        return unidad2;
    }

    public void setUnidad2(float unidad2) {
        this.unidad2 = unidad2;
    }

    public float getUnidad3() {
        return unidad3;
    }

    public void setUnidad3(float unidad3) {
        this.unidad3 = unidad3;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public Centro getCentro() {
        return centro;
    }

    public void setCentro(Centro centro) {
        this.centro = centro;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // With a null key the hash is 0, and the instance equals only others whose key is also
        // null.
        hash += (articuloStockCentroPK != null ? articuloStockCentroPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ArticuloStockCentro)) {
            return false;
        }
        ArticuloStockCentro other = (ArticuloStockCentro) object;
        if (this.articuloStockCentroPK != other.articuloStockCentroPK && (this.articuloStockCentroPK == null || !this.articuloStockCentroPK.equals(other.articuloStockCentroPK))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloStockCentro[ articuloStockCentroPK=" + articuloStockCentroPK + " ]";
    }

}

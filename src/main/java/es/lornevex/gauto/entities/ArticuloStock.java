/*
 * Records three float quantities for one article id plus an optional Articulo reference, with
 * equality and hash based only on idArticulo. The quantities and the reference take no part in
 * identity, so two instances for the same id but different amounts are equal and collapse to one
 * entry in a HashSet.
 */
package es.lornevex.gauto.entities;

public class ArticuloStock {
    private Articulo articulo;
    private String idArticulo;
    private float unidad1;
    private float unidad2;
    private float unidad3;

    /**
     * Leaves idArticulo and articulo null and the three quantities at 0.0f.
     */
    public ArticuloStock() {
    }

    public ArticuloStock(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public ArticuloStock(String idArticulo, float unidad1, float unidad2, float unidad3) {
        this.idArticulo = idArticulo;
        this.unidad1 = unidad1;
        this.unidad2 = unidad2;
        this.unidad3 = unidad3;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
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
    
    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, and any two instances with null ids are also equal, because
        // equals treats two nulls as a match.
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ArticuloStock)) {
            return false;
        }
        ArticuloStock other = (ArticuloStock) object;
        if (this.idArticulo != other.idArticulo && (this.idArticulo == null || !this.idArticulo.equals(other.idArticulo))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloStock[ idArticulo=" + idArticulo + " ]";
    }

}

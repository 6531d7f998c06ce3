/*
 * Pairs a three-part key of client, centre and article ids with three float quantities and
 * references to a Cliente and an Articulo. The DepositoStockPK is the whole identity, so hashCode,
 * equals and toString delegate to the key and ignore the quantities and links.
 */
package es.lornevex.gauto.entities;

public class DepositoStock {
    protected DepositoStockPK depositoStockPK;
    /**
     * The three quantities stay at 0.0f when a constructor without them is used.
     */
    private float unidad1;
    private float unidad2;
    private float unidad3;
    private Cliente cliente;
    private Articulo articulo;

    public DepositoStock() {
    }

    public DepositoStock(DepositoStockPK depositoStockPK) {
        this.depositoStockPK = depositoStockPK;
    }

    public DepositoStock(DepositoStockPK depositoStockPK, float unidad1, float unidad2, float unidad3) {
        this.depositoStockPK = depositoStockPK;
        this.unidad1 = unidad1;
        this.unidad2 = unidad2;
        this.unidad3 = unidad3;
    }

    /**
     * Argument order matches DepositoStockPK's constructor, so the ids pass straight through; the
     * unidad fields stay at 0.0f and the links stay null.
     */
    public DepositoStock(String idCliente, String idCentro, String idArticulo) {
        this.depositoStockPK = new DepositoStockPK(idCliente, idCentro, idArticulo);
    }

    public DepositoStockPK getDepositoStockPK() {
        return depositoStockPK;
    }

    public void setDepositoStockPK(DepositoStockPK depositoStockPK) {
        this.depositoStockPK = depositoStockPK;
    }

    public float getUnidad1() {
        return unidad1;
    }

    /**
     * No range check: negative or NaN values are stored as given.
     */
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

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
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
        // Equal keys give equal hashes; a missing key gives 0.
        hash += (depositoStockPK != null ? depositoStockPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DepositoStock)) {
            return false;
        }
        DepositoStock other = (DepositoStock) object;
        // Records with equal keys are equal even if their quantities differ; two records without
        // keys are also equal.
        if ((this.depositoStockPK == null && other.depositoStockPK != null) || (this.depositoStockPK != null && !this.depositoStockPK.equals(other.depositoStockPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.DepositoStock[ depositoStockPK=" + depositoStockPK + " ]";
    }
 
}

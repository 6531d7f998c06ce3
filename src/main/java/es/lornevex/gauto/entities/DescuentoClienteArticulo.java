/*
 * Combines a four-part key with a type string, a float value and references to a Descuento, an
 * Articulo and a Cliente. As with the other entities here, hashCode, equals and toString look only
 * at the key, so tipo, the float and the references never affect equality.
 */
package es.lornevex.gauto.entities;

public class DescuentoClienteArticulo {
    protected DescuentoClienteArticuloPK descuentoClienteArticuloPK;
    private String tipo;
    /**
     * The float value; the field named descuento1 holds the Descuento reference instead, and
     * getDescuento returns this number, not that object.
     */
    private float descuento;
    private Descuento descuento1;
    private Articulo articulo;
    private Cliente cliente;

    public DescuentoClienteArticulo() {
    }

    public DescuentoClienteArticulo(DescuentoClienteArticuloPK descuentoClienteArticuloPK) {
        this.descuentoClienteArticuloPK = descuentoClienteArticuloPK;
    }

    /**
     * The Descuento, Articulo and Cliente references stay null here and must be set through their
     * setters.
     */
    public DescuentoClienteArticulo(DescuentoClienteArticuloPK descuentoClienteArticuloPK, String tipo, float descuento) {
        this.descuentoClienteArticuloPK = descuentoClienteArticuloPK;
        this.tipo = tipo;
        this.descuento = descuento;
    }

    /**
     * Takes the ids in the order idCliente, idCentro, idArticulo, idDescuento; the key's own
     * constructor takes idDescuento first. All are Strings, so a swapped call compiles.
     */
    public DescuentoClienteArticulo(String idCliente, String idCentro, String idArticulo, String idDescuento) {
        // Only the key is set; tipo and the references stay null and the float stays 0.0f.
        this.descuentoClienteArticuloPK = new DescuentoClienteArticuloPK(idDescuento, idCliente, idCentro, idArticulo);
    }

    public DescuentoClienteArticuloPK getDescuentoClienteArticuloPK() {
        return descuentoClienteArticuloPK;
    }

    public void setDescuentoClienteArticuloPK(DescuentoClienteArticuloPK descuentoClienteArticuloPK) {
        this.descuentoClienteArticuloPK = descuentoClienteArticuloPK;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public float getDescuento() {
        return descuento;
    }

    /**
     * Any float is stored as given, including negatives and NaN; nothing here checks a range.
     */
    public void setDescuento(float descuento) {
        this.descuento = descuento;
    }

    public Descuento getDescuento1() {
        return descuento1;
    }

    public void setDescuento1(Descuento descuento1) {
        this.descuento1 = descuento1;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The key's own hashCode is used, so equal keys give equal hashes; a null key gives 0.
        hash += (descuentoClienteArticuloPK != null ? descuentoClienteArticuloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoClienteArticulo)) {
            return false;
        }
        DescuentoClienteArticulo other = (DescuentoClienteArticulo) object;
        // Equality needs both keys null, or this key equal to the other's; two entries with the
        // same key but different tipo or amount are equal.
        if ((this.descuentoClienteArticuloPK == null && other.descuentoClienteArticuloPK != null) || (this.descuentoClienteArticuloPK != null && !this.descuentoClienteArticuloPK.equals(other.descuentoClienteArticuloPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.DescuentoClienteArticulo[ descuentoClienteArticuloPK=" + descuentoClienteArticuloPK + " ]";
    }
 
}

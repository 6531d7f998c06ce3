/*
 * Pairs a four-part key with a tipo string and a float discount, plus optional references to a
 * DescuentoGrupoArticulo and a Cliente. Identity rests on the key alone: hashCode and equals call
 * into DescuentoClienteGrupoArticuloPK, so two objects with the same key but different tipo,
 * descuento or references are equal. The references are plain fields that no method here links to
 * the key or to the other side's collection.
 */
package es.lornevex.gauto.entities;

public class DescuentoClienteGrupoArticulo {
    /**
     * Protected, so subclasses and classes in this package can reach it without the getter; null
     * after the no-arg constructor.
     */
    protected DescuentoClienteGrupoArticuloPK descuentoClienteGrupoArticuloPK;
    private String tipo;
    private float descuento;
    private DescuentoGrupoArticulo descuentoGrupoArticulo;
    private Cliente cliente;

    public DescuentoClienteGrupoArticulo() {
    }

    public DescuentoClienteGrupoArticulo(DescuentoClienteGrupoArticuloPK descuentoClienteGrupoArticuloPK) {
        this.descuentoClienteGrupoArticuloPK = descuentoClienteGrupoArticuloPK;
    }

    public DescuentoClienteGrupoArticulo(DescuentoClienteGrupoArticuloPK descuentoClienteGrupoArticuloPK, String tipo, float descuento) {
        this.descuentoClienteGrupoArticuloPK = descuentoClienteGrupoArticuloPK;
        this.tipo = tipo;
        this.descuento = descuento;
    }

    /**
     * Builds a new key from the four ids in this order; tipo stays null and descuento stays 0.0f.
     */
    public DescuentoClienteGrupoArticulo(String idDescuento, String idCliente, String idCentro, String idGrupoArticulo) {
        this.descuentoClienteGrupoArticuloPK = new DescuentoClienteGrupoArticuloPK(idDescuento, idCliente, idCentro, idGrupoArticulo);
    }

    public DescuentoClienteGrupoArticuloPK getDescuentoClienteGrupoArticuloPK() {
        return descuentoClienteGrupoArticuloPK;
    }

    public void setDescuentoClienteGrupoArticuloPK(DescuentoClienteGrupoArticuloPK descuentoClienteGrupoArticuloPK) {
        this.descuentoClienteGrupoArticuloPK = descuentoClienteGrupoArticuloPK;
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

    public void setDescuento(float descuento) {
        this.descuento = descuento;
    }

    public DescuentoGrupoArticulo getDescuentoGrupoArticulo() {
        return descuentoGrupoArticulo;
    }

    /**
     * Does not add this object to the group's collection, nor change the key's idGrupoArticulo.
     */
    public void setDescuentoGrupoArticulo(DescuentoGrupoArticulo descuentoGrupoArticulo) {
        this.descuentoGrupoArticulo = descuentoGrupoArticulo;
    }

    public Cliente getCliente() {
        return cliente;
    }

    /**
     * Like the group reference, this does not touch the key's idCliente.
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    @Override
    public int hashCode() {
        // Hash of the key only, or 0 when no key is set, which keeps it consistent with equals.
        int hash = 0;
        hash += (this.descuentoClienteGrupoArticuloPK != null ? this.descuentoClienteGrupoArticuloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoClienteGrupoArticulo)) {
            return false;
        }
        DescuentoClienteGrupoArticulo other = (DescuentoClienteGrupoArticulo) object;
        // Two objects with no key count as equal; a key on one side only gives false; otherwise
        // the key's equals decides.
        if (this.descuentoClienteGrupoArticuloPK != null || other.descuentoClienteGrupoArticuloPK != null) {
            if (this.descuentoClienteGrupoArticuloPK == null           ||
                !this.descuentoClienteGrupoArticuloPK.equals(other.descuentoClienteGrupoArticuloPK)) {
               return false;
            }

        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, through the key's own toString.
        return "es.lornevex.gauto.entities.DescuentoClienteGrupoArticulo[ descuentoClienteGrupoArticuloPK=" + descuentoClienteGrupoArticuloPK + " ]";
    }

}

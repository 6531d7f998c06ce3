/*
 * Pairs a three-part key with a tipo string and a float discount, plus an optional
 * DescuentoGrupoCliente reference. Identity comes from the key alone: hashCode and equals call
 * into DescuentoGrupoClienteGrupoArticuloPK, so tipo, descuento and the reference play no part. No
 * method here keeps the reference in step with the key's idGrupoCliente or with the group's
 * collection.
 */
package es.lornevex.gauto.entities;

public class DescuentoGrupoClienteGrupoArticulo {
    /**
     * Protected, so subclasses and classes in this package can use it directly; null after the
     * no-arg constructor.
     */
    protected DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK;
    private String tipo;
    private float descuento;
    private DescuentoGrupoCliente descuentoGrupoCliente;

    public DescuentoGrupoClienteGrupoArticulo() {
    }

    public DescuentoGrupoClienteGrupoArticulo(DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK) {
        this.descuentoGrupoClienteGrupoArticuloPK = descuentoGrupoClienteGrupoArticuloPK;
    }

    public DescuentoGrupoClienteGrupoArticulo(DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK, String tipo, float descuento) {
        this.descuentoGrupoClienteGrupoArticuloPK = descuentoGrupoClienteGrupoArticuloPK;
        this.tipo = tipo;
        this.descuento = descuento;
    }

    /**
     * Builds a new key from the three ids in this order; tipo stays null and descuento stays 0.0f.
     */
    public DescuentoGrupoClienteGrupoArticulo(String idDescuento, String idGrupoCliente, String idGrupoArticulo) {
        this.descuentoGrupoClienteGrupoArticuloPK = new DescuentoGrupoClienteGrupoArticuloPK(idDescuento, idGrupoCliente, idGrupoArticulo);
    }

    public DescuentoGrupoClienteGrupoArticuloPK getDescuentoGrupoClienteGrupoArticuloPK() {
        return descuentoGrupoClienteGrupoArticuloPK;
    }

    public void setDescuentoGrupoClienteGrupoArticuloPK(DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK) {
        this.descuentoGrupoClienteGrupoArticuloPK = descuentoGrupoClienteGrupoArticuloPK;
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

    public DescuentoGrupoCliente getDescuentoGrupoCliente() {
        return descuentoGrupoCliente;
    }

    /**
     * Leaves the key's idGrupoCliente and the group's collection unchanged.
     */
    public void setDescuentoGrupoCliente(DescuentoGrupoCliente descuentoGrupoCliente) {
        this.descuentoGrupoCliente = descuentoGrupoCliente;
    }

    @Override
    public int hashCode() {
        // Key hash only, or 0 without a key, matching the equals below.
        int hash = 0;
        hash += (this.descuentoGrupoClienteGrupoArticuloPK != null ? this.descuentoGrupoClienteGrupoArticuloPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoGrupoClienteGrupoArticulo)) {
            return false;
        }
        DescuentoGrupoClienteGrupoArticulo other = (DescuentoGrupoClienteGrupoArticulo) object;
        // Objects with no key are equal to each other; a key on one side only gives false;
        // otherwise the key's equals decides.
        if (this.descuentoGrupoClienteGrupoArticuloPK != null || other.descuentoGrupoClienteGrupoArticuloPK != null) {
            if (this.descuentoGrupoClienteGrupoArticuloPK == null           ||
                !this.descuentoGrupoClienteGrupoArticuloPK.equals(other.descuentoGrupoClienteGrupoArticuloPK)) {
               return false;
            }

        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, through its own toString.
        return "es.lornevex.gauto.entities.DescuentoGrupoClienteGrupoArticulo[ descuentoGrupoClienteGrupoArticuloPK=" + descuentoGrupoClienteGrupoArticuloPK + " ]";
    }

}

/*
 * Same shape as DescuentoClienteArticulo, but keyed by an article-group composite key from
 * gauto.entities. The type code and value are stored unchecked.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.DescuentoClienteGrupoArticuloPK;

/**
 * Discount of a client on an article group. tipo: 1 amount, 2 first percentage, 3 second
 * percentage.
 */
public class DescuentoClienteGrupoArticulo {

    private DescuentoClienteGrupoArticuloPK descuentoClienteGrupoArticuloPK;
    /**
     * The type is a string code ("1", "2" or "3"), so compare it with equals, not as a number.
     */
    private String tipo;
    /**
     * This is a boxed Float, so it can be null when no value was set; tipo decides how it is read.
     */
    private Float descuento;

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

    public Float getDescuento() {
        return descuento;
    }

    public void setDescuento(Float descuento) {
        this.descuento = descuento;
    }
}

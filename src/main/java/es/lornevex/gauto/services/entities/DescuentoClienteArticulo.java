/*
 * Pairs a composite key from the gauto.entities package with a discount type code and a discount
 * value. Nothing here checks or converts them.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.DescuentoClienteArticuloPK;

/**
 * Discount of a client on an article. tipo: 1 amount, 2 first percentage, 3 second percentage.
 */
public class DescuentoClienteArticulo {

    private DescuentoClienteArticuloPK descuentoClienteArticuloPK;
    /**
     * The type code is text such as "1", "2" or "3", not a number, so compare it as a string.
     */
    private String tipo;
    /**
     * This is a boxed Float and may be null. Whether it is an amount or a percentage depends on
     * tipo.
     */
    private Float descuento;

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

    public Float getDescuento() {
        return descuento;
    }

    public void setDescuento(Float descuento) {
        this.descuento = descuento;
    }
}

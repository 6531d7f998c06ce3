/*
 * Lot code paired with a float unit count; Serializable, so it can be written with Java
 * serialization along with whatever holds it.
 */
package es.lornevex.gauto.entities;

import java.io.Serializable;

/**
 * Lot of a purchased article: its code and the units received.
 */
public class Lote implements Serializable {
    private String codigo;
    /**
     * Primitive float: it defaults to 0, cannot be null and allows fractional units.
     */
    private float unidades;

    public Lote() {
    }

    public Lote(String codigo, float unidades) {
        this.codigo = codigo;
        this.unidades = unidades;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public float getUnidades() {
        return unidades;
    }

    public void setUnidades(float unidades) {
        this.unidades = unidades;
    }
}

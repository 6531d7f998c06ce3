/*
 * A serializable, mutable bean that holds one ArticuloReducido, ten double quantities and a
 * selection flag, each reached only through a plain getter and setter with no validation and no
 * derived values. The quantities come as three numbered triplets (unidad, unidadStock and
 * unidadPdteRecibir, numbered 1 to 3) plus one cantidadPedir. Nothing in the class links these
 * values, so any relation between them must be kept by the code that fills them.
 * LineaArticulosResponse carries instances of this class in a list.
 */
package es.lornevex.gauto.services.entities.ws;

import es.lornevex.gauto.services.entities.ArticuloReducido;

import java.io.Serializable;

/**
 * Java serialization also writes the articulo field, so the object it points to must itself be
 * serializable at runtime or writing fails with NotSerializableException.
 */
public class LineaArticulo implements Serializable {

    /**
     * Nothing sets this by default, so getArticulo returns null until setArticulo is called.
     */
    protected ArticuloReducido articulo;
    /**
     * Doubles default to 0.0, so an unset quantity reads as zero rather than as missing; negative,
     * fractional and NaN values are stored as given.
     */
    protected double unidad1, unidad2, unidad3;
    protected double unidadStock1, unidadStock2, unidadStock3;
    protected double unidadPdteRecibir1, unidadPdteRecibir2, unidadPdteRecibir3;
    /**
     * Stored independently and never computed from the triplets above.
     */
    protected double cantidadPedir;
    /**
     * Unlike the other fields this one is private, so subclasses reach it only through the
     * accessors.
     */
    private boolean seleccionado = false;

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public ArticuloReducido getArticulo() {
        return articulo;
    }

    public void setArticulo(ArticuloReducido value) {
        this.articulo = value;
    }

    public double getUnidad1() {
        return unidad1;
    }

    public void setUnidad1(double value) {
        this.unidad1 = value;
    }

    public double getUnidad2() {
        return unidad2;
    }

    public void setUnidad2(double value) {
        this.unidad2 = value;
    }

    public double getUnidad3() {
        return unidad3;
    }

    public void setUnidad3(double value) {
        this.unidad3 = value;
    }

    public double getUnidadStock1() {
        return unidadStock1;
    }

    public void setUnidadStock1(double value) {
        this.unidadStock1 = value;
    }

    public double getUnidadStock2() {
        return unidadStock2;
    }

    public void setUnidadStock2(double value) {
        this.unidadStock2 = value;
    }

    public double getUnidadStock3() {
        return unidadStock3;
    }

    public void setUnidadStock3(double value) {
        this.unidadStock3 = value;
    }

    public double getUnidadPdteRecibir1() {
        return unidadPdteRecibir1;
    }

    public void setUnidadPdteRecibir1(double value) {
        this.unidadPdteRecibir1 = value;
    }

    public double getUnidadPdteRecibir2() {
        return unidadPdteRecibir2;
    }

    public void setUnidadPdteRecibir2(double value) {
        this.unidadPdteRecibir2 = value;
    }

    public double getUnidadPdteRecibir3() {
        return unidadPdteRecibir3;
    }

    public void setUnidadPdteRecibir3(double value) {
        this.unidadPdteRecibir3 = value;
    }

    public double getCantidadPedir() {
        return cantidadPedir;
    }

    public void setCantidadPedir(double value) {
        this.cantidadPedir = value;
    }

}

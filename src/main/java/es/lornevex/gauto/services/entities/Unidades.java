/*
 * Keeps three boxed float quantities and supports a zero check and in-place accumulation, either
 * one quantity at a time or by adding another Unidades triple field by field. The no-argument
 * constructor starts all three at zero, so a new instance can be accumulated into directly.
 */
package es.lornevex.gauto.services.entities;

public class Unidades {

    private Float unid1;
    private Float unid2;
    private Float unid3;

    public Unidades() {
        this.unid1 = new Float(0);
        this.unid2 = new Float(0);
        this.unid3 = new Float(0);
    }

    /**
     * Accepts null values as given, and isZero and the add methods then unbox that null and throw
     * NullPointerException.
     */
    public Unidades(Float unid1, Float unid2, Float unid3) {
        this.unid1 = unid1;
        this.unid2 = unid2;
        this.unid3 = unid3;
    }

    /**
     * Narrows each Double to float precision, so 0.1 becomes the nearest float, 0.1f. A null
     * argument throws NullPointerException.
     */
    public Unidades(Double valor1, Double valor2, Double valor3) {
        this.unid1 = valor1.floatValue();
        this.unid2 = valor2.floatValue();
        this.unid3 = valor3.floatValue();
    }

    public Float getUnid1() {
        return unid1;
    }

    public void setUnid1(Float unid1) {
        this.unid1 = unid1;
    }

    public Float getUnid2() {
        return unid2;
    }

    public void setUnid2(Float unid2) {
        this.unid2 = unid2;
    }

    public Float getUnid3() {
        return unid3;
    }

    public void setUnid3(Float unid3) {
        this.unid3 = unid3;
    }

    public boolean isZero() {
        // Each comparison unboxes the Float and tests its numeric value, so -0.0f also counts as
        // zero.
        if (unid1 == 0 && unid2 == 0 && unid3 == 0) {
            return true;
        }
        return false;
    }

    public void addUnid1(Float cantidad) {
        unid1 = unid1 + cantidad;
    }

    public void addUnid2(Float cantidad) {
        unid2 = unid2 + cantidad;
    }

    public void addUnid3(Float cantidad) {
        unid3 = unid3 + cantidad;
    }

    /**
     * Adds the argument's three fields into this instance and leaves the argument unchanged.
     * Passing this instance itself doubles every quantity.
     */
    public void addUnidades(Unidades unidades) {
        unid1 = unid1 + unidades.unid1;
        unid2 = unid2 + unidades.unid2;
        unid3 = unid3 + unidades.unid3;
    }

}

/*
 * Holds three double values, unid1 to unid3, each defaulting to 0.0 and read or replaced only
 * through its own getter and setter, without any checks.
 */
package es.lornevex.gauto.services.entities.ws;

public class Unidad {

    protected double unid1;
    protected double unid2;
    protected double unid3;

    public double getUnid1() {
        return unid1;
    }

    public void setUnid1(double value) {
        this.unid1 = value;
    }

    public double getUnid2() {
        return unid2;
    }

    public void setUnid2(double value) {
        this.unid2 = value;
    }

    public double getUnid3() {
        return unid3;
    }

    public void setUnid3(double value) {
        this.unid3 = value;
    }

}

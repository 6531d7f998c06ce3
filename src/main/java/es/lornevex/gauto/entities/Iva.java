/*
 * Groups one fecha Date with six float values, three iva and three rec, set either all at once
 * through the full constructor or one at a time through setters. Hashing, equality and toString
 * use fecha only, so the floats never affect identity.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

public class Iva{
    /**
     * This is the identity key. A Date is mutable, so changing this field, or the Date it refers
     * to, while the object sits in a HashSet or as a HashMap key leaves it filed under its old
     * hash.
     */
    private Date fecha;
    private float iva1;
    private float iva2;
    private float iva3;
    private float rec1;
    private float rec2;
    private float rec3;

    public Iva() {
    }

    /**
     * Leaves all six floats at their default 0.0f.
     */
    public Iva(Date fecha) {
        this.fecha = fecha;
    }

    public Iva(Date fecha, float iva1, float iva2, float iva3, float rec1, float rec2, float rec3) {
        this.fecha = fecha;
        this.iva1 = iva1;
        this.iva2 = iva2;
        this.iva3 = iva3;
        this.rec1 = rec1;
        this.rec2 = rec2;
        this.rec3 = rec3;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public float getIva1() {
        return iva1;
    }

    public void setIva1(float iva1) {
        this.iva1 = iva1;
    }

    public float getIva2() {
        return iva2;
    }

    public void setIva2(float iva2) {
        this.iva2 = iva2;
    }

    public float getIva3() {
        return iva3;
    }

    public void setIva3(float iva3) {
        this.iva3 = iva3;
    }

    public float getRec1() {
        return rec1;
    }

    public void setRec1(float rec1) {
        this.rec1 = rec1;
    }

    public float getRec2() {
        return rec2;
    }

    public void setRec2(float rec2) {
        this.rec2 = rec2;
    }

    public float getRec3() {
        return rec3;
    }

    public void setRec3(float rec3) {
        this.rec3 = rec3;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (fecha != null ? fecha.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // equals checks only the id field
        if (!(object instanceof Iva)) {
            return false;
        }
        Iva other = (Iva) object;
        // Date.equals compares millisecond timestamps, so two dates on the same day but one second
        // apart are not equal. Two null fechas count as equal.
        if ((this.fecha == null && other.fecha != null) || (this.fecha != null && !this.fecha.equals(other.fecha))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Iva[ fecha=" + fecha + " ]";
    }
    
}

/*
 * Composite key for a fourth-level classification, combining its own id with the first-, second-
 * and third-level ids above it. Each field can be changed through a setter. equals compares all
 * four positionally and accepts nulls, and hashCode adds their String hashes. ClasificacionVenta4
 * hands both methods to this class, so any change here changes which fourth-level entities count
 * as equal.
 */
package es.lornevex.gauto.entities;

public class ClasificacionVenta4PK {

    private String idClasificacionVenta4;
    private String idClasificacionVenta1;
    private String idClasificacionVenta2;
    private String idClasificacionVenta3;

    public ClasificacionVenta4PK() {
    }

    /**
     * The parameter order is level 4, then 1, 2, 3, matching the field order and
     * ClasificacionVenta4's four-string constructor; mixing up the order builds a different key
     * with the same hash.
     */
    public ClasificacionVenta4PK(String idClasificacionVenta4, String idClasificacionVenta1, String idClasificacionVenta2, String idClasificacionVenta3) {
        this.idClasificacionVenta4 = idClasificacionVenta4;
        this.idClasificacionVenta1 = idClasificacionVenta1;
        this.idClasificacionVenta2 = idClasificacionVenta2;
        this.idClasificacionVenta3 = idClasificacionVenta3;
    }

    public String getIdClasificacionVenta4() {
        return idClasificacionVenta4;
    }

    /**
     * Each setter changes hashCode. Remove the key, or an entity holding it, from any hash-based
     * collection before changing it, and add it back afterwards.
     */
    public void setIdClasificacionVenta4(String idClasificacionVenta4) {
        this.idClasificacionVenta4 = idClasificacionVenta4;
    }

    public String getIdClasificacionVenta1() {
        return idClasificacionVenta1;
    }

    public void setIdClasificacionVenta1(String idClasificacionVenta1) {
        this.idClasificacionVenta1 = idClasificacionVenta1;
    }

    public String getIdClasificacionVenta2() {
        return idClasificacionVenta2;
    }

    public void setIdClasificacionVenta2(String idClasificacionVenta2) {
        this.idClasificacionVenta2 = idClasificacionVenta2;
    }

    public String getIdClasificacionVenta3() {
        return idClasificacionVenta3;
    }

    public void setIdClasificacionVenta3(String idClasificacionVenta3) {
        this.idClasificacionVenta3 = idClasificacionVenta3;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Starts at 0 and adds each non-null id's hash; a null id adds 0. For "D","A","B","C" the
        // total is 68+65+66+67 = 266. Any reordering of those four ids gives 266 too, and equals
        // still tells them apart. int addition wraps without error on overflow.
        hash += (idClasificacionVenta4 != null ? idClasificacionVenta4.hashCode() : 0);
        hash += (idClasificacionVenta1 != null ? idClasificacionVenta1.hashCode() : 0);
        hash += (idClasificacionVenta2 != null ? idClasificacionVenta2.hashCode() : 0);
        hash += (idClasificacionVenta3 != null ? idClasificacionVenta3.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta4PK)) {
            return false;
        }
        ClasificacionVenta4PK other = (ClasificacionVenta4PK) object;
        // Each id is compared only with the same field on the other key, in declaration order, and
        // the method returns false at the first mismatch. A field passes only if it is null on
        // both sides or equal by String.equals.
        if ((this.idClasificacionVenta4 == null && other.idClasificacionVenta4 != null) || (this.idClasificacionVenta4 != null && !this.idClasificacionVenta4.equals(other.idClasificacionVenta4))) {
            return false;
        }
        if ((this.idClasificacionVenta1 == null && other.idClasificacionVenta1 != null) || (this.idClasificacionVenta1 != null && !this.idClasificacionVenta1.equals(other.idClasificacionVenta1))) {
            return false;
        }
        if ((this.idClasificacionVenta2 == null && other.idClasificacionVenta2 != null) || (this.idClasificacionVenta2 != null && !this.idClasificacionVenta2.equals(other.idClasificacionVenta2))) {
            return false;
        }
        if ((this.idClasificacionVenta3 == null && other.idClasificacionVenta3 != null) || (this.idClasificacionVenta3 != null && !this.idClasificacionVenta3.equals(other.idClasificacionVenta3))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the ids in field order: level 4 first, then 1, 2 and 3.
        return "es.lornevex.gauto.entities.ClasificacionVenta4PK[ idClasificacionVenta4=" + idClasificacionVenta4 + ", idClasificacionVenta1=" + idClasificacionVenta1 + ", idClasificacionVenta2=" + idClasificacionVenta2 + ", idClasificacionVenta3=" + idClasificacionVenta3 + " ]";
    }
    
}

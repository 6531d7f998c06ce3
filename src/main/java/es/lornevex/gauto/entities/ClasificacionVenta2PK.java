/*
 * Composite key for a second-level classification: its own id and the first-level id it sits
 * under. Both fields can be changed through setters. equals compares them field by field and
 * accepts nulls, and hashCode adds their hashes. ClasificacionVenta2 relies on both methods for
 * its own identity.
 */
package es.lornevex.gauto.entities;

public class ClasificacionVenta2PK {


    private String idClasificacionVenta2;
    private String idClasificacionVenta1;

    public ClasificacionVenta2PK() {
    }

    public ClasificacionVenta2PK(String idClasificacionVenta2, String idClasificacionVenta1) {
        this.idClasificacionVenta2 = idClasificacionVenta2;
        this.idClasificacionVenta1 = idClasificacionVenta1;
    }

    public String getIdClasificacionVenta2() {
        return idClasificacionVenta2;
    }

    /**
     * Changing either id changes hashCode, so a key stored in a hash-based collection, or an
     * entity holding it, should be taken out before the change and put back after.
     */
    public void setIdClasificacionVenta2(String idClasificacionVenta2) {
        this.idClasificacionVenta2 = idClasificacionVenta2;
    }

    public String getIdClasificacionVenta1() {
        return idClasificacionVenta1;
    }

    public void setIdClasificacionVenta1(String idClasificacionVenta1) {
        this.idClasificacionVenta1 = idClasificacionVenta1;
    }

    
    @Override
    public int hashCode() {
        // The two String hashes are added, so their order does not change the sum. With "A" (65)
        // and "B" (66), both ("A","B") and ("B","A") hash to 131, yet they are unequal because
        // equals compares each field only with the same field. int addition wraps on overflow
        // without error.
        int hash = 0;
        hash += (idClasificacionVenta2 != null ? idClasificacionVenta2.hashCode() : 0);
        hash += (idClasificacionVenta1 != null ? idClasificacionVenta1.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta2PK)) {
            return false;
        }
        ClasificacionVenta2PK other = (ClasificacionVenta2PK) object;
        // Each field must be null on both sides or equal by String.equals; the first field that
        // differs returns false.
        if ((this.idClasificacionVenta2 == null && other.idClasificacionVenta2 != null) || (this.idClasificacionVenta2 != null && !this.idClasificacionVenta2.equals(other.idClasificacionVenta2))) {
            return false;
        }
        if ((this.idClasificacionVenta1 == null && other.idClasificacionVenta1 != null) || (this.idClasificacionVenta1 != null && !this.idClasificacionVenta1.equals(other.idClasificacionVenta1))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ClasificacionVenta2PK[ idClasificacionVenta2=" + idClasificacionVenta2 + ", idClasificacionVenta1=" + idClasificacionVenta1 + " ]";
    }
    
}

/*
 * Composite key for a third-level classification, storing its own id next to the first- and
 * second-level ids of its ancestors. Setters can change each field. equals compares them position
 * by position and accepts nulls, and hashCode adds the three String hashes. ClasificacionVenta3
 * passes its equals and hashCode through to this class, so changing these rules changes how
 * third-level entities are matched.
 */
package es.lornevex.gauto.entities;

public class ClasificacionVenta3PK {

    private String idClasificacionVenta3;
    private String idClasificacionVenta1;
    private String idClasificacionVenta2;

    public ClasificacionVenta3PK() {
    }

    /**
     * The parameter order is level 3, level 1, level 2. It follows the field order and
     * ClasificacionVenta3's three-string constructor.
     */
    public ClasificacionVenta3PK(String idClasificacionVenta3, String idClasificacionVenta1, String idClasificacionVenta2) {
        this.idClasificacionVenta3 = idClasificacionVenta3;
        this.idClasificacionVenta1 = idClasificacionVenta1;
        this.idClasificacionVenta2 = idClasificacionVenta2;
    }

    public String getIdClasificacionVenta3() {
        return idClasificacionVenta3;
    }

    public void setIdClasificacionVenta3(String idClasificacionVenta3) {
        // Any setter changes the hash, so take the key out of a hash-based collection before
        // changing it.
        this.idClasificacionVenta3 = idClasificacionVenta3;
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

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Because the hashes are added, any reordering of the same three ids gives the same total.
        // ("A","B","C") and ("C","A","B") both hash to 65+66+67 = 198, yet equals tells them
        // apart. Overflow wraps in int arithmetic without error.
        hash += (idClasificacionVenta3 != null ? idClasificacionVenta3.hashCode() : 0);
        hash += (idClasificacionVenta1 != null ? idClasificacionVenta1.hashCode() : 0);
        hash += (idClasificacionVenta2 != null ? idClasificacionVenta2.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta3PK)) {
            return false;
        }
        ClasificacionVenta3PK other = (ClasificacionVenta3PK) object;
        // Fields are checked in declaration order and the method returns at the first mismatch; a
        // field that is null on one side and set on the other always fails.
        if ((this.idClasificacionVenta3 == null && other.idClasificacionVenta3 != null) || (this.idClasificacionVenta3 != null && !this.idClasificacionVenta3.equals(other.idClasificacionVenta3))) {
            return false;
        }
        if ((this.idClasificacionVenta1 == null && other.idClasificacionVenta1 != null) || (this.idClasificacionVenta1 != null && !this.idClasificacionVenta1.equals(other.idClasificacionVenta1))) {
            return false;
        }
        if ((this.idClasificacionVenta2 == null && other.idClasificacionVenta2 != null) || (this.idClasificacionVenta2 != null && !this.idClasificacionVenta2.equals(other.idClasificacionVenta2))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists the ids in field order: level 3 first, then 1 and 2.
        return "es.lornevex.gauto.entities.ClasificacionVenta3PK[ idClasificacionVenta3=" + idClasificacionVenta3 + ", idClasificacionVenta1=" + idClasificacionVenta1 + ", idClasificacionVenta2=" + idClasificacionVenta2 + " ]";
    }
    
}

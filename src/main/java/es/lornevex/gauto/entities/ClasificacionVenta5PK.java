/*
 * Serves as a five-part composite key: the level 5 id plus the ids of levels 1 to 4. Every part is
 * a nullable String with a plain getter and setter, and hashCode, equals and toString each cover
 * all five parts, so ClasificacionVenta5 can delegate its identity here. Because the fields are
 * mutable, changing one after the key is stored in a hash-based collection changes its hash and
 * leaves the entry under the old bucket.
 */
package es.lornevex.gauto.entities;

public class ClasificacionVenta5PK {
    private String idClasificacionVenta5;
    private String idClasificacionVenta1;
    private String idClasificacionVenta2;
    private String idClasificacionVenta3;
    private String idClasificacionVenta4;

    /**
     * Leaves all five parts null; such a key equals any other all-null key and hashes to 0.
     */
    public ClasificacionVenta5PK() {
    }

    /**
     * Argument order matches the field order, level 5 first; ClasificacionVenta5's five-string
     * constructor passes its ids in this same order.
     */
    public ClasificacionVenta5PK(String idClasificacionVenta5, String idClasificacionVenta1, String idClasificacionVenta2, String idClasificacionVenta3, String idClasificacionVenta4) {
        this.idClasificacionVenta5 = idClasificacionVenta5;
        this.idClasificacionVenta1 = idClasificacionVenta1;
        this.idClasificacionVenta2 = idClasificacionVenta2;
        this.idClasificacionVenta3 = idClasificacionVenta3;
        this.idClasificacionVenta4 = idClasificacionVenta4;
    }

    public String getIdClasificacionVenta5() {
        return idClasificacionVenta5;
    }

    public void setIdClasificacionVenta5(String idClasificacionVenta5) {
        this.idClasificacionVenta5 = idClasificacionVenta5;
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

    public String getIdClasificacionVenta4() {
        return idClasificacionVenta4;
    }

    public void setIdClasificacionVenta4(String idClasificacionVenta4) {
        this.idClasificacionVenta4 = idClasificacionVenta4;
    }

    @Override
    public int hashCode() {
        // Sums the part hashes with int wraparound on overflow, treating null as 0. Because
        // addition ignores order, keys holding the same values in different parts collide: ids "A"
        // and "B" in levels 5 and 1 give 65 + 66 = 131 either way, and equals still tells them
        // apart.
        int hash = 0;
        hash += (idClasificacionVenta5 != null ? idClasificacionVenta5.hashCode() : 0);
        hash += (idClasificacionVenta1 != null ? idClasificacionVenta1.hashCode() : 0);
        hash += (idClasificacionVenta2 != null ? idClasificacionVenta2.hashCode() : 0);
        hash += (idClasificacionVenta3 != null ? idClasificacionVenta3.hashCode() : 0);
        hash += (idClasificacionVenta4 != null ? idClasificacionVenta4.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ClasificacionVenta5PK)) {
            return false;
        }
        ClasificacionVenta5PK other = (ClasificacionVenta5PK) object;
        // Each block rejects on the first differing part; a part null on both sides counts as
        // matching, while null against a value, in either direction, does not.
        if ((this.idClasificacionVenta5 == null && other.idClasificacionVenta5 != null) || (this.idClasificacionVenta5 != null && !this.idClasificacionVenta5.equals(other.idClasificacionVenta5))) {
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
        if ((this.idClasificacionVenta4 == null && other.idClasificacionVenta4 != null) || (this.idClasificacionVenta4 != null && !this.idClasificacionVenta4.equals(other.idClasificacionVenta4))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints every part, writing null for an unset one; ClasificacionVenta5.toString embeds
        // this text.
        return "es.lornevex.gauto.entities.ClasificacionVenta5PK[ idClasificacionVenta5=" + idClasificacionVenta5 + ", idClasificacionVenta1=" + idClasificacionVenta1 + ", idClasificacionVenta2=" + idClasificacionVenta2 + ", idClasificacionVenta3=" + idClasificacionVenta3 + ", idClasificacionVenta4=" + idClasificacionVenta4 + " ]";
    }

}

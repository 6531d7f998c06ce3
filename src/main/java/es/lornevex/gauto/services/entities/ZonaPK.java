/*
 * Composite key of two int identifiers, equal when both match and hashed as their sum. The
 * no-argument constructor leaves both at 0.
 */
package es.lornevex.gauto.services.entities;

/**
 * {@link ZonaPK ZonaPK.java }
 * <br><br>
 * Clave primaria compuesta para la tabla Zona.<br>
 */
public class ZonaPK {
    
    private int idZona;
    private int idAACC;

    /**
     * Constructores
     */
    public ZonaPK() {
    }

    public ZonaPK(int idZona, int idAACC) {
        this.idZona = idZona;
        this.idAACC = idAACC;
    }

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public int getIdAACC() {
        return idAACC;
    }

    public void setIdAACC(int idAACC) {
        this.idAACC = idAACC;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Int addition wraps on overflow, which still gives a valid hash. The sum also makes (1,
        // 2) and (2, 1) share hash 3, while equals keeps them apart.
        hash += idZona;
        hash += idAACC;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ZonaPK)) {
            return false;
        }
        ZonaPK other = (ZonaPK) object;
        if (this.idZona != other.idZona) {
            return false;
        }
        if (this.idAACC != other.idAACC) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.bd.ZonaPK[ idZona=" + idZona + ", idAACC=" + idAACC + " ]";
    }
}

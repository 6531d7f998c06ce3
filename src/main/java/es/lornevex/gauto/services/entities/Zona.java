/*
 * Describes a zone identified by a ZonaPK of two ints, with a name and a list of Ruta objects.
 * Equality and hashing depend only on the key, so the name and the route list play no part. The
 * route list is null until set, and the setter and getter store and return the same list
 * reference.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * {@link Zona Zona.java }
 * <br><br>
 * Definicion de Zonas para los clientes.<br>
 */
public class Zona {
    
    private List<Ruta> rutaCollection;
    protected ZonaPK zonaPK;
    private String nombre;

    /**
     * Constructores
     */
    public Zona() {
    }

    public Zona(ZonaPK zonaPK) {
        this.zonaPK = zonaPK;
    }

    public Zona(ZonaPK zonaPK, String nombre) {
        this.zonaPK = zonaPK;
        this.nombre = nombre;
    }

    /**
     * Builds the key from the two ints, while nombre and rutaCollection stay null.
     */
    public Zona(int idZona, int idAACC) {
        this.zonaPK = new ZonaPK(idZona, idAACC);
    }

    public ZonaPK getZonaPK() {
        return zonaPK;
    }

    public void setZonaPK(ZonaPK zonaPK) {
        this.zonaPK = zonaPK;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public List<Ruta> getRutaCollection() {
        return rutaCollection;
    }

    public void setRutaCollection(List<Ruta> rutaCollection) {
        this.rutaCollection = rutaCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 without a key, the same hash a ZonaPK(0, 0) produces, yet equals keeps a keyless
        // zone apart from a zone holding that key.
        hash += (zonaPK != null ? zonaPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Zona)) {
            return false;
        }
        Zona other = (Zona) object;
        if ((this.zonaPK == null && other.zonaPK != null) || (this.zonaPK != null && !this.zonaPK.equals(other.zonaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "lr.bd.Zona[ zonaPK=" + zonaPK + " ]";
    }
    
}

/*
 * Holds three values, two strings and an int, that together identify one record, and defines value
 * equality over all three so instances can serve as map keys or set members. Every field has a
 * setter, so an instance's hash changes if it is modified while stored in a hash-based collection.
 */
package es.lornevex.gauto.entities;

public class ArticuloPropiedadPK {
    private String idArticulo;
    private String idPropiedad;
    private int ordenLista;

    public ArticuloPropiedadPK() {
    }

    public ArticuloPropiedadPK(String idArticulo, String idPropiedad, int ordenLista) {
        this.idArticulo = idArticulo;
        this.idPropiedad = idPropiedad;
        this.ordenLista = ordenLista;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public String getIdPropiedad() {
        return idPropiedad;
    }

    public void setIdPropiedad(String idPropiedad) {
        this.idPropiedad = idPropiedad;
    }

    public int getOrdenLista() {
        return ordenLista;
    }

    public void setOrdenLista(int ordenLista) {
        this.ordenLista = ordenLista;
    }

    @Override
    public int hashCode() {
        // Sums the field hashes, with null counting as 0. For idArticulo "A" (hash 65),
        // idPropiedad null and ordenLista 3 the result is 68. Addition ignores order, so swapping
        // the two strings gives the same hash even though equals says the instances differ.
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        hash += (idPropiedad != null ? idPropiedad.hashCode() : 0);
        hash += (int) ordenLista;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof ArticuloPropiedadPK)) {
            return false;
        }
        ArticuloPropiedadPK other = (ArticuloPropiedadPK) object;
        if (this.idArticulo != other.idArticulo && (this.idArticulo == null || !this.idArticulo.equals(other.idArticulo))) return false;
        if (this.idPropiedad != other.idPropiedad && (this.idPropiedad == null || !this.idPropiedad.equals(other.idPropiedad))) return false;
        if (this.ordenLista != other.ordenLista) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloPropiedadPK[ idArticulo=" + idArticulo + ", idPropiedad=" + idPropiedad + ", ordenLista=" + ordenLista + " ]";
    }

}

/*
 * Bean for a service or product, holding an id and a name. equals and hashCode use
 * idServicioProducto only, so list and set lookups match on the id whatever the name holds.
 */
package es.lornevex.gauto.services.entities;

/**
 * Service or product that can go with a line. Identity is idServicioProducto alone.
 */
public class ServicioProducto {

    private String idServicioProducto;
    private String nombre;

    public String getIdServicioProducto() {
        return idServicioProducto;
    }

    public void setIdServicioProducto(String idServicioProducto) {
        this.idServicioProducto = idServicioProducto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        return idServicioProducto != null ? idServicioProducto.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ServicioProducto)) {
            return false;
        }
        ServicioProducto other = (ServicioProducto) object;
        // Non-ServicioProducto arguments, null included, fail the instanceof test. When both ids
        // are null the objects count as equal.
        return this.idServicioProducto == null ? other.idServicioProducto == null : this.idServicioProducto.equals(other.idServicioProducto);
    }
}

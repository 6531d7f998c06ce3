/*
 * Holds an id, a name and a collection of DescuentoGrupoClienteGrupoArticulo objects. Only the id
 * takes part in equals and hashCode, so objects that differ in name or collection still match when
 * their ids match. The collection field keeps whatever reference is set and returns that same
 * reference.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class DescuentoGrupoCliente {
    private String idDescuentoGrupoCliente;
    private String nombre;
    /**
     * Null until set; neither accessor copies it, and adding to it does not set each element's
     * descuentoGrupoCliente.
     */
    private Collection<DescuentoGrupoClienteGrupoArticulo> descuentoGrupoClienteGrupoArticuloCollection;

    public DescuentoGrupoCliente() {
    }

    public DescuentoGrupoCliente(String idDescuentoGrupoCliente) {
        this.idDescuentoGrupoCliente = idDescuentoGrupoCliente;
    }

    public DescuentoGrupoCliente(String idDescuentoGrupoCliente, String nombre) {
        this.idDescuentoGrupoCliente = idDescuentoGrupoCliente;
        this.nombre = nombre;
    }

    public String getIdDescuentoGrupoCliente() {
        return idDescuentoGrupoCliente;
    }

    public void setIdDescuentoGrupoCliente(String idDescuentoGrupoCliente) {
        this.idDescuentoGrupoCliente = idDescuentoGrupoCliente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Collection<DescuentoGrupoClienteGrupoArticulo> getDescuentoGrupoClienteGrupoArticuloCollection() {
        return descuentoGrupoClienteGrupoArticuloCollection;
    }

    public void setDescuentoGrupoClienteGrupoArticuloCollection(Collection<DescuentoGrupoClienteGrupoArticulo> descuentoGrupoClienteGrupoArticuloCollection) {
        this.descuentoGrupoClienteGrupoArticuloCollection = descuentoGrupoClienteGrupoArticuloCollection;
    }

    @Override
    public int hashCode() {
        // Id hash, or 0 for a null id, so equal objects hash alike.
        int hash = 0;
        hash += (this.idDescuentoGrupoCliente != null ? this.idDescuentoGrupoCliente.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoGrupoCliente)) {
            return false;
        }
        DescuentoGrupoCliente other = (DescuentoGrupoCliente) object;
        // Null ids on both sides count as equal; null on one side only gives false; otherwise the
        // ids are compared by String.equals.
        if (this.idDescuentoGrupoCliente != null || other.idDescuentoGrupoCliente != null) {
            if (this.idDescuentoGrupoCliente == null           ||
                !this.idDescuentoGrupoCliente.equals(other.idDescuentoGrupoCliente)) {
               return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the id is printed.
        return "es.lornevex.gauto.entities.DescuentoGrupoCliente[ idDescuentoGrupoCliente=" + idDescuentoGrupoCliente + " ]";
    }
}

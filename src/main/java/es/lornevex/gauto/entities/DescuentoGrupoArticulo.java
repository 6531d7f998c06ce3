/*
 * Holds an id, a name and a collection of DescuentoClienteGrupoArticulo objects. Equality and
 * hashing look at the id only, so name and collection changes never affect them. The collection is
 * stored and handed back as the same reference, and nothing here ties its elements back to this
 * object.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class DescuentoGrupoArticulo {
    private String idDescuentoGrupoArticulo;
    private String nombre;
    /**
     * Null until the setter is called; the getter returns this reference itself, so changes made
     * through it show here.
     */
    private Collection<DescuentoClienteGrupoArticulo> descuentoClienteGrupoArticuloCollection;

    public DescuentoGrupoArticulo() {
    }

    public DescuentoGrupoArticulo(String idDescuentoGrupoArticulo) {
        this.idDescuentoGrupoArticulo = idDescuentoGrupoArticulo;
    }

    public DescuentoGrupoArticulo(String idDescuentoGrupoArticulo, String nombre) {
        this.idDescuentoGrupoArticulo = idDescuentoGrupoArticulo;
        this.nombre = nombre;
    }

    public String getIdDescuentoGrupoArticulo() {
        return idDescuentoGrupoArticulo;
    }

    public void setIdDescuentoGrupoArticulo(String idDescuentoGrupoArticulo) {
        this.idDescuentoGrupoArticulo = idDescuentoGrupoArticulo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Collection<DescuentoClienteGrupoArticulo> getDescuentoClienteGrupoArticuloCollection() {
        return descuentoClienteGrupoArticuloCollection;
    }

    public void setDescuentoClienteGrupoArticuloCollection(Collection<DescuentoClienteGrupoArticulo> descuentoClienteGrupoArticuloCollection) {
        this.descuentoClienteGrupoArticuloCollection = descuentoClienteGrupoArticuloCollection;
    }

    @Override
    public int hashCode() {
        // Id hash, or 0 when the id is null, consistent with equals.
        int hash = 0;
        hash += (this.idDescuentoGrupoArticulo != null ? this.idDescuentoGrupoArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DescuentoGrupoArticulo)) {
            return false;
        }
        DescuentoGrupoArticulo other = (DescuentoGrupoArticulo) object;
        // Two objects with null ids are equal; a null on one side only gives false; otherwise
        // String.equals on the ids decides.
        if (this.idDescuentoGrupoArticulo != null || other.idDescuentoGrupoArticulo != null) {
            if (this.idDescuentoGrupoArticulo == null           ||
                !this.idDescuentoGrupoArticulo.equals(other.idDescuentoGrupoArticulo)) {
               return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, not the name or collection.
        return "es.lornevex.gauto.entities.DescuentoGrupoArticulo[ idDescuentoGrupoArticulo=" + idDescuentoGrupoArticulo + " ]";
    }
}

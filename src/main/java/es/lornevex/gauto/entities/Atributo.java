/*
 * Describes one attribute by Integer id and name, with two collections linking it to
 * ArticuloAtributo and Categoria objects. Identity rests on idAtributo only; the name and both
 * collections are ignored by equals and hashCode. Both collections start null, and each setter
 * stores the reference passed in, so the caller and this object share the same collection.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class Atributo {
    private Collection<ArticuloAtributo> articuloAtributoCollection;
    private Collection<Categoria> categoriaCollection;
    private Integer idAtributo;
    private String nombre;

    public Atributo() {
    }

    public Atributo(Integer idAtributo) {
        this.idAtributo = idAtributo;
    }

    public Atributo(Integer idAtributo, String nombre) {
        this.idAtributo = idAtributo;
        this.nombre = nombre;
    }

    public Integer getIdAtributo() {
        return idAtributo;
    }

    public void setIdAtributo(Integer idAtributo) {
        this.idAtributo = idAtributo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Collection<Categoria> getCategoriaCollection() {
        return categoriaCollection;
    }

    public void setCategoriaCollection(Collection<Categoria> categoriaCollection) {
        this.categoriaCollection = categoriaCollection;
    }

    public Collection<ArticuloAtributo> getArticuloAtributoCollection() {
        return articuloAtributoCollection;
    }

    public void setArticuloAtributoCollection(Collection<ArticuloAtributo> articuloAtributoCollection) {
        this.articuloAtributoCollection = articuloAtributoCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode is the int value itself, so id 7 hashes to 7 and a null id to 0.
        hash += (idAtributo != null ? idAtributo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Atributo)) {
            return false;
        }
        Atributo other = (Atributo) object;
        // The comparison goes through Integer.equals rather than ==, so two separately boxed
        // Integers with the same value still match.
        if (this.idAtributo != other.idAtributo && (this.idAtributo == null || !this.idAtributo.equals(other.idAtributo))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Atributo[ idAtributo=" + idAtributo + " ]";
    }

}

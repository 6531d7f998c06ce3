/*
 * Pairs a descripcion, a Grupo reference and a collection of Subfamilia with a FamiliaPK key. The
 * key alone decides equality and hashing.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class Familia {

    private String descripcion;
    private Grupo grupo;
    /**
     * Held by reference and null until set. setSubfamiliaCollection stores the caller's collection
     * as it is, so later changes through either reference are shared.
     */
    private Collection<Subfamilia> subfamiliaCollection;
    protected FamiliaPK familiaPK;

    public Familia() {
    }

    public Familia(FamiliaPK familiaPK) {
        this.familiaPK = familiaPK;
    }

    /**
     * Argument order is idFamilia then idGrupo, matching the FamiliaPK constructor.
     */
    public Familia(String idFamilia, String idGrupo) {
        this.familiaPK = new FamiliaPK(idFamilia, idGrupo);
    }

    public FamiliaPK getFamiliaPK() {
        return familiaPK;
    }

    public void setFamiliaPK(FamiliaPK familiaPK) {
        this.familiaPK = familiaPK;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Collection<Subfamilia> getSubfamiliaCollection() {
        return subfamiliaCollection;
    }

    public void setSubfamiliaCollection(Collection<Subfamilia> subfamiliaCollection) {
        this.subfamiliaCollection = subfamiliaCollection;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    /**
     * Returns the key's hash, or 0 for a null key; descripcion, grupo and the subfamilias are
     * ignored.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (familiaPK != null ? familiaPK.hashCode() : 0);
        return hash;
    }

    /**
     * Objects with the same key, or with both keys null, are equal regardless of their other
     * fields.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Familia)) {
            return false;
        }
        Familia other = (Familia) object;
        if ((this.familiaPK == null && other.familiaPK != null) || (this.familiaPK != null && !this.familiaPK.equals(other.familiaPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Familia[ familiaPK=" + familiaPK + " ]";
    }

}

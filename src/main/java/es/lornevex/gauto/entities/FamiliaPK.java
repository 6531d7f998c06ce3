/*
 * Composite key of idFamilia and idGrupo, compared field by field, where nulls match only nulls.
 */
package es.lornevex.gauto.entities;

public class FamiliaPK {

    private String idFamilia;
    private String idGrupo;

    public FamiliaPK() {
    }

    public FamiliaPK(String idFamilia, String idGrupo) {
        this.idFamilia = idFamilia;
        this.idGrupo = idGrupo;
    }

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public String getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    /**
     * Sum of both String hashes, counting null as 0. Swapping the values keeps the hash, so
     * ("A","B") and ("B","A") both give 131.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idFamilia != null ? idFamilia.hashCode() : 0);
        hash += (idGrupo != null ? idGrupo.hashCode() : 0);
        return hash;
    }

    /**
     * Checks idFamilia before idGrupo with case-sensitive String.equals; a null field equals only
     * a null field.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FamiliaPK)) {
            return false;
        }
        FamiliaPK other = (FamiliaPK) object;
        if ((this.idFamilia == null && other.idFamilia != null) || (this.idFamilia != null && !this.idFamilia.equals(other.idFamilia))) {
            return false;
        }
        if ((this.idGrupo == null && other.idGrupo != null) || (this.idGrupo != null && !this.idGrupo.equals(other.idGrupo))) {
            return false;
        }
        return true;
    }

    /**
     * Prints both fields; a null appears as null.
     */
    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.FamiliaPK[ idFamilia=" + idFamilia + ", idGrupo=" + idGrupo + " ]";
    }

}

/*
 * Holds three string identifiers as one composite key value, and compares and hashes instances by
 * all three fields so that keys built from the same strings are interchangeable in hash-based
 * collections. Every field can be changed through its setter. Changing a field after the key is
 * stored in a HashMap or HashSet changes its hash and can leave the entry unreachable there.
 */
package es.lornevex.gauto.services.entities;

/**
 * Clave primaria compuesta para la tabla Subfamilia
 */
public class SubfamiliaPK {

    private String idSubfamilia;
    private String idFamilia;
    private String idGrupo;

    /**
     * Constructores
     */
    public SubfamiliaPK() {
    }

    public SubfamiliaPK(String idSubfamilia, String idFamilia, String idGrupo) {
        this.idSubfamilia = idSubfamilia;
        this.idFamilia = idFamilia;
        this.idGrupo = idGrupo;
    }

    public String getIdSubfamilia() {
        return idSubfamilia;
    }

    public void setIdSubfamilia(String idSubfamilia) {
        this.idSubfamilia = idSubfamilia;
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

    @Override
    public int hashCode() {
        // Sums the field hashes, using 0 for a null field, so equal keys always hash alike. The
        // sum ignores field order: swapping values between fields gives the same hash, and equals
        // still tells those keys apart.
        int hash = 0;
        hash += (idSubfamilia != null ? idSubfamilia.hashCode() : 0);
        hash += (idFamilia != null ? idFamilia.hashCode() : 0);
        hash += (idGrupo != null ? idGrupo.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so comparing with null returns false instead of throwing.
        if (!(object instanceof SubfamiliaPK)) {
            return false;
        }
        SubfamiliaPK other = (SubfamiliaPK) object;
        // Each field test treats two nulls as equal and a null against a non-null as unequal, in
        // either direction.
        if ((this.idSubfamilia == null && other.idSubfamilia != null) || (this.idSubfamilia != null && !this.idSubfamilia.equals(other.idSubfamilia))) {
            return false;
        }
        if ((this.idFamilia == null && other.idFamilia != null) || (this.idFamilia != null && !this.idFamilia.equals(other.idFamilia))) {
            return false;
        }
        if ((this.idGrupo == null && other.idGrupo != null) || (this.idGrupo != null && !this.idGrupo.equals(other.idGrupo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.SubfamiliaPK[ idSubfamilia=" + idSubfamilia + ", idFamilia=" + idFamilia + ", idGrupo=" + idGrupo + " ]";
    }

}

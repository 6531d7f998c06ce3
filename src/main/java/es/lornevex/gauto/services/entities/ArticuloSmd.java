/*
 * Plain data holder for an article keyed by idArticulo, carrying group, family, subfamily and
 * model ids as strings with getters and setters. Identity rests on idArticulo alone. hashCode and
 * equals both read only that field, so two instances with the same id act as the same key in a map
 * or set, whatever their other ids hold.
 */
package es.lornevex.gauto.services.entities;

public class ArticuloSmd {
    
    private String idArticulo;
    private String idGrupo;
    private String idFamilia;
    private String idSubfamilia;
    private String idModelo;
    
    /**
     * Leaves every field null. Such an object hashes to 0 and equals any other instance whose
     * idArticulo is also null.
     */
    public ArticuloSmd() {
    }

    public ArticuloSmd(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public ArticuloSmd(String idArticulo, String idGrupo, String idFamilia, String idSubfamilia,
            String idModelo) {
        this.idArticulo = idArticulo;
        this.idGrupo = idGrupo;
        this.idFamilia = idFamilia;
        this.idSubfamilia = idSubfamilia;
        this.idModelo = idModelo;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public String getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public String getIdSubfamilia() {
        return idSubfamilia;
    }

    public void setIdSubfamilia(String idSubfamilia) {
        this.idSubfamilia = idSubfamilia;
    }

    public String getIdModelo() {
        return idModelo;
    }

    public void setIdModelo(String idModelo) {
        this.idModelo = idModelo;
    }

    @Override
    public int hashCode() {
        // Starts at 0 so a null idArticulo hashes to 0, which matches equals treating two null ids
        // as equal.
        int hash = 0;
        hash += (idArticulo != null ? idArticulo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ArticuloSmd)) {
            return false;
        }
        ArticuloSmd other = (ArticuloSmd) object;
        // Fails only when exactly one side's id is null, or when both are non-null and differ. For
        // example, "A1" and "A1" pass, null and null pass, and "A1" and null fail.
        if ((this.idArticulo == null && other.idArticulo != null) ||
                (this.idArticulo != null && !this.idArticulo.equals(other.idArticulo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloSmd[ idArticulo=" + idArticulo + " ]";
    }
    
}

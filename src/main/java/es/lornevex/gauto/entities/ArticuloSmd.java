/*
 * Carries an article id, four further ids and an optional Articulo reference, and bases identity
 * on idArticulo alone. equals, hashCode and toString read only idArticulo, so two instances that
 * differ in idGrupo, idFamilia, idSubfamilia or idModelo compare equal. The articulo reference and
 * idArticulo are set separately, and nothing here keeps them in step.
 */
package es.lornevex.gauto.entities;

public class ArticuloSmd {
    private Articulo articulo;
    private String idArticulo;
    private String idGrupo;
    private String idFamilia;
    private String idSubfamilia;
    private String idModelo;

    public ArticuloSmd() {
    }

    /**
     * Sets only the id; the four other ids and articulo stay null until their setters run.
     */
    public ArticuloSmd(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public ArticuloSmd(String idArticulo, String idGrupo, String idFamilia, String idSubfamilia, String idModelo) {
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
        // The reference test covers both ids being null or the same String. Past it, a null own id
        // means the other id is non-null, so they differ; otherwise String.equals decides.
        if (this.idArticulo != other.idArticulo && (this.idArticulo == null || !this.idArticulo.equals(other.idArticulo))) return false;
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.ArticuloSmd[ idArticulo=" + idArticulo + " ]";
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

}

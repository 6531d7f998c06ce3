/*
 * Two-part key of idFamilia and idGrupo, compared field by field with null-safe checks.
 */
package es.lornevex.gauto.services.entities;

public class FamiliaPK  {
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

	@Override
	public int hashCode() {
		// Adds the two field hashes, counting null as 0. Swapping the values, as in ("A","B") and
		// ("B","A"), gives the same hash even though equals returns false.
		int hash = 0;
		hash += (idFamilia != null ? idFamilia.hashCode() : 0);
		hash += (idGrupo != null ? idGrupo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof FamiliaPK)) {
			return false;
		}
		FamiliaPK other = (FamiliaPK) object;
		// A field matches when both values are null or both are equal, and the first mismatch
		// returns false.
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
		return "es.lornevex.gauto.entities.FamiliaPK[ idFamilia=" + idFamilia + ", idGrupo=" + idGrupo + " ]";
	}
	
}

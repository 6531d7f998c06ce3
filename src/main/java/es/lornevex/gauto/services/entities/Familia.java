/*
 * Family record keyed by a FamiliaPK. Identity rests on that key alone, so the description and the
 * subfamilies play no part in equals or hashCode.
 */
package es.lornevex.gauto.services.entities;

import java.util.Collection;

public class Familia  {
	private String descripcion;
	private Collection<Subfamilia> subfamiliaCollection;
	
	protected FamiliaPK familiaPK;

	public Familia() {
		
	}

	public Familia(FamiliaPK familiaPK) {
		this.familiaPK = familiaPK;
	}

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

	@Override
	public int hashCode() {
		// Hash of familiaPK, or 0 when it is null, which matches equals so that equal families
		// always get equal hashes.
		int hash = 0;
		hash += (familiaPK != null ? familiaPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Familia)) {
			return false;
		}
		Familia other = (Familia) object;
		// Returns false only when the keys differ, so two families that both lack a key compare
		// equal.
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

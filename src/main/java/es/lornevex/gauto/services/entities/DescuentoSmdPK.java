/*
 * Composite key of six string ids (customer, centre, group, family, subfamily and model) for
 * DescuentoSmd. Equality compares every field null-safely in declaration order and stops at the
 * first mismatch. The hash is the sum of the six field hashes, with null fields adding 0.
 */
package es.lornevex.gauto.services.entities;

public class DescuentoSmdPK {

	private String idCliente;
	private String idCentro;
	private String idGrupo;
	private String idFamilia;
	private String idSubfamilia;
	private String idModelo;

	/**
	 * Leaves every id null; two such keys are equal and both hash to 0.
	 */
	public DescuentoSmdPK() {
	}

	/**
	 * There are six String parameters in a row; DescuentoSmd passes them in this same order, and a
	 * swap would still compile.
	 */
	public DescuentoSmdPK(String idCliente, String idCentro, String idGrupo, String idFamilia, String idSubfamilia, String idModelo) {
		this.idCliente = idCliente;
		this.idCentro = idCentro;
		this.idGrupo = idGrupo;
		this.idFamilia = idFamilia;
		this.idSubfamilia = idSubfamilia;
		this.idModelo = idModelo;
	}

	public String getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(String idCliente) {
		this.idCliente = idCliente;
	}

	public String getIdCentro() {
		return idCentro;
	}

	public void setIdCentro(String idCentro) {
		this.idCentro = idCentro;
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
		// Addition wraps on int overflow, which is harmless for a hash. Because the sum ignores
		// position, a key with idGrupo "x" and idFamilia "y" hashes the same as one with those two
		// values swapped.
		hash += (idCliente != null ? idCliente.hashCode() : 0);
		hash += (idCentro != null ? idCentro.hashCode() : 0);
		hash += (idGrupo != null ? idGrupo.hashCode() : 0);
		hash += (idFamilia != null ? idFamilia.hashCode() : 0);
		hash += (idSubfamilia != null ? idSubfamilia.hashCode() : 0);
		hash += (idModelo != null ? idModelo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof DescuentoSmdPK)) {
			return false;
		}
		DescuentoSmdPK other = (DescuentoSmdPK) object;
		// Each of the six blocks returns false when exactly one side is null or when the non-null
		// values differ under String.equals; only a key matching on all six fields reaches true.
		if ((this.idCliente == null && other.idCliente != null) || 
				(this.idCliente != null && !this.idCliente.equals(other.idCliente))) {
			return false;
		}
		if ((this.idCentro == null && other.idCentro != null) || 
				(this.idCentro != null && !this.idCentro.equals(other.idCentro))) {
			return false;
		}
		if ((this.idGrupo == null && other.idGrupo != null) || 
				(this.idGrupo != null && !this.idGrupo.equals(other.idGrupo))) {
			return false;
		}
		if ((this.idFamilia == null && other.idFamilia != null) || 
				(this.idFamilia != null && !this.idFamilia.equals(other.idFamilia))) {
			return false;
		}
		if ((this.idSubfamilia == null && other.idSubfamilia != null) || 
				(this.idSubfamilia != null && !this.idSubfamilia.equals(other.idSubfamilia))) {
			return false;
		}
		// This is the last field checked, so keys that agree on the other five ids are told apart
		// only by idModelo.
		if ((this.idModelo == null && other.idModelo != null) || 
				(this.idModelo != null && !this.idModelo.equals(other.idModelo))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Lists all six ids, so the DescuentoSmd toString shows the full key.
		return "es.lornevex.gauto.entities.DescuentoSmdPK[ idCliente=" + idCliente + ", idCentro=" + idCentro + ", idGrupo=" + idGrupo + ", idFamilia=" + idFamilia + ", idSubfamilia=" + idSubfamilia + ", idModelo=" + idModelo + " ]";
	}

}

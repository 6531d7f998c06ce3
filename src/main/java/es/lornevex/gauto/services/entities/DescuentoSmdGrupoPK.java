/*
 * Composite key of customer, centre and group string ids used by DescuentoSmdGrupo, with null-safe
 * value equality over all three fields.
 */
package es.lornevex.gauto.services.entities;

public class DescuentoSmdGrupoPK {

	private String idCliente;
	private String idCentro;
	private String idGrupo;

	/**
	 * Leaves all ids null; such a key equals any other all-null key and hashes to 0.
	 */
	public DescuentoSmdGrupoPK() {
	}

	/**
	 * All three parameters are Strings, so the order idCliente, idCentro, idGrupo is the only
	 * guard against mixed-up ids.
	 */
	public DescuentoSmdGrupoPK(String idCliente, String idCentro, String idGrupo) {
		this.idCliente = idCliente;
		this.idCentro = idCentro;
		this.idGrupo = idGrupo;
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

	@Override
	public int hashCode() {
		int hash = 0;
		// Field hashes are added, with nulls counting as 0; if idCentro and idGrupo are both null,
		// the result is just idCliente.hashCode().
		hash += (idCliente != null ? idCliente.hashCode() : 0);
		hash += (idCentro != null ? idCentro.hashCode() : 0);
		hash += (idGrupo != null ? idGrupo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof DescuentoSmdGrupoPK)) {
			return false;
		}
		DescuentoSmdGrupoPK other = (DescuentoSmdGrupoPK) object;
		// Each check fails when only one side is null or when the non-null values differ; two
		// nulls count as equal.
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
		return true;
	}

	@Override
	public String toString() {
		return "es.lornevex.gauto.entities.DescuentoSmdGrupoPK[ idCliente=" + idCliente + ", idCentro=" + idCentro + ", idGrupo=" + idGrupo + " ]";
	}

}

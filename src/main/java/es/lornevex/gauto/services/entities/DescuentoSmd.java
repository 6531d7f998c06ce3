/*
 * Holds a float discount keyed by a six-part DescuentoSmdPK of customer, centre, group, family,
 * subfamily and model ids. Equality and hashing use only the key, never descuento.
 */
package es.lornevex.gauto.services.entities;

public class DescuentoSmd {

	/**
	 * Protected, so subclasses can also reach the key directly; any change to it alters the hash
	 * that collections rely on.
	 */
	protected DescuentoSmdPK descuentoSmdPK;
	private float descuento;

	public DescuentoSmd() {
	}

	public DescuentoSmd(DescuentoSmdPK descuentoSmdPK) {
		this.descuentoSmdPK = descuentoSmdPK;
	}

	public DescuentoSmd(DescuentoSmdPK descuentoSmdPK, float descuento) {
		this.descuentoSmdPK = descuentoSmdPK;
		this.descuento = descuento;
	}

	/**
	 * Creates the key from six string ids in the key constructor's order; descuento keeps its
	 * default of 0.
	 */
	public DescuentoSmd(String idCliente, String idCentro, String idGrupo, String idFamilia, String idSubfamilia, String idModelo) {
		this.descuentoSmdPK = new DescuentoSmdPK(idCliente, idCentro, idGrupo, idFamilia, idSubfamilia, idModelo);
	}

	public DescuentoSmdPK getDescuentoSmdPK() {
		return descuentoSmdPK;
	}

	public void setDescuentoSmdPK(DescuentoSmdPK descuentoSmdPK) {
		this.descuentoSmdPK = descuentoSmdPK;
	}

	public float getDescuento() {
		return descuento;
	}

	public void setDescuento(float descuento) {
		this.descuento = descuento;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// A null key hashes to 0, consistent with equals treating two null keys as equal.
		hash += (descuentoSmdPK != null ? descuentoSmdPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof DescuentoSmd)) {
			return false;
		}
		DescuentoSmd other = (DescuentoSmd) object;
		// Compares keys only, so records that differ only in descuento are equal.
		if ((this.descuentoSmdPK == null && other.descuentoSmdPK != null) || 
				(this.descuentoSmdPK != null && !this.descuentoSmdPK.equals(other.descuentoSmdPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "es.lornevex.gauto.services.entities.DescuentoSmd[ descuentoSmdPK=" + descuentoSmdPK + " ]";
	}

}

/*
 * Holds a short idDescuento keyed by a DescuentoSmdGrupoPK of customer, centre and group ids.
 * Identity depends only on the key: equals and hashCode delegate to it and ignore idDescuento.
 */
package es.lornevex.gauto.services.entities;

public class DescuentoSmdGrupo {

	protected DescuentoSmdGrupoPK descuentoSmdGrupoPK;
	/**
	 * Being a short, this field can only hold values from -32768 to 32767.
	 */
	private short idDescuento;

	public DescuentoSmdGrupo() {
	}

	public DescuentoSmdGrupo(DescuentoSmdGrupoPK descuentoSmdGrupoPK) {
		this.descuentoSmdGrupoPK = descuentoSmdGrupoPK;
	}

	/**
	 * Stores the key by reference, so later changes made through the caller's key object are seen
	 * here and change this record's hash.
	 */
	public DescuentoSmdGrupo(DescuentoSmdGrupoPK descuentoSmdGrupoPK, short idDescuento) {
		this.descuentoSmdGrupoPK = descuentoSmdGrupoPK;
		this.idDescuento = idDescuento;
	}

	/**
	 * Builds the three-id key; idDescuento stays 0 until it is set.
	 */
	public DescuentoSmdGrupo(String idCliente, String idCentro, String idGrupo) {
		this.descuentoSmdGrupoPK = new DescuentoSmdGrupoPK(idCliente, idCentro, idGrupo);
	}

	public DescuentoSmdGrupoPK getDescuentoSmdGrupoPK() {
		return descuentoSmdGrupoPK;
	}

	public void setDescuentoSmdGrupoPK(DescuentoSmdGrupoPK descuentoSmdGrupoPK) {
		this.descuentoSmdGrupoPK = descuentoSmdGrupoPK;
	}

	public short getIdDescuento() {
		return idDescuento;
	}

	public void setIdDescuento(short idDescuento) {
		this.idDescuento = idDescuento;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// A null key hashes to 0; equals likewise treats two null keys as equal.
		hash += (descuentoSmdGrupoPK != null ? descuentoSmdGrupoPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof DescuentoSmdGrupo)) {
			return false;
		}
		DescuentoSmdGrupo other = (DescuentoSmdGrupo) object;
		// Different idDescuento values never make two records unequal.
		if ((this.descuentoSmdGrupoPK == null && other.descuentoSmdGrupoPK != null) || 
				(this.descuentoSmdGrupoPK != null && !this.descuentoSmdGrupoPK.equals(other.descuentoSmdGrupoPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "es.lornevex.gauto.entities.DescuentoSmdGrupo[ descuentoSmdGrupoPK=" + descuentoSmdGrupoPK + " ]";
	}

}

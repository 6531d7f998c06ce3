/*
 * Payment-method record holding an id, a description and a tipoEfecto. Only idFormaPago takes part
 * in equals and hashCode.
 */
package es.lornevex.gauto.services.entities;

public class FormaPago   {
	private Integer idFormaPago;
	private String descripcion;
	private String tipoEfecto;
	
	public FormaPago() {
		super();
	}
	public FormaPago(Integer idFormaPago) {
		super();
		this.idFormaPago = idFormaPago;
	}
	public FormaPago(Integer idFormaPago, String descripcion, String tipoEfecto) {
		super();
		this.idFormaPago = idFormaPago;
		this.descripcion = descripcion;
		this.tipoEfecto = tipoEfecto;
	}
	public Integer getIdFormaPago() {
		return idFormaPago;
	}
	public void setIdFormaPago(Integer idFormaPago) {
		this.idFormaPago = idFormaPago;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getTipoEfecto() {
		return tipoEfecto;
	}
	public void setTipoEfecto(String tipoEfecto) {
		this.tipoEfecto = tipoEfecto;
	}

	@Override
	public int hashCode() {
		// Hash is the id's hash, or 0 when the id is null. Two records with equal ids but
		// different descripcion or tipoEfecto are equal and hash alike.
		int hash = 0;
		hash += (idFormaPago != null ? idFormaPago.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof FormaPago)) {
			return false;
		}
		FormaPago other = (FormaPago) object;
		// Returns false when the ids differ or only one of them is null, so two records with null
		// ids compare equal.
		if ((this.idFormaPago == null && other.idFormaPago != null) || (this.idFormaPago != null && !this.idFormaPago.equals(other.idFormaPago))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "lr.bd.FormaPago[ idFormaPago=" + idFormaPago + " ]";
	}
	
}

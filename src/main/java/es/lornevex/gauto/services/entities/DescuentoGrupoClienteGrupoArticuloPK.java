/*
 * Composite key of three string ids for DescuentoGrupoClienteGrupoArticulo, with value-based
 * equality over all three fields. Each field is compared null-safely, so a null id matches only
 * another null id.
 */
package es.lornevex.gauto.services.entities;

public class DescuentoGrupoClienteGrupoArticuloPK {

	private String idDescuento;
	private String idGrupoCliente;
	private String idGrupoArticulo;

	public DescuentoGrupoClienteGrupoArticuloPK() {
	}

	/**
	 * All three parameters are Strings, so swapping two ids still compiles but yields a different
	 * key.
	 */
	public DescuentoGrupoClienteGrupoArticuloPK(String idDescuento, String idGrupoCliente, String idGrupoArticulo) {
		this.idDescuento = idDescuento;
		this.idGrupoCliente = idGrupoCliente;
		this.idGrupoArticulo = idGrupoArticulo;
	}
	
	public String getIdDescuento() {
		return idDescuento;
	}

	public void setIdDescuento(String idDescuento) {
		this.idDescuento = idDescuento;
	}

	public String getIdGrupoCliente() {
		return idGrupoCliente;
	}

	public void setIdGrupoCliente(String idGrupoCliente) {
		this.idGrupoCliente = idGrupoCliente;
	}

	public String getIdGrupoArticulo() {
		return idGrupoArticulo;
	}

	public void setIdGrupoArticulo(String idGrupoArticulo) {
		this.idGrupoArticulo = idGrupoArticulo;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// Summing the field hashes ignores position, so ids ("a","b","c") and ("c","b","a") hash
		// the same even though equals tells them apart; null fields add 0.
		hash += (idDescuento != null ? idDescuento.hashCode() : 0);
		hash += (idGrupoCliente != null ? idGrupoCliente.hashCode() : 0);
		hash += (idGrupoArticulo != null ? idGrupoArticulo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof DescuentoGrupoClienteGrupoArticuloPK)) {
			return false;
		}
		DescuentoGrupoClienteGrupoArticuloPK other = (DescuentoGrupoClienteGrupoArticuloPK) object;
		// Each block rejects when one side is null and the other is not, or when both are non-null
		// and String.equals differs; all three must pass to reach true.
		if ((this.idDescuento == null && other.idDescuento != null) || 
				(this.idDescuento != null && !this.idDescuento.equals(other.idDescuento))) {
			return false;
		}
		if ((this.idGrupoCliente == null && other.idGrupoCliente != null) || 
				(this.idGrupoCliente != null && !this.idGrupoCliente.equals(other.idGrupoCliente))) {
			return false;
		}
		if ((this.idGrupoArticulo == null && other.idGrupoArticulo != null) || 
				(this.idGrupoArticulo != null && !this.idGrupoArticulo.equals(other.idGrupoArticulo))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The owning entity's toString embeds this text, so the full key shows up there.
		return "es.lornevex.gauto.entities.DescuentoGrupoClienteGrupoArticuloPK[ idDescuento=" + idDescuento + ", idGrupoCliente=" + idGrupoCliente + ", idGrupoArticulo=" + idGrupoArticulo + " ]";
	}

}

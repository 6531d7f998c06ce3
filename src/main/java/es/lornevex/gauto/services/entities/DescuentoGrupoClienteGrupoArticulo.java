/*
 * Holds one discount record keyed by a composite DescuentoGrupoClienteGrupoArticuloPK of discount,
 * customer group and article group ids, plus a tipo string and a float descuento. Identity rests
 * on the key alone: hashCode and equals delegate to the key, so two records with the same ids but
 * different tipo or descuento are equal.
 */
package es.lornevex.gauto.services.entities;

public class DescuentoGrupoClienteGrupoArticulo {

	/**
	 * This is the only input to hashCode and equals, so changing it while the record sits in a
	 * hash-based collection means lookups will no longer find the record.
	 */
	protected DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK;
	private String tipo;
	private float descuento;

	public DescuentoGrupoClienteGrupoArticulo() {
	}

	public DescuentoGrupoClienteGrupoArticulo(
			DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK) {
		this.descuentoGrupoClienteGrupoArticuloPK = descuentoGrupoClienteGrupoArticuloPK;
	}

	public DescuentoGrupoClienteGrupoArticulo(
			DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK,
			String tipo,
			float descuento) {
		this.descuentoGrupoClienteGrupoArticuloPK = descuentoGrupoClienteGrupoArticuloPK;
		this.tipo = tipo;
		this.descuento = descuento;
	}

	/**
	 * Builds the key from the three ids in the same order the key constructor takes them; tipo
	 * stays null and descuento stays 0.
	 */
	public DescuentoGrupoClienteGrupoArticulo(String idDescuento, String idGrupoCliente, String idGrupoArticulo) {
		this.descuentoGrupoClienteGrupoArticuloPK = new DescuentoGrupoClienteGrupoArticuloPK(idDescuento, idGrupoCliente, idGrupoArticulo);
	}

	public DescuentoGrupoClienteGrupoArticuloPK getDescuentoGrupoClienteGrupoArticuloPK() {
		return descuentoGrupoClienteGrupoArticuloPK;
	}

	public void setDescuentoGrupoClienteGrupoArticuloPK(
			DescuentoGrupoClienteGrupoArticuloPK descuentoGrupoClienteGrupoArticuloPK) {
		this.descuentoGrupoClienteGrupoArticuloPK = descuentoGrupoClienteGrupoArticuloPK;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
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
		// A null key hashes to 0, which matches equals, where two records with null keys compare
		// equal.
		hash += (descuentoGrupoClienteGrupoArticuloPK != null ? descuentoGrupoClienteGrupoArticuloPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof DescuentoGrupoClienteGrupoArticulo)) {
			return false;
		}
		DescuentoGrupoClienteGrupoArticulo other = (DescuentoGrupoClienteGrupoArticulo) object;
		// Fails when exactly one side has a null key or when the non-null keys differ; tipo and
		// descuento are never compared.
		if ((this.descuentoGrupoClienteGrupoArticuloPK == null && other.descuentoGrupoClienteGrupoArticuloPK != null) || 
				(this.descuentoGrupoClienteGrupoArticuloPK != null && !this.descuentoGrupoClienteGrupoArticuloPK.equals(other.descuentoGrupoClienteGrupoArticuloPK))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "es.lornevex.gauto.entities.DescuentoGrupoClienteGrupoArticulo[ descuentoGrupoClienteGrupoArticuloPK=" + descuentoGrupoClienteGrupoArticuloPK + " ]";
	}

}

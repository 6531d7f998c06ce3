/*
 * Places one Cliente on a Ruta at the position given by orden, under an Integer idRutero. Only
 * idRutero drives hashCode and equals, so changing orden, ruta or cliente never alters identity.
 * orden starts at 0 unless a constructor or setter provides it.
 */
package es.lornevex.gauto.services.entities;

public class Rutero
{
	private Integer idRutero;
	private int orden;
	private Ruta ruta;
	private Cliente cliente;

	public Rutero()
	{
	}

	public Rutero(Integer idRutero)
	{
		this.idRutero = idRutero;
	}

	public Rutero(Integer idRutero, int orden)
	{
		this.idRutero = idRutero;
		this.orden = orden;
	}

	public Integer getIdRutero()
	{
		return idRutero;
	}

	public void setIdRutero(Integer idRutero)
	{
		this.idRutero = idRutero;
	}

	public int getOrden()
	{
		return orden;
	}

	public void setOrden(int orden)
	{
		this.orden = orden;
	}

	public Ruta getRuta()
	{
		return ruta;
	}

	public void setRuta(Ruta ruta)
	{
		this.ruta = ruta;
	}

	public Cliente getCliente()
	{
		return cliente;
	}

	public void setCliente(Cliente cliente)
	{
		this.cliente = cliente;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// A null id contributes 0, matching equals, where two null ids are equal.
		hash += (idRutero != null ? idRutero.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof Rutero))
		{
			return false;
		}
		Rutero other = (Rutero) object;
		// Example: two entries with idRutero 4 are equal even when they point at different routes
		// or clients.
		if ((this.idRutero == null && other.idRutero != null)
				|| (this.idRutero != null && !this.idRutero
						.equals(other.idRutero)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "es.lornevex.gauto.entities.Rutero[ idRutero=" + idRutero
				+ " ]";
	}

}

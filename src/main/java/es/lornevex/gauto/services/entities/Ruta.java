/*
 * Holds a nombre keyed by a composite RutaPK. hashCode and equals delegate wholly to that key, so
 * nombre never affects identity, and a null key hashes to 0.
 */
package es.lornevex.gauto.services.entities;

public class Ruta
{
	protected RutaPK rutaPK;
	private String nombre;

	public Ruta()
	{
	}

	public Ruta(RutaPK rutaPK)
	{
		this.rutaPK = rutaPK;
	}

	public Ruta(RutaPK rutaPK, String nombre)
	{
		this.rutaPK = rutaPK;
		this.nombre = nombre;
	}

	/**
	 * Builds the key from three ints in the same order as the RutaPK constructor, leaving nombre
	 * null.
	 */
	public Ruta(int idRuta, int idZona, int idAACC)
	{
		this.rutaPK = new RutaPK(idRuta, idZona, idAACC);
	}

	public RutaPK getRutaPK()
	{
		return rutaPK;
	}

	public void setRutaPK(RutaPK rutaPK)
	{
		this.rutaPK = rutaPK;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		hash += (rutaPK != null ? rutaPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof Ruta))
		{
			return false;
		}
		Ruta other = (Ruta) object;
		// Null keys on both sides are equal; a null key never equals a present one.
		if ((this.rutaPK == null && other.rutaPK != null)
				|| (this.rutaPK != null && !this.rutaPK.equals(other.rutaPK)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "lr.bd.Ruta[ rutaPK=" + rutaPK + " ]";
	}

}

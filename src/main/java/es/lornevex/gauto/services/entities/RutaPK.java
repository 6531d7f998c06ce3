/*
 * Composite key of three ints: idRuta, idZona and idAACC. equals requires all three to match, and
 * hashCode sums them.
 */
package es.lornevex.gauto.services.entities;

public class RutaPK
{
	private int idRuta;
	private int idZona;
	private int idAACC;

	/**
	 * Leaves all three ids at 0.
	 */
	public RutaPK()
	{
	}

	public RutaPK(int idRuta, int idZona, int idAACC)
	{
		this.idRuta = idRuta;
		this.idZona = idZona;
		this.idAACC = idAACC;
	}

	public int getIdRuta()
	{
		return idRuta;
	}

	public void setIdRuta(int idRuta)
	{
		this.idRuta = idRuta;
	}

	public int getIdZona()
	{
		return idZona;
	}

	public void setIdZona(int idZona)
	{
		this.idZona = idZona;
	}

	public int getIdAACC()
	{
		return idAACC;
	}

	public void setIdAACC(int idAACC)
	{
		this.idAACC = idAACC;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// A plain sum, so permutations collide: (1, 2, 3) and (3, 2, 1) both hash to 6, while
		// equals tells them apart. Large values wrap around in int arithmetic without error.
		hash += (int) idRuta;
		hash += (int) idZona;
		hash += (int) idAACC;
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof RutaPK))
		{
			return false;
		}
		RutaPK other = (RutaPK) object;
		if (this.idRuta != other.idRuta)
		{
			return false;
		}
		if (this.idZona != other.idZona)
		{
			return false;
		}
		if (this.idAACC != other.idAACC)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "lr.bd.RutaPK[ idRuta=" + idRuta + ", idZona=" + idZona
				+ ", idAACC=" + idAACC + " ]";
	}

}

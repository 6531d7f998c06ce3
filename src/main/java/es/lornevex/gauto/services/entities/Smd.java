/*
 * Holds five float dto values for one article id, plus a linked Modelo. Identity rests on
 * idArticulo alone: hashCode and equals ignore the dto values and modelo. Two instances for the
 * same article therefore compare equal even when their values differ.
 */
package es.lornevex.gauto.services.entities;

public class Smd
{
	private String idArticulo;
	private float dto1;
	private float dto2;
	private float dto3;
	private float dto4;
	private float dto5;
	private Modelo modelo;

	public Smd()
	{
	}

	/**
	 * The dto fields stay at 0, since primitives default to 0, and modelo stays null.
	 */
	public Smd(String idArticulo)
	{
		this.idArticulo = idArticulo;
	}

	public Smd(String idArticulo, float dto1, float dto2, float dto3,
			float dto4, float dto5)
	{
		this.idArticulo = idArticulo;
		this.dto1 = dto1;
		this.dto2 = dto2;
		this.dto3 = dto3;
		this.dto4 = dto4;
		this.dto5 = dto5;
	}

	public String getIdArticulo()
	{
		return idArticulo;
	}

	public void setIdArticulo(String idArticulo)
	{
		this.idArticulo = idArticulo;
	}

	public float getDto1()
	{
		return dto1;
	}

	public void setDto1(float dto1)
	{
		this.dto1 = dto1;
	}

	public float getDto2()
	{
		return dto2;
	}

	public void setDto2(float dto2)
	{
		this.dto2 = dto2;
	}

	public float getDto3()
	{
		return dto3;
	}

	public void setDto3(float dto3)
	{
		this.dto3 = dto3;
	}

	public float getDto4()
	{
		return dto4;
	}

	public void setDto4(float dto4)
	{
		this.dto4 = dto4;
	}

	public float getDto5()
	{
		return dto5;
	}

	public void setDto5(float dto5)
	{
		this.dto5 = dto5;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// A null idArticulo adds 0, so instances without an id all hash to 0, consistent with
		// equals.
		hash += (idArticulo != null ? idArticulo.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof Smd))
		{
			return false;
		}
		Smd other = (Smd) object;
		// Two null ids count as equal; otherwise String equality on idArticulo decides.
		if ((this.idArticulo == null && other.idArticulo != null)
				|| (this.idArticulo != null && !this.idArticulo
						.equals(other.idArticulo)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "lr.bd.Smd[ idArticulo=" + idArticulo + " ]";
	}

	public Modelo getModelo()
	{
		return modelo;
	}

	public void setModelo(Modelo modelo)
	{
		this.modelo = modelo;
	}

}

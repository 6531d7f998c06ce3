/*
 * Carries one promotion for an article and a client: the same dates, type, price, mercancia and
 * especial fields as an article promotion, plus idCliente alongside idPromocion and idArticulo as
 * strings. Constructors set only the id, or the id and both dates; the rest comes through setters.
 * Identity rests solely on idPromocionCliente, so hashCode and equals ignore the client, the
 * article and all amounts. The minimum-units value is a boxed Float whose getter hides a stored
 * null.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

public class PromocionCliente
{
	private Integer idPromocionCliente;
	//fechas
	private Date fechaInicio;
	private Date fechaFin;
	private String tipo;
	private Float pvp;
	private Boolean pvpConIva;
	private Float importeUnidad;
	private Float descuento;
	//con mercancia
	private Float mercanciaEntrega;
	private Float mercanciaCobra;
	//con articulo
	private Float especialEntrega;
	private Float especialCobra;
	private String especialArticulo;
	private Float especialUnidadesArticulo;
	private String especial;
	private String idPromocion;
	private String idArticulo;
	private String idCliente;
	/**
	 * This is a boxed Float with an initial 0f, so unlike a primitive it can be set to null, which
	 * the getter then hides.
	 */
	private Float unidadesMinimasVenta = 0f;

	public PromocionCliente()
	{
	}

	public PromocionCliente(Integer idPromocionCliente)
	{
		this.idPromocionCliente = idPromocionCliente;
	}

	public PromocionCliente(Integer idPromocionCliente, Date fechaInicio,
			Date fechaFin)
	{
		this.idPromocionCliente = idPromocionCliente;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
	}

	public Integer getIdPromocionCliente()
	{
		return idPromocionCliente;
	}

	public void setIdPromocionCliente(Integer idPromocionCliente)
	{
		this.idPromocionCliente = idPromocionCliente;
	}

	public Date getFechaInicio()
	{
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio)
	{
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin()
	{
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin)
	{
		this.fechaFin = fechaFin;
	}

	public String getTipo()
	{
		return tipo;
	}

	public void setTipo(String tipo)
	{
		this.tipo = tipo;
	}

	public Float getPvp()
	{
		return pvp;
	}

	public void setPvp(Float pvp)
	{
		this.pvp = pvp;
	}

	public Boolean getPvpConIva()
	{
		return pvpConIva;
	}

	public void setPvpConIva(Boolean pvpConIva)
	{
		this.pvpConIva = pvpConIva;
	}

	public Float getImporteUnidad()
	{
		return importeUnidad;
	}

	public void setImporteUnidad(Float importeUnidad)
	{
		this.importeUnidad = importeUnidad;
	}

	public Float getDescuento()
	{
		return descuento;
	}

	public void setDescuento(Float descuento)
	{
		this.descuento = descuento;
	}

	public Float getMercanciaEntrega()
	{
		return mercanciaEntrega;
	}

	public void setMercanciaEntrega(Float mercanciaEntrega)
	{
		this.mercanciaEntrega = mercanciaEntrega;
	}

	public Float getMercanciaCobra()
	{
		return mercanciaCobra;
	}

	public void setMercanciaCobra(Float mercanciaCobra)
	{
		this.mercanciaCobra = mercanciaCobra;
	}

	public Float getEspecialEntrega()
	{
		return especialEntrega;
	}

	public void setEspecialEntrega(Float especialEntrega)
	{
		this.especialEntrega = especialEntrega;
	}

	public Float getEspecialCobra()
	{
		return especialCobra;
	}

	public void setEspecialCobra(Float especialCobra)
	{
		this.especialCobra = especialCobra;
	}

	public String getEspecialArticulo()
	{
		return especialArticulo;
	}

	public void setEspecialArticulo(String especialArticulo)
	{
		this.especialArticulo = especialArticulo;
	}

	public Float getEspecialUnidadesArticulo()
	{
		return especialUnidadesArticulo;
	}

	public void setEspecialUnidadesArticulo(Float especialUnidadesArticulo)
	{
		this.especialUnidadesArticulo = especialUnidadesArticulo;
	}

	public String getEspecial()
	{
		return especial;
	}

	public void setEspecial(String especial)
	{
		this.especial = especial;
	}

	public String getIdPromocion()
	{
		return idPromocion;
	}

	public void setIdPromocion(String idPromocion)
	{
		this.idPromocion = idPromocion;
	}

	public String getIdArticulo()
	{
		return idArticulo;
	}

	public void setIdArticulo(String idArticulo)
	{
		this.idArticulo = idArticulo;
	}

	public String getIdCliente()
	{
		return idCliente;
	}

	public void setIdCliente(String idCliente)
	{
		this.idCliente = idCliente;
	}

	/**
	 * Maps a null field to 0f, so callers always get a number. Example: after
	 * setUnidadesMinimasVenta(null) this returns 0.0, while after setUnidadesMinimasVenta(12f) it
	 * returns 12.0.
	 */
	public Float getUnidadesMinimasVenta()
	{
		if (unidadesMinimasVenta == null)
		{
			return 0f;
		}
		return unidadesMinimasVenta;
	}

	/**
	 * Stores null as given; the getter, not this setter, turns it into 0.
	 */
	public void setUnidadesMinimasVenta(Float unidadesMinimasVenta)
	{
		this.unidadesMinimasVenta = unidadesMinimasVenta;
	}

	@Override
	public int hashCode()
	{
		// A null id adds 0, so every instance without an id hashes to 0. This matches equals,
		// which treats two null ids as equal.
		int hash = 0;
		hash += (idPromocionCliente != null ? idPromocionCliente.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// instanceof rejects null and other types, while subclasses still pass.
		if (!(object instanceof PromocionCliente))
		{
			return false;
		}
		PromocionCliente other = (PromocionCliente) object;
		// Returns false when only this id is null, or when a non-null id differs; two null ids
		// compare equal. Example: ids 7 and 7 are equal even with different idCliente or pvp
		// values.
		if ((this.idPromocionCliente == null && other.idPromocionCliente != null)
				|| (this.idPromocionCliente != null && !this.idPromocionCliente
						.equals(other.idPromocionCliente)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Reports only the id, never the client, the article or the amounts.
		return "es.lornevex.gauto.entities.PromocionCliente[ idPromocionCliente="
				+ idPromocionCliente + " ]";
	}

}

/*
 * Carries one promotion attached to an article: validity dates, a type string, price fields (pvp
 * with its pvpConIva flag, importeUnidad, descuento), the mercancia and especial entrega/cobra
 * amounts, and the promotion and article ids as strings. Constructors set only the id, or the id
 * and both dates. Every other field starts null, except unidadesMinimasVenta, and is filled
 * through setters. Identity rests on idPromocionArticulo alone, so hashCode and equals ignore
 * every other field.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

public class PromocionArticulo
{
	private Integer idPromocionArticulo;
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
	/**
	 * This is a primitive float, so it starts at 0 and can never hold null; the Float accessors
	 * box and unbox it.
	 */
	private float unidadesMinimasVenta = 0;

	public PromocionArticulo()
	{
	}

	public PromocionArticulo(Integer idPromocionArticulo)
	{
		this.idPromocionArticulo = idPromocionArticulo;
	}

	public PromocionArticulo(Integer idPromocionArticulo, Date fechaInicio,
			Date fechaFin)
	{
		this.idPromocionArticulo = idPromocionArticulo;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
	}

	public Integer getIdPromocionArticulo()
	{
		return idPromocionArticulo;
	}

	public void setIdPromocionArticulo(Integer idPromocionArticulo)
	{
		this.idPromocionArticulo = idPromocionArticulo;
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

	/**
	 * Autoboxes the primitive field, so the result is never null; it stays 0 until a value is set.
	 */
	public Float getUnidadesMinimasVenta()
	{
		return unidadesMinimasVenta;
	}

	/**
	 * The argument is unboxed, so passing a null Float throws NullPointerException here instead of
	 * storing null.
	 */
	public void setUnidadesMinimasVenta(Float unidadesMinimasVenta)
	{
		this.unidadesMinimasVenta = unidadesMinimasVenta;
	}

	@Override
	public int hashCode()
	{
		// A null id contributes 0, so every instance without an id hashes to 0. This matches
		// equals, which treats two null ids as equal.
		int hash = 0;
		hash += (idPromocionArticulo != null ? idPromocionArticulo.hashCode()
				: 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// instanceof rejects null and unrelated types but still accepts subclasses.
		if (!(object instanceof PromocionArticulo))
		{
			return false;
		}
		PromocionArticulo other = (PromocionArticulo) object;
		// Returns false only when this id alone is null, or when this id is non-null and differs;
		// two null ids fall through to true. Example: ids 5 and 5 are equal whatever their dates
		// or prices.
		if ((this.idPromocionArticulo == null && other.idPromocionArticulo != null)
				|| (this.idPromocionArticulo != null && !this.idPromocionArticulo
						.equals(other.idPromocionArticulo)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Only the id appears in the text; dates, prices and references are left out.
		return "es.lornevex.gauto.entities.PromocionArticulo[ idPromocionArticulo="
				+ idPromocionArticulo + " ]";
	}

}

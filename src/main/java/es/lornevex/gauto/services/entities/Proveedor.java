/*
 * Holds an idProveedor string and a nombre and is marked Serializable. Identity rests on
 * idProveedor alone, so two instances with the same id are equal whatever their names. Both fields
 * start null with the no-argument constructor.
 */
package es.lornevex.gauto.services.entities;

import java.io.Serializable;

public class Proveedor implements Serializable
{
	private String idProveedor;
	private String nombre;

	public Proveedor()
	{
	}

	public Proveedor(String idProveedor)
	{
		this.idProveedor = idProveedor;
	}

	public String getIdProveedor()
	{
		return idProveedor;
	}

	public void setIdProveedor(String idProveedor)
	{
		this.idProveedor = idProveedor;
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
		hash += (idProveedor != null ? idProveedor.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof Proveedor))
		{
			return false;
		}
		Proveedor other = (Proveedor) object;
		// Two null ids count as equal; a null id never equals a non-null one.
		if ((this.idProveedor == null && other.idProveedor != null)
				|| (this.idProveedor != null && !this.idProveedor
						.equals(other.idProveedor)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "es.lornevex.gauto.entities.Proveedor[ idProveedor="
				+ idProveedor + " ]";
	}

}

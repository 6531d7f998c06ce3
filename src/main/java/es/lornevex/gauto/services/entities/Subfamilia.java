/*
 * Stores a descripcion and a Modelo collection under a composite SubfamiliaPK, with hashCode,
 * equals and toString all going through that key. The collection is kept and handed back as the
 * same reference, so changes a caller makes to it show through this object.
 */
package es.lornevex.gauto.services.entities;

import java.util.Collection;

/**
 * Subfamily identified by a composite SubfamiliaPK built from idGrupo, idFamilia and
 * idSubfamilia. The descripcion and modeloCollection fields do not affect equality or hashing.
 */
public class Subfamilia
{
	protected SubfamiliaPK subfamiliaPK;
	private String descripcion;
	private Collection<Modelo> modeloCollection;

	public Subfamilia()
	{
	}

	public Subfamilia(SubfamiliaPK subfamiliaPK)
	{
		this.subfamiliaPK = subfamiliaPK;
	}

	public Subfamilia(String idGrupo, String idFamilia, String idSubfamilia)
	{
		// Parameters arrive as idGrupo, idFamilia, idSubfamilia but are passed to SubfamiliaPK as
		// idSubfamilia, idFamilia, idGrupo. Keep this order aligned with that constructor's
		// parameter order when changing either one.
		this.subfamiliaPK = new SubfamiliaPK(idSubfamilia, idFamilia, idGrupo);
	}

	public SubfamiliaPK getSubfamiliaPK()
	{
		return subfamiliaPK;
	}

	public void setSubfamiliaPK(SubfamiliaPK subfamiliaPK)
	{
		this.subfamiliaPK = subfamiliaPK;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		hash += (subfamiliaPK != null ? subfamiliaPK.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof Subfamilia))
		{
			return false;
		}
		Subfamilia other = (Subfamilia) object;
		// Two null keys are equal; a null key never matches a present one.
		if ((this.subfamiliaPK == null && other.subfamiliaPK != null)
				|| (this.subfamiliaPK != null && !this.subfamiliaPK
						.equals(other.subfamiliaPK)))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "es.lornevex.gauto.entities.Subfamilia[ subfamiliaPK="
				+ subfamiliaPK + " ]";
	}

	public Collection<Modelo> getModeloCollection()
	{
		return modeloCollection;
	}

	public void setModeloCollection(Collection<Modelo> modeloCollection)
	{
		this.modeloCollection = modeloCollection;
	}

}

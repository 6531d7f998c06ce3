package es.lornevex.gauto.services.entities;

/**
 * Pairs a float precio with a ServicioProducto. Equality and hashing depend only on
 * servicioProducto, so precio is ignored.
 */
public class ServicioProductoArticulo
{

	private float precio;
	private ServicioProducto servicioProducto;

	public float getPrecio()
	{
		return precio;
	}

	public void setPrecio(float precio)
	{
		this.precio = precio;
	}

	public ServicioProducto getServicioProducto()
	{
		return servicioProducto;
	}

	public void setServicioProducto(ServicioProducto servicioProducto)
	{
		this.servicioProducto = servicioProducto;
	}

	@Override
	public int hashCode()
	{
		// Standard 31-based form over one field: a null servicioProducto gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((servicioProducto == null) ? 0 : servicioProducto.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison means a subclass instance is never equal to this class, unlike
		// an instanceof check.
		if (getClass() != obj.getClass())
			return false;
		ServicioProductoArticulo other = (ServicioProductoArticulo) obj;
		if (servicioProducto == null)
		{
			if (other.servicioProducto != null)
				return false;
		}
		else if (!servicioProducto.equals(other.servicioProducto))
			return false;
		return true;
	}

}

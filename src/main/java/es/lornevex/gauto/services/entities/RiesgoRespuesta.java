package es.lornevex.gauto.services.entities;

/**
 * Pairs a Respuesta with an int permisoVenta and a float creditoRestante. The numbers default to 0
 * and respuesta to null until set. Instances compare by reference, since equals is not overridden.
 */
public class RiesgoRespuesta
{
	private Respuesta respuesta;
	private int permisoVenta;
	private float creditoRestante;

	public Respuesta getRespuesta()
	{
		return respuesta;
	}

	public void setRespuesta(Respuesta respuesta)
	{
		this.respuesta = respuesta;
	}

	public int getPermisoVenta()
	{
		return permisoVenta;
	}

	public void setPermisoVenta(int permisoVenta)
	{
		this.permisoVenta = permisoVenta;
	}

	public float getCreditoRestante()
	{
		return creditoRestante;
	}

	public void setCreditoRestante(float creditoRestante)
	{
		this.creditoRestante = creditoRestante;
	}

}

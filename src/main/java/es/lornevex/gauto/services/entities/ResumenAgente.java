package es.lornevex.gauto.services.entities;

/**
 * Aggregates figures for one Agente: a count and a total amount for each of pedidos, documentos
 * and cobros. Counts are long and amounts are double. All six numbers start at 0 and agente at
 * null until set. No equals or hashCode is defined, so instances compare by reference.
 */
public class ResumenAgente
{
	/**
	 * Stays null until setAgente is called; nothing here checks it.
	 */
	private Agente agente;
	private long numeroPedidos;
	private double importePedidos;
	private long numeroDocumentos;
	private double importeDocumentos;
	private long numeroCobros;
	private double importeCobros;

	public Agente getAgente()
	{
		return agente;
	}

	public void setAgente(Agente agente)
	{
		this.agente = agente;
	}

	public long getNumeroPedidos()
	{
		return numeroPedidos;
	}

	public void setNumeroPedidos(long numeroPedidos)
	{
		this.numeroPedidos = numeroPedidos;
	}

	public double getImportePedidos()
	{
		return importePedidos;
	}

	public void setImportePedidos(double importePedidos)
	{
		this.importePedidos = importePedidos;
	}

	public long getNumeroDocumentos()
	{
		return numeroDocumentos;
	}

	public void setNumeroDocumentos(long numeroDocumentos)
	{
		this.numeroDocumentos = numeroDocumentos;
	}

	public double getImporteDocumentos()
	{
		return importeDocumentos;
	}

	public void setImporteDocumentos(double importeDocumentos)
	{
		this.importeDocumentos = importeDocumentos;
	}

	public long getNumeroCobros()
	{
		return numeroCobros;
	}

	public void setNumeroCobros(long numeroCobros)
	{
		this.numeroCobros = numeroCobros;
	}

	public double getImporteCobros()
	{
		return importeCobros;
	}

	public void setImporteCobros(double importeCobros)
	{
		this.importeCobros = importeCobros;
	}

}

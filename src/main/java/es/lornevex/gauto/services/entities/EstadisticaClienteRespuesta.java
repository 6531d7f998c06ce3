/*
 * Bundles a client statistics object, a list of group/family statistic lines and a Respuesta into
 * one object with plain accessors.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

public class EstadisticaClienteRespuesta {

	private EstadisticasCliente2 est;
	/**
	 * Starts null rather than empty, so readers must check for null until setLineasMarcas is
	 * called.
	 */
	private List<LineaEstadisticasClienteGrupoFamilia> lineasMarcas=null;
	private Respuesta respuesta;
	public Respuesta getRespuesta() {
		return respuesta;
	}
	public void setRespuesta(Respuesta respuesta) {
		this.respuesta = respuesta;
	}
	public EstadisticasCliente2 getEst() {
		return est;
	}
	public void setEst(EstadisticasCliente2 est) {
		this.est = est;
	}
	
	
	public List<LineaEstadisticasClienteGrupoFamilia> getLineasMarcas() {
		return lineasMarcas;
	}
	public void setLineasMarcas(
			List<LineaEstadisticasClienteGrupoFamilia> lineasMarcas) {
		this.lineasMarcas = lineasMarcas;
	}
	
	

}

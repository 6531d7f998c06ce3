/*
 * Holds numeric totals for client statistics and a list of TEstadisticas lines, with plain
 * accessors. Each total starts at zero and the list starts empty.
 */
package es.lornevex.gauto.services.entities;

import java.util.ArrayList;
import java.util.List;

public class EstadisticasCliente2 {

	private Integer tClientes=new Integer(0);
	private Float tLineasAct=new Float(0);
	private Float tLineasAnt= new Float(0);
	private Float tImporteAct= new Float(0);
	private Float tImporteAnt= new Float(0);
	private Float tDesviacion= new Float(0);
	/**
	 * Starts at zero, like the other totals, so getpDesviacion returns 0 before
	 * setpDesviacion is called.
	 */
	private Float pDesviacion= new Float(0);
	
	/**
	 * Starts as an empty list, but setLineas can replace it with any list, including null.
	 */
	private List<TEstadisticas> lineas=new ArrayList<TEstadisticas>();
	
	public List<TEstadisticas> getLineas() {
		return lineas;
	}
	public void setLineas(List<TEstadisticas> lineas) {
		this.lineas = lineas;
	}
	/**
	 * The two deviation totals are read and written as primitive float, so the stored Float is
	 * unboxed and reboxed and can never become null. The other totals have Float setters, which
	 * accept null.
	 */
	public float gettDesviacion() {
		return tDesviacion;
	}
	public void settDesviacion(float tDesviacion) {
		this.tDesviacion = tDesviacion;
	}
	public float getpDesviacion() {
		return pDesviacion;
	}
	public void setpDesviacion(float pDesviacion) {
		this.pDesviacion = pDesviacion;
	}
	public Integer gettClientes() {
		return tClientes;
	}
	public void settClientes(Integer tClientes) {
		this.tClientes = tClientes;
	}
	public Float gettImporteAct() {
		return tImporteAct;
	}
	public void settImporteAct(Float tImporteAct) {
		this.tImporteAct = tImporteAct;
	}
	public Float gettImporteAnt() {
		return tImporteAnt;
	}
	public void settImporteAnt(Float tImporteAnt) {
		this.tImporteAnt = tImporteAnt;
	}
	public Float gettLineasAct() {
		return tLineasAct;
	}
	public void settLineasAct(Float tLineasAct) {
		this.tLineasAct = tLineasAct;
	}
	public Float gettLineasAnt() {
		return tLineasAnt;
	}
	public void settLineasAnt(Float tLineasAnt) {
		this.tLineasAnt = tLineasAnt;
	}
	
}

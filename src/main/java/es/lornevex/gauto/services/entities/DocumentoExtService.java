/*
 * Holds a document whose lines live only in its own list of LineaDocumentoExt objects, and derives
 * from that list the plain line view, the line count and the next line number. Lines go in and out
 * through addLineaExt and removeLineaExt. lineaManual builds a zero-priced placeholder line
 * numbered after the existing ones, but it does not add that line.
 */
package es.lornevex.gauto.services.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.lornevex.gauto.Comun;

import java.util.ArrayList;
import java.util.List;

public class DocumentoExtService  extends DocumentoService {
	/**
	 * Article code given to lines built by lineaManual. Only the no-argument constructor can
	 * change it, to "1000", and only when the configured company identifier equals "LLINARES".
	 */
	private String codigoArticuloManual="99950000";
	/**
	 * getLineas, getNumeroLineas and nuevoNumeroLinea all read this list, so it is the single
	 * source of the document's lines.
	 */
	private List<LineaDocumentoExt> lineasExt;


	public DocumentoExtService(Cliente cliente, Unidades unidades,
			Unidades unidadesEstadistica) {
		super(cliente, unidades, unidadesEstadistica,true);
		lineasExt= new ArrayList<LineaDocumentoExt>();
	}
	
	public DocumentoExtService(String idEmpresa, Long numero, Cliente cliente, Unidades unidades,
			Unidades unidadesEstadistica) {
		super(idEmpresa, numero, cliente, unidades, unidadesEstadistica,true);
		lineasExt= new ArrayList<LineaDocumentoExt>();
	}
	public DocumentoExtService() {
		super();
		lineasExt= new ArrayList<LineaDocumentoExt>();
		// Runs after the field initializer, so it overrides the default code for this constructor
		// only; the other two constructors keep 99950000.
		if(Comun.conf.getIdentificadorEmpresa().equals("LLINARES"))codigoArticuloManual="1000";
	}
	
	
	public List<LineaDocumentoExt> getLineasExt() {
		return lineasExt;
	}

	public void setLineasExt(List<LineaDocumentoExt> lineasExt) {
		this.lineasExt = lineasExt;
	}



	/**
	 * Builds a fresh list on each call, in lineasExt order, so changes to the returned list do not
	 * reach lineasExt. JsonIgnore keeps it out of Jackson output, so lines are written only
	 * through lineasExt.
	 */
	@JsonIgnore
	public List<LineaDocumento> getLineas() {
		List<LineaDocumento> resultado= new ArrayList<LineaDocumento>();
		for (LineaDocumentoExt doc:lineasExt) {
			resultado.add(doc.getLineaDocumento());
		}
		return resultado;
	}


	/**
	 * Relies on the line's equals: a new line is appended, while a line equal to one already
	 * present replaces that entry where it stands, so no duplicate is added.
	 */
	public void addLineaExt(LineaDocumentoExt linea) {
		if(!lineasExt.contains(linea))lineasExt.add(linea);
		else {
			int posicion= lineasExt.indexOf(linea);
			lineasExt.set(posicion, linea);
		}
	}

	/**
	 * Inserts a new line at posicion and shifts the later ones; posicion must lie between 0 and
	 * the list size, or ArrayList throws IndexOutOfBoundsException. If an equal line already
	 * exists, posicion is ignored and the entry is replaced in place.
	 */
	public void addLineaExt(int posicion, LineaDocumentoExt linea) {
		if(!lineasExt.contains(linea))lineasExt.add(posicion,linea);
		else {
			int posicionActual= lineasExt.indexOf(linea);
			lineasExt.set(posicionActual, linea);
		}
	}
	
	
	@Override
	public LineaDocumentoExt lineaManual() {
		return lineaManual("Artículo Manual");
	}
	
	/**
	 * Builds a line bound to this document with a placeholder article: code codigoArticuloManual,
	 * zero stock in all three units, idIva 1, zero PVP and price, a price unit of 1, and empty
	 * tariff, discount and promotion collections rather than null. The line is not added to
	 * lineasExt, so repeated calls return the same idLinea until the caller adds one.
	 */
	@Override
	public LineaDocumentoExt lineaManual(String descripcion) {
		LineaDocumentoExt linea= new LineaDocumentoExt(this);
		linea.setArticulo(new Articulo(codigoArticuloManual));
		linea.getArticulo().setArticuloStock(new ArticuloStock());
		linea.getArticulo().getArticuloStock().setUnidad1(0f);
		linea.getArticulo().getArticuloStock().setUnidad2(0f);
		linea.getArticulo().getArticuloStock().setUnidad3(0f);
		linea.getArticulo().setIdIva(1);
		linea.getArticulo().setDescripcion(descripcion);
		linea.getArticulo().setPvp(0f);
		linea.getArticulo().setTarifaArticuloCollection(new ArrayList<>());
		linea.getArticulo().setDescuentoClienteArticuloCollection(new ArrayList<>());
		linea.getArticulo().setPromocionArticuloCollection(new ArrayList<>());
		linea.getArticulo().setPromocionClienteCollection(new ArrayList<>());
		linea.getArticulo().setUnidadPrecio("1");
		linea.getArticulo().setUnidadesPrecio(1);
		linea.setPrecio(new Float(0f));
		linea.setIdLinea(nuevoNumeroLinea());
		linea.setLineaManual(true);
		return linea;
	}

	/**
	 * Removes only the first entry equal to linea, and does nothing when none matches.
	 */
	public void removeLineaExt(LineaDocumentoExt linea) {
		lineasExt.remove(linea);
	}

	@Override
	public int getNumeroLineas() {
		return getLineasExt().size();
	}
	
	/**
	 * Returns a number greater than every existing idLinea, or 1 for an empty list. Each step
	 * raises numero to the line's id if that is larger, then adds one. For example, ids 1,2,3
	 * return 4, while ids 5,1 give 6 and then 7, so the result can exceed the highest id plus one.
	 */
	@Override
	public Integer nuevoNumeroLinea() {
		int numero= 0;
		int numLineaActual=0;
		if(lineasExt.size()>0) {
			for(LineaDocumentoExt lin:lineasExt) {
				numLineaActual= lin.getIdLinea();
				if(numero<numLineaActual) numero=numLineaActual;
				numero++;
			}
			
		} else numero=1;
		return numero;
		
	}
	
	

	/**
	 * Extends the base line with last-sale values, a suggestion flag and service history. Both
	 * constructors start servicios as an empty list.
	 */
	public static class LineaDocumentoExt extends DocumentoService.LineaDocumento {
		private boolean sugerencia;
		private String ultimaVenta;
		private Float ultimoImporte;
		private Float ultimoPrecio;
		private Unidades unidadesEstadistica;
		private List<HistoricoServicioProducto> servicios;

		public LineaDocumentoExt() {
			super();
			servicios= new ArrayList<HistoricoServicioProducto>();
		}
		public LineaDocumentoExt( DocumentoService documentoService) {
			super(documentoService);
			servicios= new ArrayList<HistoricoServicioProducto>();
		}
		
		public Unidades getUnidadesEstadistica() {
			return unidadesEstadistica;
		}



		public void setUnidadesEstadistica(Unidades unidadesEstadistica) {
			this.unidadesEstadistica = unidadesEstadistica;
		}



		public String getUltimaVenta() {
			return ultimaVenta;
		}



		public void setUltimaVenta(String ultimaVenta) {
			this.ultimaVenta = ultimaVenta;
		}



		public Float getUltimoImporte() {
			return ultimoImporte;
		}



		public void setUltimoImporte(Float ultimoImporte) {
			this.ultimoImporte = ultimoImporte;
		}



		public Float getUltimoPrecio() {
			return ultimoPrecio;
		}



		public void setUltimoPrecio(Float ultimoPrecio) {
			this.ultimoPrecio = ultimoPrecio;
		}



		public boolean isSugerencia() {
			return sugerencia;
		}



		public void setSugerencia(boolean sugerencia) {
			this.sugerencia = sugerencia;
		}



		

		public List<HistoricoServicioProducto> getServicios() {
			return servicios;
		}

		public void setServicios(List<HistoricoServicioProducto> servicios) {
			this.servicios = servicios;
		}



		/**
		 * Plain record for one entry in a line's servicios list, with ultimaFecha kept as text.
		 */
		public static class HistoricoServicioProducto {
			private String idServicioProducto;
			private String nombre;
			private String observaciones;
			private String ultimaFecha;
			public String getIdServicioProducto() {
				return idServicioProducto;
			}
			public void setIdServicioProducto(String idServicioProducto) {
				this.idServicioProducto = idServicioProducto;
			}
			public String getNombre() {
				return nombre;
			}
			public void setNombre(String nombre) {
				this.nombre = nombre;
			}
			public String getObservaciones() {
				return observaciones;
			}
			public void setObservaciones(String observaciones) {
				this.observaciones = observaciones;
			}
			public String getUltimaFecha() {
				return ultimaFecha;
			}
			public void setUltimaFecha(String ultimaFecha) {
				this.ultimaFecha = ultimaFecha;
			}
			
		}
		
		/**
		 * Returns this same object typed as the base line, which getLineas uses to build its list.
		 * JsonIgnore stops Jackson from writing the line a second time inside itself.
		 */
		@JsonIgnore
		public LineaDocumento getLineaDocumento() {
			return this;
		}
	}
	


	
}

/*
 * Extends Documento with its own line list, lineasExt, of LineaDocumentoExt entries that carry
 * last-sale fields, and overrides line counting, numbering and manual-line creation to use that
 * list. lineaManual numbers its placeholder line through nuevoNumeroLinea but does not store it.
 * Callers add it with addLineaExt, which appends the line or replaces an equal one in place.
 */
package es.lornevex.gauto.services.entities;

import java.util.ArrayList;
import java.util.List;

public class DocumentoExt extends Documento {

	/**
	 * The article code given to every line that lineaManual builds.
	 */
	private String codigoArticuloManual = "99950000";
	private List<LineaDocumentoExt> lineasExt = new ArrayList<LineaDocumentoExt>();
	
	public DocumentoExt() {
	}
	
	public DocumentoExt(Cliente cliente, Unidades esquema, Unidades unidades) {
		super(cliente, esquema, unidades, true);
	}
	
	public DocumentoExt(String idDocumento, Long idTipoDocumento, Cliente cliente, Unidades esquema, Unidades unidades) {
		super(idDocumento, idTipoDocumento, cliente, esquema, unidades, true);
	}

	public List<LineaDocumentoExt> getLineasExt() {
		return lineasExt;
	}

	public void setLineasExt(List<LineaDocumentoExt> lineasExt) {
		this.lineasExt = lineasExt;
	}

	/**
	 * contains and indexOf rely on LineaDocumentoExt equality, so an equal line replaces the
	 * stored one at its old position instead of being appended.
	 */
	public void addLineaExt(LineaDocumentoExt linea) {
		if (!lineasExt.contains(linea)) {
			lineasExt.add(linea);
		} else {
			int j = lineasExt.indexOf(linea);
			lineasExt.set(j, linea);
		}
	}

	/**
	 * If an equal line is already present, i is ignored and the line is replaced where it sits.
	 * Otherwise List.add throws IndexOutOfBoundsException when i is below 0 or above the size.
	 */
	public void addLineaExt(int i, LineaDocumentoExt linea) {
		if (!lineasExt.contains(linea)) {
			lineasExt.add(i, linea);
		} else {
			int j = lineasExt.indexOf(linea);
			lineasExt.set(j, linea);
		}
	}
	
	public void removeLineaExt(LineaDocumentoExt linea) {
		lineasExt.remove(linea);
	}

	@Override
	public LineaDocumentoExt lineaManual() {
		LineaDocumentoExt linea = new LineaDocumentoExt(this);
		
		linea.setArticulo(new Articulo(codigoArticuloManual));
		linea.getArticulo().setIdIva(1);
		linea.getArticulo().setDescripcion("Art\u00c3\u00adculo Manual");
		linea.getArticulo().setPvp(0.0F);
		linea.getArticulo().setTarifaArticuloCollection(new ArrayList<>());
		linea.getArticulo().setDescuentoClienteArticuloCollection(new ArrayList<>());
		linea.getArticulo().setPromocionArticuloCollection(new ArrayList<>());
		linea.getArticulo().setPromocionClienteCollection(new ArrayList<>());
		linea.getArticulo().setUnidadPrecio("1");
		linea.getArticulo().setUnidadesPrecio(1);
		linea.setPrecio(Float.valueOf(0));
		// The line is not added to lineasExt, so two calls without an addLineaExt between them get
		// the same idLinea.
		linea.setIdLinea(nuevoNumeroLinea());
		
		return linea;
	}
	
	@Override
	public int getNumeroLineas() {
		// Counts only lineasExt.
		return getLineasExt().size();
	}
	
	@Override
	public Integer nuevoNumeroLinea() {
		int numero = 0;

		// Examples: ids 1,2,3 give 4; ids 1,5 give 6; ids 5,1 give 7. This happens because numero
		// grows by one per line and also jumps up to any larger id, so the result always exceeds
		// the largest id. An empty list gives 1.
		if (lineasExt.size() > 0) {
			for (LineaDocumentoExt linea : lineasExt) {
				if (numero < linea.getIdLinea()) {
					numero = linea.getIdLinea();
				}
				numero++;
			}
		} else {
			numero = 1;
		}

		return (Integer) numero;
	}
	
	public static class LineaDocumentoExt extends LineaDocumento {
		
		private Unidades unidadesEstadistica;
		private String ultimaVenta;
		private Float ultimoImporte;
		private Float ultimoPrecio;

		public LineaDocumentoExt() {
		}

		public LineaDocumentoExt(Documento documento) {
			super(documento);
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

		/**
		 * Returns this same object, typed as the base class.
		 */
		public LineaDocumento getLineaDocumento() {
			return this;
		}
		
	}

}

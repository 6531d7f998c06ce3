// Stand-in for the web service's document-editor calls (not the real server): the new document built for a client
// (documento_automaticoe without serie), its lines (addlineadocumentoe), the line incidences, agreed prices, the
// article card and its attributes, and the stock of the document's articles, from the "articulos", "clientes",
// "plantillas", "listaNegra", "listaSugerencias", "preciosPactados", "historialVentas", "incidencias", "ivas" and
// "recargos" of each company in stubs/server/data.json. The prices are worked out by the app (DocumentoService):
// the lines carry the conditions (tariffs, promotions, agreed price) in the shapes its classes read.
package stubs.server;

import static stubs.server.ServidorWeb.defecto;
import static stubs.server.ServidorWeb.error;
import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.respuesta;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

class Documentos implements ServidorWeb.Area {

	private final ServidorWeb servidor;

	Documentos(ServidorWeb servidor) {
		this.servidor = servidor;
	}

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) {
		switch (nombre) {
			case "documento_automaticoe": {
				if (p.containsKey("serie")) // an existing order: the orders' area answers
					return MissingNode.getInstance();
				ObjectNode cliente = Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (cliente == null)
					return error("Cliente no encontrado");
				return sobre("documento", documento(empresa, cliente, p.get("idProveedor")));
			}
			case "addlineadocumentoe": {
				ObjectNode cliente = Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (cliente == null)
					return error("Cliente no encontrado");
				ObjectNode a = Catalogo.articulo(empresa, p.get("idArticulo"));
				if (a == null)
					return error("Artículo no encontrado");
				return sobre("linea", linea(empresa, a, cliente, 1));
			}
			case "listaincidenciasdocumentoe":
				return sobre("incidencias", ServidorWeb.lista(empresa, "incidencias").deepCopy());
			case "addpreciopactadoe": {
				// add=true keeps the client's agreed price pvp for the article (replacing one it had), add=false removes it
				if (Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null)
					return respuesta(0, "Cliente no encontrado");
				ObjectNode a = Catalogo.articulo(empresa, p.get("idArticulo"));
				if (a == null)
					return respuesta(0, "Artículo no encontrado");
				ArrayNode pactados = ServidorWeb.tabla(empresa, "preciosPactados");
				for (Iterator<JsonNode> i = pactados.iterator(); i.hasNext(); ) {
					JsonNode pp = i.next();
					if (pp.path("idArticulo").asText().equals(p.get("idArticulo")) && pp.path("idCliente").asText().equals(p.get("idCliente"))
							&& pp.path("idCentro").asText().equals(p.get("idCentro")))
						i.remove();
				}
				if ("true".equals(p.get("add")))
					pactados.addObject().put("idCliente", p.get("idCliente")).put("idCentro", p.get("idCentro")).put("idArticulo", p.get("idArticulo"))
							.put("pvp", Double.parseDouble(p.get("pvp")));
				return respuesta(1, "");
			}
			case "articuloe": {
				// the bare article; none for an unknown one (404), so the card stays empty as the code expects
				ObjectNode a = Catalogo.articulo(empresa, p.get("idArticulo"));
				return a == null ? MissingNode.getInstance() : articulo(empresa, a, null);
			}
			case "articulo-atributos": {
				// a bare array of ArticuloAtributo, one per value of each of the article's attributes
				ObjectNode a = Catalogo.articulo(empresa, p.get("idArticulo"));
				if (a == null)
					return MissingNode.getInstance();
				ArrayNode atributos = JSON.createArrayNode();
				for (JsonNode at : a.path("atributos")) {
					ObjectNode aa = atributos.addObject();
					aa.putObject("articuloAtributoPK").put("idArticulo", a.path("idArticulo").asText()).put("idAtributo", at.path("idAtributo").asInt())
							.put("valor", at.path("valor").asText());
					aa.put("valor", at.path("valor").asText()).putObject("atributo").put("idAtributo", at.path("idAtributo").asInt())
							.put("nombre", at.path("nombre").asText());
				}
				return atributos;
			}
			case "listaarticulosstock": {
				// articulos: a JSON array of ids; the stock of each in the centre sent (its per-centre record, else the global one)
				ArrayNode articulos = JSON.createArrayNode();
				try {
					for (JsonNode id : JSON.readTree(p.get("articulos"))) {
						ObjectNode a = Catalogo.articulo(empresa, id.asText());
						if (a != null)
							articulos.add(stock(a, p.get("centro")));
					}
				} catch (Exception e) {
					return error("Lista de artículos incorrecta");
				}
				return sobre("articulos", articulos);
			}
			default:
				return MissingNode.getInstance();
		}
	}

	/**
	 * The client's new document: for a client under template control, the articles of its template; otherwise the
	 * articles it has bought, its suggestions and the articles with a promotion in force, leaving out its blacklist;
	 * with a supplier, only that supplier's articles. Lines in catalogue order.
	 */
	private ObjectNode documento(ObjectNode empresa, ObjectNode cliente, String idProveedor) {
		ObjectNode d = JSON.createObjectNode();
		d.putObject("cliente").setAll(cliente.deepCopy());
		d.put("fecha", System.currentTimeMillis()).put("modoNormal", true);
		d.putObject("formaPago").put("idFormaPago", cliente.path("idFormaPago").asInt());
		d.set("iva", unidades(empresa.path("ivas")));
		d.set("recargo", unidades(empresa.path("recargos")));
		boolean plantilla = !cliente.path("controlPlantillaCliente").asText("0").equals("0");
		JsonNode articulosPlantilla = MissingNode.getInstance();
		for (JsonNode t : empresa.path("plantillas"))
			if (t.path("idPlantilla").asText().equals(cliente.path("idPlantilla").asText()))
				articulosPlantilla = t.path("articulos");
		ArrayNode lineas = d.putArray("lineasExt");
		for (JsonNode a : empresa.path("articulos")) {
			String id = a.path("idArticulo").asText();
			boolean entra = plantilla ? ServidorWeb.contiene(articulosPlantilla, id)
					: !deCliente(empresa, "listaNegra", cliente, id)
					&& (ultimaVenta(empresa, cliente, id) != null || deCliente(empresa, "listaSugerencias", cliente, id) || promocionado(a));
			if (entra && (idProveedor == null || a.path("idProveedor").path("idProveedor").asText().equals(idProveedor)))
				lineas.add(linea(empresa, a, cliente, lineas.size() + 1));
		}
		return d;
	}

	/** A document line of the article for the client: no units yet, its conditions, the suggestion flag and its last sale. */
	private ObjectNode linea(JsonNode empresa, JsonNode a, ObjectNode cliente, int idLinea) {
		ObjectNode l = JSON.createObjectNode().put("idLinea", idLinea);
		l.set("articulo", articulo(empresa, a, cliente));
		l.putObject("unidades").put("unid1", 0).put("unid2", 0).put("unid3", 0);
		l.put("sugerencia", deCliente(empresa, "listaSugerencias", cliente, a.path("idArticulo").asText())).put("observaciones", "");
		l.putArray("servicios");
		l.put("precioMinimoPactado", a.path("precioMinimoPactado").asDouble()); // the lowest agreed price of the article
		JsonNode v = ultimaVenta(empresa, cliente, a.path("idArticulo").asText());
		if (v == null)
			return l.put("ultimaVenta", "");
		l.put("ultimaVenta", new SimpleDateFormat("dd/MM/yyyy").format(new Date(v.path("fecha").asLong())))
				.put("ultimoPrecio", v.path("precio").asDouble()).put("ultimoImporte", v.path("importe").asDouble());
		l.set("unidadesEstadistica", v.path("unidades"));
		return l;
	}

	/**
	 * The article as the document and the card take it (services.entities.Articulo): the data's record with its
	 * pictures and sheets as URLs of the stand-in and, for a client, its agreed price.
	 */
	private ObjectNode articulo(JsonNode empresa, JsonNode seed, ObjectNode cliente) {
		ObjectNode a = seed.deepCopy();
		for (String campo : new String[]{"grupo", "clasificacion", "bajaTransitoria", "fresco", "atributos", "precioMinimoPactado"})
			a.remove(campo);
		defecto(a, "tipoPrecio", "0");
		defecto(a, "tipoPromocion", "0");
		defecto(a, "estado", "0");
		String imagenes = servidor.getUrl().replace(ServidorWeb.BASE, ServidorWeb.IMAGENES);
		for (String campo : new String[]{"urlFoto", "urlFichaComercial", "urlFichaTecnica"})
			if (a.has(campo))
				a.put(campo, imagenes + a.get(campo).asText());
		ArrayNode fotos = a.putArray("urlFotos");
		for (JsonNode f : seed.path("urlFotos"))
			fotos.add(imagenes + f.asText());
		JsonNode pp = cliente == null ? null : Catalogo.pactado(empresa, seed, cliente);
		return a.put("precioPactado", pp == null ? 0 : pp.path("pvp").asDouble());
	}

	private static ObjectNode stock(JsonNode a, String centro) {
		JsonNode s = a.path("articuloStock");
		for (JsonNode c : a.path("articuloStockCentroCollection"))
			if (centro != null && centro.matches("\\d+") && Integer.parseInt(c.path("articuloStockCentroPK").path("idCentro").asText("0")) == Integer.parseInt(centro))
				s = c;
		ObjectNode r = JSON.createObjectNode().put("idArticulo", a.path("idArticulo").asText());
		for (String campo : new String[]{"unidad1", "unidad2", "unidad3"})
			r.put(campo, s.path(campo).asDouble());
		r.put("unidadesPendientes", a.path("articuloStock").path("unidadesPendientes").asDouble());
		if (a.path("articuloStock").has("fechaPrevistaEntrada"))
			r.set("fechaPrevistaEntrada", a.path("articuloStock").get("fechaPrevistaEntrada"));
		return r;
	}

	/** The client's latest sale of the article in "historialVentas", or null. */
	private static JsonNode ultimaVenta(JsonNode empresa, JsonNode cliente, String idArticulo) {
		JsonNode ultima = null;
		for (JsonNode v : empresa.path("historialVentas"))
			if (v.path("idArticulo").asText().equals(idArticulo) && deCliente(v, cliente)
					&& (ultima == null || v.path("fecha").asLong() > ultima.path("fecha").asLong()))
				ultima = v;
		return ultima;
	}

	/** Whether the article is on that list of the client ("listaNegra", "listaSugerencias"). */
	private static boolean deCliente(JsonNode empresa, String lista, JsonNode cliente, String idArticulo) {
		for (JsonNode l : empresa.path(lista))
			if (l.path("idArticulo").asText().equals(idArticulo) && deCliente(l, cliente))
				return true;
		return false;
	}

	private static boolean deCliente(JsonNode fila, JsonNode cliente) {
		return fila.path("idCliente").asText().equals(cliente.path("clientePK").path("idCliente").asText())
				&& fila.path("idCentro").asText().equals(cliente.path("clientePK").path("idCentro").asText());
	}

	/** Whether one of the article's promotions is in force today. */
	private static boolean promocionado(JsonNode a) {
		long ahora = System.currentTimeMillis();
		for (JsonNode pr : a.path("promocionArticuloCollection"))
			if (pr.path("fechaInicio").asLong() <= ahora && pr.path("fechaFin").asLong() >= ahora)
				return true;
		return false;
	}

	/** Three rates ([a, b, c]) as Unidades. */
	private static ObjectNode unidades(JsonNode tres) {
		return JSON.createObjectNode().put("unid1", tres.path(0).asDouble()).put("unid2", tres.path(1).asDouble()).put("unid3", tres.path(2).asDouble());
	}
}

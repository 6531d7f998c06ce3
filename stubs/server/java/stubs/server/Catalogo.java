// Stand-in for the web service's catalogue calls (not the real server): article searches with and without a
// client's prices, templates and their articles, the price lists "sent" by e-mail (kept, as there is no mail
// server), the clients' black and suggestion lists and the article photos, from the "articulos",
// "preciosPactados", "plantillas", "listaNegra" and "listaSugerencias" of each company in stubs/server/data.json.
package stubs.server;

import static stubs.server.ServidorWeb.error;
import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.respuesta;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

class Catalogo implements ServidorWeb.Area {

	private final ServidorWeb servidor;

	Catalogo(ServidorWeb servidor) {
		this.servidor = servidor;
	}

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) throws Exception {
		switch (nombre) {
			case "listaarticulose":
			case "listaarticulospreciose": {
				// the second with the client's prices; both filtered by text and search type, classification and baja transitoria
				ObjectNode cliente = null;
				if (nombre.equals("listaarticulospreciose") && (cliente = Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro"))) == null)
					return error("Cliente no encontrado");
				ArrayNode articulos = JSON.createArrayNode();
				for (JsonNode a : empresa.path("articulos"))
					if (coincide(a, p))
						articulos.add(reducido(empresa, a, cliente));
				return sobre("articulos", articulos);
			}
			case "lista-plantillas": {
				// privadas 1: the agent's private ones; 0: the public ones; absent: both
				String privadas = p.get("privadas");
				ArrayNode plantillas = JSON.createArrayNode();
				for (JsonNode t : empresa.path("plantillas")) {
					boolean privada = t.path("privada").asBoolean(), suya = t.path("idAgente").asText().equals(p.get("idAgente"));
					if ("1".equals(privadas) ? privada && suya : "0".equals(privadas) ? !privada : !privada || suya)
						plantillas.addObject().put("idPlantilla", t.path("idPlantilla").asInt()).put("nombre", t.path("nombre").asText())
								.put("idAgente", t.path("idAgente").asText());
				}
				return sobre("plantillas", plantillas);
			}
			case "add-plantilla": {
				// a new template of the agent (private when it names an agent), or with borrar=1 the deletion of one of the agent's
				JsonNode plantilla = JSON.readTree(p.get("plantilla"));
				String idAgente = agente.path("idAgente").asText();
				if ("1".equals(p.get("borrar"))) {
					ObjectNode t = plantilla(empresa, plantilla.path("idPlantilla").asText());
					if (t == null)
						return respuesta(0, "Plantilla no encontrada");
					if (!t.path("idAgente").asText().equals(idAgente))
						return respuesta(0, "Plantilla creada por otro agente. No se puede borrar");
					quita(empresa.path("plantillas"), t);
					return respuesta(1, "");
				}
				String nombrePlantilla = plantilla.path("nombre").asText().trim();
				if (nombrePlantilla.isEmpty())
					return respuesta(0, "El nombre de la plantilla es obligatorio");
				int id = 0;
				for (JsonNode t : empresa.path("plantillas"))
					id = Math.max(id, t.path("idPlantilla").asInt());
				ServidorWeb.tabla(empresa, "plantillas").addObject().put("idPlantilla", id + 1).put("nombre", nombrePlantilla).put("idAgente", idAgente)
						.put("privada", !plantilla.path("idAgente").asText().isEmpty()).putArray("articulos");
				return respuesta(1, "");
			}
			case "lista-plantilla-articulos": {
				ObjectNode t = plantilla(empresa, p.get("idPlantilla"));
				if (t == null)
					return error("Plantilla no encontrada");
				ArrayNode articulos = JSON.createArrayNode();
				for (JsonNode id : t.path("articulos"))
					articulos.add(reducido(empresa, articulo(empresa, id.asText()), null));
				return sobre("articulos", articulos);
			}
			case "add-plantilla-articulo": {
				ObjectNode t = plantilla(empresa, p.get("idPlantilla"));
				if (t == null)
					return respuesta(0, "Plantilla no encontrada");
				if (articulo(empresa, p.get("idArticulo")) == null)
					return respuesta(0, "Artículo no encontrado");
				ArrayNode articulos = (ArrayNode) t.path("articulos");
				if ("1".equals(p.get("borrar")))
					quita(articulos, JSON.getNodeFactory().textNode(p.get("idArticulo")));
				else if (!ServidorWeb.contiene(articulos, p.get("idArticulo")))
					articulos.add(p.get("idArticulo"));
				return respuesta(1, "");
			}
			case "enviar-tarifa":
			case "enviar-tarifa-frescos": {
				// builds the price list (the template's articles at the tariff sent, or the fresh ones at the client's) and keeps it
				ObjectNode cliente = Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (cliente == null)
					return respuesta(0, "Cliente no encontrado");
				String email = p.get("email") == null ? "" : p.get("email").trim();
				if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
					return respuesta(0, "Email incorrecto: " + email);
				ObjectNode t = null;
				if (nombre.equals("enviar-tarifa") && (t = plantilla(empresa, p.get("idPlantilla"))) == null)
					return respuesta(0, "Plantilla no encontrada");
				String idTarifa = t == null ? cliente.path("idTarifa").asText() : p.get("idTarifa");
				ObjectNode envio = ServidorWeb.tabla(empresa, "tarifasEnviadas").addObject().put("idAgente", agente.path("idAgente").asText())
						.put("idCliente", p.get("idCliente")).put("idCentro", p.get("idCentro")).put("email", email)
						.put("nombre", t == null ? "Artículos Frescos" : t.path("nombre").asText()).put("idTarifa", idTarifa)
						.put("fecha", System.currentTimeMillis());
				ArrayNode lineas = envio.putArray("lineas");
				for (JsonNode a : empresa.path("articulos"))
					if (t == null ? a.path("fresco").asBoolean() : ServidorWeb.contiene(t.path("articulos"), a.path("idArticulo").asText()))
						lineas.addObject().put("idArticulo", a.path("idArticulo").asText()).put("descripcion", a.path("descripcion").asText())
								.put("presentacion", a.path("presentacion").asText()).put("pvp", precio(a, idTarifa));
				return respuesta(1, "");
			}
			case "listanegraarticulose":
			case "listasugerenciasarticulose": {
				ObjectNode cliente = Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (cliente == null)
					return error("Cliente no encontrado");
				ArrayNode articulos = JSON.createArrayNode();
				for (JsonNode l : empresa.path(nombre.equals("listanegraarticulose") ? "listaNegra" : "listaSugerencias"))
					if (l.path("idCliente").asText().equals(p.get("idCliente")) && l.path("idCentro").asText().equals(p.get("idCentro")))
						articulos.add(reducido(empresa, articulo(empresa, l.path("idArticulo").asText()), cliente));
				return sobre("articulos", articulos);
			}
			case "addlistanegraarticuloe":
			case "addlistasugerenciasarticuloe": {
				// add=true puts the article on the client's list, add=false takes it off
				if (Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null)
					return respuesta(0, "Cliente no encontrado");
				if (articulo(empresa, p.get("idArticulo")) == null)
					return respuesta(0, "Artículo no encontrado");
				ArrayNode lista = ServidorWeb.tabla(empresa, nombre.equals("addlistanegraarticuloe") ? "listaNegra" : "listaSugerencias");
				ObjectNode fila = JSON.createObjectNode().put("idCliente", p.get("idCliente")).put("idCentro", p.get("idCentro"))
						.put("idArticulo", p.get("idArticulo"));
				quita(lista, fila);
				if ("true".equals(p.get("add")))
					lista.add(fila);
				return respuesta(1, "");
			}
			default:
				return MissingNode.getInstance();
		}
	}

	/** The colour of the placeholder for a photo or sheet that some article names, or null when none does. */
	static String foto(JsonNode datos, String nombre) {
		for (JsonNode e : datos.path("empresas"))
			for (JsonNode a : e.path("articulos"))
				if (a.path("urlFoto").asText().equals(nombre) || ServidorWeb.contiene(a.path("urlFotos"), nombre)
						|| a.path("urlFichaComercial").asText().equals(nombre) || a.path("urlFichaTecnica").asText().equals(nombre))
					return String.format("#%06X", nombre.hashCode() & 0xFFFFFF);
		return null;
	}

	static ObjectNode articulo(JsonNode empresa, String idArticulo) {
		for (JsonNode a : empresa.path("articulos"))
			if (a.path("idArticulo").asText().equals(idArticulo))
				return (ObjectNode) a;
		return null;
	}

	private static ObjectNode plantilla(JsonNode empresa, String idPlantilla) {
		for (JsonNode t : empresa.path("plantillas"))
			if (t.path("idPlantilla").asText().equals(idPlantilla))
				return (ObjectNode) t;
		return null;
	}

	private static void quita(JsonNode lista, JsonNode valor) {
		for (Iterator<JsonNode> i = lista.iterator(); i.hasNext(); )
			if (i.next().equals(valor))
				i.remove();
	}

	/** Whether the article meets the search: text by type (CODIGO, DESCRIPCION, REFERENCIA, else any), idC1/idC2, baja transitoria. */
	private static boolean coincide(JsonNode a, Map<String, String> p) {
		String texto = p.get("condicion") == null ? "" : p.get("condicion").trim().toUpperCase();
		String codigo = a.path("idArticulo").asText(), descripcion = a.path("descripcion").asText().toUpperCase(),
				referencia = a.path("referencia").asText().toUpperCase();
		boolean enTexto;
		switch (String.valueOf(p.get("tipoBusqueda"))) {
			case "CODIGO":
				enTexto = codigo.startsWith(texto);
				break;
			case "DESCRIPCION":
				enTexto = descripcion.contains(texto);
				break;
			case "REFERENCIA":
				enTexto = referencia.contains(texto);
				break;
			default:
				enTexto = codigo.startsWith(texto) || descripcion.contains(texto) || referencia.contains(texto);
		}
		return enTexto && (p.get("idC1") == null || a.path("clasificacion").path(0).asText().equals(p.get("idC1")))
				&& (p.get("idC2") == null || a.path("clasificacion").path(1).asText().equals(p.get("idC2")))
				&& (!a.path("bajaTransitoria").asBoolean() || "1".equals(p.get("bajaTransitoria")));
	}

	/** The article's price in that tariff, else its pvp. */
	static double precio(JsonNode a, String idTarifa) {
		for (JsonNode t : a.path("tarifaArticuloCollection"))
			if (t.path("tarifaArticuloPK").path("idTarifa").asText().equals(idTarifa))
				return t.path("pvp").asDouble();
		return a.path("pvp").asDouble();
	}

	/** The article as the lists give it (ArticuloReducido); with a client, its tariff price and net price. */
	ObjectNode reducido(JsonNode empresa, JsonNode a, JsonNode cliente) {
		String unidad = a.path("unidadPrecio").asText("1");
		ObjectNode r = JSON.createObjectNode().put("idArticulo", a.path("idArticulo").asText()).put("codigo", a.path("idArticulo").asText())
				.put("descripcion", a.path("descripcion").asText()).put("referencia", a.path("referencia").asText())
				.put("tipoUnidad", Integer.parseInt(unidad)).put("stock", a.path("articuloStock").path("unidad" + unidad).asDouble());
		String imagenes = servidor.getUrl().replace(ServidorWeb.BASE, ServidorWeb.IMAGENES);
		if (a.has("urlFoto"))
			r.put("urlFoto", imagenes + a.get("urlFoto").asText());
		ArrayNode fotos = r.putArray("urlFotos");
		for (JsonNode f : a.path("urlFotos"))
			fotos.add(imagenes + f.asText());
		if (cliente == null)
			return r.put("pvp", a.path("pvp").asDouble());
		double pvp = precio(a, cliente.path("idTarifa").asText());
		return r.put("pvp", pvp).put("pvpNeto", neto(empresa, a, cliente, pvp));
	}

	/** The client's agreed price row for the article ("preciosPactados"), or null. */
	static JsonNode pactado(JsonNode empresa, JsonNode a, JsonNode cliente) {
		String id = a.path("idArticulo").asText();
		for (JsonNode pp : empresa.path("preciosPactados"))
			if (pp.path("idArticulo").asText().equals(id) && pp.path("idCliente").asText().equals(cliente.path("clientePK").path("idCliente").asText())
					&& pp.path("idCentro").asText().equals(cliente.path("clientePK").path("idCentro").asText()))
				return pp;
		return null;
	}

	/** The client's agreed price for the article, else the price promotion in force that ends last, else pvp. */
	private static double neto(JsonNode empresa, JsonNode a, JsonNode cliente, double pvp) {
		JsonNode pp = pactado(empresa, a, cliente);
		if (pp != null)
			return pp.path("pvp").asDouble();
		long ahora = System.currentTimeMillis(), fin = 0;
		double neto = pvp;
		for (JsonNode pr : a.path("promocionArticuloCollection"))
			if (pr.path("tipo").asText().equals("1") && pr.path("fechaInicio").asLong() <= ahora && pr.path("fechaFin").asLong() >= ahora
					&& pr.path("fechaFin").asLong() > fin) {
				fin = pr.path("fechaFin").asLong();
				neto = pr.path("pvp").asDouble();
			}
		return neto;
	}
}

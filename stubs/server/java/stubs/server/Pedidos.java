// Stand-in for the web service's order and document history calls (not the real server): the "pedidos"
// (orders as the app posts them, plus the agent and estado 0 not served / 1 served) and the "documentos"
// (invoices and delivery notes) of each company in stubs/server/data.json, and the clients' credit risk.
package stubs.server;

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
import java.util.Locale;
import java.util.Map;

class Pedidos implements ServidorWeb.Area {

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) {
		switch (nombre) {
			case "listapedidose": {
				// by agent, or by client and centre when a client is given; dates of the order; pendientes=1: not served only
				ArrayNode pedidos = JSON.createArrayNode();
				String idAgente = p.get("idAgente"), idCliente = p.get("idCliente");
				for (JsonNode d : empresa.path("pedidos")) {
					JsonNode pk = d.path("cliente").path("clientePK");
					if (idAgente != null && !idAgente.isEmpty() && !d.path("idAgente").asText().equals(idAgente))
						continue;
					if (idCliente != null && !idCliente.isEmpty() && !(pk.path("idCliente").asText().equals(idCliente) && pk.path("idCentro").asText().equals(p.get("idCentro"))))
						continue;
					if (!ServidorWeb.entre(d.path("fecha").asLong(), p.get("fechaIni"), p.get("fechaFin")) || ("1".equals(p.get("pendientes")) && d.path("estado").asInt() != 0))
						continue;
					pedidos.add(pedido(empresa, d));
				}
				return sobre("pedidos", pedidos);
			}
			case "documento_automaticoe":
				if (!p.containsKey("serie"))
					return MissingNode.getInstance();
				// fall through: an existing order to change, only while it is not served
			case "documentoe": {
				ObjectNode d = busca(empresa, p.get("serie"), p.get("numero"));
				if (d == null)
					return error("Documento no encontrado");
				if (nombre.equals("documento_automaticoe") && d.path("estado").asInt() != 0)
					return error("No se puede modificar, el pedido ya está servido");
				return sobre("documento", documento(empresa, d));
			}
			case "borrardocumento": {
				ObjectNode d = busca(empresa, p.get("serie"), p.get("numero"));
				if (d == null)
					return respuesta(0, "Documento no encontrado");
				if (d.path("estado").asInt() != 0)
					return respuesta(0, "No se puede borrar, el pedido ya está servido");
				for (Iterator<JsonNode> i = empresa.path("pedidos").elements(); i.hasNext(); )
					if (i.next() == d)
						i.remove();
				return respuesta(1, "");
			}
			case "listadocumentose": {
				// the client's invoices and delivery notes of those days; of one agent when idAgente is given
				if (Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null)
					return error("Cliente no encontrado");
				ArrayNode documentos = JSON.createArrayNode();
				String idAgente = p.get("idAgente");
				for (JsonNode d : empresa.path("documentos")) {
					JsonNode pk = d.path("cliente").path("clientePK");
					if (pk.path("idCliente").asText().equals(p.get("idCliente")) && pk.path("idCentro").asText().equals(p.get("idCentro"))
							&& (idAgente == null || idAgente.isEmpty() || d.path("idAgente").asText().equals(idAgente))
							&& ServidorWeb.entre(d.path("fecha").asLong(), p.get("fechaIni"), p.get("fechaFin")))
						documentos.add(cabecera(empresa, d));
				}
				return sobre("documentos", documentos);
			}
			case "controlriesgoe": {
				// riesgoActual is the credit still available: above a quarter of the limit after the amount, authorised;
				// above zero, authorised with a warning to confirm; otherwise refused
				JsonNode c = Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (c == null)
					return respuesta(0, "Cliente no encontrado");
				double limite = c.path("limiteCredito").asDouble(), disponible = c.path("riesgoActual").asDouble() - Double.parseDouble(p.get("importe"));
				if (disponible > limite * 0.25)
					return respuesta(1, "OK");
				if (disponible > 0)
					return respuesta(1, String.format(Locale.ROOT, "Riesgo disponible bajo: %.2f € de %.2f €. ", disponible, limite));
				return respuesta(0, String.format(Locale.ROOT, "Riesgo superado: disponible %.2f € de %.2f €", disponible, limite));
			}
			default:
				return MissingNode.getInstance();
		}
	}

	private static ObjectNode error(String mensaje) {
		ObjectNode o = JSON.createObjectNode();
		o.set("respuesta", respuesta(0, mensaje));
		return o;
	}

	private static ObjectNode busca(JsonNode empresa, String serie, String numero) {
		for (JsonNode d : empresa.path("pedidos"))
			if (d.path("serie").asText().equals(serie) && d.path("numero").asText().equals(numero))
				return (ObjectNode) d;
		return null;
	}

	private static JsonNode cliente(JsonNode empresa, JsonNode pk) {
		JsonNode c = Clientes.cliente(empresa, pk.path("idCliente").asText(), pk.path("idCentro").asText());
		return c == null ? MissingNode.getInstance() : c;
	}

	private static JsonNode articulo(JsonNode empresa, String idArticulo) {
		for (JsonNode a : empresa.path("articulos"))
			if (a.path("idArticulo").asText().equals(idArticulo))
				return a;
		return MissingNode.getInstance();
	}

	private static String dia(long ms) {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(ms));
	}

	/** The order as listapedidose gives it (ws.Pedido), its amount and units added up from its lines. */
	private static ObjectNode pedido(JsonNode empresa, JsonNode d) {
		JsonNode c = cliente(empresa, d.path("cliente").path("clientePK"));
		ObjectNode r = JSON.createObjectNode().put("serie", d.path("serie").asText()).put("numero", d.path("numero").asLong())
				.put("fecha", dia(d.path("fecha").asLong())).put("fechaServicio", dia(d.path("fechaServicio").asLong()))
				.put("estado", d.path("estado").asInt());
		r.putObject("cliente").put("codigo", c.path("clientePK").path("idCliente").asText()).put("centro", c.path("clientePK").path("idCentro").asText())
				.put("nombreFiscal", c.path("nombre").asText()).put("nombreComercial", c.path("nombreComercial").asText());
		for (JsonNode f : empresa.path("formasPago"))
			if (f.path("idFormaPago").asInt() == d.path("formaPago").path("idFormaPago").asInt())
				r.putObject("formaPago").put("codigo", f.path("idFormaPago").asText()).put("nombre", f.path("descripcion").asText());
		if (d.has("autoventa"))
			r.set("autoventa", d.get("autoventa"));
		double importe = 0, u1 = 0, u2 = 0, u3 = 0;
		for (JsonNode l : d.path("lineasExt")) {
			importe += l.path("neto").asDouble();
			u1 += l.path("unidades").path("unid1").asDouble();
			u2 += l.path("unidades").path("unid2").asDouble();
			u3 += l.path("unidades").path("unid3").asDouble();
		}
		r.put("importe", importe).putObject("unids").put("unid1", u1).put("unid2", u2).put("unid3", u3);
		return r;
	}

	/** The stored order with the client's full record and each line's article from the catalogue (no stock known: 0). */
	private static ObjectNode documento(JsonNode empresa, ObjectNode d) {
		ObjectNode r = d.deepCopy();
		ObjectNode c = r.putObject("cliente").setAll((ObjectNode) cliente(empresa, d.path("cliente").path("clientePK")).deepCopy());
		// what the seed records leave out: no price control, discounts and promotions not combined, plain prices
		defecto(c, "compatibilidadDescuentoPromocion", "0");
		defecto(c, "controlPrecios", "0");
		for (JsonNode l : r.path("lineasExt")) {
			JsonNode catalogo = articulo(empresa, l.path("articulo").path("idArticulo").asText());
			ObjectNode a = catalogo.isMissingNode() ? JSON.createObjectNode() : (ObjectNode) catalogo.deepCopy();
			a.setAll((ObjectNode) l.path("articulo"));
			defecto(a, "tipoPrecio", "0");
			if (!a.has("articuloStock"))
				a.putObject("articuloStock").put("unidad1", 0).put("unidad2", 0).put("unidad3", 0);
			((ObjectNode) l).set("articulo", a);
		}
		return r;
	}

	private static void defecto(ObjectNode o, String campo, String valor) {
		if (!o.has(campo))
			o.put(campo, valor);
	}

	/** The document as listadocumentose gives it (CabDoc): the client's names, the articles' descriptions, totals of its lines. */
	private static ObjectNode cabecera(JsonNode empresa, JsonNode d) {
		ObjectNode r = d.deepCopy();
		JsonNode c = cliente(empresa, d.path("cliente").path("clientePK"));
		r.putObject("cliente").<ObjectNode>set("clientePK", d.path("cliente").path("clientePK"))
				.put("nombre", c.path("nombre").asText()).put("nombreComercial", c.path("nombreComercial").asText());
		double importe = 0, u1 = 0, u2 = 0, u3 = 0;
		for (JsonNode l : r.path("linDocCollection")) {
			((ObjectNode) l.path("idArticulo")).put("descripcion", articulo(empresa, l.path("idArticulo").path("idArticulo").asText()).path("descripcion").asText());
			importe += l.path("neto").asDouble();
			u1 += l.path("unid1").asDouble();
			u2 += l.path("unid2").asDouble();
			u3 += l.path("unid3").asDouble();
		}
		return r.put("importe", importe).put("unid1", u1).put("unid2", u2).put("unid3", u3);
	}
}

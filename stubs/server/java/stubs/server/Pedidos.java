// Stand-in for the web service's order and document history calls (not the real server): the "pedidos"
// (orders as the app posts them, plus the agent and estado 0 not served / 1 served) and the "documentos"
// (invoices and delivery notes) of each company in stubs/server/data.json, and the clients' credit risk;
// and the finishing of an order: the bolsa authorisation (from the clients' "movimientosBolsa"), the save
// with its ticket (a new number in "seriePedidos", or the changed order replaced) and the order's lock.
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
import com.fasterxml.jackson.databind.node.TextNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class Pedidos implements ServidorWeb.Area {

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) throws Exception {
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
				if (nombre.equals("documento_automaticoe")) // locked in the warehouse while it is changed
					d.put("bloqueado", true);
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
			case "bloquear-pedido-sga": {
				// bloquear=1 locks the order in the warehouse, 0 unlocks it
				ObjectNode d = busca(empresa, p.get("serie"), p.get("numero"));
				if (d == null)
					return respuesta(0, "Pedido no encontrado");
				d.put("bloqueado", "1".equals(p.get("bloquear")));
				return respuesta(1, "");
			}
			case "autorizacionbolsa":
				return autorizacionBolsa(empresa, JSON.readTree(p.get("doc")).path("documento"));
			case "guardardocumentotickete": {
				// the ticket comes as a Respuesta's mensaje (urlws) or bare (urlexterna); answered as text
				String ticket = p.getOrDefault("ticket", "");
				if (ticket.startsWith("{"))
					ticket = JSON.readTree(ticket).path("mensaje").asText();
				return TextNode.valueOf(guarda(empresa, agente, (ObjectNode) JSON.readTree(p.get("doc")).path("documento"), ticket));
			}
			default:
				return MissingNode.getInstance();
		}
	}

	/**
	 * The discounts given on the document's lines are paid from the client's bolsa: its balance (entries less
	 * exits of its movements) and the bonus that the order itself earns (porcentajeBolsa of its net). When the
	 * balance alone covers them there is nothing to show (no rows); otherwise the rows of the reckoning, and
	 * result 1 when the bonus makes up the difference, 2 with the message when it does not.
	 */
	private static ObjectNode autorizacionBolsa(JsonNode empresa, JsonNode doc) {
		JsonNode pk = doc.path("cliente").path("clientePK");
		if (Clientes.cliente(empresa, pk.path("idCliente").asText(), pk.path("idCentro").asText()) == null)
			return error("Cliente no encontrado");
		double saldo = 0, neto = 0, descuentos = 0;
		for (JsonNode m : empresa.path("movimientosBolsa"))
			if (m.path("idCliente").asText().equals(pk.path("idCliente").asText()) && m.path("idCentro").asText().equals(pk.path("idCentro").asText()))
				saldo += m.path("entradas").asDouble() - m.path("salidas").asDouble();
		ArrayNode tabla = JSON.createArrayNode();
		for (JsonNode l : doc.path("lineasExt")) {
			double dto = l.path("importeDescuentoImporte").asDouble() + l.path("importeDescuentoPorcentaje1").asDouble()
					+ l.path("importeDescuentoPorcentaje2").asDouble();
			neto += l.path("neto").asDouble();
			descuentos += dto;
			if (dto > 0)
				tabla.addObject().put("codigo", l.path("articulo").path("idArticulo").asText())
						.put("nombre", l.path("articulo").path("descripcion").asText() + ": " + euros(dto));
		}
		if (descuentos <= saldo)
			return ServidorWeb.sobre("tabla", JSON.createArrayNode());
		ObjectNode r = ServidorWeb.sobre("tabla", tabla);
		double porcentaje = empresa.path("porcentajeBolsa").asDouble(), bonificacion = neto * porcentaje / 100, resto = saldo + bonificacion - descuentos;
		tabla.addObject().put("codigo", "DTO").put("nombre", "Descuentos del pedido: " + euros(descuentos));
		tabla.addObject().put("codigo", "SALDO").put("nombre", "Saldo de bolsa: " + euros(saldo));
		tabla.addObject().put("codigo", "BONIF").put("nombre", "Bonificación del pedido (" + Math.round(porcentaje) + " %): " + euros(bonificacion));
		tabla.addObject().put("codigo", "RESTO").put("nombre", "Saldo final: " + euros(resto));
		if (resto < 0)
			r.set("respuesta", respuesta(2, "Saldo de bolsa insuficiente: faltan " + euros(-resto)));
		return r;
	}

	/**
	 * Saves the order that the app posts, once per ticket: a ticket that the "ticket" call issued to this agent
	 * and that no stored order holds. A changed order (its series and number) replaces the stored one while it is
	 * not served; a new one takes the next number of the company's seriePedidos. Gives the text the app shows.
	 */
	private static String guarda(ObjectNode empresa, JsonNode agente, ObjectNode doc, String ticket) {
		String[] t = ticket.split("-");
		if (t.length != 3 || !t[0].equals(empresa.path("idEmpresa").asText()) || !t[1].equals(agente.path("idAgente").asText())
				|| !t[2].matches("\\d+") || Integer.parseInt(t[2]) > empresa.path("ultimoTicket").asInt())
			return "Error: ticket no válido";
		for (JsonNode d : empresa.path("pedidos"))
			if (d.path("ticket").asText().equals(ticket))
				return "Error: ticket ya utilizado en el pedido " + d.path("serie").asText() + "/" + d.path("numero").asText();
		JsonNode pk = doc.path("cliente").path("clientePK");
		JsonNode cliente = Clientes.cliente(empresa, pk.path("idCliente").asText(), pk.path("idCentro").asText());
		if (cliente == null)
			return "Error: cliente no encontrado";
		ArrayNode pedidos = ServidorWeb.tabla(empresa, "pedidos");
		ObjectNode anterior = doc.path("numero").asLong() > 0 ? busca(empresa, doc.path("serie").asText(), doc.path("numero").asText()) : null;
		if (anterior != null && anterior.path("estado").asInt() != 0)
			return "Error: el pedido ya está servido";
		// what the app derives from the client on reading, not data of the order
		doc.remove("tiposDocumento");
		doc.remove("tiposVenta");
		if (doc.path("formaPago").isNull() || doc.path("formaPago").isMissingNode())
			doc.putObject("formaPago").put("idFormaPago", cliente.path("idFormaPago").asInt());
		doc.put("idAgente", agente.path("idAgente").asText()).put("estado", 0).put("ticket", ticket);
		if (anterior != null) {
			doc.put("fecha", anterior.path("fecha").asLong());
			for (int i = 0; i < pedidos.size(); i++)
				if (pedidos.get(i) == anterior)
					pedidos.set(i, doc);
		} else {
			String serie = empresa.path("seriePedidos").asText();
			long numero = 0;
			for (JsonNode d : pedidos)
				if (d.path("serie").asText().equals(serie))
					numero = Math.max(numero, d.path("numero").asLong());
			doc.put("serie", serie).put("numero", numero + 1).put("fecha", System.currentTimeMillis());
			pedidos.add(doc);
		}
		return "OK " + doc.path("serie").asText() + "/" + doc.path("numero").asText();
	}

	private static String euros(double importe) {
		return String.format(Locale.ROOT, "%.2f €", importe);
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
		JsonNode a = Catalogo.articulo(empresa, idArticulo);
		return a == null ? MissingNode.getInstance() : a;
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
		r.putObject("cliente").setAll((ObjectNode) cliente(empresa, d.path("cliente").path("clientePK")).deepCopy());
		for (JsonNode l : r.path("lineasExt")) {
			JsonNode catalogo = articulo(empresa, l.path("articulo").path("idArticulo").asText());
			ObjectNode a = catalogo.isMissingNode() ? JSON.createObjectNode() : (ObjectNode) catalogo.deepCopy();
			a.setAll((ObjectNode) l.path("articulo"));
			// what the seed lines leave out: plain prices
			defecto(a, "tipoPrecio", "0");
			if (!a.has("articuloStock"))
				a.putObject("articuloStock").put("unidad1", 0).put("unidad2", 0).put("unidad3", 0);
			((ObjectNode) l).set("articulo", a);
		}
		return r;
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

// Stand-in for the web service's collection calls (not the real server): each company's pending items
// ("cobrosPendientes": the app's CPend shape plus the item's idCliente and idCentro), payment-document
// types ("documentosCobro") and collections ("cobros": CabCob as guardarcobroe posts it) in
// stubs/server/data.json. A saved collection lowers the pending amounts it pays and is kept for the run.
package stubs.server;

import static stubs.server.ServidorWeb.error;
import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Cobros implements ServidorWeb.Area {

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) throws Exception {
		switch (nombre) {
			case "listaclientescobrospendientese": {
				// the clients of the agent (and of the agents it manages) that have something pending
				ArrayNode clientes = JSON.createArrayNode();
				for (JsonNode c : empresa.path("clientes")) {
					JsonNode pk = c.path("clientePK");
					ArrayNode pendientes = pendientes(empresa, pk.path("idCliente").asText(), pk.path("idCentro").asText());
					if (!Clientes.deAgente(empresa, c, p.get("idAgente")) || pendientes.size() == 0)
						continue;
					ObjectNode cliente = clientes.addObject();
					cliente.set("clientePK", pk);
					cliente.set("nombre", c.path("nombre"));
					cliente.set("nombreComercial", c.path("nombreComercial"));
					cliente.set("cPendCollection", pendientes);
				}
				return sobre("clientes", clientes);
			}
			case "listacobrospendientese":
			case "listacobrospendientestodoscentrose": {
				// one centre, or (idCentro sent empty) every centre of the client
				boolean todos = nombre.equals("listacobrospendientestodoscentrose");
				String idCentro = todos ? null : p.get("idCentro");
				if (cliente(empresa, p.get("idCliente"), idCentro) == null)
					return error("Cliente no encontrado");
				return sobre("cobros", pendientes(empresa, p.get("idCliente"), idCentro));
			}
			case "listadocumentoscobroe":
				return sobre("documentosCobro", ServidorWeb.lista(empresa, "documentosCobro"));
			case "guardarcobroe":
				return TextNode.valueOf(guarda(empresa, JSON.readTree(p.get("cobro")).path("cobro")));
			case "listacobrose": {
				// the agent's collections made on the days from fechaInicial to fechaFinal, with the client's name
				ArrayNode cobros = JSON.createArrayNode();
				for (JsonNode c : ServidorWeb.lista(empresa, "cobros")) {
					if (!c.path("idAgente").path("idAgente").asText().equals(p.get("idAgente"))
							|| !ServidorWeb.entre(c.path("fecha").asLong(), p.get("fechaInicial"), p.get("fechaFinal")))
						continue;
					ObjectNode cobro = cobros.addObject().setAll((ObjectNode) c);
					JsonNode pk = c.path("cliente").path("clientePK");
					JsonNode cliente = cliente(empresa, pk.path("idCliente").asText(), pk.path("idCentro").asText().isEmpty() ? null : pk.path("idCentro").asText());
					ObjectNode suyo = cobro.putObject("cliente");
					suyo.setAll((ObjectNode) c.path("cliente"));
					suyo.set("nombre", cliente == null ? null : cliente.path("nombre"));
				}
				return sobre("cobros", cobros);
			}
			default:
				return MissingNode.getInstance();
		}
	}

	/**
	 * Checks the collection against the pending items and stores it: "OK …", or the error text. Each line must
	 * pay an item of the client that is still pending, no more than it owes and with its sign; the documents
	 * must add up to their total, and cash, documents and the early-payment discount to the lines.
	 */
	private static String guarda(ObjectNode empresa, JsonNode cobro) {
		JsonNode pk = cobro.path("cliente").path("clientePK");
		String idCliente = pk.path("idCliente").asText(), idCentro = pk.path("idCentro").asText().isEmpty() ? null : pk.path("idCentro").asText();
		if (cliente(empresa, idCliente, idCentro) == null)
			return "Error: el cliente " + idCliente + " no existe";
		List<ObjectNode> pagados = new ArrayList<>();
		double lineas = 0, documentos = 0;
		for (JsonNode l : cobro.path("linCobCollection")) {
			JsonNode c = l.path("linCobPK");
			ObjectNode item = null;
			for (JsonNode i : ServidorWeb.lista(empresa, "cobrosPendientes"))
				if (delCliente(i, idCliente, idCentro) && i.path("cpendPK").path("numeroDocumento").asInt() == c.path("numeroDocumento").asInt()
						&& i.path("cpendPK").path("serieFactura").asText().equals(c.path("serieFactura").asText())
						&& i.path("cpendPK").path("numeroFactura").asInt() == c.path("numeroFactura").asInt()
						&& i.path("cpendPK").path("tipoEfecto").asText().equals(c.path("tipoEfecto").asText()))
					item = (ObjectNode) i;
			double pagado = l.path("pagado").asDouble(), pendiente = item == null ? 0 : item.path("importePendiente").asDouble();
			if (item == null || centimos(pendiente) == 0)
				return "Error: el documento " + c.path("numeroDocumento").asInt() + " no está pendiente";
			if (pendiente > 0 ? centimos(pagado) > centimos(pendiente) || pagado < 0 : centimos(pagado) < centimos(pendiente) || pagado > 0)
				return "Error: importe superior al pendiente en el documento " + c.path("numeroDocumento").asInt();
			pagados.add(item);
			lineas += pagado;
		}
		for (JsonNode pago : cobro.path("pagoCollection"))
			documentos += pago.path("importe").asDouble();
		if (pagados.isEmpty() || centimos(documentos) != centimos(cobro.path("importeCobradoDocumentos").asDouble())
				|| centimos(cobro.path("importeCobradoEfectivo").asDouble() + documentos + cobro.path("descuentoProntoPago").asDouble()) != centimos(lineas)
				|| centimos(cobro.path("importeTotal").asDouble()) != centimos(lineas))
			return "Error: el importe cobrado no cuadra con los documentos";
		int n = 0;
		for (JsonNode l : cobro.path("linCobCollection")) {
			ObjectNode item = pagados.get(n++);
			item.put("importePendiente", (centimos(item.path("importePendiente").asDouble()) - centimos(l.path("pagado").asDouble())) / 100.0);
		}
		ObjectNode guardado = ServidorWeb.tabla(empresa, "cobros").addObject().setAll((ObjectNode) cobro);
		guardado.putObject("cliente").set("clientePK", pk);
		return "OK " + cobro.path("idCobro").asText();
	}

	/** The client's items still pending (idCentro null = all its centres), in the app's CPend shape. */
	private static ArrayNode pendientes(JsonNode empresa, String idCliente, String idCentro) {
		ArrayNode lista = JSON.createArrayNode();
		for (JsonNode i : ServidorWeb.lista(empresa, "cobrosPendientes"))
			if (delCliente(i, idCliente, idCentro) && centimos(i.path("importePendiente").asDouble()) != 0)
				lista.add(((ObjectNode) i.deepCopy()).without(List.of("idCliente", "idCentro")));
		return lista;
	}

	private static boolean delCliente(JsonNode item, String idCliente, String idCentro) {
		return item.path("idCliente").asText().equals(idCliente) && (idCentro == null || item.path("idCentro").asText().equals(idCentro));
	}

	/** The client of that code and centre (idCentro null = any of its centres), or null. */
	private static JsonNode cliente(JsonNode empresa, String idCliente, String idCentro) {
		for (JsonNode c : empresa.path("clientes"))
			if (c.path("clientePK").path("idCliente").asText().equals(idCliente)
					&& (idCentro == null || c.path("clientePK").path("idCentro").asText().equals(idCentro)))
				return c;
		return null;
	}

	private static long centimos(double importe) {
		return Math.round(importe * 100);
	}
}

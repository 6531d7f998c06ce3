// Stand-in for the web service's fresh-produce calls (not the real server): the needs of the fresh articles
// (units of the orders not yet served against stock and pending receipt), the suppliers, the suppliers that
// distribute to a client, and the supplier purchase orders with their lots, from the "articulos", "pedidos",
// "proveedores", "proveedoresDistribucion" and "pedidosProveedor" of each company in stubs/server/data.json.
// A purchase order's lots add to its articles' pending receipt (articuloStock.unidadesPendientes, in unit 3).
package stubs.server;

import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.respuesta;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Map;

class Frescos implements ServidorWeb.Area {

	private final Catalogo catalogo;

	Frescos(ServidorWeb servidor) {
		catalogo = new Catalogo(servidor);
	}

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) throws Exception {
		switch (nombre) {
			case "necesidades-fresco": {
				// per fresh article: the units of the orders of those dates not yet served, its stock and its pending receipt
				ArrayNode lineas = JSON.createArrayNode();
				for (JsonNode a : empresa.path("articulos")) {
					if (!a.path("fresco").asBoolean())
						continue;
					double[] pedido = new double[3];
					for (JsonNode d : empresa.path("pedidos"))
						if (d.path("estado").asInt() == 0 && ServidorWeb.entre(d.path("fecha").asLong(), p.get("fechaIni"), p.get("fechaFin")))
							for (JsonNode l : d.path("lineasExt"))
								if (l.path("articulo").path("idArticulo").asText().equals(a.path("idArticulo").asText()))
									for (int u = 0; u < 3; u++)
										pedido[u] += l.path("unidades").path("unid" + (u + 1)).asDouble();
					ObjectNode linea = lineas.addObject();
					linea.set("articulo", catalogo.reducido(empresa, a, null));
					JsonNode stock = a.path("articuloStock");
					for (int u = 1; u <= 3; u++)
						linea.put("unidad" + u, pedido[u - 1]).put("unidadStock" + u, stock.path("unidad" + u).asDouble())
								.put("unidadPdteRecibir" + u, u == 3 ? stock.path("unidadesPendientes").asDouble() : 0);
				}
				return sobre("linea", lineas);
			}
			case "listaproveedores":
				return sobre("proveedores", ServidorWeb.lista(empresa, "proveedores"));
			case "listaproveedoresdistribucione": {
				if (Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null) {
					ObjectNode o = JSON.createObjectNode();
					o.set("respuesta", respuesta(0, "Cliente no encontrado"));
					return o;
				}
				ArrayNode proveedores = JSON.createArrayNode();
				for (JsonNode d : empresa.path("proveedoresDistribucion"))
					if (d.path("idCliente").asText().equals(p.get("idCliente")) && d.path("idCentro").asText().equals(p.get("idCentro")))
						proveedores.add(proveedor(empresa, d.path("idProveedor").asText()));
				return sobre("proveedores", proveedores);
			}
			case "guardarpedidoproveedor": {
				// plain text: "OK", or what was wrong; the ticket must be one that the ticket call gave this agent and not used yet
				String ticket = String.valueOf(p.get("ticket")), prefijo = empresa.path("idEmpresa").asText() + "-" + agente.path("idAgente").asText() + "-";
				int n = ticket.startsWith(prefijo) && ticket.substring(prefijo.length()).matches("\\d{1,9}") ? Integer.parseInt(ticket.substring(prefijo.length())) : 0;
				if (n < 1 || n > empresa.path("ultimoTicket").asInt())
					return TextNode.valueOf("Ticket no válido: " + ticket);
				for (JsonNode o : empresa.path("pedidosProveedor"))
					if (o.path("ticket").asText().equals(ticket))
						return TextNode.valueOf("El pedido del ticket " + ticket + " ya está grabado");
				JsonNode pedido = JSON.readTree(p.get("cuerpo"));
				if (proveedor(empresa, pedido.path("proveedor").path("idProveedor").asText()) == null)
					return TextNode.valueOf("Proveedor no encontrado");
				for (JsonNode l : pedido.path("lineas"))
					if (Catalogo.articulo(empresa, l.path("idArticulo").asText()) == null)
						return TextNode.valueOf("Artículo no encontrado: " + l.path("idArticulo").asText());
				for (JsonNode l : pedido.path("lineas")) {
					double unidades = 0;
					for (JsonNode lote : l.path("lotes"))
						unidades += lote.path("unidades").asDouble();
					ObjectNode a = Catalogo.articulo(empresa, l.path("idArticulo").asText());
					ObjectNode stock = a.has("articuloStock") ? (ObjectNode) a.get("articuloStock") : a.putObject("articuloStock");
					stock.put("unidadesPendientes", stock.path("unidadesPendientes").asDouble() + unidades);
				}
				ObjectNode guardado = ServidorWeb.tabla(empresa, "pedidosProveedor").addObject().put("ticket", ticket)
						.put("idAgente", agente.path("idAgente").asText()).put("fecha", System.currentTimeMillis());
				guardado.set("proveedor", pedido.path("proveedor"));
				guardado.set("lineas", pedido.path("lineas"));
				return TextNode.valueOf("OK");
			}
			default:
				return MissingNode.getInstance();
		}
	}

	private static JsonNode proveedor(JsonNode empresa, String idProveedor) {
		for (JsonNode v : empresa.path("proveedores"))
			if (v.path("idProveedor").asText().equals(idProveedor))
				return v;
		return null;
	}
}

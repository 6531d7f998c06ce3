// Stand-in for the web service's client calls (not the real server): clients and their routes, from the
// "clientes" of each company in stubs/server/data.json.
package stubs.server;

import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

class Clientes implements ServidorWeb.Area {

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) {
		switch (nombre) {
			case "clientee": {
				JsonNode c = cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				return c == null ? JSON.createObjectNode() : c;
			}
			case "listaclientese": {
				ArrayNode lista = JSON.createArrayNode();
				String zona = p.get("zona"), fecha = p.get("fecha"), condicion = p.get("condicion");
				for (JsonNode c : empresa.path("clientes")) {
					if (!deAgente(empresa, c, p.get("agente")))
						continue;
					if (zona != null && !ServidorWeb.contiene(c.path("rutas").path(zona), p.get("ruta")))
						continue;
					if (zona == null && fecha != null && !fecha.isEmpty() && visita(empresa, c, p.get("agente"), fecha) == 0)
						continue;
					if (condicion != null && !coincide(c, condicion))
						continue;
					lista.add(reducido(empresa, c, p.get("agente"), fecha));
				}
				return sobre("clientes", lista);
			}
			case "grabarvisitae": {
				// a visit of the agent to the client, now; 9999 and 9998 are the sale's and the collection's
				if (cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null)
					return ServidorWeb.respuesta(0, "Cliente no encontrado");
				ObjectNode v = ServidorWeb.tabla(empresa, "visitas").addObject().put("idAgente", agente.path("idAgente").asText())
						.put("idCliente", p.get("idCliente")).put("idCentro", p.get("idCentro")).put("fecha", System.currentTimeMillis());
				v.putObject("idConceptoVisita").put("idConceptoVisita", p.get("idConceptoVisita")).put("nombre", concepto(empresa, p.get("idConceptoVisita")));
				v.put("observaciones", p.get("observaciones")).put("latitud", p.get("latitud")).put("longitud", p.get("longitud"));
				return ServidorWeb.respuesta(1, "");
			}
			case "visitase": {
				// the client's visits, the newest first
				ArrayNode visitas = JSON.createArrayNode();
				for (JsonNode v : empresa.path("visitas"))
					if (v.path("idCliente").asText().equals(p.get("idCliente")) && v.path("idCentro").asText().equals(p.get("idCentro")))
						visitas.insert(0, v);
				return sobre("visitas", visitas);
			}
			default:
				return MissingNode.getInstance();
		}
	}

	/** The client of that code and centre, or null. */
	static ObjectNode cliente(JsonNode empresa, String idCliente, String idCentro) {
		for (JsonNode c : empresa.path("clientes"))
			if (c.path("clientePK").path("idCliente").asText().equals(idCliente)
					&& c.path("clientePK").path("idCentro").asText().equals(idCentro == null ? "" : idCentro))
				return (ObjectNode) c;
		return null;
	}

	private static String concepto(JsonNode empresa, String id) {
		for (JsonNode c : empresa.path("conceptosVisita"))
			if (c.path("idConceptoVisita").asText().equals(id))
				return c.path("nombre").asText();
		return "";
	}

	/** Whether the client is the agent's, or of an agent that the agent manages. */
	static boolean deAgente(JsonNode empresa, JsonNode cliente, String idAgente) {
		String suyo = cliente.path("idAgente").asText();
		if (suyo.equals(idAgente))
			return true;
		for (JsonNode a : empresa.path("agentes"))
			if (a.path("idAgente").asText().equals(suyo))
				return a.path("idResponsable").asText().equals(idAgente);
		return false;
	}

	private static boolean coincide(JsonNode c, String texto) {
		String t = texto.trim().toUpperCase();
		for (String campo : new String[]{"nombre", "nombreComercial", "cif", "poblacion"})
			if (c.path(campo).asText().toUpperCase().contains(t))
				return true;
		return c.path("clientePK").path("idCliente").asText().startsWith(t);
	}

	/** The plan's mark for the client on that date (1 visit, -1 remove, 2 call), 0 when none. */
	private static int visita(JsonNode empresa, JsonNode c, String idAgente, String fecha) {
		Long dia = ServidorWeb.fecha(fecha);
		for (JsonNode v : empresa.path("visitasPlanificadas"))
			if (dia != null && v.path("fecha").asLong() == dia && v.path("idAgente").asText().equals(idAgente)
					&& v.path("idCliente").asText().equals(c.path("clientePK").path("idCliente").asText())
					&& v.path("idCentro").asText().equals(c.path("clientePK").path("idCentro").asText()))
				return v.path("visita").asInt();
		return 0;
	}

	/** The client as the lists give it (ClienteReducido), with its visit mark for the date. */
	private static ObjectNode reducido(JsonNode empresa, JsonNode c, String idAgente, String fecha) {
		ObjectNode r = JSON.createObjectNode();
		for (String campo : new String[]{"clientePK", "nombre", "nombreComercial", "cif", "contacto", "direccion", "cp", "poblacion",
				"provincia", "telefono", "clienteVacaciones", "limiteCredito", "riesgoActual"})
			if (c.has(campo))
				r.set(campo, c.get(campo));
		r.put("visita", fecha == null || fecha.isEmpty() ? 0 : visita(empresa, c, idAgente, fecha));
		return r;
	}
}

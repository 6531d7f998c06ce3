// Stand-in for the web service's message and note calls (not the real server): the "mensajes" between the
// agents and the clients' "notas" of each company in stubs/server/data.json; sent messages and notes are kept.
package stubs.server;

import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.respuesta;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Mensajes implements ServidorWeb.Area {

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) {
		switch (nombre) {
			case "notase": {
				// the client's notes not cancelled and still in force today
				ArrayNode notas = JSON.createArrayNode();
				for (JsonNode n : empresa.path("notas"))
					if (n.path("idCliente").asText().equals(p.get("idCliente")) && n.path("idCentro").asText().equals(p.get("idCentro"))
							&& !n.path("anulada").asBoolean() && n.path("vigencia").asLong() >= ServidorWeb.dia(0))
						notas.add(n);
				return sobre("notas", notas);
			}
			case "grabarnotae": {
				// a note of the agent on the client, in force until its vigencia
				Long vigencia = ServidorWeb.fecha(p.get("vigencia"));
				if (Clientes.cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null)
					return respuesta(0, "Cliente no encontrado");
				if (vigencia == null)
					return respuesta(0, "Falta la vigencia de la nota");
				ArrayNode notas = ServidorWeb.tabla(empresa, "notas");
				notas.addObject().put("idNota", siguiente(notas, "idNota")).put("idCliente", p.get("idCliente")).put("idCentro", p.get("idCentro"))
						.put("vigencia", vigencia).put("observaciones", p.get("observaciones")).put("idAgente", p.get("idAgente"));
				return respuesta(1, "");
			}
			case "anularnotae": {
				for (JsonNode n : empresa.path("notas"))
					if (n.path("idNota").asText().equals(p.get("idNota"))) {
						((ObjectNode) n).put("anulada", true).put("idAgenteAnula", p.get("idAgente"));
						return respuesta(1, "");
					}
				return respuesta(0, "Nota no encontrada");
			}
			case "agentese": {
				ArrayNode agentes = JSON.createArrayNode();
				for (JsonNode a : empresa.path("agentes"))
					agentes.addObject().put("idAgente", a.path("idAgente").asText()).put("nombre", a.path("nombre").asText());
				return sobre("agentes", agentes);
			}
			case "mensajese": {
				// the messages sent to the agent, the newest first
				List<JsonNode> lista = new ArrayList<>();
				for (JsonNode m : empresa.path("mensajes"))
					if (m.path("idAgenteDestino").asText().equals(p.get("idAgente")))
						lista.add(m);
				lista.sort(Comparator.comparingLong((JsonNode m) -> m.path("fecha").asLong()).reversed());
				return sobre("mensajes", JSON.createArrayNode().addAll(lista));
			}
			case "marcarmensajesleidose":
				for (JsonNode m : empresa.path("mensajes"))
					if (m.path("idAgenteDestino").asText().equals(p.get("idAgente")))
						((ObjectNode) m).put("leido", true);
				return respuesta(1, "");
			case "enviarmensajee": {
				boolean existe = false;
				for (JsonNode a : empresa.path("agentes"))
					existe |= a.path("idAgente").asText().equals(p.get("idAgenteDestino"));
				if (!existe)
					return respuesta(0, "Agente no encontrado");
				if (p.get("texto") == null || p.get("texto").trim().isEmpty())
					return respuesta(0, "El mensaje no tiene texto");
				ArrayNode mensajes = ServidorWeb.tabla(empresa, "mensajes");
				mensajes.addObject().put("idMensaje", siguiente(mensajes, "idMensaje")).put("idAgente", p.get("idAgente"))
						.put("idAgenteDestino", p.get("idAgenteDestino")).put("texto", p.get("texto")).put("fecha", System.currentTimeMillis()).put("leido", false);
				return respuesta(1, "");
			}
			default:
				return MissingNode.getInstance();
		}
	}

	/** The id after the highest of the list. */
	private static int siguiente(JsonNode lista, String campo) {
		int n = 0;
		for (JsonNode o : lista)
			n = Math.max(n, o.path(campo).asInt());
		return n + 1;
	}
}

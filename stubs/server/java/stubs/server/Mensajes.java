// Stand-in for the web service's message and note calls (not the real server): the "mensajes" and "notas"
// of each company in stubs/server/data.json.
package stubs.server;

import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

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
			default:
				return MissingNode.getInstance();
		}
	}
}

// Stand-in for the web service's client calls (not the real server): clients, their routes, route plans,
// holidays, visit days, groups, contacts and visits, and the potential clients with their visits, from the
// "clientes", "visitasPlanificadas", "visitas", "tiposAuxiliares", "contactoDepartamentos",
// "clientesPotenciales", "conceptosVisitaPotencial" and "visitasClientesPotenciales" of each company in
// stubs/server/data.json. What the save calls send is stored there for the run.
package stubs.server;

import static stubs.server.ServidorWeb.JSON;
import static stubs.server.ServidorWeb.respuesta;
import static stubs.server.ServidorWeb.sobre;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Clientes implements ServidorWeb.Area {

	private static final String[] GRUPOS = {"idGrupoVisitas", "idGrupoActividad", "idGrupoConsumos", "idGrupoSituacion"};
	private static final String[] DIAS = {"lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo"};

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) throws Exception {
		String idAgente = agente.path("idAgente").asText();
		switch (nombre) {
			case "clientee": {
				JsonNode c = cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				return c == null ? JSON.createObjectNode() : c;
			}
			case "listaclientese": {
				// route form (zona, ruta), text form (condicion) or date form (fecha): with riesgo (the list) the date
				// gives the clients planned for it; without (the full route management) every client of the agent.
				// Each with its visit mark for the date, if any; grupoVisita (an idTipoAuxiliar) narrows any form.
				ArrayNode lista = JSON.createArrayNode();
				String zona = p.get("zona"), fecha = p.get("fecha"), condicion = p.get("condicion"), grupo = p.get("grupoVisita");
				boolean planificados = zona == null && condicion == null && fecha != null && !fecha.isEmpty() && p.containsKey("riesgo");
				for (JsonNode c : empresa.path("clientes")) {
					if (!deAgente(empresa, c, p.get("agente")))
						continue;
					if (zona != null && !ServidorWeb.contiene(c.path("rutas").path(zona), p.get("ruta")))
						continue;
					if (planificados && visita(empresa, c, p.get("agente"), fecha) == 0)
						continue;
					if (condicion != null && !coincide(c, condicion))
						continue;
					if (grupo != null && !grupo.isEmpty() && !c.path("idGrupoVisitas").path("idTipoAuxiliar").asText().equals(grupo))
						continue;
					lista.add(reducido(empresa, c, p.get("agente"), fecha));
				}
				return sobre("clientes", lista);
			}
			case "listaclientespotencialese": {
				// the company's potential clients matching the text, or of that postal code
				ArrayNode lista = JSON.createArrayNode();
				for (JsonNode c : empresa.path("clientesPotenciales"))
					if (p.containsKey("condicion") ? coincide(c, p.get("condicion")) : c.path("cp").asText().equals(p.get("codigoPostal")))
						lista.add(reducido(empresa, c, idAgente, null));
				return sobre("clientes", lista);
			}
			case "marcarvisitase": {
				// form fields: visitas = {usuario, password, clientes: [ClienteReducido]}, empresa, fecha (yyyy/MM/dd).
				// The agent's plan for the date: visita 1 adds the client, -1 takes it out; other marks change nothing.
				Long dia = ServidorWeb.fecha(p.get("fecha"));
				if (dia == null)
					return TextNode.valueOf("Fecha incorrecta");
				ArrayNode plan = ServidorWeb.tabla(empresa, "visitasPlanificadas");
				for (JsonNode c : JSON.readTree(p.get("visitas")).path("clientes")) {
					String id = c.path("clientePK").path("idCliente").asText(), centro = c.path("clientePK").path("idCentro").asText();
					int marca = c.path("visita").asInt();
					if (marca != 1 && marca != -1)
						continue;
					for (int i = plan.size() - 1; i >= 0; i--) {
						JsonNode v = plan.get(i);
						if (v.path("idAgente").asText().equals(idAgente) && v.path("fecha").asLong() == dia
								&& v.path("idCliente").asText().equals(id) && v.path("idCentro").asText().equals(centro))
							plan.remove(i);
					}
					if (marca == 1)
						plan.addObject().put("idAgente", idAgente).put("fecha", dia).put("idCliente", id).put("idCentro", centro).put("visita", 1);
				}
				return TextNode.valueOf("OK");
			}
			case "grabarvacacionese": {
				// the holiday period; all 0 clears it
				ObjectNode c = cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (c == null)
					return respuesta(0, "Cliente no encontrado");
				int diaInicio = entero(p.get("diaInicio")), mesInicio = entero(p.get("mesInicio")), diaFin = entero(p.get("diaFin")), mesFin = entero(p.get("mesFin"));
				if (diaInicio == 0 && mesInicio == 0 && diaFin == 0 && mesFin == 0)
					c.remove("clienteVacaciones");
				else
					c.putObject("clienteVacaciones").put("diaInicio", diaInicio).put("mesInicio", mesInicio).put("diaFin", diaFin).put("mesFin", mesFin);
				return respuesta(1, "");
			}
			case "grabardiasvisitae": {
				// the visit time of each weekday as sent ("9:30", "" for none)
				ObjectNode c = cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (c == null)
					return respuesta(0, "Cliente no encontrado");
				ObjectNode dias = c.putObject("clienteDiasVisita");
				for (String d : DIAS)
					dias.put(d, p.getOrDefault(d, ""));
				return respuesta(1, "");
			}
			case "listatiposauxiliares": {
				// the groups of that tipo (10 visit, 11 activity, 12 consumption, 13 situation); codigo = idTipoAuxiliar
				ArrayNode tabla = JSON.createArrayNode();
				for (JsonNode t : empresa.path("tiposAuxiliares"))
					if (t.path("tipo").asText().equals(p.get("tipo")))
						tabla.addObject().put("codigo", t.path("idTipoAuxiliar").asText()).put("nombre", t.path("nombre").asText());
				return sobre("tabla", tabla);
			}
			case "actualizarcontactocliente": {
				// contact data and the four groups (an idTipoAuxiliar each; "0000" = none)
				ObjectNode c = cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (c == null)
					return respuesta(0, "Cliente no encontrado");
				for (String campo : new String[]{"contacto", "telefono", "fax", "email", "observaciones"})
					c.put(campo, p.getOrDefault(campo, ""));
				agrupa(empresa, c, p);
				return respuesta(1, "");
			}
			case "listacontactodepartamentos":
				return sobre("departamentos", ServidorWeb.lista(empresa, "contactoDepartamentos"));
			case "addcontactocliente": {
				// borrar=0 adds the contact to the client, borrar=1 takes out the one of that name, surname, phone and e-mail
				ObjectNode c = cliente(empresa, p.get("idCliente"), p.get("idCentro"));
				if (c == null)
					return respuesta(0, "Cliente no encontrado");
				ArrayNode contactos = ServidorWeb.tabla(c, "contactoClienteCollection");
				if ("1".equals(p.get("borrar"))) {
					for (int i = 0; i < contactos.size(); i++) {
						JsonNode ct = contactos.get(i);
						if (ct.path("nombre").asText().equals(p.get("nombre")) && ct.path("apellidos").asText().equals(p.get("apellidos"))
								&& ct.path("telefono").asText().equals(p.get("telefono")) && ct.path("email").asText().equals(p.get("email"))) {
							contactos.remove(i);
							return respuesta(1, "");
						}
					}
					return respuesta(0, "Contacto no encontrado");
				}
				ObjectNode ct = contactos.addObject();
				for (JsonNode d : empresa.path("contactoDepartamentos"))
					if (d.path("idContactoDepartamento").asText().equals(p.get("idDepartamento")))
						ct.set("idContactoDepartamento", d);
				for (String campo : new String[]{"nombre", "apellidos", "telefono", "email"})
					ct.put(campo, p.getOrDefault(campo, ""));
				return respuesta(1, "");
			}
			case "grabarvisitae": {
				// a visit of the agent to the client, now; 9999 and 9998 are the sale's and the collection's
				if (cliente(empresa, p.get("idCliente"), p.get("idCentro")) == null)
					return respuesta(0, "Cliente no encontrado");
				ObjectNode v = ServidorWeb.tabla(empresa, "visitas").addObject().put("idAgente", idAgente)
						.put("idCliente", p.get("idCliente")).put("idCentro", p.get("idCentro")).put("fecha", System.currentTimeMillis());
				v.set("idConceptoVisita", concepto(empresa, "conceptosVisita", p.get("idConceptoVisita")));
				v.put("observaciones", p.get("observaciones")).put("latitud", p.get("latitud")).put("longitud", p.get("longitud"));
				return respuesta(1, "");
			}
			case "visitase": {
				// the client's visits, the newest first
				List<JsonNode> visitas = new ArrayList<>();
				for (JsonNode v : empresa.path("visitas"))
					if (v.path("idCliente").asText().equals(p.get("idCliente")) && v.path("idCentro").asText().equals(p.get("idCentro")))
						visitas.add(v);
				return sobre("visitas", recientes(visitas));
			}
			case "visitasagentee": {
				// the visits made by the agent from fechaIni to fechaFin (days included), the newest first, each with its client
				List<JsonNode> visitas = new ArrayList<>();
				for (JsonNode v : empresa.path("visitas"))
					if (v.path("idAgente").asText().equals(p.get("agente")) && ServidorWeb.entre(v.path("fecha").asLong(), p.get("fechaIni"), p.get("fechaFin")))
						visitas.add(v);
				ArrayNode clientes = JSON.createArrayNode();
				for (JsonNode v : recientes(visitas)) {
					JsonNode c = cliente(empresa, v.path("idCliente").asText(), v.path("idCentro").asText());
					ObjectNode cv = clientes.addObject();
					cv.set("clientePK", c.get("clientePK"));
					cv.put("nombre", c.path("nombre").asText()).put("nombreComercial", c.path("nombreComercial").asText());
					cv.putObject("visita").put("fecha", v.path("fecha").asLong()).put("observaciones", v.path("observaciones").asText())
							.set("idConceptoVisita", v.get("idConceptoVisita"));
				}
				return sobre("clientes", clientes);
			}
			case "crearclientepotencial": {
				// a new potential client of the agent, numbered after the last; a CIF already given to a client is refused
				String cif = p.getOrDefault("cif", "").trim();
				for (String campo : new String[]{"clientes", "clientesPotenciales"})
					for (JsonNode c : empresa.path(campo))
						if (c.path("cif").asText().equalsIgnoreCase(cif))
							return respuesta(0, "Ya existe el cliente " + c.path("clientePK").path("idCliente").asText() + " con el CIF " + cif);
				ArrayNode potenciales = ServidorWeb.tabla(empresa, "clientesPotenciales");
				long ultimo = 900000;
				for (JsonNode c : potenciales)
					ultimo = Math.max(ultimo, c.path("clientePK").path("idCliente").asLong());
				ObjectNode c = potenciales.addObject();
				c.putObject("clientePK").put("idCliente", String.valueOf(ultimo + 1)).put("idCentro", "");
				c.put("nombreComercial", p.get("nombre")).put("contacto", "").put("idAgente", idAgente);
				for (String campo : new String[]{"nombre", "direccion", "poblacion", "provincia", "cp", "cif", "telefono", "fax"})
					c.put(campo, p.getOrDefault(campo, ""));
				agrupa(empresa, c, p);
				return respuesta(1, "");
			}
			case "clientepotencial": {
				JsonNode c = potencial(empresa, p.get("idCliente"));
				return c == null ? JSON.createObjectNode() : c;
			}
			case "clasificarclientepotencial": {
				ObjectNode c = potencial(empresa, p.get("idCliente"));
				if (c == null)
					return respuesta(0, "Cliente potencial no encontrado");
				agrupa(empresa, c, p);
				return respuesta(1, "");
			}
			case "listaconceptosvisitaclientepotencial":
				return sobre("conceptos", ServidorWeb.lista(empresa, "conceptosVisitaPotencial"));
			case "visitasclientepotencial": {
				// the potential client's visits and calls, the newest first
				List<JsonNode> visitas = new ArrayList<>();
				for (JsonNode v : empresa.path("visitasClientesPotenciales"))
					if (v.path("idCliente").asText().equals(p.get("idCliente")))
						visitas.add(v);
				return sobre("visitas", recientes(visitas));
			}
			case "grabarvisitaclientepotencial": {
				// a visit (tipoVisita 0) or a call (1) of the agent to the potential client, now
				if (potencial(empresa, p.get("idCliente")) == null)
					return respuesta(0, "Cliente potencial no encontrado");
				ObjectNode v = ServidorWeb.tabla(empresa, "visitasClientesPotenciales").addObject().put("idAgente", idAgente)
						.put("idCliente", p.get("idCliente")).put("fecha", System.currentTimeMillis()).put("tipoVisita", entero(p.get("tipoVisita")));
				v.set("idConceptoVisita", concepto(empresa, "conceptosVisitaPotencial", p.get("idConceptoVisita")));
				v.put("observaciones", p.get("observaciones")).put("latitud", p.get("latitud")).put("longitud", p.get("longitud"));
				return respuesta(1, "");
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

	private static ObjectNode potencial(JsonNode empresa, String idCliente) {
		for (JsonNode c : empresa.path("clientesPotenciales"))
			if (c.path("clientePK").path("idCliente").asText().equals(idCliente))
				return (ObjectNode) c;
		return null;
	}

	/** The concept of that id in the company's list, as a ConceptoVisita (no name when the list lacks it). */
	private static ObjectNode concepto(JsonNode empresa, String lista, String id) {
		for (JsonNode c : empresa.path(lista))
			if (c.path("idConceptoVisita").asText().equals(id))
				return c.deepCopy();
		return JSON.createObjectNode().put("idConceptoVisita", id).put("nombre", "");
	}

	/** Sets the four groups that the call names (idGrupoVisitas…, an idTipoAuxiliar each) as TipoAuxiliar; "0000" or "" takes one out. */
	private static void agrupa(JsonNode empresa, ObjectNode c, Map<String, String> p) {
		for (String grupo : GRUPOS) {
			c.remove(grupo);
			for (JsonNode t : empresa.path("tiposAuxiliares"))
				if (t.path("idTipoAuxiliar").asText().equals(p.get(grupo)))
					c.putObject(grupo).put("idTipoAuxiliar", t.path("idTipoAuxiliar").asInt()).put("tipo", t.path("tipo").asText())
							.put("codigo", t.path("codigo").asText()).put("nombre", t.path("nombre").asText());
		}
	}

	/** The visits, the newest first (of the same time, the last stored first). */
	private static ArrayNode recientes(List<JsonNode> visitas) {
		Collections.reverse(visitas);
		visitas.sort(Comparator.comparingLong((JsonNode v) -> v.path("fecha").asLong()).reversed());
		return JSON.createArrayNode().addAll(visitas);
	}

	private static int entero(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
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

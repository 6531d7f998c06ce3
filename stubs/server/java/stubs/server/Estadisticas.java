// Stand-in for the web service's statistics and summary calls (not the real server): sales comparisons
// computed from the "ventas" rows of each company in stubs/server/data.json (this period against the same
// dates a year before), the period summary per agent from the "pedidos", "documentos" and "cobros" held at
// the time of the call, and the bolsa movements ("movimientosBolsa") with their balances.
package stubs.server;

import static stubs.server.ServidorWeb.error;
import static stubs.server.ServidorWeb.JSON;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

class Estadisticas implements ServidorWeb.Area {

	@Override
	public JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) {
		switch (nombre) {
			case "estagrupadasclientee":
			case "estagrupadase":
			case "estagrupadasmarcae":
			case "estadisticasArticulos":
				return comparativo(nombre, p, empresa);
			case "resumenperiodo":
				return resumenPeriodo(p, empresa);
			case "resumenbolsa":
				return resumenBolsa(p, empresa);
			default:
				return MissingNode.getInstance();
		}
	}

	/** Sums of one line of a comparison: this period (0) and the year before (1). */
	private static class Suma {
		final String id, nombre;
		final double[] importe = new double[2];
		final double[][] unidades = new double[2][3];
		final int[] lineas = new int[2];
		final TreeMap<String, Suma> hijos = new TreeMap<>();

		Suma(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		void suma(int periodo, JsonNode venta) {
			importe[periodo] += venta.path("importe").asDouble();
			for (int u = 0; u < 3; u++)
				unidades[periodo][u] += venta.path("unidades").path("unid" + (u + 1)).asDouble();
			lineas[periodo]++;
		}

		/** importeAct/Ant, unidadesAct/Ant, the change (under the name given) and its percentage. */
		ObjectNode escribe(ObjectNode o, String desviacion) {
			o.put("importeAct", importe[0]).put("importeAnt", importe[1]);
			for (int i = 0; i < 2; i++)
				o.putObject(i == 0 ? "unidadesAct" : "unidadesAnt").put("unid1", unidades[i][0]).put("unid2", unidades[i][1]).put("unid3", unidades[i][2]);
			return o.put(desviacion, importe[0] - importe[1]).put("pDesviacion", porcentaje(importe[0], importe[1]));
		}
	}

	private static double porcentaje(double actual, double anterior) {
		return anterior == 0 ? (actual == 0 ? 0 : 100) : Math.round((actual * 100 / anterior - 100) * 100) / 100.0;
	}

	/**
	 * The four comparisons: the sales rows of the agent in the dates (without dates, the current month)
	 * and in the same dates a year before, grouped per client, group and family, brand or article.
	 * asignados 1 keeps the clients assigned to the agent, otherwise the rows the agent sold; a client
	 * and centre, when sent, keep that client's rows.
	 */
	private static JsonNode comparativo(String nombre, Map<String, String> p, ObjectNode empresa) {
		String idCliente = p.getOrDefault("idCliente", ""), idCentro = p.getOrDefault("idCentro", "");
		if (!idCliente.isEmpty() && Clientes.cliente(empresa, idCliente, idCentro) == null)
			return error("Cliente no encontrado");
		String idFamilia = p.getOrDefault("idFamilia", ""), idMarca = p.getOrDefault("idMarca", "");
		if (nombre.equals("estadisticasArticulos") && !idFamilia.isEmpty() && nombreDe(empresa.path("familias"), "idFamilia", idFamilia) == null)
			return error("Familia no encontrada");
		if (nombre.equals("estadisticasArticulos") && idFamilia.isEmpty() && !idMarca.isEmpty() && !marcas(empresa).contains(idMarca))
			return error("Marca no encontrada");
		long[][] periodos = periodos(p);
		boolean asignados = "1".equals(p.get("asignados"));
		String idAgente = p.get("agente");

		TreeMap<String, Suma> lineas = new TreeMap<>();
		for (JsonNode v : empresa.path("ventas")) {
			int periodo = periodos[0][0] <= fecha(v) && fecha(v) < periodos[0][1] ? 0 : periodos[1][0] <= fecha(v) && fecha(v) < periodos[1][1] ? 1 : -1;
			if (periodo < 0 || !idCliente.isEmpty() && !(v.path("idCliente").asText().equals(idCliente) && v.path("idCentro").asText().equals(idCentro)))
				continue;
			ObjectNode cliente = Clientes.cliente(empresa, v.path("idCliente").asText(), v.path("idCentro").asText());
			if (asignados ? cliente == null || !cliente.path("idAgente").asText().equals(idAgente) : !v.path("idAgente").asText().equals(idAgente))
				continue;
			JsonNode a = articulo(empresa, v.path("idArticulo").asText());
			String marca = a.path("idMarca").path("idMarca").asText();
			switch (nombre) {
				case "estagrupadasclientee":
					linea(lineas, v.path("idCliente").asText() + "/" + v.path("idCentro").asText(), c -> "").suma(periodo, v);
					break;
				case "estagrupadase": {
					Suma g = linea(lineas, a.path("grupo").asText(), id -> nombreDe(empresa.path("grupos"), "idGrupo", id));
					g.suma(periodo, v);
					linea(g.hijos, a.path("idFamilia").asText(), id -> nombreDe(empresa.path("familias"), "idFamilia", id)).suma(periodo, v);
					break;
				}
				case "estagrupadasmarcae":
					linea(lineas, marca, id -> a.path("idMarca").path("nombre").asText()).suma(periodo, v);
					break;
				default: // estadisticasArticulos: the articles of the family, else of the brand
					if (idFamilia.isEmpty() ? idMarca.isEmpty() || marca.equals(idMarca) : a.path("idFamilia").asText().equals(idFamilia))
						linea(lineas, a.path("idArticulo").asText(), id -> a.path("descripcion").asText()).suma(periodo, v);
			}
		}

		ObjectNode r = JSON.createObjectNode();
		r.set("respuesta", ServidorWeb.respuesta(1, ""));
		switch (nombre) {
			case "estagrupadasclientee": {
				// EstadisticasCliente2: totals and one TEstadisticas per client and centre
				ObjectNode est = r.putObject("est");
				ArrayNode filas = JSON.createArrayNode();
				double[] importe = new double[2];
				int[] numero = new int[2];
				for (Suma s : lineas.values()) {
					String[] pk = s.id.split("/", -1);
					JsonNode c = Clientes.cliente(empresa, pk[0], pk[1]);
					ObjectNode t = s.escribe(filas.addObject().put("id", pk[0]).put("idCentro", pk[1]), "tDesviacion");
					t.put("nombre", c == null ? "" : c.path("nombre").asText()).put("nombreComercial", c == null ? null : c.path("nombreComercial").asText());
					t.put("lineasAct", s.lineas[0]).put("lineasAnt", s.lineas[1]);
					for (int i = 0; i < 2; i++) {
						importe[i] += s.importe[i];
						numero[i] += s.lineas[i];
					}
				}
				est.put("tClientes", lineas.size()).put("tLineasAct", numero[0]).put("tLineasAnt", numero[1])
						.put("tImporteAct", importe[0]).put("tImporteAnt", importe[1]).put("tDesviacion", importe[0] - importe[1])
						.put("pDesviacion", porcentaje(importe[0], importe[1]));
				est.set("lineas", filas);
				break;
			}
			case "estagrupadase": {
				// LineaEstadisticasClienteGrupo per group, with its families in lineas
				ArrayNode est = r.putArray("est");
				for (Suma g : lineas.values()) {
					ObjectNode o = g.escribe(est.addObject().put("idGrupo", g.id).put("nombre", g.nombre), "desviacion")
							.put("lineasAct", g.lineas[0]).put("lineasAnt", g.lineas[1]);
					ArrayNode familias = o.putArray("lineas");
					for (Suma f : g.hijos.values())
						f.escribe(familias.addObject().put("idFamilia", f.id).put("nombre", f.nombre), "desviacion");
				}
				break;
			}
			default: {
				// LineaEstadisticasClienteGrupoFamilia per brand (its id in idFamilia) or per article
				ArrayNode filas = r.putArray("lineas");
				for (Suma s : lineas.values())
					s.escribe(filas.addObject().put("idFamilia", s.id).put("nombre", s.nombre), "desviacion");
			}
		}
		return r;
	}

	private static Suma linea(TreeMap<String, Suma> lineas, String id, Function<String, String> nombre) {
		return lineas.computeIfAbsent(id, k -> new Suma(k, nombre.apply(k)));
	}

	/** This period [from, to) in ms: the dates sent, or the current month; then the same a year before. */
	private static long[][] periodos(Map<String, String> p) {
		Long desde = ServidorWeb.fecha(p.get("fechaIni")), hasta = ServidorWeb.fecha(p.get("fechaFin"));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ServidorWeb.dia(0));
		c.set(Calendar.DAY_OF_MONTH, 1);
		long ini = desde != null ? desde : c.getTimeInMillis();
		c.add(Calendar.MONTH, 1);
		long fin = hasta != null ? siguiente(hasta) : c.getTimeInMillis();
		return new long[][]{{ini, fin}, {ServidorWeb.anios(ini, -1), ServidorWeb.anios(fin, -1)}};
	}

	private static long siguiente(long dia) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dia);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/**
	 * Per agent (the one asked for and those under it) the number and amount of its orders, documents
	 * and collections dated in the period.
	 */
	private static JsonNode resumenPeriodo(Map<String, String> p, ObjectNode empresa) {
		long[] periodo = periodos(p)[0];
		ArrayNode agentes = JSON.createArrayNode();
		for (JsonNode a : empresa.path("agentes")) {
			String id = a.path("idAgente").asText();
			if (!id.equals(p.get("idAgente")) && !a.path("idResponsable").asText().equals(p.get("idAgente")))
				continue;
			ObjectNode r = agentes.addObject();
			r.putObject("agente").put("idAgente", id).put("nombre", a.path("nombre").asText());
			String[][] fuentes = {{"pedidos", "totalImporte", "Pedidos"}, {"documentos", "importe", "Documentos"}, {"cobros", "importeTotal", "Cobros"}};
			for (String[] f : fuentes) {
				long numero = 0;
				double importe = 0;
				for (JsonNode d : empresa.path(f[0])) {
					String suyo = d.path("idAgente").isObject() ? d.path("idAgente").path("idAgente").asText() : d.path("idAgente").asText();
					if (suyo.equals(id) && periodo[0] <= fecha(d) && fecha(d) < periodo[1]) {
						numero++;
						importe += d.path(f[1]).asDouble();
					}
				}
				r.put("numero" + f[2], numero).put("importe" + f[2], importe);
			}
		}
		return ServidorWeb.sobre("agentes", agentes);
	}

	/**
	 * The bolsa movements of the client (or of all the agent's clients) dated in the period, by date,
	 * with the balance of the period and the balance accumulated since the first movement.
	 */
	private static JsonNode resumenBolsa(Map<String, String> p, ObjectNode empresa) {
		String idCliente = p.getOrDefault("idCliente", ""), idCentro = p.getOrDefault("idCentro", "");
		if (!idCliente.isEmpty() && Clientes.cliente(empresa, idCliente, idCentro) == null)
			return error("Cliente no encontrado");
		Long desde = ServidorWeb.fecha(p.get("fechaIni")), hasta = ServidorWeb.fecha(p.get("fechaFin"));
		List<JsonNode> movimientos = new ArrayList<>();
		for (JsonNode m : empresa.path("movimientosBolsa")) {
			JsonNode c = Clientes.cliente(empresa, m.path("idCliente").asText(), m.path("idCentro").asText());
			if (idCliente.isEmpty() ? c != null && c.path("idAgente").asText().equals(p.get("idAgente"))
					: m.path("idCliente").asText().equals(idCliente) && m.path("idCentro").asText().equals(idCentro))
				movimientos.add(m);
		}
		movimientos.sort((a, b) -> Long.compare(fecha(a), fecha(b)));
		ArrayNode lista = JSON.createArrayNode();
		double periodo = 0, acumulado = 0;
		for (JsonNode m : movimientos) {
			double saldo = m.path("entradas").asDouble() - m.path("salidas").asDouble();
			acumulado += saldo;
			if (desde != null && fecha(m) < desde || hasta != null && fecha(m) >= siguiente(hasta))
				continue;
			periodo += saldo;
			JsonNode c = Clientes.cliente(empresa, m.path("idCliente").asText(), m.path("idCentro").asText());
			ObjectNode r = lista.addObject();
			r.set("clave", m.path("clave"));
			ObjectNode d = r.putObject("documento").put("fecha", new SimpleDateFormat("dd/MM/yyyy").format(fecha(m)))
					.put("serie", m.path("serie").asText()).put("numero", m.path("numero").asLong());
			d.putObject("cliente").put("codigo", m.path("idCliente").asText()).put("centro", m.path("idCentro").asText())
					.put("nombreFiscal", c.path("nombre").asText()).put("nombreComercial", c.path("nombreComercial").asText());
			d.putObject("unidades").put("unid3", m.path("kilos").asDouble());
			d.putObject("bases").put("unid3", m.path("baseVentas").asDouble());
			for (String campo : new String[]{"transporte", "baseBolsa", "bonificacion", "bonificacionTransporte", "entradas", "salidas"})
				r.put(campo, m.path(campo).asDouble());
			r.put("saldoPeriodo", periodo).put("saldoAcumulado", acumulado);
		}
		return ServidorWeb.sobre("resumenBolsa", lista);
	}

	/** The "fecha" of a row in ms (a yyyy/MM/dd text is read too); -1 when it has none. */
	private static long fecha(JsonNode fila) {
		JsonNode f = fila.path("fecha");
		Long texto = f.isTextual() ? ServidorWeb.fecha(f.asText()) : null;
		return f.isNumber() ? f.asLong() : texto != null ? texto : -1;
	}

	private static JsonNode articulo(JsonNode empresa, String id) {
		JsonNode a = Catalogo.articulo(empresa, id);
		return a == null ? MissingNode.getInstance() : a;
	}

	private static List<String> marcas(JsonNode empresa) {
		List<String> marcas = new ArrayList<>();
		for (JsonNode a : empresa.path("articulos"))
			marcas.add(a.path("idMarca").path("idMarca").asText());
		return marcas;
	}

	private static String nombreDe(JsonNode tabla, String campo, String id) {
		for (JsonNode t : tabla)
			if (t.path(campo).asText().equals(id))
				return t.path("nombre").asText();
		return null;
	}
}

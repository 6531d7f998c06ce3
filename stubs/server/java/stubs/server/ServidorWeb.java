// Stand-in for the app's web service (not the real server): the GAutoWeb REST calls, the company logos,
// the configuracion.php provisioning page and the APK downloads, answered from stubs/server/data.json.
// It also takes proxy-style requests (absolute URI), so the app's fixed hosts can be pointed here by a proxy;
// for https ones it is the proxy's CONNECT tunnel too, to its own TLS server with the certificate of servidor.p12.
// The calls of each area of the app are answered by an Area class beside this one.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServidorWeb {

	public static final String BASE = "/GAutoWeb/webresources/", IMAGENES = "/GAutoWeb/images/";
	public static final String DATOS = "stubs/server/data.json";
	/** The self-signed certificate for the fixed hosts (valid 2000-2099, whatever the machine's clock), made once with:
	 *  keytool -genkeypair -alias servidor -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 36500
	 *  -dname CN=downloads.example -ext SAN=dns:downloads.example,dns:www.proveedor.example
	 *  -keystore stubs/server/servidor.p12 -storetype PKCS12 -storepass servidor -keypass servidor */
	public static final String CERTIFICADO = "stubs/server/servidor.p12", CLAVE = "servidor";
	static final ObjectMapper JSON = new ObjectMapper();
	/** A date in the data file: "hoy", "hoy-3", "hoy+2" (days from today), read as that day's midnight in epoch ms;
	 *  "hoy-1año", "hoy-40-1año": the same day a year before. */
	private static final Pattern RELATIVA = Pattern.compile("hoy([+-]\\d+)?(?:([+-]\\d+)año)?");

	/** One area of the app's calls: answers the ones it knows, MissingNode for the rest. */
	interface Area {
		JsonNode llamada(String nombre, Map<String, String> p, ObjectNode empresa, ObjectNode agente) throws Exception;
	}

	private final HttpServer server;
	private final HttpsServer tls;
	private final ServerSocket tunel;
	private final ObjectNode datos;
	private final List<Area> areas = new ArrayList<>();

	private ServidorWeb(int puerto, String fichero) throws IOException {
		datos = (ObjectNode) fechas(JSON.readTree(new File(fichero)));
		areas.add(new Clientes());
		areas.add(new Mensajes());
		areas.add(new Estadisticas());
		areas.add(new Catalogo(this));
		areas.add(new Frescos(this));
		areas.add(new Documentos(this));
		areas.add(new Cobros());
		areas.add(new Pedidos());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.createContext("/", this::atiende);
		server.start();
		// https: the same calls behind TLS, reached through the CONNECT tunnel
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
		tls.createContext("/", this::atiende);
		tls.start();
		tunel = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		hilo(this::tuneles);
	}

	public static ServidorWeb start(int puerto) throws IOException {
		return start(puerto, DATOS);
	}

	/** puerto 0 = a free port; fichero = the data file, read once: changes live in memory for the run. */
	public static ServidorWeb start(int puerto, String fichero) throws IOException {
		return new ServidorWeb(puerto, fichero);
	}

	public void stop() {
		server.stop(0);
		tls.stop(0);
		try {
			tunel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public int getPuerto() {
		return server.getAddress().getPort();
	}

	/** The port of the CONNECT tunnel: the https proxy for the fixed hosts. */
	public int getPuertoTunel() {
		return tunel.getLocalPort();
	}

	/** The value for Comun.urlws. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPuerto() + BASE;
	}

	public ObjectNode getDatos() {
		return datos;
	}

	/** args: [puerto (default 8080, 0 = free)] [data file (default stubs/server/data.json)] */
	public static void main(String[] args) throws IOException {
		ServidorWeb s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATOS);
		System.out.println(s.getUrl());
	}

	private synchronized void atiende(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getRawPath();
			Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
			if (ex.getRequestMethod().equals("POST")) {
				// form fields (values that are objects come as their JSON) join the query's; a JSON body is "cuerpo"
				String cuerpo = lee(ex.getRequestBody());
				String tipo = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (tipo.startsWith("application/x-www-form-urlencoded"))
					parametros(cuerpo).forEach(p::putIfAbsent);
				else
					p.put("cuerpo", cuerpo);
			}
			if (ruta.endsWith("/configuracion.php")) {
				// plain text url[#urlexterna]; nothing for an unknown company
				JsonNode e = empresaPorId(p.get("idEmpresa"));
				String externa = e == null ? "" : e.path("urlexterna").asText().replace("{base}", getUrl());
				envia(ex, 200, "text/plain; charset=utf-8", (e == null ? "" : getUrl() + (externa.isEmpty() ? "" : "#" + externa)).getBytes(StandardCharsets.UTF_8));
			} else if (ruta.endsWith(".apk")) {
				envia(ex, 200, "application/vnd.android.package-archive", apk(ruta.substring(ruta.lastIndexOf('/') + 1)));
			} else if (ruta.startsWith(IMAGENES) && ruta.endsWith("Biglogo.png")) {
				JsonNode e = empresaPorId(ruta.substring(IMAGENES.length(), ruta.length() - "Biglogo.png".length()));
				envia(ex, e == null ? 404 : 200, "image/png", e == null ? new byte[0] : logo(e.path("colorLogo").asText("#808080")));
			} else if (ruta.startsWith(IMAGENES)) { // an article photo: a placeholder for each one the data names
				String color = Catalogo.foto(datos, ruta.substring(IMAGENES.length()));
				envia(ex, color == null ? 404 : 200, "image/png", color == null ? new byte[0] : logo(color));
			} else {
				JsonNode r = ruta.startsWith(BASE) ? llamada(ruta.substring(BASE.length()), p) : MissingNode.getInstance();
				// MissingNode: no such call; NullNode: bad credentials on a call whose reply has no envelope
				int codigo = r.isMissingNode() ? 404 : r.isNull() ? 401 : 200;
				if (r.isTextual()) // a plain-text reply (ticket)
					envia(ex, codigo, "text/plain; charset=utf-8", r.asText().getBytes(StandardCharsets.UTF_8));
				else
					envia(ex, codigo, "application/json; charset=utf-8", codigo == 200 ? JSON.writeValueAsBytes(r) : new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			envia(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The TLS context with the certificate of CERTIFICADO. */
	private static SSLContext contextoTls() throws IOException {
		try (InputStream in = new FileInputStream(CERTIFICADO)) {
			KeyStore almacen = KeyStore.getInstance("PKCS12");
			almacen.load(in, CLAVE.toCharArray());
			KeyManagerFactory claves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			claves.init(almacen, CLAVE.toCharArray());
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(claves.getKeyManagers(), null, null);
			return c;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Accepts the tunnels until stop() closes the socket. */
	private void tuneles() {
		while (!tunel.isClosed())
			try {
				Socket cliente = tunel.accept();
				hilo(() -> tunel(cliente));
			} catch (IOException e) {
				// closed
			}
	}

	/** A CONNECT to any host: its head is read up to the blank line, then the bytes go both ways to the TLS server. */
	private void tunel(Socket cliente) {
		try (Socket c = cliente; Socket destino = new Socket("127.0.0.1", tls.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			for (int ultimos = 0, b; ultimos != 0x0D0A0D0A && (b = in.read()) >= 0; )
				ultimos = ultimos << 8 | b;
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			hilo(() -> copia(destino, c));
			copia(c, destino);
		} catch (IOException e) {
			// the client or the TLS server went away
		}
	}

	/** Copies the bytes from one socket to the other until either side ends, then closes both. */
	private static void copia(Socket de, Socket a) {
		try (Socket d = de; Socket s = a) {
			d.getInputStream().transferTo(s.getOutputStream());
		} catch (IOException e) {
			// the other side ended
		}
	}

	private static void hilo(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private JsonNode llamada(String nombre, Map<String, String> p) throws Exception {
		if (nombre.equals("empresas")) {
			ArrayNode empresas = JSON.createArrayNode();
			for (JsonNode e : datos.path("empresas"))
				empresas.addObject().put("idEmpresa", e.path("idEmpresa").asText()).put("nombre", e.path("nombre").asText());
			return sobre("empresas", empresas);
		}
		// empresa = 1-based position in the empresas list; usuario = idAgente, checked with that company's password
		JsonNode empresa = null, agente = null;
		try {
			empresa = datos.path("empresas").get(Integer.parseInt(p.get("empresa")) - 1);
		} catch (RuntimeException e) {
		}
		String usuario = credencial(p, "usuario"), password = credencial(p, "password");
		if (empresa != null && password != null)
			for (JsonNode a : empresa.path("agentes"))
				if (a.path("idAgente").asText().equals(usuario) && a.path("password").asText().equals(password))
					agente = a;
		if (nombre.equals("logine"))
			return agente != null ? agente : JSON.createObjectNode(); // no idAgente = login failed
		if (agente == null) {
			if (nombre.equals("mensajessinleere"))
				return respuesta(0, "Usuario y/o contraseña incorrectos");
			if (nombre.equals("configuracione") || nombre.equals("clasificacion-venta") || nombre.equals("ticket"))
				return NullNode.getInstance();
			return sobre(null, null);
		}
		switch (nombre) {
			case "configuracione":
				return empresa.path("configuracion");
			case "listazonase": {
				ArrayNode zonas = JSON.createArrayNode();
				for (JsonNode z : empresa.path("zonas")) {
					if (!contiene(z.path("agentes"), p.get("agente")))
						continue;
					ObjectNode zona = zonas.addObject();
					ObjectNode pk = zona.putObject("zonaPK").put("idZona", z.path("idZona").asInt()).put("idAACC", z.path("idAACC").asInt());
					zona.put("nombre", z.path("nombre").asText());
					ArrayNode rutas = zona.putArray("rutaCollection");
					for (Iterator<Map.Entry<String, JsonNode>> i = z.path("rutas").fields(); i.hasNext(); ) {
						Map.Entry<String, JsonNode> r = i.next();
						ObjectNode ruta = rutas.addObject();
						ruta.putObject("rutaPK").put("idRuta", Integer.parseInt(r.getKey())).setAll(pk);
						ruta.set("nombre", r.getValue());
					}
				}
				return sobre("zonas", zonas);
			}
			case "mensajessinleere": {
				int n = 0;
				for (JsonNode m : empresa.path("mensajes"))
					if (m.path("idAgenteDestino").asText().equals(p.get("idAgente")) && !m.path("leido").asBoolean())
						n++;
				return respuesta(1, String.valueOf(n));
			}
			case "listacentros":
				return sobre("centros", lista(empresa, "centros"));
			case "listaformaspago":
				return sobre("formasPago", lista(empresa, "formasPago"));
			case "listaconceptosvisitae":
				return sobre("conceptos", lista(empresa, "conceptosVisita"));
			case "listagruposvisita": {
				// the visit groups (tipo 10); codigo = idTipoAuxiliar, as listatiposauxiliares gives it
				ArrayNode tabla = JSON.createArrayNode();
				for (JsonNode t : empresa.path("tiposAuxiliares"))
					if (t.path("tipo").asInt() == 10)
						tabla.addObject().put("codigo", t.path("idTipoAuxiliar").asText()).put("nombre", t.path("nombre").asText());
				return sobre("tabla", tabla);
			}
			case "listaserviciosproductos":
				return sobre("servicios", lista(empresa, "serviciosProductos"));
			case "clasificacion-venta": {
				ArrayNode lista = JSON.createArrayNode();
				for (JsonNode c : empresa.path("clasificacionesVenta")) {
					String id1 = c.path("idClasificacionVenta1").asText();
					ObjectNode c1 = lista.addObject().put("idClasificacionVenta1", id1).put("descripcion", c.path("descripcion").asText());
					ArrayNode c2 = c1.putArray("clasificacionVenta2Collection");
					for (Iterator<Map.Entry<String, JsonNode>> i = c.path("subclasificaciones").fields(); i.hasNext(); ) {
						Map.Entry<String, JsonNode> s = i.next();
						ObjectNode sub = c2.addObject();
						sub.putObject("clasificacionVenta2PK").put("idClasificacionVenta2", s.getKey()).put("idClasificacionVenta1", id1);
						sub.set("descripcion", s.getValue());
					}
				}
				return lista;
			}
			case "agentessubordinadose": {
				ArrayNode agentes = JSON.createArrayNode();
				for (JsonNode a : empresa.path("agentes"))
					if (a.path("idResponsable").asText().equals(p.get("idAgente")))
						agentes.add(((ObjectNode) a.deepCopy()).without("password"));
				return sobre("agentes", agentes);
			}
			case "ticket": {
				// a new ticket per call, as plain text (TicketService): company, agent and a counter kept for the run
				int n = empresa.path("ultimoTicket").asInt() + 1;
				((ObjectNode) empresa).put("ultimoTicket", n);
				return TextNode.valueOf(empresa.path("idEmpresa").asText() + "-" + agente.path("idAgente").asText() + "-" + n);
			}
			default:
				for (Area a : areas) {
					JsonNode r = a.llamada(nombre, p, (ObjectNode) empresa, (ObjectNode) agente);
					if (!r.isMissingNode())
						return r;
				}
				return MissingNode.getInstance();
		}
	}

	/** usuario or password of a call: from the query or form, else from the first posted object that holds it. */
	private static String credencial(Map<String, String> p, String campo) {
		if (p.containsKey(campo))
			return p.get(campo);
		for (String v : p.values())
			if (v.startsWith("{"))
				try {
					JsonNode o = JSON.readTree(v);
					if (o.has(campo))
						return o.get(campo).asText();
				} catch (IOException e) {
					// not JSON
				}
		return null;
	}

	private JsonNode empresaPorId(String id) {
		for (JsonNode e : datos.path("empresas"))
			if (e.path("idEmpresa").asText().equals(id))
				return e;
		return null;
	}

	/** Turns the relative dates of the data file into epoch ms. */
	private static JsonNode fechas(JsonNode n) {
		if (n.isTextual()) {
			Matcher m = RELATIVA.matcher(n.asText());
			return m.matches() ? JSON.getNodeFactory().numberNode(anios(dia(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))),
					m.group(2) == null ? 0 : Integer.parseInt(m.group(2)))) : n;
		}
		if (n.isObject())
			for (Iterator<Map.Entry<String, JsonNode>> i = n.fields(); i.hasNext(); ) {
				Map.Entry<String, JsonNode> e = i.next();
				e.setValue(fechas(e.getValue()));
			}
		else if (n.isArray())
			for (int i = 0; i < n.size(); i++)
				((ArrayNode) n).set(i, fechas(n.get(i)));
		return n;
	}

	/** Midnight of today plus dias, in epoch ms. */
	static long dia(int dias) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, dias);
		return c.getTimeInMillis();
	}

	/** The same moment anios years later (earlier when negative). */
	static long anios(long ms, int anios) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		c.add(Calendar.YEAR, anios);
		return c.getTimeInMillis();
	}

	/** A date as the app sends it (yyyy/MM/dd) in epoch ms; null when blank or unreadable. */
	static Long fecha(String texto) {
		try {
			return texto == null || texto.isEmpty() ? null : new SimpleDateFormat("yyyy/MM/dd").parse(texto).getTime();
		} catch (ParseException e) {
			return null;
		}
	}

	/** Whether ms falls on the days from desde to hasta (yyyy/MM/dd, both included; a blank end is open). */
	static boolean entre(long ms, String desde, String hasta) {
		Long d = fecha(desde), h = fecha(hasta);
		return (d == null || ms >= d) && (h == null || ms < h + 86400000L);
	}

	static boolean contiene(JsonNode lista, String valor) {
		for (JsonNode v : lista)
			if (v.asText().equals(valor))
				return true;
		return false;
	}

	static JsonNode lista(JsonNode empresa, String campo) {
		return empresa.has(campo) ? empresa.get(campo) : JSON.createArrayNode();
	}

	/** An array of the data that a save call adds to, created when missing. */
	static ArrayNode tabla(ObjectNode empresa, String campo) {
		return empresa.has(campo) ? (ArrayNode) empresa.get(campo) : empresa.putArray(campo);
	}

	static ObjectNode respuesta(int id, String mensaje) {
		return JSON.createObjectNode().put("id", id).put("mensaje", mensaje);
	}

	/** A reply whose payload is missing: respuesta id 0 with the message. */
	static ObjectNode error(String mensaje) {
		ObjectNode o = JSON.createObjectNode();
		o.set("respuesta", respuesta(0, mensaje));
		return o;
	}

	/** Puts valor in campo when o lacks it. */
	static void defecto(ObjectNode o, String campo, String valor) {
		if (!o.has(campo))
			o.put(campo, valor);
	}

	/** {respuesta:{id,mensaje}, campo:valor}; campo null = credentials refused */
	static ObjectNode sobre(String campo, JsonNode valor) {
		ObjectNode o = JSON.createObjectNode();
		o.set("respuesta", campo == null ? respuesta(0, "Usuario y/o contraseña incorrectos") : respuesta(1, ""));
		if (campo != null)
			o.set(campo, valor);
		return o;
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> p = new HashMap<>();
		if (query != null)
			for (String par : query.split("&")) {
				int i = par.indexOf('=');
				String clave = i < 0 ? par : par.substring(0, i);
				String valor = i < 0 ? "" : par.substring(i + 1);
				try {
					valor = URLDecoder.decode(valor, "UTF-8");
				} catch (Exception e) {
					// left raw: the app sends some values unencoded
				}
				p.putIfAbsent(clave, valor);
			}
		return p;
	}

	/** The company logo: a solid block in the company's colour. */
	private static byte[] logo(String color) throws IOException {
		BufferedImage img = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** A dummy update package: a small zip naming the file asked for. */
	private static byte[] apk(String nombre) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(nombre.getBytes(StandardCharsets.UTF_8));
		}
		return b.toByteArray();
	}

	private static String lee(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			b.write(buf, 0, n);
		return b.toString("UTF-8");
	}

	private static void envia(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(cuerpo);
		}
	}
}

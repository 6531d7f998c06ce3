/*
 * Keeps the application's shared state in static fields: session credentials, service base URLs
 * and query parameters, the current client and document, and cached lookup lists. It also provides
 * static helpers that read this state. Screens set these fields and other code reads them
 * directly, so urlws, paramsws, empresa, locale and agenteActual must be set before the helpers
 * that use them are called. The helpers format numbers by locale and call the REST service for
 * risk control, bag authorization, bag summary and client lookup. They also build a share intent,
 * convert a reduced client, and size progress dialogs for small landscape screens.
 */
package es.lornevex.gauto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.entities.Centro;
import es.lornevex.gauto.entities.ClasificacionVenta1;
import es.lornevex.gauto.entities.DocumentoCobro;
import es.lornevex.gauto.entities.Empresa;
import es.lornevex.gauto.entities.IncidenciaDocumento;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.CPend;
import es.lornevex.gauto.services.entities.Cliente;
import es.lornevex.gauto.services.entities.ClientePK;
import es.lornevex.gauto.services.entities.ClienteReducido;
import es.lornevex.gauto.services.entities.ConceptoVisita;
import es.lornevex.gauto.services.entities.Configuracion;
import es.lornevex.gauto.services.entities.DocumentoExtService;
import es.lornevex.gauto.services.entities.FormaPago;
import es.lornevex.gauto.services.entities.GrabarDocumento;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.ServicioProducto;
import es.lornevex.gauto.services.entities.Tabla;
import es.lornevex.gauto.services.entities.Zona;
import es.lornevex.gauto.services.entities.ws.ResumenBolsaResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Comun {

	/**
	 * Every service path is appended to this base. In controlRiesgo and autorizacionBolsa,
	 * urlexterna replaces it when it is not empty.
	 */
	public static String urlws="http://192.168.100.52:8080/GAutoWeb/webresources/";

	public static String usuario, password;
	public static String agente="047";
	public static String urlgautoweb, urlexterna;
	
	public static List<ServicioProducto> serviciosProductos;
	public static List<ClasificacionVenta1> clasificaciones;
	public static Cliente clienteActual;
	public static DocumentoExtService doc, docFinal;
	public static int empresa, permisoVenta;
	/**
	 * Common query part. Each request appends its own "&name=value" pairs after it.
	 */
	public static String paramsws;
	public static List<Empresa> empresas;
	public static Locale locale;
	public static Configuracion conf;
	
	public static List<ClienteReducido> clientes;
	public static List<Zona> zonas;
	public static Localizacion localizacion;

	public static Agente agenteActual;
	public static List<Agente> agentes;
	public static List<Agente> agentesSubordinados;

	public static List<ArticuloReducido> listaArticulosFiltrados = new ArrayList<ArticuloReducido>();
	public static List<ArticuloReducido> listaArticulosPromocionados = new ArrayList<ArticuloReducido>();
	public static List<ArticuloReducido> articulosSeleccionados;
	
	public static List<ConceptoVisita> listaConceptosVisita;
	
	public static int COLOR_FONDO_UNIDADES = Color.rgb(255, 230, 153);

	public static List<FormaPago> listaFormasPago;

	public static List<DocumentoCobro> documentosCobro=null;
	public static List<CPend> cobros=null;

	public static List<IncidenciaDocumento> listaObservaciones;
	public static List<Centro> listaCentros;
	
	/**
	 * Null means not yet loaded. The classification screen downloads each list on demand and keeps
	 * it here, with a blank first entry.
	 */
	public static List<Tabla> gruposVisita=null, gruposConsumo=null, gruposActividad=null, gruposSituacion=null;
	public static List<ConceptoVisita> listaConceptosVisitaClientesPotenciales=null;

	public static boolean articuloManual = false;
	
	public static int REQ_FINDOCUMENTO=2, REQ_CONDICION_VENTA=3, REQ_BOLSA=4;
	
	
	public static String formateaNumero(double d) {
		return formateaNumero(d, 2);
	}

	public static String formateaNumeroSinDecimales(double d) {
		return formateaNumero(d, 0);
	}

	/**
	 * The NumberFormat for Comun.locale caps the fraction digits but does not force them. With two
	 * decimals, 3.5 prints as 3.5 and 3.456 rounds to 3.46, using that locale's grouping and
	 * decimal marks.
	 */
	public static String formateaNumero(double d, int decimales) {
		NumberFormat format = NumberFormat.getInstance(locale);
		format.setMaximumFractionDigits(decimales);
		return format.format(d);
	}	

	public static Respuesta controlRiesgo(ClientePK clientePK, Float importe) {

		// Starts as a failure (id 0) with a generic message so every early exit or exception still
		// returns a usable answer. Only a decoded body or the host check below sets another id.
		Respuesta respuesta = new Respuesta();
		respuesta.setId(0);
		respuesta.setMensaje("Error en la ejecución del programa");
		HttpURLConnection urlConnection = null;

		
		try {
			// When the service base is on this host, the check is skipped and reported as passed
			// with id 1.
			if(urlws.startsWith("http://172.26.100.164")) {
				respuesta.setId(1);
				respuesta.setMensaje("");
				return respuesta;
			}

			StringBuilder sUrl = new StringBuilder(urlexterna.equals("") ? urlws : urlexterna);
			sUrl.append("controlriesgoe");
			sUrl.append(paramsws);
			sUrl.append("&idCliente=");
			sUrl.append(clientePK.getIdCliente());
			sUrl.append("&idCentro=");
			// Only the centre is URL-encoded. The client id and amount go in as their string
			// forms, so importe appears as Float.toString output, for example 12.5.
			sUrl.append(URLEncoder.encode(clientePK.getIdCentro()));
			sUrl.append("&importe=");
			sUrl.append(importe);
			
			URL url = new URL(sUrl.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.connect();

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				ObjectMapper o = new ObjectMapper ();
				// Unknown JSON fields are ignored and a single value is accepted where an array is
				// expected, so extra server fields do not break decoding.
				o.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				o.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
				respuesta = o.readValue(urlConnection.getInputStream(), Respuesta.class);
			
			} else {
				// A non-200 status keeps id 0 and reports the HTTP reason phrase as the message.
				respuesta.setMensaje(urlConnection.getResponseMessage());
			}

		} catch (MalformedURLException e) {
			respuesta.setMensaje("Error de conexión");
		} catch (IOException e) {
			respuesta.setMensaje("Error de conexión");
		} catch (Exception e) {
			// Any failure, including a decoding error, ends with id 0 and the connection message.
			// The finally block releases the connection in every case.
			respuesta.setMensaje("Error de conexión");
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return respuesta;
	}
	
	public static String getOpcion(String clave) {
		// Returns the empty string when no configuration is loaded or the key is absent, so
		// callers cannot tell a missing key from an empty value.
		if(conf==null || conf.getConfiguraciones()==null) return "";
		
		// The probe carries only the key, so whether indexOf finds an entry depends on how that
		// entity defines equality.
		es.lornevex.gauto.entities.Configuracion c = new es.lornevex.gauto.entities.Configuracion();
		c.setClave(clave);
		int i = Comun.conf.getConfiguraciones().indexOf(c);
		if(i>=0) {
			return ((es.lornevex.gauto.entities.Configuracion) Comun.conf.getConfiguraciones().get(i)).getValor();
		} else {
			return "";
		}
	}
	
	public static ListaTablasRespuesta autorizacionBolsa(DocumentoExtService doc) {
		
		GrabarDocumento gd = new GrabarDocumento();
		gd.setUsuario(Comun.usuario);
		gd.setPassword(Comun.password);
		gd.setDocumento(doc);

		// Part names and values are two lists matched by position, so each name must be added in
		// the same order as its object.
		List<String> samanom=new ArrayList<String>();
		List<Object>oanom=new ArrayList<Object>();
		samanom.add("doc");
		oanom.add(gd);
		samanom.add("empresa");
		oanom.add(empresa);
		CallRest.RespuestaRest rc = CallRest.post((Comun.urlexterna.equals("") ? Comun.urlws : Comun.urlexterna)+"autorizacionbolsa", samanom, oanom, ListaTablasRespuesta.class);

		// Any result id other than 1 is replaced with a built ListaTablasRespuesta holding id 0
		// and a fixed message, so callers always get a Respuesta to inspect.
		if(rc.getId()!=1) {
			ListaTablasRespuesta ltr = new ListaTablasRespuesta();
			ltr.setRespuesta(new Respuesta());
			ltr.getRespuesta().setId(0);
			ltr.getRespuesta().setMensaje("Error en la llamada al servicio");
			return ltr;
		} else {
			return ((ListaTablasRespuesta)rc.getClase());
		}
	}
	
	public static ResumenBolsaResponse resumenBolsa(ClientePK pk, String fechaIni, String fechaFin) {	
		// The dates are appended unencoded, exactly as given. Only the centre goes through
		// URLEncoder.
		String paramURL = Comun.paramsws+"&idAgente="+agenteActual.getIdAgente()+"&idCliente="+pk.getIdCliente()+"&idCentro="+URLEncoder.encode(pk.getIdCentro())+"&fechaIni="+fechaIni+"&fechaFin="+fechaFin;
		return ((ResumenBolsaResponse) CallRest.get(urlws+"resumenbolsa", paramURL, ResumenBolsaResponse.class));		
	}

	public static Cliente getCliente(String idCliente, String idCentro) {
		String paramURL = Comun.paramsws+"&idCliente="+idCliente+"&idCentro="+URLEncoder.encode(idCentro);
		return ((Cliente) CallRest.get(urlws+"clientee", paramURL, Cliente.class));
	}

	/**
	 * The recipient is added only when the client and its email are present, so a null client
	 * still produces a share intent with a subject and text.
	 */
	public static Intent compartir(Cliente cliente, String asunto, String texto) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		i.putExtra(Intent.EXTRA_SUBJECT, asunto);
		if(cliente!=null && cliente.getEmail()!=null) {
			String[] to = { cliente.getEmail() };
			i.putExtra(Intent.EXTRA_EMAIL, to);
		}
		i.putExtra(Intent.EXTRA_TEXT, texto);
		return i;
	}

	public static Cliente convierteClienteReducido(ClienteReducido c) {
		// For a potential client, the copied trade name is replaced by a fixed label after the
		// other fields are copied.
		Cliente cliente = new Cliente(new ClientePK(c.getClientePK().getIdCliente(), c.getClientePK().getIdCentro()));
		cliente.setNombreComercial(c.getNombreComercial());
		cliente.setNombre(c.getNombre());
		cliente.setCif(c.getCif());
		cliente.setContacto(c.getContacto());
		cliente.setDireccion(c.getDireccion());
		cliente.setCp(c.getCp());
		cliente.setPoblacion(c.getPoblacion());
		cliente.setProvincia(c.getProvincia());
		cliente.setTelefono(c.getTelefono());
		if(c.isPotencial()){
			cliente.setPotencial(c.isPotencial());
			cliente.setNombreComercial("CLIENTE POTENCIAL");
		}
		return cliente;
	}
	
	public static void rellenaDialog(ProgressDialog pd, String mensaje) {
		// This overload shows the dialog at once, unlike the Activity overloads below, which only
		// configure and return it.
		pd.setMessage(mensaje);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	// get the screen size in inches
	public static double getDeviceDimensions(Context context) {
		// Physical size per axis is pixels divided by the real dots per inch, then the diagonal
		// follows from Pythagoras. For example, 1080 by 1920 pixels at 480 dpi gives 2.25 by 4.0
		// inches and a diagonal of about 4.59.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		double width = (double) dm.widthPixels / dm.xdpi;
		double height = (double) dm.heightPixels / dm.ydpi;
		double screenDiagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		return screenDiagonal;
	}
	
	public static boolean smallSize(Context context) {
		double diagInches = getDeviceDimensions(context);
		int orientation = context.getResources().getConfiguration().orientation;
		// Only a landscape screen under five inches counts as small, so the same device in
		// portrait does not.
		return (orientation == Configuration.ORIENTATION_LANDSCAPE && diagInches < 5);
	}
	
	public static ProgressDialog rellenaDialog(Activity activity, ProgressDialog dialog, String mensaje) {
		return rellenaDialog(activity, dialog, false, mensaje);
	}

	public static ProgressDialog rellenaDialog(Activity activity, ProgressDialog dialog, boolean horizontal, String mensaje) {
		// A new dialog is made non-cancellable. On small screens its message is wrapped in a span
		// that forces 13 dip text. An existing dialog only gets the new plain message and keeps
		// its earlier settings.
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			if(smallSize(activity.getApplicationContext())) {
				SpannableString s = new SpannableString(mensaje);
				s.setSpan(new AbsoluteSizeSpan(13, true), 0, s.length(), 0);
		        dialog.setMessage(s);
			} else {
				dialog.setMessage(mensaje);
			}
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		} else {
			dialog.setMessage(mensaje);
		}

		// Horizontal switches to a determinate bar. False leaves the current style unchanged, and
		// the dialog is returned without being shown.
		if (horizontal) {
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		return dialog;
	}

}

package es.lornevex.gauto;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import es.lornevex.gauto.services.entities.ClienteReducido;

import stubs.server.ServidorWeb;

/**
 * Runs the app against the stand-in web service started on a free port of 127.0.0.1. The fixed
 * hosts that the code names (update downloads, URL provisioning) reach it through the JVM's
 * standard proxy settings: http to it as a proxy, https through its CONNECT tunnel, whose
 * certificate the test JVM trusts (javax.net.ssl.trustStore in pom.xml); calls to 127.0.0.1 go direct.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServicioWeb {

	protected ServidorWeb servidor;

	@Before
	public void arrancaServicio() throws Exception {
		servidor = ServidorWeb.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(servidor.getPuertoTunel()));
		// the app keeps its state in Comun's statics, which outlive one test
		Comun.empresas = null;
		Comun.agenteActual = null;
		Comun.conf = null;
		Comun.zonas = null;
		Comun.listaConceptosVisita = null;
		Comun.listaFormasPago = null;
		Comun.gruposVisita = null;
		Comun.serviciosProductos = null;
		Comun.clasificaciones = null;
		Comun.listaCentros = null;
		Comun.agentesSubordinados = null;
		Comun.articuloManual = false;
		Comun.clientes = null;
		Comun.clienteActual = null;
		Comun.documentosCobro = null;
		Comun.cobros = null;
		ListaClientesActivity.rutaActual = null;
		ListaClientesActivity.FECHA_FILTRADA = "";
		Comun.gruposActividad = null;
		Comun.gruposConsumo = null;
		Comun.gruposSituacion = null;
		Comun.listaConceptosVisitaClientesPotenciales = null;
		Comun.agentes = null;
		Comun.doc = null;
		Comun.articulosSeleccionados = null;
		Comun.listaArticulosFiltrados = new java.util.ArrayList<>();
		Comun.listaObservaciones = null;
		Comun.listaArticulosPromocionados = null;
	}

	@After
	public void paraServicio() {
		servidor.stop();
	}

	/** Saves the service URL the way a user does, on the gear screen. */
	protected void guardaUrl(String url) {
		ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		texto(c.findViewById(R.id.txtConfiguracionUrl)).setText(url);
		c.findViewById(R.id.btnConfiguracionGuardar).performClick();
	}

	/** Opens the login screen, waits for the companies and logs in with the company at posicion. */
	protected InicioActivity entra(String usuario, String password, int posicion) throws Exception {
		InicioActivity a = Robolectric.buildActivity(InicioActivity.class).setup().get();
		Spinner empresas = a.findViewById(R.id.spEmpresas);
		espera(() -> empresas.getAdapter() != null);
		empresas.setSelection(posicion);
		texto(a.findViewById(R.id.txtInicioUsuario)).setText(usuario);
		texto(a.findViewById(R.id.txtInicioPassword)).setText(password);
		a.findViewById(R.id.btnInicioEntrar).performClick();
		return a;
	}

	/** Logs in and opens the main menu, once its zones have come. */
	protected MenuActivity menu(String usuario, String password, int empresa) throws Exception {
		guardaUrl(servidor.getUrl());
		MenuActivity m = siguiente(entra(usuario, password, empresa), MenuActivity.class);
		espera(() -> Comun.zonas != null);
		return m;
	}

	/** From the main menu's client list, taps the client and opens its card as the list does. */
	protected ClienteActivity ficha(String usuario, String password, int empresa, String idCliente, String idCentro) throws Exception {
		MenuActivity m = menu(usuario, password, empresa);
		m.findViewById(R.id.btnMenuClientes).performClick();
		return toca(siguiente(m, ListaClientesActivity.class), idCliente, idCentro);
	}

	/** Taps the client in the list, once it shows, and opens its card as the list does. */
	protected ClienteActivity toca(ListaClientesActivity lista, String idCliente, String idCentro) throws Exception {
		RecyclerView rv = lista.findViewById(R.id.rvListaClientesClientes);
		int[] i = {-1};
		espera(() -> {
			List<ClienteReducido> l = Comun.clientes;
			for (i[0] = 0; l != null && rv.getAdapter().getItemCount() == l.size() && i[0] < l.size(); i[0]++)
				if (l.get(i[0]).getClientePK().getIdCliente().equals(idCliente) && l.get(i[0]).getClientePK().getIdCentro().equals(idCentro))
					return true;
			return false;
		});
		rv.scrollToPosition(i[0]);
		espera(() -> rv.findViewHolderForAdapterPosition(i[0]) != null);
		rv.findViewHolderForAdapterPosition(i[0]).itemView.performClick();
		return siguiente(lista, ClienteActivity.class);
	}

	/**
	 * The card's "new order" for a client whose risk check passes: the editor with the document built for the
	 * client, once its lines are shown. In gallery mode (LLINARES) the editor opens the article search at once;
	 * the user comes back from it with nothing chosen.
	 */
	protected ActivityController<NuevoDocumentoActivity> editor(String usuario, String password, int empresa, String idCliente, String idCentro) throws Exception {
		ClienteActivity c = ficha(usuario, password, empresa, idCliente, idCentro);
		c.findViewById(R.id.btnClienteNuevoPedido).performClick();
		return editor(c);
	}

	/** The editor that the card (or the distribution suppliers' list) started, once the built document is shown (see above). */
	protected static ActivityController<NuevoDocumentoActivity> editor(Activity c) throws InterruptedException {
		espera(() -> shadowOf(c).peekNextStartedActivity() != null);
		ActivityController<NuevoDocumentoActivity> ed = Robolectric.buildActivity(NuevoDocumentoActivity.class, shadowOf(c).getNextStartedActivity()).setup();
		NuevoDocumentoActivity a = ed.get();
		espera(() -> (a.adapterLineas != null || a.adapterLineasFoto != null) && !ShadowDialog.getLatestDialog().isShowing());
		if (a.adapterLineasFoto != null) {
			assertEquals(BuscaArticulosActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			ed.pause().resume();
		}
		return ed;
	}

	/** The screen that a started with its intent, once it has started one, created and shown. */
	protected static <T extends Activity> T siguiente(Activity a, Class<T> pantalla) throws InterruptedException {
		espera(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	/** Hands the screen a position, as the host does once the screen's location client is done connecting. */
	protected static void posicion(LocationListener pantalla, double latitud, double longitud) throws Exception {
		Field campo = pantalla.getClass().getDeclaredField("mGoogleApiClient");
		campo.setAccessible(true);
		GoogleApiClient cliente = (GoogleApiClient) campo.get(pantalla);
		espera(() -> !cliente.isConnecting());
		Location aqui = new Location("gps");
		aqui.setLatitude(latitud);
		aqui.setLongitude(longitud);
		pantalla.onLocationChanged(aqui);
	}

	protected static EditText texto(TextInputLayout campo) {
		return campo.getEditText();
	}

	/** Runs the main looper until the background tasks have given what is waited for. */
	protected static void espera(BooleanSupplier condicion) throws InterruptedException {
		long fin = System.currentTimeMillis() + 15000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > fin)
				throw new AssertionError("no llegó la respuesta a tiempo");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package es.lornevex.gauto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.ServidorWeb;

/**
 * Runs the app against the stand-in web service started on a free port of 127.0.0.1. The fixed
 * hosts that the code names (update downloads, URL provisioning) reach it through the JVM's
 * standard HTTP proxy setting; calls to 127.0.0.1 go direct.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServicioWeb {

	protected ServidorWeb servidor;

	@Before
	public void arrancaServicio() throws Exception {
		servidor = ServidorWeb.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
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

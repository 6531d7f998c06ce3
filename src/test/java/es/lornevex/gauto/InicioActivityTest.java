/*
 * Drives the connection settings screen (ConfiguracionActivity) and the start screen
 * (InicioActivity) under Robolectric against servidor's web service. It covers saving and
 * reloading the connection URLs, filling them from a company id, and logging in. For a login,
 * guardaUrl first stores servidor's URL and entra submits the credentials. The test then polls
 * with espera for the background reply before it asserts anything. The update tests first rewrite
 * version_estable in servidor's data, so the version check after login sees a newer stable release
 * and shows its FullScreenAlertDialog.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start: gear screen, login and the version gate, against the stand-in web service. */
public class InicioActivityTest extends ConServicioWeb {

	@Test
	public void laConfiguracionGuardadaSeLeeAlArrancar() {
		// Save writes the three URL fields typed here, and the main one points at servidor.
		ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		texto(c.findViewById(R.id.txtConfiguracionUrl)).setText(servidor.getUrl());
		texto(c.findViewById(R.id.txtConfiguracionUrlGAutoWeb)).setText("http://127.0.0.1:1/GAutoWeb/");
		texto(c.findViewById(R.id.txtConfiguracionUrlExterna)).setText("http://127.0.0.1:2/externa/");
		c.findViewById(R.id.btnConfiguracionGuardar).performClick();
		// Blanking the static URLs in Comun means the asserts below can only pass if fresh
		// activities read the values back from what Save stored.
		Comun.urlws = Comun.urlgautoweb = Comun.urlexterna = "";

		// A second settings screen shows the stored values in its fields, and InicioActivity's
		// setup then copies them back into Comun.
		c = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		assertEquals(servidor.getUrl(), texto(c.findViewById(R.id.txtConfiguracionUrl)).getText().toString());
		assertEquals("http://127.0.0.1:2/externa/", texto(c.findViewById(R.id.txtConfiguracionUrlExterna)).getText().toString());
		Robolectric.buildActivity(InicioActivity.class).setup();
		assertEquals(servidor.getUrl(), Comun.urlws);
		assertEquals("http://127.0.0.1:1/GAutoWeb/", Comun.urlgautoweb);
		assertEquals("http://127.0.0.1:2/externa/", Comun.urlexterna);
	}

	@Test
	public void actualizarUrlRellenaLasUrlsDeLaEmpresa() throws Exception {
		ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		TextInputLayout idEmpresa = c.findViewById(R.id.txtConfiguracionIdEmpresa);

		// With the company id field left empty, the button sets the no_hay_empresa error on that
		// field.
		c.findViewById(R.id.btnConfiguracionActualizarURL).performClick();
		assertEquals(c.getString(R.string.no_hay_empresa), idEmpresa.getError());

		texto(idEmpresa).setText("3");
		c.findViewById(R.id.btnConfiguracionActualizarURL).performClick();
		// The URLs come from a background request, so the test waits until the main URL field has
		// text before comparing; both URL fields then hold servidor's URL.
		espera(() -> texto(c.findViewById(R.id.txtConfiguracionUrl)).length() > 0);
		assertEquals(servidor.getUrl(), texto(c.findViewById(R.id.txtConfiguracionUrl)).getText().toString());
		assertEquals(servidor.getUrl(), texto(c.findViewById(R.id.txtConfiguracionUrlExterna)).getText().toString());
		// the typed id goes encoded: "3&x=1" is no company, not company 3
		assertEquals("", ConfiguracionActivity.getConfiguracion("3&x=1"));
	}

	@Test
	public void sinUrlPideConfigurarLaConexion() {
		InicioActivity a = Robolectric.buildActivity(InicioActivity.class).setup().get();
		// guardaUrl has not been called in this test, so Entrar ends at the toast asking to
		// configure the connection.
		a.findViewById(R.id.btnInicioEntrar).performClick();
		assertEquals("Debe configurar la conexión", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entrarAbreElMenuConLaConfiguracionDeLaEmpresa() throws Exception {
		guardaUrl(servidor.getUrl());
		// After this login the company list has two entries, Comun.empresa is 2 and the typed
		// agent code is kept in Comun.agente.
		InicioActivity a = entra("047", "nav47", 1);
		// peekNextStartedActivity leaves the started intent in place, so getNextStartedActivity
		// can still take it below.
		espera(() -> shadowOf(a).peekNextStartedActivity() != null);

		assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, Comun.empresas.size());
		assertEquals(2, Comun.empresa);
		assertEquals("NAVARRO", Comun.conf.getIdentificadorEmpresa());
		assertEquals("047", Comun.agente);
	}

	@Test
	public void unaContrasenaErroneaNoEntra() throws Exception {
		guardaUrl(servidor.getUrl());
		InicioActivity a = entra("047", "llin12", 0);
		// the gear screen's toast came first: wait for the login's
		espera(() -> "Usuario y/o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));

		// No started activity means the wrong password never opened the menu.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Sets version_estable of the first company in the stand-in's data. */
	private void versionEstable(String version) {
		// This path is the first entry of configuraciones in the first company; the assert checks
		// that it really is the version_estable key, so the put never changes another key.
		ObjectNode c = (ObjectNode) servidor.getDatos().path("empresas").get(0).path("configuracion").path("configuraciones").get(0);
		assertEquals("version_estable", c.path("clave").asText());
		// put changes the node held in getDatos() itself, and the login's version check reads that
		// node in the tests below.
		c.put("valor", version);
	}

	@Test
	public void unaVersionEstableNuevaDescargaLaActualizacion() throws Exception {
		// 2.90 is above 2.84, the version MenuActivityTest reads as current, so the check after
		// login shows the update warning.
		versionEstable("2.90");
		guardaUrl(servidor.getUrl());
		InicioActivity a = entra("012", "llin12", 0);
		espera(() -> a.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog") != null);

		// Aceptar on the warning opens a confirming AlertDialog, and its positive button downloads
		// the APK and then starts the install intent.
		a.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog").getView().findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(pregunta);
		pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> shadowOf(a).peekNextStartedActivity() != null);

		Intent instalar = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, instalar.getAction());
		assertEquals("application/vnd.android.package-archive", instalar.getType());
		// The downloaded file is named GAuto-<version>.apk in the files dir, so the 2.90 set above
		// gives GAuto-2.90.apk.
		assertTrue(new File(a.getFilesDir(), "GAuto-2.90.apk").length() > 0);
	}

	@Test
	public void cancelarLaActualizacionCierraLaApp() throws Exception {
		versionEstable("2.90");
		guardaUrl(servidor.getUrl());
		InicioActivity a = entra("012", "llin12", 0);
		espera(() -> a.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog") != null);

		// Cancelar on the update warning finishes InicioActivity itself.
		a.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog").getView().findViewById(R.id.btnFullScreenAlertCancelar).performClick();
		assertTrue(a.isFinishing());
	}
}

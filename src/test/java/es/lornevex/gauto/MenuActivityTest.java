/*
 * Checks the main menu after logging in with the menu helper. It covers the reference data loaded
 * into Comun, the unread-messages icon, the info dialog with versions and URL, and the screen each
 * button opens. The loads arrive in the background, so the tests poll with espera on Comun's
 * static lists before asserting.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import es.lornevex.gauto.services.entities.Zona;

/** The main menu after a login, against the stand-in web service. */
public class MenuActivityTest extends ConServicioWeb {

	@Test
	public void cargaLosDatosDeReferenciaYElLogo() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		// Each of these Comun lists stays null until its request is answered, and the logo view is
		// visible once its image is in place.
		espera(() -> Comun.zonas != null && Comun.listaConceptosVisita != null && Comun.listaFormasPago != null
				&& Comun.gruposVisita != null && Comun.serviciosProductos != null && Comun.clasificaciones != null
				&& Comun.agentesSubordinados != null && m.findViewById(R.id.imgMenuLogo).getVisibility() == View.VISIBLE);

		boolean rutero = false;
		// The or-assignment stays true once any zone is named Rutero Dia, so the loop needs no
		// early exit.
		for (Zona z : Comun.zonas)
			rutero |= z.getNombre().equals("Rutero Dia");
		assertTrue(rutero);
		assertEquals(2, Comun.agentesSubordinados.size());
		assertEquals(3, Comun.listaFormasPago.size());
		assertEquals(View.VISIBLE, m.findViewById(R.id.btnMenuNecesidades).getVisibility());
		// The logo is saved in the app's files dir under the name shown, and a non-zero length
		// means it was downloaded.
		assertTrue(new File(m.getFilesDir(), "7Biglogo.png").length() > 0);
	}

	@Test
	public void navarroTraeSusCentros() throws Exception {
		// With the company picked as index 1, listaCentros is filled from the service after the
		// menu opens.
		menu("047", "nav47", 1);
		espera(() -> Comun.listaCentros != null);
		assertEquals(2, Comun.listaCentros.size());
	}

	@Test
	public void losMensajesSinLeerCambianElIcono() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		// the action bar is hidden: the menu it would get is made here, as invalidateOptionsMenu makes it
		Menu menu = new PopupMenu(m, m.findViewById(R.id.btnInfoMenu)).getMenu();
		// Each poll clears and rebuilds the menu, so items are not added twice and the icon
		// reflects the unread state at that moment.
		espera(() -> {
			menu.clear();
			m.onCreateOptionsMenu(menu);
			return shadowOf(menu.findItem(R.id.menuMenuMensajes).getIcon()).getCreatedFromResId() == R.drawable.ic_action_new_email;
		});
		MenuItem mensajes = menu.findItem(R.id.menuMenuMensajes);
		// Selecting the item taken from the rebuilt menu starts MensajesActivity.
		m.onOptionsItemSelected(mensajes);
		assertEquals(MensajesActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laInformacionMuestraLasVersionesYDescargaLaElegida() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnInfoMenu).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();

		// 2.84 is the running version, while the stable and development versions come from the
		// company's configuration in servidor's data.
		assertEquals("2.84", ((TextView) info.findViewById(R.id.tvVersionActualMenu)).getText().toString());
		assertEquals(m.getString(R.string.estable) + " 2.84", ((TextView) info.findViewById(R.id.tvVersionEstableMenu)).getText().toString());
		assertEquals(m.getString(R.string.desarrollo) + " 2.85", ((TextView) info.findViewById(R.id.tvVersionDesarrolloMenu)).getText().toString());
		assertEquals(servidor.getUrl(), ((TextView) info.findViewById(R.id.tvUrlMenu)).getText().toString());

		// The development card asks for confirmation, and its positive button downloads
		// GAuto-2.85.apk into the files dir.
		info.findViewById(R.id.cvDesarrollo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> new File(m.getFilesDir(), "GAuto-2.85.apk").length() > 0);
	}

	@Test
	public void cadaBotonAbreSuPantalla() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		int[] botones = {R.id.btnMenuClientes, R.id.btnMenuPlantillas, R.id.btnMenuDocumentos, R.id.btnMenuCobrosPendientes,
				R.id.btnMenuEstadisticas, R.id.btnMenuLiquidacion, R.id.btnMenuVisitas, R.id.btnMenuResumenPeriodo, R.id.btnMenuNecesidades};
		Class<?>[] pantallas = {ListaClientesActivity.class, PlantillasActivity.class, PedidosActivity.class, ListaCobrosPendientesActivity.class,
				MenuEstadisticasActivity.class, LiquidacionActivity.class, VisitasActivity.class, ResumenPeriodoActivity.class, NecesidadesFrescoActivity.class};
		// The two arrays pair by index, and getNextStartedActivity takes each intent off the
		// queue, so every button's check reads the intent that button started.
		for (int i = 0; i < botones.length; i++) {
			m.findViewById(botones[i]).performClick();
			assertEquals(pantallas[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

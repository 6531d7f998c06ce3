/*
 * Tests two features against servidor's data, logging in as different agents: messages between
 * agents and the notes of a client card. While an agent has unread messages, the menu's messages
 * icon is the new-email one. Opening the list marks them read, and a sent message shows up as
 * unread for its recipient on their next login. A note needs text and a validity date. Once saved
 * it marks the card, and cancelling it from its row clears the mark. The static helpers wait with
 * espera for lists, dialogs or background tasks before the tests read them.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import lr.utiles.Fecha;

/** Messages between agents (main menu) and the client card's notes, against the stand-in. */
public class MensajesTest extends ConServicioWeb {

	/** The icon that the menu's messages item gets now. */
	private static int icono(MenuActivity m) {
		// The menu is built on a PopupMenu's Menu by calling onCreateOptionsMenu directly, so the
		// item's icon is whatever the activity chose at that moment.
		Menu menu = new PopupMenu(m, m.findViewById(R.id.btnInfoMenu)).getMenu();
		m.onCreateOptionsMenu(menu);
		// getCreatedFromResId gives the drawable resource the icon was inflated from, which can be
		// compared with the R.drawable ids.
		return shadowOf(menu.findItem(R.id.menuMenuMensajes).getIcon()).getCreatedFromResId();
	}

	/** The menu's messages item: the messages screen with its list loaded. */
	private static MensajesActivity mensajes(MenuActivity m) throws InterruptedException {
		// A RoboMenuItem carries only the item id to the handler, and the handler starts
		// MensajesActivity, which siguiente then returns.
		m.onOptionsItemSelected(new RoboMenuItem(R.id.menuMenuMensajes));
		MensajesActivity a = siguiente(m, MensajesActivity.class);
		ListView lv = a.findViewById(R.id.lvMensajes);
		// The adapter is set only after the messages arrive, and populateItems lays out the rows
		// so that getChildAt in fila finds them.
		espera(() -> lv.getAdapter() != null);
		shadowOf(lv).populateItems();
		return a;
	}

	/** The two lines of row i of the list. */
	private static String fila(ListView lv, int i) {
		// getChildAt returns only laid-out rows, so this needs populateItems to have run, as it
		// has in mensajes and notas.
		View v = lv.getChildAt(i);
		return ((TextView) v.findViewById(R.id.lblItemTitulo)).getText() + " | " + ((TextView) v.findViewById(R.id.lblItemTexto)).getText();
	}

	/** Waits for the background tasks started so far, which AsyncTask runs one after another. */
	private static void esperaTareas() throws InterruptedException {
		// The array lets the anonymous task set a flag that the lambda below can read.
		boolean[] hecho = {false};
		// AsyncTask's default executor is serial, so this empty task starts only after the earlier
		// ones have finished, and its onPostExecute marks them all done.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				hecho[0] = true;
			}
		}.execute();
		espera(() -> hecho[0]);
	}

	/** The card's "Notas": the notes screen with its list loaded. */
	private static NotaActivity notas(ClienteActivity ficha) throws InterruptedException {
		((NavigationView) ficha.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menuClienteNotas, 0);
		// The Notas item starts NotaActivity, which is built from the intent the card recorded.
		NotaActivity n = siguiente(ficha, NotaActivity.class);
		ListView lv = n.findViewById(R.id.lvNotas);
		espera(() -> lv.getAdapter() != null);
		shadowOf(lv).populateItems();
		return n;
	}

	private JsonNode notasDelServicio() {
		return servidor.getDatos().path("empresas").get(0).path("notas");
	}

	@Test
	public void losMensajesSeMarcanLeidosYUnoEnviadoLoVeSuDestinatario() throws Exception {
		guardaUrl(servidor.getUrl());
		InicioActivity inicio = entra("012", "llin12", 0);
		espera(() -> shadowOf(inicio).peekNextStartedActivity() != null);
		// The menu is built from the intent InicioActivity started, so it gets the extras the
		// login put there.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(inicio).getNextStartedActivity()).setup();
		MenuActivity m = menu.get();
		// The new-email icon shows while this agent has unread messages.
		espera(() -> icono(m) == R.drawable.ic_action_new_email);

		MensajesActivity a = mensajes(m);
		ListView lv = a.findViewById(R.id.lvMensajes);
		// Each row ends with the sender's code and the text, and the date in front of it is not
		// checked here.
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(fila(lv, 0).endsWith("018 | Ruta del martes cambiada"));
		assertTrue(fila(lv, 1).endsWith("015 | Cliente sin stock de leche"));

		// back in the menu, nothing is unread
		menu.pause().stop().restart().resume();
		// The lifecycle cycle stands for coming back to the menu, and since the list has marked
		// the messages read, the icon returns to ic_menu_notifications.
		espera(() -> icono(m) == R.drawable.ic_menu_notifications);

		Spinner agentes = a.findViewById(R.id.spMensajesAgentes);
		// The recipient is item 1 of the agents spinner.
		agentes.setSelection(1);
		assertEquals("MARTA GIL ROCA", agentes.getSelectedItem());
		// Sending while the text is still empty ends in the error toast, and the same send
		// succeeds once text is typed.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuMensajesEnviar));
		espera(() -> "Error al enviar el mensaje".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) a.findViewById(R.id.txtMensajesTexto)).setText("Visitar CAFETERIA SOL el lunes");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuMensajesEnviar));
		espera(() -> "Enviado Correctamente".equals(ShadowToast.getTextOfLatestToast()));

		// This logs in again as the recipient within the same test, so the message just sent must
		// count as unread for them.
		MenuActivity suyo = menu("015", "llin15", 0);
		espera(() -> icono(suyo) == R.drawable.ic_action_new_email);
		ListView recibidos = mensajes(suyo).findViewById(R.id.lvMensajes);
		assertEquals(2, recibidos.getAdapter().getCount());
		// The newest message comes first, and its row starts with today's date as Fecha.fecha()
		// formats it.
		assertTrue(fila(recibidos, 0).startsWith(Fecha.fecha()));
		assertTrue(fila(recibidos, 0).endsWith("012 | Visitar CAFETERIA SOL el lunes"));
	}

	@Test
	public void unaNotaConVigenciaSeAñadeYSeAnulaYLaFichaLaSenala() throws Exception {
		ClienteActivity ficha = ficha("015", "llin15", 0, "430004", "");
		// The card's own tasks may be what set the notes label, so waiting for all of them keeps
		// the GONE check from passing early.
		esperaTareas();
		assertEquals(View.GONE, ficha.findViewById(R.id.lblClienteNotas).getVisibility());
		NotaActivity n = notas(ficha);
		assertEquals(0, ((ListView) n.findViewById(R.id.lvNotas)).getAdapter().getCount());

		Calendar vigencia = Calendar.getInstance();
		vigencia.add(Calendar.DAY_OF_MONTH, 7);
		// btnVigencia opens a DatePickerDialog, and idling the main looper lets it show before
		// getLatestDialog reads it.
		texto(n.findViewById(R.id.btnVigencia)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date is seven days ahead, and Calendar's zero-based month is what
		// DatePickerDialog.updateDate also takes.
		fecha.updateDate(vigencia.get(Calendar.YEAR), vigencia.get(Calendar.MONTH), vigencia.get(Calendar.DAY_OF_MONTH));
		fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Fecha.formateaFechaCorta(vigencia.getTime()), texto(n.findViewById(R.id.btnVigencia)).getText().toString());
		((EditText) n.findViewById(R.id.txtNotaObservaciones)).setText("Cerrado los lunes");
		n.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// Saving goes through the service before the screen finishes, so waiting on isFinishing
		// covers that round trip.
		espera(n::isFinishing);

		// the card opened again marks it, and the notes list it
		ClienteActivity otra = Robolectric.buildActivity(ClienteActivity.class, ficha.getIntent()).setup().get();
		// A fresh ClienteActivity built from the same intent reloads the card, and its notes label
		// turns visible once the note in force has been read.
		espera(() -> otra.findViewById(R.id.lblClienteNotas).getVisibility() == View.VISIBLE);
		NotaActivity n2 = notas(otra);
		ListView lv = n2.findViewById(R.id.lvNotas);
		assertEquals(1, lv.getAdapter().getCount());
		// The row shows the date in Fecha's long format, while the button above used the short
		// one.
		assertEquals(Fecha.formateaFecha(vigencia.getTime()) + " | Cerrado los lunes", fila(lv, 0));

		// cancelled from the row's context menu
		lv.getChildAt(0).performLongClick();
		// The long click opens the row's context menu as an AlertDialog, and item 0 cancels the
		// note.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		espera(() -> lv.getAdapter().getCount() == 0);
		// The last entry of the first company's notas array is the note added here, and it stays
		// there flagged anulada instead of being removed.
		JsonNode nota = notasDelServicio().get(notasDelServicio().size() - 1);
		assertEquals("Cerrado los lunes", nota.path("observaciones").asText());
		assertTrue(nota.path("anulada").asBoolean());

		ClienteActivity tercera = Robolectric.buildActivity(ClienteActivity.class, ficha.getIntent()).setup().get();
		// A third load of the card hides the label again; esperaTareas lets its loading finish
		// before the check.
		esperaTareas();
		assertEquals(View.GONE, tercera.findViewById(R.id.lblClienteNotas).getVisibility());
	}

	@Test
	public void unaNotaSinTextoOSinVigenciaNoSeGraba() throws Exception {
		// This client already has one note, so the list starts with one row.
		NotaActivity n = notas(ficha("012", "llin12", 0, "430001", ""));
		ListView lv = n.findViewById(R.id.lvNotas);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(fila(lv, 0).endsWith("Cobrar la factura pendiente antes de servir"));

		n.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// Without text the first check refuses the save, and with text but no date the second one
		// does.
		assertEquals("Debe introducir alguna observación", ShadowToast.getTextOfLatestToast());
		((EditText) n.findViewById(R.id.txtNotaObservaciones)).setText("Sin fecha");
		n.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		assertEquals("Debe introducir la vigencia de la nota", ShadowToast.getTextOfLatestToast());
		// Emptying the task queue before counting shows that no save went out: the array keeps its
		// 4 notes.
		esperaTareas();
		assertEquals(4, notasDelServicio().size());
	}
}

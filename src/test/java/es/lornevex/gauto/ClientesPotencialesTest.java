/*
 * Robolectric tests for potential clients. They cover creating one from the client list with its
 * validation messages, listing the potential clients that share a client's postal code and opening
 * one in prospect mode, editing its classification groups, and recording visits and calls. Each
 * test checks both the screens and what the server keeps in servidor.getDatos(), under empresas[n]
 * in clientesPotenciales and visitasClientesPotenciales. Spinner, row and text helpers come from
 * ClientesTest through static imports. The helper potencial opens a given prospect's card by the
 * same path the second test walks.
 */
package es.lornevex.gauto;

import static es.lornevex.gauto.ClientesTest.abre;
import static es.lornevex.gauto.ClientesTest.buscaYVuelve;
import static es.lornevex.gauto.ClientesTest.elegido;
import static es.lornevex.gauto.ClientesTest.elige;
import static es.lornevex.gauto.ClientesTest.fila;
import static es.lornevex.gauto.ClientesTest.textoDe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Potential clients: created from the client list, listed from a client's card and opened in prospect mode, classified and visited. */
public class ClientesPotencialesTest extends ConServicioWeb {

	@Test
	public void unPotencialNuevoPideNombreYCifYLaBusquedaLoEncuentra() throws Exception {
		// Agent 012, company 0.
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuClientes).performClick();
		ListaClientesActivity lista = siguiente(m, ListaClientesActivity.class);
		lista.onOptionsItemSelected(new RoboMenuItem(R.id.menuListaClientesNuevoClientePotencial));
		CrearClientePotencialActivity a = siguiente(lista, CrearClientePotencialActivity.class);
		Spinner actividad = a.findViewById(R.id.spActualizarContactoClienteActividadComercial);
		// Both spinners fill asynchronously, and the later elige calls need their entries present.
		espera(() -> actividad.getAdapter() != null && ((Spinner) a.findViewById(R.id.spActualizarContactoClienteGrupoSituacion)).getAdapter() != null);

		// Validation runs name first, then CIF. Each missing field shows a toast and sends
		// nothing.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		assertEquals("Introduzca nombre", ShadowToast.getTextOfLatestToast());
		campo(a, R.id.txtClientePotencialNombre, "FRUTERIA LA ESQUINA");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		assertEquals("Introduzca CIF", ShadowToast.getTextOfLatestToast());
		// a CIF that a client already has is refused by the service, and the form keeps what was typed
		campo(a, R.id.txtClientePotencialCif, "B03111111");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// The reply is asynchronous, so the test waits on the prefix and then checks the full
		// text.
		espera(() -> ShadowToast.getTextOfLatestToast().startsWith("Ya existe"));
		assertEquals("Ya existe el cliente 430001 con el CIF B03111111", ShadowToast.getTextOfLatestToast());
		// On refusal the form is not cleared.
		assertEquals("FRUTERIA LA ESQUINA", textoDe(a, R.id.txtClientePotencialNombre));

		campo(a, R.id.txtClientePotencialCif, "B03888888");
		campo(a, R.id.txtClientePotencialCP, "03002");
		campo(a, R.id.txtClientePotencialPoblacion, "ALICANTE");
		elige(a.findViewById(R.id.spActualizarContactoClienteGrupoVisita), "Semanal");
		elige(actividad, "Alimentacion");
		// All required fields are now set, together with two group choices.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		espera(() -> a.getString(R.string.enviado_correctamente).equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send the form is cleared.
		assertEquals("", textoDe(a, R.id.txtClientePotencialNombre));
		// Index 3, after the three existing prospects of company 0. The new id 900004 follows
		// theirs.
		JsonNode nuevo = potenciales(0).get(3);
		assertEquals("900004", nuevo.path("clientePK").path("idCliente").asText());
		// The group choices are stored by their idTipoAuxiliar, not by the text the spinner shows.
		assertEquals(1001, nuevo.path("idGrupoVisitas").path("idTipoAuxiliar").asInt());
		assertEquals(1102, nuevo.path("idGrupoActividad").path("idTipoAuxiliar").asInt());

		// the list's text search finds it among the potential clients
		assertEquals(List.of("900004"), buscaYVuelve(lista, "esquina"));
		// Rows for potential clients show a marker icon.
		assertEquals(View.VISIBLE, fila(lista.findViewById(R.id.rvListaClientesClientes), 0).findViewById(R.id.imgListClientesPotencial).getVisibility());
	}

	@Test
	public void losPotencialesDelCodigoPostalAbrenLaFichaEnModoPotencial() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		// Opened from client 430001's drawer.
		ListaClientesPotencialesActivity l = abre(c, R.id.menuClienteClientesPotenciales, ListaClientesPotencialesActivity.class);
		RecyclerView rv = l.findViewById(R.id.rvListaClientesClientes);
		// postal code 03001: two of the three potential clients
		espera(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null);
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("900002", textoDe(rv.findViewHolderForAdapterPosition(1).itemView, R.id.txtListClientesCodigo));

		rv.findViewHolderForAdapterPosition(1).itemView.performClick();
		ClienteActivity p = siguiente(l, ClienteActivity.class);
		// The card opens in prospect mode: commercial name "CLIENTE POTENCIAL", the classification
		// button shown and the vacations button hidden.
		assertEquals("900002", textoDe(p, R.id.lblClienteCodigo));
		assertEquals("KIOSKO EL SOL", textoDe(p, R.id.lblClienteNombre));
		assertEquals("CLIENTE POTENCIAL", textoDe(p, R.id.lblClienteNombreComercial));
		assertEquals(View.VISIBLE, p.findViewById(R.id.btnClienteClasificacionGrupos).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.btnClienteVacaciones).getVisibility());

		// Each of these three drawer items is refused in prospect mode. A toast shows, and
		// assertNull confirms no activity was started.
		for (int item : new int[]{R.id.menuClientePedidos, R.id.menuClienteContactos, R.id.menuClienteActualizar}) {
			((NavigationView) p.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
			assertEquals("Cliente Potencial. No permitido", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(p).getNextStartedActivity());
		}
	}

	@Test
	public void laClasificacionDelPotencialSeCargaYSeGuarda() throws Exception {
		// Prospect 900001, reached through client 430001's postal-code list.
		ClienteActivity p = potencial("900001");
		p.findViewById(R.id.btnClienteClasificacionGrupos).performClick();
		ClasificacionClientePotencialActivity a = siguiente(p, ClasificacionClientePotencialActivity.class);
		Spinner visita = a.findViewById(R.id.spClasificacionClientePotencialGrupoVisita), actividad = a.findViewById(R.id.spClasificacionClientePotencialActividadComercial),
				consumo = a.findViewById(R.id.spClasificacionClientePotencialGrupoConsumo), situacion = a.findViewById(R.id.spClasificacionClientePotencialGrupoSituacion);
		// The stored choices are applied asynchronously, so the test waits until the activity
		// spinner shows its value.
		espera(() -> "Hosteleria".equals(elegido(actividad)));
		// Groups with no choice show an empty string.
		assertEquals(List.of("Quincenal", "Hosteleria", "", ""), List.of(elegido(visita), elegido(actividad), elegido(consumo), elegido(situacion)));

		// Choosing the empty entry clears the visit group.
		elige(visita, "");
		elige(consumo, "Consumo bajo");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// The save is asynchronous, so the test waits for the success toast.
		espera(() -> a.getString(R.string.enviado_correctamente).equals(ShadowToast.getTextOfLatestToast()));

		// A fresh screen reloads from the server. This proves the cleared visit group and the new
		// consumption group were stored while the activity group was kept.
		p.findViewById(R.id.btnClienteClasificacionGrupos).performClick();
		ClasificacionClientePotencialActivity otra = siguiente(p, ClasificacionClientePotencialActivity.class);
		Spinner consumo2 = otra.findViewById(R.id.spClasificacionClientePotencialGrupoConsumo);
		espera(() -> "Consumo bajo".equals(elegido(consumo2)));
		assertEquals("", elegido(otra.findViewById(R.id.spClasificacionClientePotencialGrupoVisita)));
		assertEquals("Hosteleria", elegido(otra.findViewById(R.id.spClasificacionClientePotencialActividadComercial)));
	}

	@Test
	public void lasVisitasDelPotencialSeListanYSeRegistranVisitasYLlamadas() throws Exception {
		ClienteActivity p = potencial("900001");
		VisitaClientePotencialActivity v = abre(p, R.id.menuClienteVisitas, VisitaClientePotencialActivity.class);
		ListView lv = v.findViewById(R.id.lvVisitaClientePotencial);
		espera(() -> lv.getAdapter() != null && ((Spinner) v.findViewById(R.id.spVisitaClientePotencialObservaciones)).getAdapter() != null);
		// Each row shows the concept and then the remark, newest first.
		assertEquals(List.of("Llamada de seguimiento Pide la tarifa de verano", "Primera visita Interesado en helado artesano"), textos(lv));

		elige(v.findViewById(R.id.spVisitaClientePotencialObservaciones), "Presentacion de catalogo");
		((EditText) v.findViewById(R.id.txtVisitaClientePotencialObservaciones)).setText("Deja muestras");
		((RadioButton) v.findViewById(R.id.rbVisitaClientePotencialVisita)).setChecked(true);
		// Accepting finishes the screen at once. The server write is confirmed when the count
		// reaches 4, up from the three existing visits.
		v.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		assertTrue(v.isFinishing());
		espera(() -> visitasPotenciales().size() == 4);

		VisitaClientePotencialActivity llamada = abre(p, R.id.menuClienteVisitas, VisitaClientePotencialActivity.class);
		espera(() -> ((Spinner) llamada.findViewById(R.id.spVisitaClientePotencialObservaciones)).getAdapter() != null);
		// A second entry is recorded from a new screen, this time with the call radio button.
		elige(llamada.findViewById(R.id.spVisitaClientePotencialObservaciones), "Llamada de seguimiento");
		((EditText) llamada.findViewById(R.id.txtVisitaClientePotencialObservaciones)).setText("Confirma el pedido");
		((RadioButton) llamada.findViewById(R.id.rbVisitaClientePotencialLlamada)).setChecked(true);
		llamada.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		espera(() -> visitasPotenciales().size() == 5);
		// The entry made with the visit button is stored with tipoVisita 0, and the one made with
		// the call button with 1.
		assertEquals(0, visitasPotenciales().get(3).path("tipoVisita").asInt());
		assertEquals(1, visitasPotenciales().get(4).path("tipoVisita").asInt());

		VisitaClientePotencialActivity otra = abre(p, R.id.menuClienteVisitas, VisitaClientePotencialActivity.class);
		ListView lv2 = otra.findViewById(R.id.lvVisitaClientePotencial);
		espera(() -> lv2.getAdapter() != null);
		// Reopened, the list shows both new entries above the older ones, newest first.
		assertEquals(List.of("Llamada de seguimiento Confirma el pedido", "Presentacion de catalogo Deja muestras",
				"Llamada de seguimiento Pide la tarifa de verano", "Primera visita Interesado en helado artesano"), textos(lv2));
	}

	// ---- helpers

	/** The card of a potential client of postal code 03001, opened from the list of client 430001's card. */
	private ClienteActivity potencial(String idCliente) throws Exception {
		// Client 430001's postal code is the one the prospect must share.
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		ListaClientesPotencialesActivity l = abre(c, R.id.menuClienteClientesPotenciales, ListaClientesPotencialesActivity.class);
		RecyclerView rv = l.findViewById(R.id.rvListaClientesClientes);
		espera(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
		// Rows are read without scrolling, so each needs a bound holder. A null holder would throw
		// here.
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
			if (textoDe(rv.findViewHolderForAdapterPosition(i).itemView, R.id.txtListClientesCodigo).equals(idCliente)) {
				rv.findViewHolderForAdapterPosition(i).itemView.performClick();
				return siguiente(l, ClienteActivity.class);
			}
		// Fails the test, naming the id, when no row carries it.
		throw new AssertionError(idCliente + " no está en la lista");
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void campo(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	private static List<String> textos(ListView lv) {
		List<String> l = new java.util.ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(textoDe(lv.getAdapter().getView(i, null, lv), R.id.lblItemTexto));
		return l;
	}

	private JsonNode potenciales(int empresa) {
		// empresa indexes into the server's companies array, with 0 being the first.
		return servidor.getDatos().path("empresas").get(empresa).path("clientesPotenciales");
	}

	private JsonNode visitasPotenciales() {
		// Visits of potential clients are kept per company. Only the first company is read here.
		return servidor.getDatos().path("empresas").get(0).path("visitasClientesPotenciales");
	}
}

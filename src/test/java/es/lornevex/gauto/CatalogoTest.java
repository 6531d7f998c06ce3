/*
 * Robolectric UI tests for the article search, the gallery with client prices, e-mailing a
 * template's price list, and a client's blacklist and suggestion lists. They check both what the
 * screens show and what the server has stored in servidor.getDatos(). Each test reaches its screen
 * by real taps, takes the next activity with siguiente, and waits on asynchronous loads with
 * espera. Reloads are detected by the list getting a new adapter instance: recarga captures the
 * old adapter, runs the action and waits until it changes. The static helpers are package-visible
 * so other tests in the package can call them.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import es.lornevex.gauto.fragments.DialogoEmail;

/** The article search, the client card's "Enviar tarifa", "Lista negra" and "Lista sugerencias". */
public class CatalogoTest extends ConServicioWeb {

	/**
	 * The picker starts from a template's "add" action. A single tap returns the chosen article
	 * through Comun.articulosSeleccionados.
	 */
	@Test
	public void buscaPorTipoClasificacionYBajaFiltraYUnToqueDevuelveUnArticulo() throws Exception {
		// Reached from a template, this search shows no prices.
		BuscaArticulosActivity b = busquedaDeUnaPlantilla();
		// The suggestion picked sets the search field. "Codigo" with "07", "Descripcion" with "at"
		// and "Referencia" with "at" each give their own set of ids.
		assertEquals(List.of("072001", "073001"), filas(busca(b, "07", "Codigo"), R.id.lblListaArticulosId));
		assertEquals(List.of("001002", "073001"), filas(busca(b, "at", "Descripcion"), R.id.lblListaArticulosId));
		// The same RecyclerView is reused for the rest of the test, because recarga compares
		// adapters on this instance.
		RecyclerView rv = busca(b, "at", "Referencia");
		assertEquals(List.of("001002"), filas(rv, R.id.lblListaArticulosId));

		// Alimentacion / Lacteos, without and with the articles in baja transitoria
		((Spinner) b.findViewById(R.id.spBuscaArticulosClasif1)).setSelection(0);
		// Selecting the first top class refills the second spinner. The test waits until it holds
		// the three entries expected for that class.
		espera(() -> ((Spinner) b.findViewById(R.id.spBuscaArticulosClasif2)).getCount() == 3);
		((Spinner) b.findViewById(R.id.spBuscaArticulosClasif2)).setSelection(2);
		// A condition that is already true still gives the spinner one pass to deliver its
		// selection before the search button is pressed.
		espera(() -> true); // the spinner tells its listener on the next pass
		// The classification search installs a new adapter, and recarga waits for it.
		recarga(rv, () -> b.findViewById(R.id.btnBuscaArticulosClasif).performClick());
		// With the baja transitoria switch off, only one article of the subclass shows.
		assertEquals(List.of("001003"), filas(rv, R.id.lblListaArticulosId));
		((SwitchMaterial) b.findViewById(R.id.chkBuscaArticulosBajaTransitoria)).setChecked(true);
		// With the switch on, a second search returns two articles, checked here by description.
		recarga(rv, () -> b.findViewById(R.id.btnBuscaArticulosClasif).performClick());
		assertEquals(List.of("LECHE ENTERA BRIK 1L", "YOGUR NATURAL PACK 4"), filas(rv, R.id.lblListaArticulosDescripcion));

		// The filter box narrows the list already shown. No recarga is used, and the filtered rows
		// are read straight after typing.
		b.findViewById(R.id.btn_filtrar).performClick();
		texto(b.findViewById(R.id.et_filter_buscar_articulos)).setText("yogur");
		assertEquals(List.of("001004"), filas(rv, R.id.lblListaArticulosId));

		// In this mode a row tap finishes the search and leaves exactly that article as the single
		// selected one.
		fila(rv, 0).performClick();
		assertTrue(b.isFinishing());
		assertEquals(1, Comun.articulosSeleccionados.size());
		assertEquals("001004", Comun.articulosSeleccionados.get(0).getIdArticulo());
	}

	@Test
	public void laGaleriaMuestraLosPreciosDelCliente() throws Exception {
		// Client 430001 of agent 012 in company 0, so prices come from this client's conditions.
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		// the order editor opens the search so, in gallery mode (option modo_galeria of LLINARES)
		BuscaArticulosActivity b = Robolectric.buildActivity(BuscaArticulosActivity.class,
				new Intent(c, BuscaArticulosActivity.class).putExtra("modo", true)).setup().get();
		// With a null type, busca presses the keyboard search key instead of choosing a
		// suggestion.
		RecyclerView rv = busca(b, "001", null);
		assertEquals(List.of("001001-ACEITE OLIVA VIRGEN EXTRA 1L", "001002-ATUN CLARO LATA PACK 3X80", "001003-LECHE ENTERA BRIK 1L"),
				filas(rv, R.id.lblListLineasDescripcion));
		// tariff 1; an agreed price for 001001 and a price promotion of 001002
		assertEquals(List.of("4.5", "3.1", "0.95"), filas(rv, R.id.lblListLineasNeto));
		// PVPNeto differs from Neto for the first two articles and matches it for the third.
		assertEquals(List.of("4.1", "2.8", "0.95"), filas(rv, R.id.lblListLineasPVPNeto));

		// The row's image opens the commercial card. Only the started intent is inspected, and no
		// activity is built.
		fila(rv, 0).findViewById(R.id.imgGaleria).performClick();
		assertEquals(FichaComercialActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Uses the client's stored address first, then a typed one. Each send is checked in what the
	 * server keeps.
	 */
	@Test
	public void enviarTarifaDeUnaPlantillaYDeFrescosGuardaLaListaDelCliente() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		// Opened from the client card's drawer item.
		EnviarTarifaActivity e = cajon(c, R.id.menuClienteEnviarTarifa, EnviarTarifaActivity.class);
		ListView lv = e.findViewById(R.id.lvPlantillas);
		// The template list loads asynchronously, so the test waits until an adapter is set.
		espera(() -> lv.getAdapter() != null);
		assertEquals(List.of("Artículos Frescos", "BASICOS HOSTELERIA", "FRUTA Y VERDURA", "SEMANAL BAR LA PLAZA"), nombres(lv));

		// Position 1 is "BASICOS HOSTELERIA" in the list just asserted. The dialog arrives
		// pre-filled with the client's address.
		AlertDialog d = email(e, lv, 1);
		assertEquals("barlaplaza@correo.example", ((EditText) d.findViewById(R.id.txtFragmentEmail)).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The send is asynchronous. The test waits until the server holds one stored list before
		// checking the toast.
		espera(() -> enviadas().size() == 1);
		assertEquals("Tarifa enviada", ShadowToast.getTextOfLatestToast());
		// Format from enviada: address, template name, tariff id, then "article price" pairs in
		// stored order.
		assertEquals("barlaplaza@correo.example BASICOS HOSTELERIA 1 [001001 4.5, 001002 3.1, 001003 0.95]", enviada(0));

		// Position 0 is "Artículos Frescos". The address is replaced before sending, so the typed
		// one is what gets stored.
		d = email(e, lv, 0);
		((EditText) d.findViewById(R.id.txtFragmentEmail)).setText("compras@laplaza.example");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> enviadas().size() == 2);
		assertEquals("compras@laplaza.example Artículos Frescos 1 [072001 1.8, 073001 1.4, 029001 0.75]", enviada(1));
	}

	@Test
	public void unClienteSinEmailNoRecibeLaTarifa() throws Exception {
		// Agent 015 and client 430004. This agent's list ends with a different own template at
		// position 3.
		ClienteActivity c = ficha("015", "llin15", 0, "430004", "");
		EnviarTarifaActivity e = cajon(c, R.id.menuClienteEnviarTarifa, EnviarTarifaActivity.class);
		ListView lv = e.findViewById(R.id.lvPlantillas);
		espera(() -> lv.getAdapter() != null);
		assertEquals(List.of("Artículos Frescos", "BASICOS HOSTELERIA", "FRUTA Y VERDURA", "LACTEOS MARTA"), nombres(lv));

		AlertDialog d = email(e, lv, 3);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast shows nothing after the colon, and no price list is stored.
		espera(() -> "Email incorrecto: ".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, enviadas().size());
	}

	@Test
	public void listaNegraYDeSugerenciasDelClienteSeBuscanYSeQuitan() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		ListaNegraSugerenciasArticulosActivity n = cajon(c, R.id.menuClienteListaNegra, ListaNegraSugerenciasArticulosActivity.class);
		// One activity class serves both lists, and the title is what tells them apart.
		assertEquals(n.getString(R.string.Lista_Negra), n.getTitle().toString());
		RecyclerView rv = n.findViewById(R.id.rvBuscaArticulosArticulos);
		espera(() -> rv.getAdapter() != null);
		assertEquals(List.of("001004", "073001"), filas(rv, R.id.lblListaArticulosId));
		// A text search narrows the list to one article, and an empty search brings the full list
		// back.
		assertEquals(List.of("073001"), filas(busca(n, "tomate", null), R.id.lblListaArticulosId));
		assertEquals(List.of("001004", "073001"), filas(busca(n, "", null), R.id.lblListaArticulosId));
		// Tick the first row, then the delete menu item. The list reloads without that article.
		fila(rv, 0).findViewById(R.id.chkListArticulosSeleccion).performClick();
		recarga(rv, () -> n.onOptionsItemSelected(new RoboMenuItem(R.id.menuListaNegraBorrar)));
		assertEquals(List.of("073001"), filas(rv, R.id.lblListaArticulosId));

		ListaNegraSugerenciasArticulosActivity s = cajon(c, R.id.menuClienteListaSugerencias, ListaNegraSugerenciasArticulosActivity.class);
		assertEquals(s.getString(R.string.Lista_Sugerencias), s.getTitle().toString());
		RecyclerView rs = s.findViewById(R.id.rvBuscaArticulosArticulos);
		espera(() -> rs.getAdapter() != null);
		// The suggestion list also shows a pvp column for each article.
		assertEquals(List.of("001003", "072001", "029001"), filas(rs, R.id.lblListaArticulosId));
		assertEquals(List.of("0.95", "1.8", "0.75"), filas(rs, R.id.lblListaArticulosPvp));
		// Ticking rows 0 and 2 and deleting leaves only the middle article.
		fila(rs, 0).findViewById(R.id.chkListArticulosSeleccion).performClick();
		fila(rs, 2).findViewById(R.id.chkListArticulosSeleccion).performClick();
		recarga(rs, () -> s.onOptionsItemSelected(new RoboMenuItem(R.id.menuListaNegraBorrar)));
		assertEquals(List.of("072001"), filas(rs, R.id.lblListaArticulosId));
	}

	/** Menu "Plantillas" of agent 012, the first template, and its "add": the search without prices. */
	private BuscaArticulosActivity busquedaDeUnaPlantilla() throws Exception {
		// Agent 012, company 0.
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuPlantillas).performClick();
		PlantillasActivity p = siguiente(m, PlantillasActivity.class);
		ListView lv = p.findViewById(R.id.lvPlantillas);
		espera(() -> lv.getAdapter() != null);
		// The first template in the list.
		shadowOf(lv).performItemClick(0);
		PlantillaArticulosActivity pa = siguiente(p, PlantillaArticulosActivity.class);
		// The template screen's add item opens the article search in picking mode.
		pa.onOptionsItemSelected(new RoboMenuItem(R.id.menuAddOk));
		return siguiente(pa, BuscaArticulosActivity.class);
	}

	/** The client card's drawer item, and the screen it opens. */
	private static <T extends Activity> T cajon(ClienteActivity c, int item, Class<T> pantalla) throws InterruptedException {
		((NavigationView) c.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
		return siguiente(c, pantalla);
	}

	/** Taps the template at posicion: the e-mail dialog. */
	private static AlertDialog email(EnviarTarifaActivity e, ListView lv, int posicion) throws InterruptedException {
		shadowOf(lv).performItemClick(posicion);
		// The e-mail dialog is a fragment shown asynchronously, found by its "tagEmail" tag.
		espera(() -> e.getSupportFragmentManager().findFragmentByTag("tagEmail") != null);
		// The AlertDialog is taken from the fragment, so its buttons and field can be driven
		// directly.
		return (AlertDialog) ((DialogoEmail) e.getSupportFragmentManager().findFragmentByTag("tagEmail")).getDialog();
	}

	private JsonNode enviadas() {
		// path yields a missing node for an absent field. get(0), however, yields null when there
		// is no first company, and the next path call then throws.
		return servidor.getDatos().path("empresas").get(0).path("tarifasEnviadas");
	}

	/** A price list the stand-in kept: address, name, tariff and its lines. */
	private String enviada(int i) {
		// The i-th stored list, in the order the sends were received.
		JsonNode t = enviadas().get(i);
		List<String> lineas = new ArrayList<>();
		for (JsonNode l : t.path("lineas"))
			lineas.add(l.path("idArticulo").asText() + " " + l.path("pvp").asText());
		// The List's toString supplies the "[a, b]" form compared in the assertions.
		return t.path("email").asText() + " " + t.path("nombre").asText() + " " + t.path("idTarifa").asText() + " " + lineas;
	}

	/**
	 * Types the text in the screen's search box, then picks the search type among the suggestions, or
	 * (tipo null) presses the keyboard's search key; returns the list once it has been shown again.
	 */
	static RecyclerView busca(Activity a, String texto, String tipo) throws InterruptedException {
		FloatingSearchView s = a.findViewById(R.id.floating_search_view);
		RecyclerView rv = a.findViewById(R.id.rvBuscaArticulosArticulos);
		s.setSearchFocused(true);
		EditText caja = s.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
		// Typing into the bar's own EditText is what shows the suggestions or feeds the search
		// key.
		caja.setText(texto);
		if (tipo == null) {
			// Only ACTION_DOWN is sent, and the list is returned once recarga sees the new
			// adapter.
			recarga(rv, () -> caja.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
			return rv;
		}
		RecyclerView sugerencias = s.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
		// A one-element array lets the lambda pass the found position out. After espera returns
		// true, i[0] is the matching suggestion's position.
		int[] i = {0};
		espera(() -> {
			// Rows without a bound holder are skipped, so the loop returns false until the
			// suggestion with exactly that text is laid out.
			for (i[0] = 0; i[0] < sugerencias.getAdapter().getItemCount(); i[0]++) {
				RecyclerView.ViewHolder h = sugerencias.findViewHolderForAdapterPosition(i[0]);
				if (h != null && ((TextView) h.itemView.findViewById(com.arlib.floatingsearchview.R.id.body)).getText().toString().equals(tipo))
					return true;
			}
			return false;
		});
		// Clicks the suggestion found above, which starts a search of that type.
		recarga(rv, () -> sugerencias.findViewHolderForAdapterPosition(i[0]).itemView.performClick());
		return rv;
	}

	/** Does the action and waits until the list has a new adapter. */
	static void recarga(RecyclerView rv, Runnable accion) throws InterruptedException {
		// The adapter is compared by identity. A screen that only notified its existing adapter
		// would never satisfy the wait.
		RecyclerView.Adapter<?> antes = rv.getAdapter();
		accion.run();
		espera(() -> rv.getAdapter() != antes);
	}

	/** The row at i, scrolled into view. */
	static View fila(RecyclerView rv, int i) throws InterruptedException {
		// RecyclerView binds only rows on screen, so the list is scrolled first and the test waits
		// for the holder.
		rv.scrollToPosition(i);
		espera(() -> rv.findViewHolderForAdapterPosition(i) != null);
		return rv.findViewHolderForAdapterPosition(i).itemView;
	}

	/** The text of view id in each row. */
	static List<String> filas(RecyclerView rv, int id) throws InterruptedException {
		List<String> l = new ArrayList<>();
		// Each row goes through fila, so lists longer than the screen are still read in full.
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
			l.add(((TextView) fila(rv, i).findViewById(id)).getText().toString());
		return l;
	}

	/** The names that a list of templates shows. */
	static List<String> nombres(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(android.R.id.text1)).getText().toString());
		return l;
	}

	/** Long-presses the row and picks the item at posicion of the context menu that opens. */
	static void eligeEnMenuContextual(View fila, int posicion) {
		// Robolectric shows the context menu as an alert dialog, and clickOnItem picks the entry
		// by position.
		fila.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(posicion);
	}
}

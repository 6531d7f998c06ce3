/*
 * Robolectric tests that drive the fresh-goods screens against the server data held in `servidor`,
 * then check both what the screens show and what the server stored. Most tests start with
 * `necesidades()`, which opens the needs list and loads it. `compra()` continues from there
 * through the supplier list and the article search into the purchase screen. It keeps those two
 * middle screens in `lista` and `busqueda` so that `vuelve()` can later pass results back down the
 * chain in order. `lote()` and `guarda()` fill and confirm the purchase screen, and `empresa()`
 * reads the first company's JSON to check what was saved.
 */
package es.lornevex.gauto;

import static es.lornevex.gauto.CatalogoTest.busca;
import static es.lornevex.gauto.CatalogoTest.fila;
import static es.lornevex.gauto.CatalogoTest.filas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import es.lornevex.gauto.entities.Proveedor;

/**
 * Menu "Necesidades" of LLINARES: the fresh needs, the suppliers, the article search and the purchase order; the
 * order editor's fresh articles; the client card's "Nuevo documento distribución".
 */
public class FrescosTest extends ConServicioWeb {

	/** The supplier list and the article search that compra() went through. */
	private ProveedoresDistribucionActivity lista;
	/**
	 * Set by `compra()` together with `lista`; JUnit 4 builds a new test instance for each test,
	 * so these only hold the screens of the running test.
	 */
	private BuscaArticulosActivity busqueda;

	@Test
	public void lasNecesidadesDelMesSeFiltranYSeOrdenan() throws Exception {
		NecesidadesFrescoActivity n = necesidades();
		RecyclerView rv = n.findViewById(R.id.rvNecesidadesFresco);
		// the order not yet served of this month asks for 10 kg of apples and 8 of tomatoes; 20 kg of apples and 24 of lettuce are on their way
		assertEquals(List.of("072001", "073001", "029001"), filas(rv, R.id.txtArticulosKilosDisponiblesCodigo));
		// Ordered kilos come from this month's order that has not yet been served: 10 of apples
		// (072001) and 8 of tomatoes (073001).
		assertEquals(List.of("10.0", "8.0", "0.0"), filas(rv, R.id.txtArticulosKilosDisponiblesPedidos));
		assertEquals(List.of("40.0", "0.0", "36.0"), filas(rv, R.id.txtArticulosKilosDisponiblesStock));
		assertEquals(List.of("20.0", "0.0", "24.0"), filas(rv, R.id.txtArticulosKilosDisponiblesCompras));
		// Available is stock plus purchases minus ordered, as the three lists above show:
		// 40+20-10=50, 0+0-8=-8, 36+24-0=60. The negative value stays in this list.
		assertEquals(List.of("50.0", "-8.0", "60.0"), filas(rv, R.id.txtArticulosKilosDisponiblesDisponible));
		// Opened from the main menu, the rows have no tick box; compare
		// `desdeElPedidoSoloLosFrescosQueQuedanPorVender`, where the same box is visible.
		assertEquals(View.GONE, fila(rv, 0).findViewById(R.id.checkboxArticulosKilosDisponiblesCodigo).getVisibility());

		n.findViewById(R.id.btnFiltrarNecesidadesFresco).performClick();
		TextInputLayout filtro = n.findViewById(R.id.etFilterNecesidadesFresco);
		// Lower-case "to" still finds "TOMATE PERA KG", so the filter ignores case, and no other
		// description contains it.
		texto(filtro).setText("to");
		assertEquals(List.of("TOMATE PERA KG"), filas(rv, R.id.txtArticulosKilosDisponiblesDescripcion));
		// Clearing the filter brings all rows back before the sort checks below.
		texto(filtro).setText("");

		n.findViewById(R.id.btnOrdenarNecesidadesFresco).performClick();
		// Opening the sort panel hides the filter field.
		assertEquals(View.GONE, filtro.getVisibility());
		// "Unidades" orders by the kilos in stock
		n.findViewById(R.id.btnOrdenarUnidadesNecesidadesFresco).performClick();
		// The first tap sorts by stock ascending (0, 36, 40); the second tap below reverses to
		// descending.
		assertEquals(List.of("073001", "029001", "072001"), filas(rv, R.id.txtArticulosKilosDisponiblesCodigo));
		n.findViewById(R.id.btnOrdenarUnidadesNecesidadesFresco).performClick();
		assertEquals(List.of("072001", "029001", "073001"), filas(rv, R.id.txtArticulosKilosDisponiblesCodigo));
		n.findViewById(R.id.btnOrdenarDescripcionNecesidadesFresco).performClick();
		assertEquals(List.of("LECHUGA ICEBERG UNIDAD", "MANZANA GOLDEN KG", "TOMATE PERA KG"), filas(rv, R.id.txtArticulosKilosDisponiblesDescripcion));
		// Two taps on code leave the list in descending code order.
		n.findViewById(R.id.btnOrdenarCodigoNecesidadesFresco).performClick();
		n.findViewById(R.id.btnOrdenarCodigoNecesidadesFresco).performClick();
		assertEquals(List.of("073001", "072001", "029001"), filas(rv, R.id.txtArticulosKilosDisponiblesCodigo));
	}

	@Test
	public void unProveedorAbreLaBusquedaDeFrescoYLosElegidosLaCompra() throws Exception {
		NecesidadesFrescoActivity n = necesidades();
		// "Buscar artículo" from the needs opens the supplier list, not the search itself.
		n.onOptionsItemSelected(new RoboMenuItem(R.id.menuBuscarArticulo));
		ProveedoresDistribucionActivity p = siguiente(n, ProveedoresDistribucionActivity.class);
		ListView lv = p.findViewById(R.id.lvProveedores);
		// The supplier adapter is set only after the list loads, so the test waits for it before
		// reading rows.
		espera(() -> lv.getAdapter() != null);
		assertEquals(List.of("ACEITES DEL SUR P01", "CONSERVAS DEL NORTE P02", "LACTEOS VALLE P03", "FRUTAS LEVANTE P04", "HUERTA MURCIANA P05"), proveedores(lv));
		// The supplier filter also ignores case: "huerta" matches "HUERTA MURCIANA".
		texto(p.findViewById(R.id.txtFiltrarProveedor)).setText("huerta");
		assertEquals(List.of("HUERTA MURCIANA P05"), proveedores(lv));

		// Position 0 of the filtered list is P05, which reaches the search as a serialized
		// `Proveedor` extra.
		shadowOf(lv).performItemClick(0);
		BuscaArticulosActivity b = siguiente(p, BuscaArticulosActivity.class);
		assertEquals("P05", ((Proveedor) b.getIntent().getSerializableExtra("proveedor")).getIdProveedor());
		RecyclerView rv = busca(b, "kg", null);
		// Only the two articles sold by kilo match "kg" for this supplier.
		assertEquals(List.of("072001", "073001"), filas(rv, R.id.lblListaArticulosId));
		fila(rv, 0).findViewById(R.id.chkListArticulosSeleccion).performClick();
		fila(rv, 1).findViewById(R.id.chkListArticulosSeleccion).performClick();
		// The ticked articles become the lines of the purchase screen, in the search's order, each
		// with its reference.
		b.findViewById(R.id.btnSeleccionar).performClick();

		CompraNecesidadesFrescoActivity c = siguiente(b, CompraNecesidadesFrescoActivity.class);
		RecyclerView compra = c.findViewById(R.id.rvArticulosFresco);
		assertEquals(List.of("MANZANA GOLDEN KG", "TOMATE PERA KG"), filas(compra, R.id.lblListaArticulosDescripcion));
		assertEquals(List.of("MZG", "TPE"), filas(compra, R.id.txtListaArticulosRef));
	}

	@Test
	public void laCompraConLotesSeGuardaYAumentaLoPendienteDeRecibir() throws Exception {
		NecesidadesFrescoActivity n = necesidades();
		CompraNecesidadesFrescoActivity c = compra(n);
		RecyclerView rv = c.findViewById(R.id.rvArticulosFresco);
		// Row 1 is the tomatoes, since `compra()` ticks apples then tomatoes.
		View tomate = fila(rv, 1);
		lote(tomate, "T1", "5", "1.1");
		assertEquals("Lote añadido correctamente", ShadowToast.getTextOfLatestToast());
		// Once a line has a lot, its price field locks, so later lots of the same line pass a null
		// price and leave it alone.
		assertFalse(tomate.findViewById(R.id.lblPvpCompraNecesidadesFresco).isEnabled());
		lote(tomate, "T2", "7", null);
		lote(fila(rv, 0), "M1", "3", "1.5");

		// the lots of a line
		tomate = fila(rv, 1);
		// The detail button lists the lot codes and quantities added to this line.
		tomate.findViewById(R.id.btnVerDetalleNecesidadesFresco).performClick();
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("T1 5.0, T2 7.0", lote(dialogo.getListView(), 0) + ", " + lote(dialogo.getListView(), 1));
		dialogo.dismiss();

		// the lines of the order; the apples' line is removed
		c.onOptionsItemSelected(new RoboMenuItem(R.id.menuVerArticulos));
		// Lines dialog of the order; tapping the apples' row and confirming removes that line with
		// its lot M1.
		Dialog lineas = ShadowDialog.getLatestDialog();
		RecyclerView rl = lineas.findViewById(R.id.recycler_view);
		assertEquals(List.of("073001", "072001"), filas(rl, R.id.lblListaArticulosId));
		fila(rl, 1).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog closes only after the removal goes through.
		espera(() -> !lineas.isShowing());

		// The purchase screen requests a ticket number when it opens; saving before the server
		// counts it would send no ticket.
		espera(() -> empresa().path("ultimoTicket").asInt() == 1); // the ticket asked for on opening
		guarda(c);
		espera(c::isFinishing);
		assertEquals("Pedido de compra enviado correctamente", ShadowToast.getTextOfLatestToast());
		// Index 1, because the server data already holds one supplier order at index 0.
		JsonNode pedido = empresa().path("pedidosProveedor").get(1);
		// Only the tomato line remains: price 1.1 from the first lot and both lots, with no apple
		// line, since it was removed.
		assertEquals("7-012-1 P04 [{\"idArticulo\":\"073001\",\"precio\":1.1,\"lotes\":[{\"codigo\":\"T1\",\"unidades\":5.0},{\"codigo\":\"T2\",\"unidades\":7.0}]}]",
				pedido.path("ticket").asText() + " " + pedido.path("proveedor").path("idProveedor").asText() + " " + pedido.path("lineas"));

		// back through the search and the suppliers, the needs are asked for again
		RecyclerView necesidades = n.findViewById(R.id.rvNecesidadesFresco);
		// The old adapter is kept so the wait below can tell when the needs list has been
		// reloaded.
		RecyclerView.Adapter<?> antes = necesidades.getAdapter();
		// Results go purchase to search, search to suppliers, then suppliers to needs, which makes
		// the needs list query again.
		vuelve(c, busqueda, lista, n);
		espera(() -> necesidades.getAdapter() != antes);
		// Tomatoes now have 5+7=12 kg on their way, so available goes from -8 to 12-8=4; the other
		// rows are unchanged.
		assertEquals(List.of("20.0", "12.0", "24.0"), filas(necesidades, R.id.txtArticulosKilosDisponiblesCompras));
		assertEquals(List.of("50.0", "4.0", "60.0"), filas(necesidades, R.id.txtArticulosKilosDisponiblesDisponible));
	}

	@Test
	public void unLoteSinCodigoOSinCantidadNoSeAnade() throws Exception {
		CompraNecesidadesFrescoActivity c = compra(necesidades());
		View fila = fila(c.findViewById(R.id.rvArticulosFresco), 0);
		TextInputLayout lote = fila.findViewById(R.id.lblLoteCompraNecesidadesFresco), cantidad = fila.findViewById(R.id.lblCantidadCompraNecesidadesFresco),
				pvp = fila.findViewById(R.id.lblPvpCompraNecesidadesFresco);
		// An empty lot code and a zero quantity are both rejected in one tap; the valid price gets
		// no error.
		lote(fila, "", "0", "1.5");
		assertEquals("Introduzca el lote", lote.getError());
		assertEquals("Introduzca la cantidad", cantidad.getError());
		assertNull(pvp.getError());
		// Empty quantity and empty price are flagged while the lot code is accepted.
		lote(fila, "M1", "", "");
		assertNull(lote.getError());
		assertEquals("Introduzca la cantidad", cantidad.getError());
		assertEquals("Introduzca el PVP", pvp.getError());
		// No lot was added, so the detail button stays hidden and the price stays editable.
		assertEquals(View.GONE, fila.findViewById(R.id.btnVerDetalleNecesidadesFresco).getVisibility());
		assertTrue(pvp.isEnabled());

		lote(fila, "M1", "3", "1.5");
		// Adding the same code M1 again is refused, and the typed quantity is kept in the field.
		lote(fila, "M1", "2", null);
		assertEquals("El lote ya existe", lote.getError());
		assertEquals("2", texto(cantidad).getText().toString());
	}

	@Test
	public void unSegundoEnvioConElMismoTicketSeRechaza() throws Exception {
		CompraNecesidadesFrescoActivity c = compra(necesidades());
		lote(fila(c.findViewById(R.id.rvArticulosFresco), 1), "T1", "5", "1.1");
		espera(() -> empresa().path("ultimoTicket").asInt() == 1);
		// "Guardar" tapped twice: both sends carry the ticket the screen took on opening
		guarda(c);
		guarda(c);
		// `String.valueOf` turns a missing toast into "null", so the wait does not fail before the
		// second reply arrives.
		espera(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("El pedido"));
		assertEquals("El pedido del ticket 7-012-1 ya está grabado", ShadowToast.getTextOfLatestToast());
		// Two orders: the one already in the data plus the first send; the repeat adds nothing.
		assertEquals(2, empresa().path("pedidosProveedor").size());
		// Pending units stay at 5, the single lot's quantity, so the rejected send did not add
		// them again.
		assertEquals(5, empresa().path("articulos").get(5).path("articuloStock").path("unidadesPendientes").asInt());
	}

	@Test
	public void desdeElPedidoSoloLosFrescosQueQuedanPorVender() throws Exception {
		// Opened from a document editor, the needs screen offers fresh articles to pick for the
		// order.
		NuevoDocumentoActivity a = editor("012", "llin12", 0, "430001", "").get();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuMostrarArticulosFresco));
		NecesidadesFrescoActivity n = siguiente(a, NecesidadesFrescoActivity.class);
		RecyclerView rv = n.findViewById(R.id.rvNecesidadesFresco);
		n.findViewById(R.id.btnBuscarNecesidadesFresco).performClick();
		espera(() -> rv.getAdapter() != null);
		// the tomatoes (-8 kg available) are left out; the lines can be ticked
		assertEquals(List.of("072001", "029001"), filas(rv, R.id.txtArticulosKilosDisponiblesCodigo));
		assertEquals(List.of("50.0", "60.0"), filas(rv, R.id.txtArticulosKilosDisponiblesDisponible));
		assertEquals(View.VISIBLE, fila(rv, 0).findViewById(R.id.checkboxArticulosKilosDisponiblesCodigo).getVisibility());

		// a filter typed and cleared leaves them out still
		n.findViewById(R.id.btnFiltrarNecesidadesFresco).performClick();
		TextInputLayout filtro = n.findViewById(R.id.etFilterNecesidadesFresco);
		// Typing a filter and clearing it must not bring the left-out rows back.
		texto(filtro).setText("a");
		texto(filtro).setText("");
		assertEquals(List.of("072001", "029001"), filas(rv, R.id.txtArticulosKilosDisponiblesCodigo));
	}

	@Test
	public void elDocumentoDeDistribucionLlevaSoloLasLineasDelProveedor() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		((NavigationView) c.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menuClienteNuevoDocumentoDistribucion, 0);
		ProveedoresDistribucionActivity p = siguiente(c, ProveedoresDistribucionActivity.class);
		ListView lv = p.findViewById(R.id.lvProveedores);
		espera(() -> lv.getAdapter() != null);
		// Only the suppliers this client is served through for distribution are listed.
		assertEquals(List.of("LACTEOS VALLE P03", "FRUTAS LEVANTE P04"), proveedores(lv));

		// Position 1 is FRUTAS LEVANTE (P04), passed to the editor as a string extra.
		shadowOf(lv).performItemClick(1);
		NuevoDocumentoActivity a = editor(p).get();
		assertEquals("P04", a.getIntent().getStringExtra("proveedor_distribucion"));
		// of BAR LA PLAZA's lines (001001, 001003, 072001, 029001) only FRUTAS LEVANTE's apples stay
		assertEquals(List.of("072001-MANZANA GOLDEN KG"), filas(a.findViewById(R.id.rvNuevoDocumentolineas), R.id.lblListLineasDescripcion));
		// The document is marked as distribution and tied to the chosen supplier.
		assertEquals(1, Comun.doc.getDistribucion());
		assertEquals("P04", Comun.doc.getProveedor().getIdProveedor());
		// A `PopupMenu` gives an empty `Menu` into which `onCreateOptionsMenu` can inflate, so
		// item visibility can be checked.
		Menu menu = new PopupMenu(a, a.findViewById(R.id.rvNuevoDocumentolineas)).getMenu();
		a.onCreateOptionsMenu(menu);
		// A distribution document can take no searched or manually added articles.
		assertFalse(menu.findItem(R.id.menuBuscarArticulo).isVisible());
		assertFalse(menu.findItem(R.id.menuAddManual).isVisible());
	}

	@Test
	public void unClienteSinDistribucionNoTieneProveedores() throws Exception {
		ClienteActivity c = ficha("015", "llin15", 0, "430004", "");
		((NavigationView) c.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menuClienteNuevoDocumentoDistribucion, 0);
		ProveedoresDistribucionActivity p = siguiente(c, ProveedoresDistribucionActivity.class);
		ListView lv = p.findViewById(R.id.lvProveedores);
		espera(() -> lv.getAdapter() != null);
		// A client without distribution gets an empty list and the "Sin distribución" toast.
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("Sin distribución", ShadowToast.getTextOfLatestToast());
	}

	/** Agent 012 of LLINARES: menu "Necesidades", and "Buscar" for the default month. */
	private NecesidadesFrescoActivity necesidades() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuNecesidades).performClick();
		NecesidadesFrescoActivity n = siguiente(m, NecesidadesFrescoActivity.class);
		RecyclerView rv = n.findViewById(R.id.rvNecesidadesFresco);
		// The list stays without an adapter until "Buscar" loads the month's needs.
		n.findViewById(R.id.btnBuscarNecesidadesFresco).performClick();
		espera(() -> rv.getAdapter() != null);
		return n;
	}

	/** From the needs: "Buscar artículo", supplier FRUTAS LEVANTE, search "kg", both articles ticked and "Seleccionar". */
	private CompraNecesidadesFrescoActivity compra(NecesidadesFrescoActivity n) throws Exception {
		n.onOptionsItemSelected(new RoboMenuItem(R.id.menuBuscarArticulo));
		// Stored in the field so that `vuelve()` can later return results through this screen.
		lista = siguiente(n, ProveedoresDistribucionActivity.class);
		ListView lv = lista.findViewById(R.id.lvProveedores);
		espera(() -> lv.getAdapter() != null);
		// Position 3 of the unfiltered list is FRUTAS LEVANTE P04, the supplier in the saved
		// order.
		shadowOf(lv).performItemClick(3);
		busqueda = siguiente(lista, BuscaArticulosActivity.class);
		RecyclerView rv = busca(busqueda, "kg", null);
		fila(rv, 0).findViewById(R.id.chkListArticulosSeleccion).performClick();
		fila(rv, 1).findViewById(R.id.chkListArticulosSeleccion).performClick();
		busqueda.findViewById(R.id.btnSeleccionar).performClick();
		return siguiente(busqueda, CompraNecesidadesFrescoActivity.class);
	}

	/** Types a lot (code, quantity and, unless null, the price) in the article's row and taps "add". */
	private static void lote(View fila, String codigo, String cantidad, String precio) throws InterruptedException {
		texto(fila.findViewById(R.id.lblLoteCompraNecesidadesFresco)).setText(codigo);
		texto(fila.findViewById(R.id.lblCantidadCompraNecesidadesFresco)).setText(cantidad);
		// A null price skips the field, which is needed once the line's first lot has locked it.
		if (precio != null)
			texto(fila.findViewById(R.id.lblPvpCompraNecesidadesFresco)).setText(precio);
		fila.findViewById(R.id.btnAddCompraNecesidadesFresco).performClick();
		espera(() -> true);
	}

	private static String lote(ListView lv, int i) {
		// Each row is built through the adapter's `getView` with no recycled view and read as
		// "code quantity".
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.txtCodigoLote)).getText() + " " + ((TextView) v.findViewById(R.id.txtCantidadLote)).getText();
	}

	/** "Guardar" and "Sí" in the question that follows. */
	private static void guarda(CompraNecesidadesFrescoActivity c) throws InterruptedException {
		c.onOptionsItemSelected(new RoboMenuItem(R.id.menuGuardar));
		// The wait also requires a view and a fragment not being removed, so a second `guarda()`
		// does not tap the first save's dialog while it closes.
		espera(() -> {
			Fragment f = c.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog");
			return f != null && f.getView() != null && !f.isRemoving();
		});
		c.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog").getView().findViewById(R.id.btnFullScreenAlertAceptar).performClick();
	}

	private static List<String> proveedores(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// Each entry reads title and text, giving "NAME ID".
			l.add(((TextView) v.findViewById(R.id.lblItemTitulo)).getText() + " " + ((TextView) v.findViewById(R.id.lblItemTexto)).getText());
		}
		return l;
	}

	/** Hands each finished screen's result to the screen that started it (cadena: from the last one back). */
	private static void vuelve(Activity... cadena) {
		// Each screen hands its result to the next one in the array, so the array runs from the
		// last screen opened back to the first.
		for (int i = 0; i + 1 < cadena.length; i++) {
			// Only a finished screen has a result to return.
			assertTrue(cadena[i].isFinishing());
			shadowOf(cadena[i + 1]).receiveResult(cadena[i].getIntent(), shadowOf(cadena[i]).getResultCode(), shadowOf(cadena[i]).getResultIntent());
		}
	}

	private JsonNode empresa() {
		// Always the first company in the server data; the tests read its tickets, supplier orders
		// and articles.
		return servidor.getDatos().path("empresas").get(0);
	}
}

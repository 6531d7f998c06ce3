/*
 * Robolectric tests drive the orders screen, reached from the menu and from a client's card, and
 * the card's documents screen. They check the rows, the totals, the text filter, the sort orders,
 * the agent spinner, the risk dialogs, editing and deletion. The private helpers supply the waits
 * each step needs: pedidos logs in and opens the list, recarga spots a reload, fila scrolls a row
 * into view before reading it, and toca and pulsa return the dialog that a tap or a button opens.
 * Tests read and change the served JSON through pedido, so a change there is seen by the next
 * request.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders (menu "Documentos", the card's "Pedidos") and the card's documents, against the stand-in. */
public class PedidosTest extends ConServicioWeb {

	/** Menu, "Documentos" button: the agent's orders of today. */
	private PedidosActivity pedidos(String usuario, String password) throws Exception {
		MenuActivity m = menu(usuario, password, 0);
		// Documentos is pressed only once the subordinate agents are loaded, or at once when the
		// current agent is not a sales manager.
		espera(() -> Comun.agentesSubordinados != null || !Comun.agenteActual.getResponsableVentas());
		m.findViewById(R.id.btnMenuDocumentos).performClick();
		PedidosActivity p = siguiente(m, PedidosActivity.class);
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);
		// A non-null adapter is taken as the sign that the first list has loaded.
		espera(() -> rv.getAdapter() != null);
		return p;
	}

	/** Does accion and waits for the list that it loads again. */
	private static void recarga(RecyclerView rv, Runnable accion) throws InterruptedException {
		// The old reference is kept so the wait compares identity. A reload is recognised by a new
		// adapter instance, not by a changed count, which would miss a reload that keeps the same
		// number of rows.
		RecyclerView.Adapter<?> antes = rv.getAdapter();
		accion.run();
		espera(() -> rv.getAdapter() != antes);
	}

	/** The text of the view id in row i of the list. */
	private static String fila(RecyclerView rv, int i, int id) throws InterruptedException {
		// A holder exists only for a row that has been laid out, so the row is scrolled to first
		// and the wait lasts until its holder is bound.
		rv.scrollToPosition(i);
		espera(() -> rv.findViewHolderForAdapterPosition(i) != null);
		return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
	}

	private static String texto(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps row i and gives the dialog that it opens. */
	private static AlertDialog toca(RecyclerView rv, int i) throws InterruptedException {
		// The previous dialog is remembered so that a tap that opens none, as on a served order,
		// gives null rather than that earlier dialog.
		AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
		// The text is discarded; the call is made only to scroll row i into view and wait for its
		// holder before clicking it.
		fila(rv, i, R.id.txtDocumentosPedido);
		rv.findViewHolderForAdapterPosition(i).itemView.performClick();
		// Runs the pending main-looper tasks so that a dialog shown from a posted task exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog() != antes ? ShadowAlertDialog.getLatestAlertDialog() : null;
	}

	/** Presses the button of the dialog and gives the dialog that comes next. */
	private static AlertDialog pulsa(AlertDialog dialogo, int boton) throws InterruptedException {
		dialogo.getButton(boton).performClick();
		// The next dialog may appear only after a server reply, so the wait lasts until the latest
		// dialog differs from the one pressed.
		espera(() -> ShadowAlertDialog.getLatestAlertDialog() != dialogo);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Returns the live node from the first company's orders, not a copy, so a test can change it,
	 * as with estado, or check that it is gone. It gives null when no order has that number.
	 */
	private ObjectNode pedido(int numero) {
		for (JsonNode d : servidor.getDatos().path("empresas").get(0).path("pedidos"))
			if (d.path("numero").asInt() == numero)
				return (ObjectNode) d;
		return null;
	}

	@Test
	public void losPedidosDelAgenteConSusTotalesElFiltroLosOrdenesYTodos() throws Exception {
		PedidosActivity p = pedidos("012", "llin12");
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);
		assertEquals(3, rv.getAdapter().getItemCount());
		assertEquals("A/1001", fila(rv, 0, R.id.txtDocumentosPedido));
		assertEquals("JOSE MARTINEZ SL", fila(rv, 0, R.id.txtDocumentosClienteNombre));
		assertEquals("280", texto(p, R.id.lblDocumentosImporte));
		assertEquals("Cajas", texto(p, R.id.lblDocumentosTotalUnid1));
		assertEquals("Paquetes", texto(p, R.id.lblDocumentosTotalUnid2));
		assertEquals("11", texto(p, R.id.txtDocumentosTotalUnid1));
		assertEquals("10", texto(p, R.id.txtDocumentosTotalUnid2));
		assertEquals("102", texto(p, R.id.txtDocumentosTotalUnid3));

		// Switching this on reloads the list with two rows and an importe of 208, which is 72 less
		// than the 280 for all three orders.
		Switch pendientes = p.findViewById(R.id.switchEstComparativoClientesAsignados);
		recarga(rv, () -> pendientes.setChecked(true));
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("208", texto(p, R.id.lblDocumentosImporte));
		// Switched back off so that the filter and sort checks start again from all three orders.
		recarga(rv, () -> pendientes.setChecked(false));

		p.findViewById(R.id.btnFiltrarDocumentos).performClick();
		// Filtering runs on the loaded rows without a reload, so the count can be checked at once:
		// "ortiz" matches two orders, with A/1002 first.
		texto(p.findViewById(R.id.etFilterDocumentos)).setText("ortiz");
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("A/1002", fila(rv, 0, R.id.txtDocumentosPedido));
		texto(p.findViewById(R.id.etFilterDocumentos)).setText("");

		p.findViewById(R.id.btnOrdenarDocumentos).performClick();
		// The code button appears twice because a second press reverses the order: the first press
		// puts A/1003 first and the second puts A/1001 first. Each entry of primeros is the first
		// row expected after the matching press.
		int[] botones = {R.id.btnOrdenarCodigoDocumentos, R.id.btnOrdenarCodigoDocumentos, R.id.btnOrdenarNombreDocumentos,
				R.id.btnOrdenarNombreComercialDocumentos, R.id.btnOrdenarFechaServicioDocumentos};
		String[] primeros = {"A/1003", "A/1001", "A/1002", "A/1003", "A/1002"};
		for (int i = 0; i < botones.length; i++) {
			p.findViewById(botones[i]).performClick();
			assertEquals(primeros[i], fila(rv, 0, R.id.txtDocumentosPedido));
		}

		// "Todos": the manager and each subordinate, each followed by his subtotal row
		Spinner agentes = p.findViewById(R.id.spDocumentosAgentes);
		agentes.setSelection(1);
		// The spinner choice takes effect only when Buscar is pressed, and that press reloads the
		// list.
		recarga(rv, () -> p.findViewById(R.id.btnBuscarDocumentos).performClick());
		assertEquals(9, rv.getAdapter().getItemCount());
		assertEquals("Total Pedidos:", fila(rv, 3, R.id.txtDocumentosClienteNombre));
		assertEquals("012-JUAN PEREZ SOLER", fila(rv, 3, R.id.txtDocumentosClienteNombreComercial));
		// Agent 012's subtotal row shows 279.66 €, while the header showed 280 for the same three
		// orders, so the header total is rounded.
		assertEquals(Comun.formateaNumero(279.66f) + "€", fila(rv, 3, R.id.txtDocumentosImporte));
		assertEquals("A/1004", fila(rv, 4, R.id.txtDocumentosPedido));
		assertEquals("018-LUIS MORA VIDAL", fila(rv, 8, R.id.txtDocumentosClienteNombreComercial));
		// The header total covers every agent's orders together.
		assertEquals("347", texto(p, R.id.lblDocumentosImporte));
		// After a sort by service date a subtotal row comes first, so subtotal rows are sorted
		// along with the orders rather than kept after their agent's block.
		p.findViewById(R.id.btnOrdenarFechaServicioDocumentos).performClick();
		assertEquals("Total Pedidos:", fila(rv, 0, R.id.txtDocumentosClienteNombre));
	}

	@Test
	public void losPedidosDeLaFichaDelClienteLlegandoPorLaUrlExterna() throws Exception {
		// Saving the settings screen with the test server's address must leave that address in
		// Comun.urlexterna once the card has opened.
		ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		texto(c.findViewById(R.id.txtConfiguracionUrlExterna)).setText(servidor.getUrl());
		c.findViewById(R.id.btnConfiguracionGuardar).performClick();
		ClienteActivity ficha = ficha("047", "nav47", 1, "430010", "");
		assertEquals(servidor.getUrl(), Comun.urlexterna);

		((NavigationView) ficha.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menuClientePedidos, 0);
		PedidosActivity p = siguiente(ficha, PedidosActivity.class);
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);
		espera(() -> rv.getAdapter() != null);
		// Client 430010 has two orders, listed with B/501 before B/500.
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("B/501", fila(rv, 0, R.id.txtDocumentosPedido));
		assertEquals("B/500", fila(rv, 1, R.id.txtDocumentosPedido));
		assertEquals("HOSTAL SOL SL", fila(rv, 1, R.id.txtDocumentosClienteNombre));
		assertEquals("100", texto(p, R.id.lblDocumentosImporte));
		assertEquals("Kilos", texto(p, R.id.lblDocumentosTotalUnid1));
		assertEquals("13", texto(p, R.id.txtDocumentosTotalUnid1));
		// Only Kilos is labelled here, and the second unit total is hidden as GONE rather than
		// shown empty.
		assertEquals(View.GONE, p.findViewById(R.id.txtDocumentosTotalUnid2).getVisibility());

		recarga(rv, () -> ((Switch) p.findViewById(R.id.switchEstComparativoClientesAsignados)).setChecked(true));
		assertEquals(1, rv.getAdapter().getItemCount());
		assertEquals("B/501", fila(rv, 0, R.id.txtDocumentosPedido));
	}

	@Test
	public void unPedidoSinServirSeModificaOSeBorraYUnoServidoMuestraSusLineas() throws Exception {
		PedidosActivity p = pedidos("012", "llin12");
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);

		// Row 2 is the served order. Tapping it opens no dialog; it shows a toast and switches to
		// the lines list instead.
		assertNull(toca(rv, 2));
		assertEquals("No se puede modificar, ya se ha servido", ShadowToast.getTextOfLatestToast());
		RecyclerView lineas = p.findViewById(R.id.rvDocumentoLineas);
		espera(() -> lineas.getVisibility() == View.VISIBLE);
		assertEquals(2, lineas.getAdapter().getItemCount());
		assertEquals("001003", fila(lineas, 0, R.id.txtListLineasResumenCodigo));
		assertEquals("Dejar en el almacen", fila(lineas, 0, R.id.lblListLineasResumenObservaciones));
		// trim removes the surrounding padding so that only the calculation is compared: 24 units
		// at 0.89 come to 21.36.
		assertEquals("24.0 Unidades x 0.89= 21.36", fila(lineas, 0, R.id.lblListLineasResumenUnidadesCobradas).trim());
		// Back closes the lines list and shows the orders list again in the same activity.
		p.onBackPressed();
		assertEquals(View.VISIBLE, rv.getVisibility());

		// the risk check authorises, the order is loaded and the editor opens with it
		toca(rv, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The editor starts only after the order has loaded, so the test waits for the started
		// intent.
		espera(() -> shadowOf(p).peekNextStartedActivity() != null);
		assertEquals(NuevoDocumentoActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// The loaded order is left in Comun.doc, and its client also becomes Comun.clienteActual.
		assertEquals("A", Comun.doc.getSerie());
		assertEquals(1001L, (long) Comun.doc.getNumero());
		assertEquals(2, Comun.doc.getLineasExt().size());
		assertEquals("430001", Comun.doc.getCliente().getClientePK().getIdCliente());
		assertEquals("430001", Comun.clienteActual.getClientePK().getIdCliente());

		// a client with little credit left: the warning is confirmed first
		AlertDialog aviso = pulsa(toca(rv, 1), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(aviso).getMessage().toString().startsWith("Riesgo disponible bajo: 1999.00 € de 10000.00 €."));
		aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> shadowOf(p).peekNextStartedActivity() != null);
		Intent editor = shadowOf(p).getNextStartedActivity();
		assertEquals(NuevoDocumentoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(1002L, (long) Comun.doc.getNumero());
		assertEquals("01", Comun.doc.getCliente().getClientePK().getIdCentro());

		// delete: asked, deleted, no longer listed
		AlertDialog confirmacion = pulsa(toca(rv, 0), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("¿Está seguro que desea borrar el pedido?", shadowOf(confirmacion).getMessage().toString());
		// Confirming reloads the list. A/1001 disappears both from the rows and from the served
		// data, which is why pedido(1001) then gives null.
		recarga(rv, () -> confirmacion.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals("Pedido Borrado", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("A/1002", fila(rv, 0, R.id.txtDocumentosPedido));
		assertNull(pedido(1001));
	}

	@Test
	public void conElRiesgoSuperadoSoloSeInforma() throws Exception {
		// Agent 015's first order is A/1004, whose client is 151 € over a 3000 € limit. Only an
		// information dialog appears and no editor is started.
		PedidosActivity p = pedidos("015", "llin15");
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);
		assertEquals("A/1004", fila(rv, 0, R.id.txtDocumentosPedido));
		AlertDialog info = pulsa(toca(rv, 0), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Riesgo superado: disponible -151.00 € de 3000.00 €", shadowOf(info).getMessage().toString());
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void noSeBorraUnPedidoQueSeHaServidoEntretanto() throws Exception {
		PedidosActivity p = pedidos("015", "llin15");
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);
		AlertDialog confirmacion = pulsa(toca(rv, 0), DialogInterface.BUTTON_NEUTRAL);
		// The order is marked as served in the served data after the confirmation dialog has
		// opened. The delete then meets the changed state and is refused with a toast.
		pedido(1004).put("estado", 1);
		confirmacion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> "No se puede borrar, el pedido ya está servido".equals(ShadowToast.getTextOfLatestToast()));
		// Without a reload the list still holds two rows, with A/1004 first.
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("A/1004", fila(rv, 0, R.id.txtDocumentosPedido));
	}

	@Test
	public void losDocumentosDeLaFichaConSusLineasYDeTodosLosAgentesUnaVez() throws Exception {
		ClienteActivity ficha = ficha("012", "llin12", 0, "430001", "");
		((NavigationView) ficha.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menuClienteDocumentos, 0);
		DocumentosActivity d = siguiente(ficha, DocumentosActivity.class);
		RecyclerView rv = d.findViewById(R.id.lvDocumentos);
		espera(() -> rv.getAdapter() != null);
		// With this agent the client has a single document: invoice F/501 for 118.80 €, with 36 in
		// the third unit.
		assertEquals(1, rv.getAdapter().getItemCount());
		assertEquals("Factura: F/501", fila(rv, 0, R.id.txtDocumentosPedido));
		assertEquals(Comun.formateaNumero(118.8f, 2) + "€", fila(rv, 0, R.id.txtDocumentosImporte));
		assertEquals(Comun.formateaNumero(36f, 2), fila(rv, 0, R.id.txtDocumentosUnid3));

		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Tapping a document expands its lines inside the same list, from 1 row to 3, so the wait
		// is on the count and not on a new adapter.
		espera(() -> rv.getAdapter().getItemCount() == 3);
		assertEquals("001003", fila(rv, 2, R.id.txtListLineasDocumentoCodigo));
		assertEquals("LECHE ENTERA BRIK 1L", fila(rv, 2, R.id.lblListLineasDocumentoDescripcion));
		assertEquals("1", fila(rv, 2, R.id.txtListLineasDocumentoUnidades1));
		assertEquals("12", fila(rv, 2, R.id.txtListLineasDocumentoUnidades3));
		assertEquals("0.95", fila(rv, 2, R.id.lblListLineasDocumentoPVP));
		assertEquals("0.9", fila(rv, 2, R.id.lblListLineasDocumentoPVPNeto));
		assertEquals("Entregar por la mañana", fila(rv, 2, R.id.txtListLineasDocumentoObservaciones));

		((Switch) d.findViewById(R.id.chkDocumentosAgentes)).setChecked(true);
		// With the agents switch on, Buscar lists the documents of every agent. Invoice F/501
		// appears once, followed by delivery note A/3001.
		recarga(rv, () -> d.findViewById(R.id.btnBuscarDocumentoLineas).performClick());
		assertEquals(2, rv.getAdapter().getItemCount());
		assertEquals("Factura: F/501", fila(rv, 0, R.id.txtDocumentosPedido));
		assertEquals("Albarán: A/3001", fila(rv, 1, R.id.txtDocumentosPedido));
	}
}

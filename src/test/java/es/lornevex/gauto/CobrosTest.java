/*
 * Drives the collection screens end to end against the web service that the base class starts: the
 * pending list from the main menu, the selection screen opened from a client's card, the
 * settlement screen and the dated settlement history. Every screen is reached by clicking what
 * starts it and then building the started activity with siguiente, so the steps must run in the
 * order shown. Each check reads what the screen shows, and some also read the JSON data held by
 * servidor. Two tests edit that data before acting, to provoke a rejection. The private helpers at
 * the end wait for rows, read cells, enter amounts and pick days on the calendar.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** Collections: the pending list, choosing what is paid, settling it and the settlement list, against the stand-in. */
public class CobrosTest extends ConServicioWeb {

	@Test
	public void pendientesDelAgenteConSusOrdenesYLosVencidos() throws Exception {
		// Agent 012 on the first company; the menu only returns once the zones have arrived, so
		// the pending button can be used at once.
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuCobrosPendientes).performClick();
		ListaCobrosPendientesActivity lista = siguiente(m, ListaCobrosPendientesActivity.class);
		ExpandableListView lv = lista.findViewById(R.id.lvListaCobrosPendientesClientes);
		espera(() -> lv.getExpandableListAdapter() != null);

		// its own clients and those of 015, whom 012 manages; 430002 once per centre
		TextView total = lista.findViewById(R.id.lblCobrosPendientesImporte);
		// The header total covers every group the list shows before any ordering or filtering.
		assertEquals("2286.85", total.getText().toString());
		assertEquals(5, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("430002/01", celda(lv, 1, R.id.txtListClientesCobrosCodigo));
		assertEquals("820.75€", celda(lv, 1, R.id.txtListClientesCobrosImporte));
		// Tapping group 0 expands it, and its four items become rows 1 to 4 below it, so the view
		// count becomes 5 groups plus 4 items.
		shadowOf(lv).performItemClick(0);
		assertEquals(5 + 4, lv.getCount());
		assertEquals("A/502", celda(lv, 1, R.id.lblListCobrosFactura));
		// Row 3 is the third item of the first client, a credit note whose pending amount is
		// negative.
		assertEquals("-40.0€", celda(lv, 3, R.id.lblListCobrosPendiente));
		// Collapsing again keeps later row positions equal to group positions.
		shadowOf(lv).performItemClick(0);

		// Each ordering is checked by the client at one row, which proves only that row's place
		// and not the whole order.
		ordena(lista, R.id.menuOrdenCobrosNombre);
		assertEquals("CAFETERIA SOL SC", celda(lv, 0, R.id.txtListClientesCobrosNombre));
		ordena(lista, R.id.menuOrdenCobrosNombreComercial);
		assertEquals("430003", celda(lv, 2, R.id.txtListClientesCobrosCodigo));
		ordena(lista, R.id.menuOrdenCobrosCodigo);
		assertEquals("430002/02", celda(lv, 2, R.id.txtListClientesCobrosCodigo));
		// Ordering by exceeded due date also narrows the list: the total drops from 2286.85 to
		// 1675.6 and only 3 of the 5 groups remain.
		ordena(lista, R.id.menuOrdenCobrosVctoExcedido);
		assertEquals("1675.6", total.getText().toString());
		assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("430003", celda(lv, 2, R.id.txtListClientesCobrosCodigo));

		// with 430001 open (two overdue items), a long press on the next client opens that client's items
		shadowOf(lv).performItemClick(0);
		// With group 0 open on its two overdue items, rows 1 and 2 are those items, so the next
		// client's group sits at row 3.
		assertEquals("430002/01", celda(lv, 3, R.id.txtListClientesCobrosCodigo));
		lv.getChildAt(3).performLongClick();
		SeleccionCobrosActivity s = siguiente(lista, SeleccionCobrosActivity.class);
		assertEquals("430002-ORTIZ ALIMENTACION SA", ((TextView) s.findViewById(R.id.txtCodigoSeleccionCobro)).getText().toString());
		ListView items = s.findViewById(R.id.lvSeleccionCobrosCobros);
		TextView pendiente = s.findViewById(R.id.lblSeleccionCobrosTotalPendiente);
		// At first only the items of this client's centre 01 load: 2 items, 820.75 pending.
		espera(() -> items.getCount() == 2);
		assertEquals("820.75", pendiente.getText().toString());
		((Switch) s.findViewById(R.id.chkSeleccionCobrosTodosCentros)).setChecked(true);
		// With all centres on, the other centre's item is added: 3 items, and the pending total
		// rises by 150 to 970.75.
		espera(() -> items.getCount() == 3);
		assertEquals("970.75", pendiente.getText().toString());
	}

	@Test
	public void laFichaAbreSusCobrosParaElegirLoQueSePaga() throws Exception {
		// Client 430001 has A/502 (120.5), A/501 (250) and the credit note R/12 (-40), so the
		// pending total is 120.5 + 250 - 40 = 330.5.
		SeleccionCobrosActivity s = cobrar(ficha("012", "llin12", 0, "430001", ""));
		ListView lv = s.findViewById(R.id.lvSeleccionCobrosCobros);
		TextView pendiente = s.findViewById(R.id.lblSeleccionCobrosTotalPendiente), pagado = s.findViewById(R.id.lblSeleccionCobrosTotalPagado);
		assertEquals(3, lv.getCount());
		assertEquals("330.5", pendiente.getText().toString());
		// The prompt-payment discount field is shown for this company; the test on the second
		// company expects it hidden.
		assertEquals(View.VISIBLE, s.findViewById(R.id.txtSeleccionCobrosDtopp).getVisibility());
		Switch tickets = s.findViewById(R.id.chkSeleccionCobrosTicket);
		// With the ticket switch on, only tickets are listed: T/77, pending 35.2. Switching it
		// back off restores the invoices that the later row positions refer to.
		tickets.setChecked(true);
		assertEquals("T/77", celda(lv, 0, R.id.lblListCobrosFactura));
		assertEquals("35.2", pendiente.getText().toString());
		tickets.setChecked(false);

		// A/502 paid whole with its button, A/501 in part through the amount dialog
		fila(lv, 0).findViewById(R.id.btnListCobrosCobrar).performClick();
		// Row 1 is A/501. Paying 50 of it plus the whole 120.5 of A/502 gives 170.5 paid, and
		// leaves 250 - 50 = 200 pending on A/501.
		importe(s, lv, 1, "50");
		assertEquals("170.5", pagado.getText().toString());
		assertEquals("0.0", celda(lv, 0, R.id.lblListCobrosPendiente));
		assertEquals("200.0", celda(lv, 1, R.id.lblListCobrosPendiente));

		// 300 spread in list order: 120.50 to A/502, the rest to A/501; the credit note keeps its own
		((EditText) s.findViewById(R.id.txtSeleccionCobrosCobroAutomatico)).setText("300");
		s.findViewById(R.id.btnSeleccionCobrosCobrarAutomatico).performClick();
		// The automatic amount replaces the entries made above rather than adding to them. 120.5
		// clears A/502 and 179.5 goes to A/501, leaving 250 - 179.5 = 70.5, while R/12 stays at
		// -40.
		assertEquals("300.0", pagado.getText().toString());
		assertEquals("70.5", celda(lv, 1, R.id.lblListCobrosPendiente));
		assertEquals("-40.0", celda(lv, 2, R.id.lblListCobrosPendiente));

		// The sort menu item shows the toggle that holds the three ordering buttons; the buttons
		// below are only clicked after it is visible.
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuOrdenar));
		assertEquals(View.VISIBLE, s.findViewById(R.id.btnToogleOrdenarSeleccionCobros).getVisibility());
		s.findViewById(R.id.btnOrdenarPendienteSeleccionCobros).performClick();
		assertEquals("A/501 A/502 R/12", facturas(lv));
		s.findViewById(R.id.btnOrdenarFechaSeleccionCobros).performClick();
		assertEquals("A/501 R/12 A/502", facturas(lv));
		s.findViewById(R.id.btnOrdenarVencimientoSeleccionCobros).performClick();
		assertEquals("A/501 A/502 R/12", facturas(lv));

		// The share action starts a chooser, and the ACTION_SEND intent is carried in its
		// EXTRA_INTENT.
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuCompartir));
		Intent compartir = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertEquals("Cobros Pendientes", compartir.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text gives A/501's loaded pending amount of 250.0, not the 70.5 left after
		// the amounts entered here, and it joins each label to its value with no separator.
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("Documento A/501\nImporte250.0\nPendiente250.0"));
	}

	@Test
	public void unPagoMayorQueLoPendienteODeSignoContrarioSeRechaza() throws Exception {
		SeleccionCobrosActivity s = cobrar(ficha("012", "llin12", 0, "430001", ""));
		ListView lv = s.findViewById(R.id.lvSeleccionCobrosCobros);
		// 300 on A/501, which has 250 pending, is rejected when accepting. The rejected amounts
		// stay entered, so each later case has to replace them.
		importe(s, lv, 1, "300");
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		assertEquals("Importe superior al pendiente para el documento 1001", ShadowToast.getTextOfLatestToast());
		importe(s, lv, 1, "-10");
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		assertEquals("Importe negativo para el documento 1001", ShadowToast.getTextOfLatestToast());
		// Row 1 is reset to 0 so that only row 2, the credit note, is checked. Its -50 goes beyond
		// its -40 in the negative direction and gets the over-pending message, not the negative
		// one.
		importe(s, lv, 1, "0");
		importe(s, lv, 2, "-50");
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		assertEquals("Importe superior al pendiente para el documento 1004", ShadowToast.getTextOfLatestToast());
		// None of the three rejections starts the settlement screen.
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void laLiquidacionConEfectivoYPagareGuardaElCobroYBajaLoPendiente() throws Exception {
		ClienteActivity ficha = ficha("012", "llin12", 0, "430001", "");
		SeleccionCobrosActivity s = cobrar(ficha);
		((EditText) s.findViewById(R.id.txtSeleccionCobrosCobroAutomatico)).setText("300");
		s.findViewById(R.id.btnSeleccionCobrosCobrarAutomatico).performClick();
		((EditText) s.findViewById(R.id.txtSeleccionCobrosDtopp)).setText("2");
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		// The request is peeked, not consumed, so that siguiente can still take it and the result
		// can later be delivered against the same intent.
		Intent pedida = shadowOf(s).peekNextStartedActivity();
		assertEquals(false, pedida.getBooleanExtra("todosCentros", true));
		LiquidacionCobrosActivity l = siguiente(s, LiquidacionCobrosActivity.class);
		assertEquals("298.0", ((TextView) l.findViewById(R.id.lblLiquidacionCobrosTotalLiquidar)).getText().toString());
		assertEquals("2.0", ((TextView) l.findViewById(R.id.lblLiquidacionCobrosDtopp)).getText().toString());
		Spinner documentos = l.findViewById(R.id.spLiquidacionCobros);
		espera(() -> documentos.getAdapter() != null);
		// Position 1 of the payment-document spinner is only filled once its adapter arrives in
		// the background, hence the wait.
		assertEquals("Talon", documentos.getAdapter().getItem(1));

		// nothing settled yet; then a document without its due date
		l.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// Accepting with the whole 298 still unsettled is refused.
		assertEquals("Debe liquidar el importe completo", ShadowToast.getTextOfLatestToast());
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosNumero)).setText("PG-0002");
		l.findViewById(R.id.btnLiquidacionCobrosPagoDocumentos).performClick();
		assertEquals("Debe introducir el vencimiento", ShadowToast.getTextOfLatestToast());

		// 100 in cash and a promissory note, due on a chosen day, for the rest
		TextView pendiente = l.findViewById(R.id.lblLiquidacionCobrosTotalPendiente);
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosCobroEfectivo)).setText("100");
		l.findViewById(R.id.btnLiquidacionCobrosPagoEfectivo).performClick();
		// 100 in cash leaves 298 - 100 = 198 to settle with a document.
		assertEquals("198.0", pendiente.getText().toString());
		l.findViewById(R.id.btnLiquidacionCobrosVencimiento).performClick();
		espera(() -> l.getSupportFragmentManager().findFragmentByTag("seleccionFecha") != null);
		DatePickerDialog fecha = (DatePickerDialog) ((DialogFragment) l.getSupportFragmentManager().findFragmentByTag("seleccionFecha")).getDialog();
		// updateDate takes a zero-based month, so 0 is January, shown as 15/01/31.
		fecha.updateDate(2031, 0, 15);
		fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView vencimiento = l.findViewById(R.id.btnLiquidacionCobrosVencimiento);
		espera(() -> vencimiento.getText().toString().equals("15/01/31"));
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosNumero)).setText("PG-0002");
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosEntidad)).setText("2100");
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosSucursal)).setText("0001");
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosControl)).setText("11");
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosCuenta)).setText("0200012345");
		// The same document number is entered again before adding the document. The document takes
		// the whole remaining 198, which leaves 0 pending and two payments listed.
		l.findViewById(R.id.btnLiquidacionCobrosPagoDocumentos).performClick();
		assertEquals("0.0", pendiente.getText().toString());
		assertEquals(2, ((ListView) l.findViewById(R.id.lvLiquidacionCobrosPagos)).getCount());

		// The position is handed over before accepting, and its latitude 38.345 is what the saved
		// visit record must carry.
		posicion(l, 38.345, -0.481);
		JsonNode empresa = servidor.getDatos().path("empresas").get(0);
		// The visit count is taken before sending, because the visit reaches the server after the
		// success message and is waited for separately.
		int visitas = empresa.path("visitas").size();
		l.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		espera(l::isFinishing);
		assertEquals("Enviado correctamente", ShadowToast.getTextOfLatestToast());
		JsonNode cobros = empresa.path("cobros");
		JsonNode cobro = cobros.get(cobros.size() - 1);
		assertEquals(300.0, cobro.path("importeTotal").asDouble(), 0.001);
		assertEquals(100.0, cobro.path("importeCobradoEfectivo").asDouble(), 0.001);
		assertEquals(198.0, cobro.path("importeCobradoDocumentos").asDouble(), 0.001);
		// The payment document stores number, type P, bank, account and the 198 it covers, while
		// the bank branch and control digits typed above are not checked.
		assertEquals("PG-0002 P 2100 0200012345 198.0", cobro.path("pagoCollection").get(0).path("numero").asText() + " "
				+ cobro.path("pagoCollection").get(0).path("tipoEfecto").asText() + " " + cobro.path("pagoCollection").get(0).path("entidad").asText()
				+ " " + cobro.path("pagoCollection").get(0).path("cuenta").asText() + " " + cobro.path("pagoCollection").get(0).path("importe").asDouble());
		espera(() -> empresa.path("visitas").size() > visitas);
		JsonNode visita = empresa.path("visitas").get(visitas);
		assertEquals("430001 9998 38.345", visita.path("idCliente").asText() + " " + visita.path("idConceptoVisita").path("idConceptoVisita").asText() + " " + visita.path("latitud").asText());

		// the selection closes with the settlement's result; collecting again shows what is left
		shadowOf(s).receiveResult(pedida, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		assertTrue(s.isFinishing());
		// Opening collections again from the same card reloads from the server: A/502 was paid in
		// full and is gone, and A/501 keeps 70.5.
		ListView lv = cobrar(ficha).findViewById(R.id.lvSeleccionCobrosCobros);
		assertEquals("A/501 R/12", facturas(lv));
		assertEquals("70.5", celda(lv, 0, R.id.lblListCobrosPendiente));

		// and today's settlement list has it
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuLiquidacion).performClick();
		LiquidacionActivity liquidacion = siguiente(m, LiquidacionActivity.class);
		ExpandableListView historico = liquidacion.findViewById(R.id.lvLiquidacion);
		espera(() -> historico.getExpandableListAdapter() != null);
		// Today's list now has the earlier 210 collection and this 300 one, so the total is 210 +
		// 300 = 510.
		assertEquals(2, historico.getExpandableListAdapter().getGroupCount());
		assertEquals("300.0€", celda(historico, 1, R.id.txtHistoricoCobrosImporte));
		assertEquals("510.0", ((TextView) liquidacion.findViewById(R.id.lblLiquidacionTotal)).getText().toString());
	}

	@Test
	public void unCobroQueElServicioRechazaSeQuedaEnPantalla() throws Exception {
		SeleccionCobrosActivity s = cobrar(ficha("047", "nav47", 1, "430010", ""));
		// The second company hides the discount field.
		assertEquals(View.GONE, s.findViewById(R.id.txtSeleccionCobrosDtopp).getVisibility());
		ListView lv = s.findViewById(R.id.lvSeleccionCobrosCobros);
		fila(lv, 0).findViewById(R.id.btnListCobrosCobrar).performClick();
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		LiquidacionCobrosActivity l = siguiente(s, LiquidacionCobrosActivity.class);
		// 100 in cash, then cash with no amount: the rest in cash too
		((EditText) l.findViewById(R.id.txtLiquidacionCobrosCobroEfectivo)).setText("100");
		l.findViewById(R.id.btnLiquidacionCobrosPagoEfectivo).performClick();
		// The first click pays 100 in cash. The second, with no amount, pays the rest in cash, so
		// nothing is left pending.
		l.findViewById(R.id.btnLiquidacionCobrosPagoEfectivo).performClick();
		assertEquals("0.0", ((TextView) l.findViewById(R.id.lblLiquidacionCobrosTotalPendiente)).getText().toString());

		// meanwhile the invoice has been collected elsewhere
		ObjectNode empresa = (ObjectNode) servidor.getDatos().path("empresas").get(1);
		((ObjectNode) empresa.path("cobrosPendientes").get(0)).put("importePendiente", 0);
		int cobros = empresa.path("cobros").size(), visitas = empresa.path("visitas").size();
		l.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// The error arrives as a toast from a background call, so the test waits for that exact
		// text rather than checking once.
		espera(() -> "Error: el documento 2001 no está pendiente".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!l.isFinishing());
		// A refused collection stores neither a collection nor a visit, and the screen stays open.
		assertEquals(cobros, empresa.path("cobros").size());
		assertEquals(visitas, empresa.path("visitas").size());
	}

	@Test
	public void trendingNoPuedeLiquidarCobros() throws Exception {
		((ObjectNode) servidor.getDatos().path("empresas").get(1).path("configuracion")).put("identificadorEmpresa", "TRENDING");
		SeleccionCobrosActivity s = cobrar(ficha("047", "nav47", 1, "430010", ""));
		fila(s.findViewById(R.id.lvSeleccionCobrosCobros), 0).findViewById(R.id.btnListCobrosCobrar).performClick();
		s.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		assertEquals("Opción no permitida", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void laLiquidacionMuestraLosCobrosDelAgenteEnLasFechas() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuLiquidacion).performClick();
		LiquidacionActivity l = siguiente(m, LiquidacionActivity.class);
		ExpandableListView lv = l.findViewById(R.id.lvLiquidacion);
		espera(() -> lv.getExpandableListAdapter() != null);

		// today: its own collection only (not 015's, nor those of earlier days)
		assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("430002/01 ORTIZ ALIMENTACION SA 210.0€", celda(lv, 0, R.id.txtHistoricoCobrosClienteCodigo) + " "
				+ celda(lv, 0, R.id.lblListClientesVisitaNombreComercial) + " " + celda(lv, 0, R.id.txtHistoricoCobrosImporte));
		shadowOf(lv).performItemClick(0);
		assertEquals("A/505 210.0", celda(lv, 1, R.id.lblListChildLineasCobrosNumeroDocumento) + " " + celda(lv, 1, R.id.lbllListChildLineasCobrosPagado));
		// Totals read as overall, cash and documents.
		assertEquals("210.0 210.0 0.0", totales(l));

		// the last four days, picked on the range calendar: yesterday's and the one three days ago come in too
		texto(l.findViewById(R.id.txtLiquidacionFechaIni)).performClick();
		espera(() -> calendario(l) != null && calendario(l).getView() != null);
		MaterialDatePicker<?> calendario = calendario(l);
		// The first tap sets the start of the range, three days back, and the second sets the end,
		// today.
		dia(calendario, -3);
		dia(calendario, 0);
		calendario.getView().findViewById(com.google.android.material.R.id.confirm_button).performClick();
		espera(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
		// The wider range brings in yesterday's collection and the one from three days ago, giving
		// three groups.
		assertEquals("445.3 343.3 100.0", totales(l));
		assertEquals("430001 155.3€", celda(lv, 2, R.id.txtHistoricoCobrosClienteCodigo) + " " + celda(lv, 2, R.id.txtHistoricoCobrosImporte));
	}

	/**
	 * Returns the first MaterialDatePicker among the screen's fragments, or null while none has
	 * been added.
	 */
	private static MaterialDatePicker<?> calendario(LiquidacionActivity l) {
		for (Fragment f : l.getSupportFragmentManager().getFragments())
			if (f instanceof MaterialDatePicker)
				return (MaterialDatePicker<?>) f;
		return null;
	}

	/** Taps the day (days from today) on the picker's calendar, a month back when it is not in view. */
	private static void dia(MaterialDatePicker<?> calendario, int dias) throws InterruptedException {
		// The picker's day cells hold UTC-midnight epoch milliseconds as Long, so the target day
		// is built the same way and compared with equals.
		Long dia = LocalDate.now().plusDays(dias).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		RecyclerView meses = calendario.getView().findViewById(com.google.android.material.R.id.mtrl_calendar_months);
		// There are two passes: the months in view, then one month back. This reaches a day such
		// as three days before the 2nd, which falls in the previous month.
		for (int vez = 0; vez < 2; vez++) {
			for (int i = 0; i < meses.getChildCount(); i++) {
				GridView mes = meses.getChildAt(i).findViewById(com.google.android.material.R.id.month_grid);
				// A month view whose grid is not laid out yet gives null, and it is skipped.
				for (int d = 0; mes != null && d < mes.getCount(); d++)
					if (dia.equals(mes.getAdapter().getItem(d))) {
						// The adapter position d is turned into a child index by subtracting the
						// first visible position.
						mes.performItemClick(mes.getChildAt(d - mes.getFirstVisiblePosition()), d, d);
						// A condition that is already true just runs the main looper once, so the
						// tap is processed before returning.
						espera(() -> true);
						return;
					}
			}
			// Scrolls to the month before the first visible one, then idles so that its grid is
			// laid out for the next pass.
			meses.scrollToPosition(((LinearLayoutManager) meses.getLayoutManager()).findFirstVisibleItemPosition() - 1);
			espera(() -> true);
		}
		throw new AssertionError("el día no está en el calendario");
	}

	/** Card → "collect": the selection screen with its items loaded. */
	private SeleccionCobrosActivity cobrar(ClienteActivity ficha) throws Exception {
		ficha.findViewById(R.id.btnCobroCliente).performClick();
		SeleccionCobrosActivity s = siguiente(ficha, SeleccionCobrosActivity.class);
		ListView lv = s.findViewById(R.id.lvSeleccionCobrosCobros);
		// The list's adapter is set only once the items have arrived, so callers can read rows
		// right away.
		espera(() -> lv.getAdapter() != null);
		return s;
	}

	/**
	 * Joins the overall, cash and documents totals with spaces, in that order.
	 */
	private static String totales(LiquidacionActivity l) {
		return ((TextView) l.findViewById(R.id.lblLiquidacionTotal)).getText() + " " + ((TextView) l.findViewById(R.id.lblLiquidacionTotalEfectivo)).getText()
				+ " " + ((TextView) l.findViewById(R.id.lblLiquidacionTotalDocumentos)).getText();
	}


	/** Types the amount in the row's amount dialog and accepts it. */
	private static void importe(SeleccionCobrosActivity s, ListView lv, int fila, String importe) throws InterruptedException {
		// Tapping the row's amount field opens the amount dialog fragment, tagged tagUnidad.
		fila(lv, fila).findViewById(R.id.txtListCobrosCobrar).performClick();
		espera(() -> s.getSupportFragmentManager().findFragmentByTag("tagUnidad") != null);
		AlertDialog d = (AlertDialog) ((DialogFragment) s.getSupportFragmentManager().findFragmentByTag("tagUnidad")).getDialog();
		((EditText) d.findViewById(R.id.txtFragmentUnidadUnidades1)).setText(importe);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the dialog is gone, so that a following call cannot find the old fragment
		// and type into a dismissed dialog.
		espera(() -> s.getSupportFragmentManager().findFragmentByTag("tagUnidad") == null);
	}

	/** Picks an order from the popup that the list's sort button shows. */
	private static void ordena(Activity a, int orden) {
		// Calls the popup's click listener directly, with the item found by its id in the popup's
		// menu.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuOrdenar));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(orden));
	}

	/**
	 * Joins the document numbers of every row with single spaces, for example "A/501 A/502 R/12".
	 */
	private static String facturas(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++)
			sb.append(i == 0 ? "" : " ").append(celda(lv, i, R.id.lblListCobrosFactura));
		return sb.toString();
	}

	/** The row at position pos of the list, as laid out. */
	private static View fila(AbsListView lv, int pos) {
		// Lays out the list's rows so that getChildAt has views; the position is then made
		// relative to the first visible row.
		shadowOf(lv).populateItems();
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/**
	 * Assumes the view with that id in the row is a TextView.
	 */
	private static String celda(AbsListView lv, int pos, int id) {
		return ((TextView) fila(lv, pos).findViewById(id)).getText().toString();
	}
}

/*
 * Walks an order from the editor (NuevoDocumentoActivity) through its checks, the closing screen
 * (FinDocumentoActivity) and the save, then inspects what servidor stored. Screens started by the
 * editor are built by hand from the intent it left. That intent is kept in pedida, and the result
 * is passed back to the editor through the same intent. Helpers fill units, dates and fields
 * through the real dialogs and wait on each async step with espera. Saved orders are looked up by
 * company, series and number, and A/1007 or B/503 only exists once a save has reached the service.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import es.lornevex.gauto.dialogs.InfoDialog;
import lr.utiles.Fecha;

/** Finishing an order from the editor: the agreed minimum, the bolsa, the stock check, the closing screen and the save. */
public class FinDocumentoTest extends ConServicioWeb {

	/** The intent of the last screen that the editor started, to answer it. */
	private Intent pedida;

	/**
	 * The line's agreed price must not fall below the article's agreed minimum. Until it is
	 * raised, Aceptar shows a toast and opens nothing.
	 */
	@Test
	public void unPrecioPactadoPorDebajoDelMinimoNoDejaTerminar() throws Exception {
		// BAR LA PLAZA's oil is agreed at 4.10 a bottle, under the oil's agreed minimum of 4.20
		NuevoDocumentoActivity a = pedido("012", "llin12", 0, "430001", "");
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		unidades(a, lv, 0, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		assertEquals("Precio pactado por debajo del mínimo", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// the agreed price raised to the minimum from the line's menu
		NuevoDocumentoTest.menuLinea(NuevoDocumentoTest.fila(lv, 0), R.id.menuLineaPrecioPactado);
		// Raising the agreed price uses the same single-unit dialog, tagged "tagUnidad" and not
		// "tagUnidades".
		AlertDialog d = NuevoDocumentoTest.dialogo(a, "tagUnidad");
		((EditText) d.findViewById(R.id.txtFragmentUnidadUnidades1)).setText("4.2");
		NuevoDocumentoTest.acepta(d);
		espera(() -> "Precio Pactado Añadido".equals(ShadowToast.getTextOfLatestToast()));
		aceptar(a);
		cierre(a);
	}

	/**
	 * Under bolsa control, line discounts are paid from the client's bolsa plus the order's bonus.
	 * Aceptar opens BolsaActivity only when there is something to pay.
	 */
	@Test
	public void conControlDeBolsaLosDescuentosSePaganDeLaBolsaDelCliente() throws Exception {
		// 012 works under the bolsa (controlPrecioMinimo 9); BAR LA PLAZA's bolsa holds 16.50
		ActivityController<NuevoDocumentoActivity> ed = editor("012", "llin12", 0, "430001", "");
		// enLista switches the editor to its list view of lines, because the helpers read rows
		// from a ListView.
		NuevoDocumentoActivity a = NuevoDocumentoTest.enLista(ed.get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		// milk with its promotion, no discount: nothing to take from the bolsa, straight to the closing screen
		unidades(a, lv, 1, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		cierre(a);

		// and 10 % off 48 bottles of oil: 19.68, made up with the order's own bonus
		unidades(a, lv, 0, R.id.txtFragmentUnidadesUnidades1, "4");
		// The discount is typed in the line's sale conditions screen, and vuelve returns its
		// result to the editor.
		ActivityController<CondicionesVentaActivity> cv = NuevoDocumentoTest.condiciones(a, NuevoDocumentoTest.fila(lv, 0));
		((EditText) cv.get().findViewById(R.id.lblCondicionesVentaDescuentoPorcentaje)).setText("10");
		NuevoDocumentoTest.vuelve(ed, cv);
		aceptar(a);
		BolsaActivity b = abierta(a, BolsaActivity.class);
		// 4 boxes give 48 bottles at 4.10, which is 196.80, and 10% of that is 19.68. The bolsa
		// 16.50 plus the bonus 3.76 is 20.26, and 20.26 - 19.68 = 0.58 left.
		assertEquals(List.of("ACEITE OLIVA VIRGEN EXTRA 1L: 19.68 €", "Descuentos del pedido: 19.68 €", "Saldo de bolsa: 16.50 €",
				"Bonificación del pedido (2 %): 3.76 €", "Saldo final: 0.58 €"), filas(b.findViewById(R.id.lvListaBolsa)));
		// Confirming with a positive balance returns to the editor, which then opens the closing
		// screen.
		b.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		vuelve(a, b);
		cierre(a);

		// 60 bottles: 24.60, too much for the bolsa and the bonus
		unidades(a, lv, 0, R.id.txtFragmentUnidadesUnidades1, "5");
		aceptar(a);
		b = abierta(a, BolsaActivity.class);
		// 60 bottles at 4.10 is 246.00, so the discount is 24.60. The bolsa and the bonus fall
		// 3.46 short, and the summary's fifth row shows the negative balance.
		assertEquals("Saldo de bolsa insuficiente: faltan 3.46 €", ShadowToast.getTextOfLatestToast());
		assertEquals("Saldo final: -3.46 €", filas(b.findViewById(R.id.lvListaBolsa)).get(4));
		b.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// With a negative balance, OK still closes the screen, but as cancelled. The editor then
		// opens no closing screen.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		vuelve(a, b);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Without bolsa control, Aceptar checks stock per line and names the first article that cannot
	 * be served.
	 */
	@Test
	public void sinControlDeBolsaElStockDejaFueraLasLineasSinExistencias() throws Exception {
		// CAFETERIA SOL (015): no lettuce in its centre's store, 24 coming; apples are not checked
		NuevoDocumentoActivity a = pedido("015", "llin15", 0, "430004", "");
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		unidades(a, lv, 0, R.id.txtFragmentUnidadesUnidades1, "5");
		unidades(a, lv, 2, R.id.txtFragmentUnidadesUnidades3, "30");
		aceptar(a);
		// The stock check replies asynchronously, so the test waits for any toast before reading
		// it.
		espera(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Artículo sin stock 029001 LECHUGA ICEBERG UNIDAD", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// 20 are covered by what is coming, but there are none in store: the line goes to 0
		unidades(a, lv, 2, R.id.txtFragmentUnidadesUnidades3, "20");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		// An accepted line without stock in store has its units cleared: the field reads empty,
		// not "0".
		assertEquals("", NuevoDocumentoTest.texto(lv, 2, R.id.txtListLineasUnidades3));
		// Only lines with units reach the closing screen's lines tab, and here that is 072001
		// alone.
		assertEquals(List.of("072001"), lineas(f));
	}

	/**
	 * The closing screen takes the client's payment method, and for this company it shows the
	 * ticket field and hides the processing type and centre spinners.
	 */
	@Test
	public void laPantallaDeCierreMuestraLaCabeceraYLasLineasConSusTotales() throws Exception {
		NuevoDocumentoActivity a = pedido("012", "llin12", 0, "430001", "");
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		unidades(a, lv, 1, R.id.txtFragmentUnidadesUnidades1, "2");
		unidades(a, lv, 2, R.id.txtFragmentUnidadesUnidades1, "5");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		assertEquals("30-Recibo 30 dias", ((AutoCompleteTextView) f.findViewById(R.id.my_spinner_dropdown)).getText().toString());
		assertEquals(View.VISIBLE, f.findViewById(R.id.txtFinDocumentoIdenticket).getVisibility());
		assertEquals(View.GONE, f.findViewById(R.id.spFinDocumentoTipoProcesamiento).getVisibility());
		assertEquals(View.GONE, f.findViewById(R.id.spFinDocumentoCentrosServicio).getVisibility());
		// The total is the base plus VAT plus surcharge: 19.43 + 0.78 + 0.1 = 20.31.
		assertEquals("20.31", texto(f, R.id.lblFinDocumentoTotal));

		// today is refused from 21:30 and before 8:00
		Calendar ahora = Calendar.getInstance();
		// The time is counted in minutes since midnight. 21:30 is 1290 and 8:00 is 480, so 22:05
		// (1325) or 07:10 (430) are refused.
		int minuto = ahora.get(Calendar.HOUR_OF_DAY) * 60 + ahora.get(Calendar.MINUTE);
		fecha(f, R.id.txtFinDocumentoFechaServicio, 0);
		// Which branch runs depends on the wall clock when the test runs.
		if (minuto >= 21 * 60 + 30 || minuto < 8 * 60) {
			assertEquals(f.getString(R.string.hora_actual_superior), ((TextView) NuevoDocumentoTest.aviso(f).findViewById(R.id.lblFullScreenAlertMensaje)).getText().toString());
			assertEquals("", campo(f, R.id.txtFinDocumentoFechaServicio));
		} else
			assertEquals(Fecha.formateaFecha(ahora.getTime()), campo(f, R.id.txtFinDocumentoFechaServicio));
		// The preparation date uses the short format and is accepted for tomorrow at any hour.
		fecha(f, R.id.txtFinDocumentoFechaPrepar, 1);
		ahora.add(Calendar.DATE, 1);
		assertEquals(Fecha.formateaFechaCorta(ahora.getTime()), campo(f, R.id.txtFinDocumentoFechaPrepar));

		// the lines and the footer: 2 % early payment, VAT at 4 %, surcharge
		assertEquals(List.of("001003", "072001"), lineas(f));
		// The footer is read in the order of the ids below: base, early payment, the three VAT
		// rates each with its amount, surcharge and total.
		assertEquals(List.of("19.43", "2.0", "21.0%", "0.0", "10.0%", "0.0", "4.0%", "0.78", "0.1", "20.31"),
				textos(f, R.id.lblFinDocumentoBruto, R.id.lblFinDocumentoDtopp, R.id.lblFinDocumentoIva1, R.id.lblFinDocumentoImporteIva1,
						R.id.lblFinDocumentoIva2, R.id.lblFinDocumentoImporteIva2, R.id.lblFinDocumentoIva3, R.id.lblFinDocumentoImporteIva3,
						R.id.lblFinDocumentoRecargo, R.id.lblFinDocumentoLineasTotal));
	}

	/**
	 * A full save, checked field by field in the order stored, plus the sale visit that follows
	 * it.
	 */
	@Test
	public void terminarGrabaElPedidoConSuTicketYLaVisitaDeVentaYCierraAmbasPantallas() throws Exception {
		NuevoDocumentoActivity a = pedido("012", "llin12", 0, "430001", "");
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		unidades(a, lv, 1, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		// The ticket travels in the intent that opens the closing screen, and the stored order
		// must carry the same one.
		String ticket = pedida.getStringExtra("ticket");
		campo(f, R.id.txtFinDocumentoSuPedido, "P-77");
		campo(f, R.id.txtFinDocumentoSuDepartamento, "COCINA");
		campo(f, R.id.txtFinDocumentoObs, "Antes de las 10");
		campo(f, R.id.txtFinDocumentoIdenticket, "T-5");

		// without a service date nothing is sent
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		// A missing service date is caught before any request, so no order A/1007 appears.
		assertEquals("Debe introducir la fecha de servicio", ShadowToast.getTextOfLatestToast());
		assertNull(pedido(0, "A", 1007));

		fecha(f, R.id.txtFinDocumentoFechaServicio, 2);
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		// The screen finishes only after the service has accepted the order.
		espera(f::isFinishing);
		assertEquals("Enviado correctamente", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		// Passing RESULT_OK back makes the editor finish as well.
		vuelve(a, f);
		assertTrue(a.isFinishing());

		// Series A, number 1007 is the number the service gives to the next order of company 0.
		JsonNode p = pedido(0, "A", 1007);
		assertEquals(ticket, p.path("ticket").asText());
		assertEquals(List.of("430001", "012", "P-77", "COCINA", "Antes de las 10", "T-5", "30", "11.08"),
				List.of(p.path("cliente").path("clientePK").path("idCliente").asText(), p.path("idAgente").asText(), p.path("suPedido").asText(),
						p.path("suDepartamento").asText(), p.path("observaciones").asText(), p.path("identicket").asText(),
						p.path("formaPago").path("idFormaPago").asText(), p.path("totalImporte").asText()));
		assertEquals(1, p.path("lineasExt").size());
		assertEquals("001003", p.path("lineasExt").get(0).path("articulo").path("idArticulo").asText());
		// 2 boxes typed in box 1 are stored as 12 units in unid3.
		assertEquals(12, p.path("lineasExt").get(0).path("unidades").path("unid3").asInt());
		// the sale's visit comes after the seeded ones
		espera(() -> ultimaVisita().path("idConceptoVisita").path("idConceptoVisita").asText().equals("9999"));
		// The visit is written after the order, so the test waits until the last visit has concept
		// 9999 before reading it.
		JsonNode v = ultimaVisita();
		assertEquals("430001 9999 Venta realizada", v.path("idCliente").asText() + " " + v.path("idConceptoVisita").path("idConceptoVisita").asText()
				+ " " + v.path("observaciones").asText());
	}

	/**
	 * Raising riesgoActual leaves little credit, which triggers a warning when the card opens an
	 * order and again at Terminar.
	 */
	@Test
	public void unAvisoDeRiesgoSeConfirmaYEnLlinaresObligaAlPagoAlContado() throws Exception {
		// BAR LA PLAZA has little credit left now: the card warns first, then Terminar
		((ObjectNode) servidor.getDatos().path("empresas").get(0).path("clientes").get(0)).put("riesgoActual", 1200);
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		c.findViewById(R.id.btnClienteNuevoPedido).performClick();
		// The card's warning must be accepted before the editor is started.
		NuevoDocumentoTest.aviso(c).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		NuevoDocumentoActivity a = NuevoDocumentoTest.enLista(editor(c).get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		unidades(a, lv, 1, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		fecha(f, R.id.txtFinDocumentoFechaServicio, 1);
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		View aviso = NuevoDocumentoTest.aviso(f);
		String mensaje = ((TextView) aviso.findViewById(R.id.lblFullScreenAlertMensaje)).getText().toString();
		// The assertion message is the shown text itself, so a failure prints what appeared.
		assertTrue(mensaje, mensaje.startsWith("Riesgo disponible bajo: ") && mensaje.contains("Sólo se permitirá forma de pago CONTADO REPARTIDOR"));
		aviso.findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		espera(f::isFinishing);
		// Accepting the warning saves the order with payment method 777.
		assertEquals(777, pedido(0, "A", 1007).path("formaPago").path("idFormaPago").asInt());
	}

	/**
	 * For company 1, the closing screen asks for a processing type and a service centre, and the
	 * order is sent through the external URL set in the configuration screen.
	 */
	@Test
	public void enNavarroSeEligenTipoYCentroYSeGrabaPorLaUrlExterna() throws Exception {
		// The external URL must be set before the editor opens, or the save would not go through
		// it.
		urlExterna();
		NuevoDocumentoActivity a = pedido("047", "nav47", 1, "430010", "");
		unidades(a, a.findViewById(R.id.lvNuevoDocumentolineas), 0, R.id.txtFragmentUnidadesUnidades1, "3");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		assertEquals(View.GONE, f.findViewById(R.id.txtFinDocumentoIdenticket).getVisibility());
		Spinner tipos = f.findViewById(R.id.spFinDocumentoTipoProcesamiento), centros = f.findViewById(R.id.spFinDocumentoCentrosServicio);
		// The spinners list their options by text, read from android.R.id.text1 of each row.
		assertEquals(List.of("Albarán", "Factura", "Varios", "Varios Repartidor"), filas(tipos));
		assertEquals(List.of("Central Murcia", "Delegacion Alicante"), filas(centros));
		// Index 1 of each spinner is stored as identicket "2" and centroServicio "02".
		tipos.setSelection(1);
		centros.setSelection(1);
		// no hours rule here: today is taken whatever the time
		fecha(f, R.id.txtFinDocumentoFechaServicio, 0);
		assertEquals(Fecha.formateaFecha(Calendar.getInstance().getTime()), campo(f, R.id.txtFinDocumentoFechaServicio));
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		espera(f::isFinishing);

		JsonNode p = pedido(1, "B", 503);
		// The line's net for 3 boxes is stored as 41.7.
		assertEquals(List.of("430010", "2", "02", "41.7"), List.of(p.path("cliente").path("clientePK").path("idCliente").asText(),
				p.path("identicket").asText(), p.path("centroServicio").asText(), p.path("lineasExt").get(0).path("neto").asText()));
		// saved for the day shown
		assertEquals(Fecha.formateaFecha(Calendar.getInstance().getTime()), Fecha.formateaFecha(new Date(p.path("fechaServicio").asLong())));
	}

	/**
	 * An article added from the search, with no stock per centre, is still saved.
	 */
	@Test
	public void enNavarroSeGrabaUnArticuloSinStockPorCentro() throws Exception {
		urlExterna();
		// HOSTAL SOL's order with the minced veal (100002) from the search: it has no stock per centre
		NuevoDocumentoActivity a = pedido("047", "nav47", 1, "430010", "");
		// The search is opened from the editor's menu, and the first result for "picada" is sent
		// back as a new line.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuBuscarArticulo));
		BuscaArticulosActivity b = abierta(a, BuscaArticulosActivity.class);
		CatalogoTest.fila(CatalogoTest.busca(b, "picada", null), 0).performClick();
		NuevoDocumentoTest.vuelve(a, pedida);
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		// The new line is appended after the existing one, so units go to row 1.
		espera(() -> lv.getAdapter().getCount() == 2);
		unidades(a, lv, 1, R.id.txtFragmentUnidadesUnidades1, "2");
		termina(a, 1);
		assertEquals("100002", pedido(1, "B", 503).path("lineasExt").get(0).path("articulo").path("idArticulo").asText());
	}

	/**
	 * A client paying by transfer (50) gets no processing type to choose, and its low credit is
	 * confirmed on the card and again at Terminar.
	 */
	@Test
	public void enNavarroUnClienteSinTiposDeProcesamientoSeGraba() throws Exception {
		urlExterna();
		// CARNICERIA LOPEZ pays by transfer (50): no processing type to pick; little credit left, confirmed twice
		ClienteActivity c = ficha("012", "nav12", 1, "430011", "");
		c.findViewById(R.id.btnClienteNuevoPedido).performClick();
		// The first warning comes from the card before the editor starts.
		NuevoDocumentoTest.aviso(c).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		NuevoDocumentoActivity a = editor(c).get();
		unidades(a, a.findViewById(R.id.lvNuevoDocumentolineas), 0, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		fecha(f, R.id.txtFinDocumentoFechaServicio, 1);
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		// The second warning appears at Terminar, and accepting it lets the save finish.
		NuevoDocumentoTest.aviso(f).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		espera(f::isFinishing);
		assertEquals("430011", pedido(1, "B", 503).path("cliente").path("clientePK").path("idCliente").asText());
	}

	/**
	 * Items counted in the gallery search come back to the editor as lines at the client's price,
	 * and they are saved.
	 */
	@Test
	public void enGaleriaLoSumadoVuelveComoLineaConSuPrecioYSeTermina() throws Exception {
		// LLINARES opens the search in gallery mode as soon as the new order is shown
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		c.findViewById(R.id.btnClienteNuevoPedido).performClick();
		espera(() -> shadowOf(c).peekNextStartedActivity() != null);
		// The editor is built from the intent the card started, so the search it opens at once can
		// be captured.
		ActivityController<NuevoDocumentoActivity> ed = Robolectric.buildActivity(NuevoDocumentoActivity.class, shadowOf(c).getNextStartedActivity()).setup();
		NuevoDocumentoActivity a = ed.get();
		// The editor starts in gallery mode (adapterLineasFoto set) and shows a dialog while it
		// loads. The test waits for that dialog to close.
		espera(() -> a.adapterLineasFoto != null && !ShadowDialog.getLatestDialog().isShowing());
		BuscaArticulosActivity b = abierta(a, BuscaArticulosActivity.class);
		// The editor is paused while the search screen is in front, so the returned result reaches
		// it as it resumes.
		ed.pause();
		RecyclerView rv = CatalogoTest.busca(b, "tomate", null);
		View fila = CatalogoTest.fila(rv, 0);
		// Three increments and one decrement leave 3 - 1 = 2 units.
		for (int id : new int[]{R.id.btnListLineasIncUnidades1, R.id.btnListLineasIncUnidades1, R.id.btnListLineasIncUnidades1, R.id.btnListLineasDecUnidades1})
			fila.findViewById(id).performClick();
		assertEquals("2.0", ((TextView) fila.findViewById(R.id.txtListLineasUnidades1)).getText().toString());
		b.findViewById(R.id.btnSeleccionar).performClick();
		// The result code is cancelled, yet the counted lines still arrive, as the next assertions
		// show.
		shadowOf(a).receiveResult(pedida, Activity.RESULT_CANCELED, null);
		ed.resume();
		RecyclerView lineas = a.findViewById(R.id.rvNuevoDocumentolineas);
		// the stock check runs on the lines that came
		espera(() -> Comun.doc.getLineasExt().size() == 5 && !ShadowDialog.getLatestDialog().isShowing());
		// the tomatoes (kg) at the client's tariff, with the units counted in the gallery
		assertEquals("073001-TOMATE PERA KG", CatalogoTest.filas(lineas, R.id.lblListLineasDescripcion).get(4));
		// 2 units at the net price 1.4 give the stored net of 2.8.
		assertEquals(List.of("1.4", "2"), List.of(CatalogoTest.filas(lineas, R.id.lblListLineasPVPNeto).get(4), CatalogoTest.filas(lineas, R.id.txtListLineasUnidades1).get(4)));

		termina(a, 2);
		JsonNode l = pedido(0, "A", 1007).path("lineasExt");
		assertEquals(1, l.size());
		// Of the five lines, only the tomatoes carry units, so only they are saved.
		assertEquals(List.of("073001", "2.0", "2.8"), List.of(l.get(0).path("articulo").path("idArticulo").asText(),
				l.get(0).path("unidades").path("unid1").asText(), l.get(0).path("neto").asText()));
	}

	/**
	 * When the service refuses a save, the reason is shown and the closing screen stays open for
	 * another try.
	 */
	@Test
	public void unaGrabacionRechazadaMuestraElMotivoYSigueEnLaPantalla() throws Exception {
		NuevoDocumentoActivity a = pedido("012", "llin12", 0, "430001", "");
		unidades(a, a.findViewById(R.id.lvNuevoDocumentolineas), 1, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		fecha(f, R.id.txtFinDocumentoFechaServicio, 1);

		// the client has used up its credit meanwhile: the risk check refuses
		ObjectNode cliente = (ObjectNode) servidor.getDatos().path("empresas").get(0).path("clientes").get(0);
		// With 5 of credit used less than before, the check now refuses: the available amount is
		// -6.08 out of 6000.00.
		cliente.put("riesgoActual", 5);
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		espera(() -> f.getSupportFragmentManager().findFragmentByTag("tagAlerta") != null);
		AlertDialog info = (AlertDialog) ((InfoDialog) f.getSupportFragmentManager().findFragmentByTag("tagAlerta")).getDialog();
		// The refusal arrives as an InfoDialog tagged "tagAlerta" and not as a toast.
		assertEquals("Riesgo superado: disponible -6.08 € de 6000.00 €", shadowOf(info).getMessage().toString());
		assertFalse(f.isFinishing());

		// an order saved with this ticket already (a reply that never came): refused
		cliente.put("riesgoActual", 4000);
		// Order A/1001 is given this ticket, so the service treats the ticket as already used and
		// rejects a second order with it.
		pedido(0, "A", 1001).put("ticket", pedida.getStringExtra("ticket"));
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		// Earlier toasts may still be the latest one, so the wait requires a message that starts
		// with "Error".
		espera(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Error"));
		assertEquals("Error: ticket ya utilizado en el pedido A/1001", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		// Neither refusal stored an order, so A/1007 is still absent.
		assertNull(pedido(0, "A", 1007));
	}

	/**
	 * Opening an existing order locks it on the service. Leaving the editor and confirming unlocks
	 * it.
	 */
	@Test
	public void dejarUnPedidoAbiertoParaCambiarloLoDesbloquea() throws Exception {
		NuevoDocumentoActivity a = modifica(0);
		assertTrue(pedido(0, "A", 1001).path("bloqueado").asBoolean());
		a.finish();
		// finish shows a confirmation first, and only accepting it sends the unlock request.
		NuevoDocumentoTest.aviso(a).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		espera(a::isFinishing);
		assertFalse(pedido(0, "A", 1001).path("bloqueado").asBoolean());
	}

	/**
	 * If the unlock fails, the editor shows the service's reason and does not close.
	 */
	@Test
	public void siNoSeDesbloqueaElPedidoSeAvisaYSeSigueEnElEditor() throws Exception {
		NuevoDocumentoActivity a = modifica(0);
		// gone from the orders meanwhile
		((ArrayNode) servidor.getDatos().path("empresas").get(0).path("pedidos")).remove(0);
		a.finish();
		// Resetting the toasts makes the wait below catch only the unlock's message.
		ShadowToast.reset();
		NuevoDocumentoTest.aviso(a).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		espera(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Error al desbloquear el pedido :Pedido no encontrado", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void unDocumentoDeDistribucionSeTerminaYSeGrabaConSuProveedor() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		((NavigationView) c.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menuClienteNuevoDocumentoDistribucion, 0);
		ProveedoresDistribucionActivity p = siguiente(c, ProveedoresDistribucionActivity.class);
		ListView proveedores = p.findViewById(R.id.lvProveedores);
		espera(() -> proveedores.getAdapter() != null);
		// Row 1 is provider P04, which the saved document keeps along with distribucion 1.
		shadowOf(proveedores).performItemClick(1);
		NuevoDocumentoActivity a = editor(p).get();
		// The editor may open in gallery mode, and the units helper needs the list view.
		a = a.adapterLineasFoto != null ? NuevoDocumentoTest.enLista(a) : a;
		unidades(a, a.findViewById(R.id.lvNuevoDocumentolineas), 0, R.id.txtFragmentUnidadesUnidades1, "3");
		termina(a, 1);

		JsonNode d = pedido(0, "A", 1007);
		// The saved document carries the distribution flag, its provider and the line that was
		// filled in.
		assertEquals(List.of("1", "P04", "072001"), List.of(d.path("distribucion").asText(), d.path("proveedor").path("idProveedor").asText(),
				d.path("lineasExt").get(0).path("articulo").path("idArticulo").asText()));
		assertEquals(1, d.path("lineasExt").size());
	}

	/**
	 * Cobrar on the closing screen opens the client's collections.
	 */
	@Test
	public void cobrarAbreLosCobrosDelCliente() throws Exception {
		NuevoDocumentoActivity a = pedido("012", "llin12", 0, "430001", "");
		unidades(a, a.findViewById(R.id.lvNuevoDocumentolineas), 1, R.id.txtFragmentUnidadesUnidades1, "2");
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoCobrar);
		SeleccionCobrosActivity s = siguiente(f, SeleccionCobrosActivity.class);
		assertEquals("430001-JOSE MARTINEZ SL", texto(s, R.id.txtCodigoSeleccionCobro));
		ListView cobros = s.findViewById(R.id.lvSeleccionCobrosCobros);
		// The client's collections load asynchronously, so the test waits for the list to show 3.
		espera(() -> cobros.getCount() == 3);
	}

	/** The editor of a new order for the client, showing its lines as a list. */
	private NuevoDocumentoActivity pedido(String usuario, String password, int empresa, String idCliente, String idCentro) throws Exception {
		// This editor overload returns the editor with its lines shown as a list. The pedido(int,
		// String, long) overload further down looks up saved orders.
		NuevoDocumentoActivity a = editor(usuario, password, empresa, idCliente, idCentro).get();
		return a.adapterLineasFoto != null ? NuevoDocumentoTest.enLista(a) : a;
	}

	/** As 012 / llin12: menu "Documentos", the order in row i changed (the editor with it, once its stock is checked). */
	private NuevoDocumentoActivity modifica(int i) throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		// The documents list needs the subordinate agents loaded, so the test waits for them
		// before opening it.
		espera(() -> Comun.agentesSubordinados != null);
		m.findViewById(R.id.btnMenuDocumentos).performClick();
		PedidosActivity p = siguiente(m, PedidosActivity.class);
		RecyclerView rv = p.findViewById(R.id.rvDocumentos);
		espera(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(i) != null);
		rv.findViewHolderForAdapterPosition(i).itemView.performClick();
		// Running the main looper shows the confirmation dialog that the row click queues. Its
		// positive button opens the order for editing.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> shadowOf(p).peekNextStartedActivity() != null);
		NuevoDocumentoActivity a = Robolectric.buildActivity(NuevoDocumentoActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		// The editor checks the order's stock behind a dialog. The helper returns once that dialog
		// has closed.
		espera(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** The units of line i: its field, the dialog, the value typed in the given box, accepted. */
	private static void unidades(NuevoDocumentoActivity a, ListView lv, int i, int caja, String valor) throws InterruptedException {
		// The units field of the row opens the units dialog, whatever box is filled afterwards.
		NuevoDocumentoTest.fila(lv, i).findViewById(R.id.txtListLineasUnidades1).performClick();
		AlertDialog d = NuevoDocumentoTest.dialogo(a, "tagUnidades");
		((EditText) d.findViewById(caja)).setText(valor);
		NuevoDocumentoTest.acepta(d);
	}

	/** The gear screen's external URL set to the stand-in, through which NAVARRO saves. */
	private void urlExterna() {
		// The configuration activity is built and saved directly, so the URL is stored before any
		// editor reads it.
		ConfiguracionActivity conf = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		texto(conf.findViewById(R.id.txtConfiguracionUrlExterna)).setText(servidor.getUrl());
		conf.findViewById(R.id.btnConfiguracionGuardar).performClick();
	}

	/** "Aceptar", then in the closing screen the service date dias from today and "Terminar", until it closes. */
	private void termina(NuevoDocumentoActivity a, int dias) throws Exception {
		// The service date is set before Terminar, because without it nothing is sent.
		aceptar(a);
		FinDocumentoActivity f = cierre(a);
		fecha(f, R.id.txtFinDocumentoFechaServicio, dias);
		shadowOf(f).clickMenuItem(R.id.menuFinDocumentoTerminar);
		espera(f::isFinishing);
	}

	/** "Aceptar" in the editor, once it holds the ticket it asked for on opening. */
	private static void aceptar(NuevoDocumentoActivity a) throws Exception {
		// The ticket service lives in a private field of the editor named "t", read by reflection.
		Field campo = NuevoDocumentoActivity.class.getDeclaredField("t");
		campo.setAccessible(true);
		TicketService t = (TicketService) campo.get(a);
		// The ticket is requested when the editor opens. Aceptar before it arrives would use an
		// empty ticket.
		espera(() -> !t.getTicket().isEmpty());
		// Toasts are cleared so that tests read only what this Aceptar produces.
		ShadowToast.reset();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptar));
		// This also holds when no dialog was ever shown, as getLatestDialog is then null.
		espera(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The screen that the editor started (its intent kept to answer it), created and shown. */
	private <T extends Activity> T abierta(NuevoDocumentoActivity a, Class<T> pantalla) throws InterruptedException {
		// peek leaves the intent in place until get takes it. The class check then fails fast if
		// the editor opened another screen.
		espera(() -> shadowOf(a).peekNextStartedActivity() != null);
		// pedida is overwritten on each call, so vuelve answers the screen opened most recently.
		pedida = shadowOf(a).getNextStartedActivity();
		assertEquals(pantalla.getName(), pedida.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, pedida).setup().get();
	}

	/** The closing screen that the editor opened, with its header shown. */
	private FinDocumentoActivity cierre(NuevoDocumentoActivity a) throws InterruptedException {
		FinDocumentoActivity f = abierta(a, FinDocumentoActivity.class);
		// The header fields come from a fragment, so they are not there as soon as the activity is
		// built.
		espera(() -> f.findViewById(R.id.txtFinDocumentoFechaServicio) != null);
		return f;
	}

	/** Back in the editor with the result that the screen it started has set. */
	private void vuelve(NuevoDocumentoActivity a, Activity pantalla) {
		// The screen's own result code and intent are passed back under the request the editor
		// made.
		shadowOf(a).receiveResult(pedida, shadowOf(pantalla).getResultCode(), shadowOf(pantalla).getResultIntent());
	}

	/** A date field of the closing screen: its picker, the day dias from today, accepted. */
	private static void fecha(FinDocumentoActivity f, int campo, int dias) throws InterruptedException {
		((TextInputLayout) f.findViewById(campo)).getEditText().performClick();
		// The picker is shown as a DialogFragment tagged "seleccionFecha" after the field is
		// clicked.
		espera(() -> f.getSupportFragmentManager().findFragmentByTag("seleccionFecha") != null);
		DatePickerDialog d = (DatePickerDialog) ((DialogFragment) f.getSupportFragmentManager().findFragmentByTag("seleccionFecha")).getDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, dias);
		// The calendar month is zero-based, as DatePickerDialog expects.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting until the fragment is gone makes sure the chosen date has been written to the
		// field.
		espera(() -> f.getSupportFragmentManager().findFragmentByTag("seleccionFecha") == null);
	}

	/**
	 * Date and text fields are TextInputLayouts, so their text is read from the inner EditText.
	 */
	private static String campo(Activity f, int id) {
		return ((TextInputLayout) f.findViewById(id)).getEditText().getText().toString();
	}

	private static void campo(Activity f, int id, String valor) {
		((TextInputLayout) f.findViewById(id)).getEditText().setText(valor);
	}

	/**
	 * Labels are plain TextViews, read directly.
	 */
	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The codes of the lines tab of the closing screen. */
	private static List<String> lineas(FinDocumentoActivity f) throws InterruptedException {
		((ViewPager2) f.findViewById(R.id.viewPagerFinDocumento)).setCurrentItem(1, false);
		// setCurrentItem without smooth scroll moves to the lines tab at once. Its list only
		// exists after that page is created.
		espera(() -> f.findViewById(R.id.lvFinDocumentoResumen) != null && ((ListView) f.findViewById(R.id.lvFinDocumentoResumen)).getAdapter() != null);
		ListView lv = f.findViewById(R.id.lvFinDocumentoResumen);
		List<String> l = new ArrayList<>();
		// getView with no view to reuse builds every row, so rows need not be on screen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txtListLineasResumenCodigo)).getText().toString());
		return l;
	}

	private static List<String> textos(Activity a, int... ids) {
		List<String> l = new ArrayList<>();
		for (int id : ids)
			l.add(texto(a, id));
		return l;
	}

	/** What each row of a list or spinner shows. */
	private static List<String> filas(AdapterView<?> lista) {
		// Each row is built from the adapter and read from android.R.id.text1, the text view of
		// the platform's simple row layouts.
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			l.add(((TextView) lista.getAdapter().getView(i, null, lista).findViewById(android.R.id.text1)).getText().toString());
		return l;
	}

	/** The order that the stand-in holds in the company at that position, or null. */
	private ObjectNode pedido(int empresa, String serie, long numero) {
		// The order is matched by series and number in the company's pedidos array of servidor's
		// data.
		for (JsonNode d : servidor.getDatos().path("empresas").get(empresa).path("pedidos"))
			if (d.path("serie").asText().equals(serie) && d.path("numero").asLong() == numero)
				return (ObjectNode) d;
		return null;
	}

	/**
	 * Returns the company-0 visit at the end of the array.
	 */
	private JsonNode ultimaVisita() {
		JsonNode visitas = servidor.getDatos().path("empresas").get(0).path("visitas");
		// On an empty array, path(-1) gives a missing node that reads as empty text, so the wait
		// above keeps polling.
		return visitas.path(visitas.size() - 1);
	}
}

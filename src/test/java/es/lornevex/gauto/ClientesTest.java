/*
 * Robolectric tests drive the clients area against the fake web service from ConServicioWeb. Each
 * test logs in as an agent on a company index, opens screens by clicking buttons or selecting menu
 * and drawer items, and waits with espera for each asynchronous load. Rows are read through fila,
 * which scrolls and idles the main looper so the row's holder is bound; codigos reads its count
 * from the shared Comun.clientes. What each screen sent is checked in servidor.getDatos(), which
 * some tests also edit before a screen loads. The search screen is driven in a fixed order:
 * filtrado builds it, buscaTexto or a filter submits it, and vuelve returns its result to the
 * list.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import es.lornevex.gauto.services.entities.Tabla;

/** The clients area from the main menu: the list, its search and filter, the client card with its dialogs and drawer, route management and visits. */
public class ClientesTest extends ConServicioWeb {

	@Test
	public void llinaresAbreConLosClientesPlanificadosHoy() throws Exception {
		// Agent 015 on company index 0; with planned clients the list opens on those instead of
		// the route.
		ListaClientesActivity lista = lista("015", "llin15", 0);
		// 015 has 430004 planned for today (430003 is on every route of its zone but not planned)
		assertEquals(List.of("430004"), codigos(lista));
		// The single row is the planned client, so its visit icon must be visible.
		RecyclerView rv = lista.findViewById(R.id.rvListaClientesClientes);
		assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgListClientesVisitar).getVisibility());
	}

	@Test
	public void sinPlanificadosAbreConLaRutaDeHoyYLaInformacionDaLaLeyenda() throws Exception {
		ListaClientesActivity lista = lista("012", "llin12", 0);
		// zone 12999, today's route: 430001 every day, centre 01 of 430002 on Monday, Wednesday and Friday, centre 02 the other days
		int dia = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// The expected centre follows the real weekday at run time. On a Tuesday lxv is false and
		// 430002/02 is expected.
		boolean lxv = dia == Calendar.MONDAY || dia == Calendar.WEDNESDAY || dia == Calendar.FRIDAY;
		assertEquals(List.of("430001", lxv ? "430002/01" : "430002/02"), codigos(lista));

		lista.onOptionsItemSelected(new RoboMenuItem(R.id.informacion));
		// The info dialog is committed as a fragment tagged "info" after the menu call returns, so
		// the test waits for it.
		espera(() -> lista.getSupportFragmentManager().findFragmentByTag("info") != null);
		// The fragment's root view is the legend, with one TextView per entry.
		ViewGroup leyenda = (ViewGroup) ((DialogFragment) lista.getSupportFragmentManager().findFragmentByTag("info")).getView();
		assertEquals(6, leyenda.getChildCount());
		assertEquals("Visita", ((TextView) leyenda.getChildAt(0)).getText().toString());
		assertEquals("De vacaciones (nombre en rojo)", ((TextView) leyenda.getChildAt(5)).getText().toString());
	}

	@Test
	public void navarroAbreConLaRutaDeHoy() throws Exception {
		// Company index 1 and agent 047 take the plain route of today.
		assertEquals(List.of("430010"), codigos(lista("047", "nav47", 1)));
	}

	@Test
	public void laBusquedaDaClientesYPotencialesYElFiltroBuscaPorZonaRutaGrupoYFecha() throws Exception {
		ListaClientesActivity lista = lista("012", "llin12", 0);
		// text: the agent's (and its subordinates') clients and the potential clients that match
		assertEquals(List.of("430004", "900002"), buscaYVuelve(lista, "sol"));
		// Row 1 holds 900002, a potential client, flagged by its own icon.
		assertEquals(View.VISIBLE, fila(lista.findViewById(R.id.rvListaClientesClientes), 1).findViewById(R.id.imgListClientesPotencial).getVisibility());

		// filter: zone "Zona Centro", route "Ruta Sur" (430003 and 430004), visit group "Semanal" (430004 only)
		FiltradoActivity f = filtrado(lista);
		// Each elige idles the looper, so whatever a selection triggers has run before the next
		// spinner is set.
		elige(f.findViewById(R.id.spListaClientesZonas), "Zona Centro");
		elige(f.findViewById(R.id.spListaClientesRutas), "Ruta Sur");
		elige(f.findViewById(R.id.spListaClientesGruposVisita), "Semanal");
		f.findViewById(R.id.botonBusquedaFiltro).performClick();
		// The list only changes once the filter screen's result is handed back.
		vuelve(lista, f);
		assertEquals(List.of("430004"), codigos(lista));

		// date: tomorrow on the filter's date field and an empty search give the clients planned for that day
		assertEquals(List.of("430002/01"), listaPorFecha(lista, 1));
	}

	@Test
	public void laFichaMuestraElClienteYLlamaOEscribe() throws Exception {
		// The card of 430001 with an empty centre code.
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		assertEquals("430001", textoDe(c, R.id.lblClienteCodigo));
		assertEquals("JOSE MARTINEZ SL", textoDe(c, R.id.lblClienteNombre));
		assertEquals("BAR LA PLAZA", textoDe(c, R.id.lblClienteNombreComercial));
		assertEquals("PLAZA MAYOR 3", textoDe(c, R.id.lblClienteDireccion));
		assertEquals("965111111", textoDe(c, R.id.lbllClienteTelefono));
		assertEquals("barlaplaza@correo.example", textoDe(c, R.id.lbllClienteEmail));
		assertEquals("B03111111", textoDe(c, R.id.lblClienteCif));
		// Amounts are compared through Comun.formateaNumero, so the expected text follows the same
		// number format as the card.
		assertEquals(Comun.formateaNumero(6000), textoDe(c, R.id.lblClienteLimiteCredito));
		assertEquals(Comun.formateaNumero(4000), textoDe(c, R.id.lblClienteCreditoDisponible));
		// 4000 available out of a 6000 limit shows in this green.
		assertEquals(Color.rgb(0, 153, 0), ((TextView) c.findViewById(R.id.lblClienteCreditoDisponible)).getCurrentTextColor());
		assertEquals(R.drawable.gradient_green, cabecera(c));
		assertEquals(Comun.formateaNumero(5000), textoDe(c, R.id.lblClienteImporteAsegurado));
		// The holiday range is shown as day/month - day/month.
		assertEquals("1/8 - 15/8", textoDe(c, R.id.lblVacaciones));
		// Each visit day shows as its letter, hour and minute.
		assertEquals("L:9:30 J:17:00", textoDe(c, R.id.lblClienteDiasVisita));
		// The notes label only becomes visible after its own load, so the test waits rather than
		// asserting.
		espera(() -> c.findViewById(R.id.lblClienteNotas).getVisibility() == View.VISIBLE);

		// With CALL_PHONE granted, the call button starts ACTION_CALL straight away.
		shadowOf(c.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		c.findViewById(R.id.btnClienteLlamar).performClick();
		Intent llamada = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:965111111", llamada.getDataString());
		c.findViewById(R.id.btnClienteEmail).performClick();
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
		// test unwraps it.
		Intent correo = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertEquals("barlaplaza@correo.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void laCabeceraDeLaFichaTomaElColorDelCreditoDisponible() throws Exception {
		ListaClientesActivity lista = lista("012", "llin12", 0);
		// 2000 of 10000 available: amber; no insured amount
		buscaYVuelve(lista, "430002");
		ClienteActivity c = toca(lista, "430002", "01");
		// 2000 available out of 10000 gives amber text.
		assertEquals(Color.rgb(255, 162, 0), ((TextView) c.findViewById(R.id.lblClienteCreditoDisponible)).getCurrentTextColor());
		assertEquals(R.drawable.gradient_orange, cabecera(c));
		// Without an insured amount its label is hidden rather than left empty.
		assertEquals(View.GONE, c.findViewById(R.id.lblClienteImporteAsegurado).getVisibility());
		// -150 available: red
		buscaYVuelve(lista, "PUERTO");
		// The search for "PUERTO" finds 430003, which has no centre; -150 available turns text and
		// header red.
		c = toca(lista, "430003", "");
		assertEquals(Color.RED, ((TextView) c.findViewById(R.id.lblClienteCreditoDisponible)).getCurrentTextColor());
		assertEquals(R.drawable.gradient_red, cabecera(c));
	}

	@Test
	public void lasVacacionesSeGuardanYSeBorran() throws Exception {
		ListaClientesActivity lista = lista("012", "llin12", 0);
		buscaYVuelve(lista, "430002");
		ClienteActivity c = toca(lista, "430002", "01");
		assertEquals("", textoDe(c, R.id.lblVacaciones));

		// a day out of range is refused
		AlertDialog d = vacaciones(c, "32", "7", "20", "7");
		pulsa(d, DialogInterface.BUTTON_POSITIVE);
		// The refusal is only a toast and nothing is saved.
		assertEquals(c.getString(R.string.dia_incorrecto), ShadowToast.getTextOfLatestToast());

		pulsa(vacaciones(c, "1", "7", "20", "7"), DialogInterface.BUTTON_POSITIVE);
		espera(() -> textoDe(c, R.id.lblVacaciones).equals("1/7 - 20/7"));
		// Opening a fresh card from the list shows the stored range, so the change reached the
		// service.
		assertEquals("1/7 - 20/7", textoDe(toca(lista, "430002", "01"), R.id.lblVacaciones));

		ClienteActivity otra = toca(lista, "430002", "01");
		// The delete button works on a dialog with blank fields.
		vacaciones(otra, "", "", "", "").findViewById(R.id.btnFragmentVacacionesBorrar).performClick();
		espera(() -> textoDe(otra, R.id.lblVacaciones).isEmpty());
		// A new card shows no holidays after the delete.
		assertEquals("", textoDe(toca(lista, "430002", "01"), R.id.lblVacaciones));
	}

	@Test
	public void losDiasDeVisitaSeGuardan() throws Exception {
		ListaClientesActivity lista = lista("012", "llin12", 0);
		ClienteActivity c = toca(lista, "430001", "");
		c.findViewById(R.id.btnClienteDiasVisita).performClick();
		espera(() -> dialogo(c, "tagDiasVisita") != null);
		// The dialog fragment is tagged "tagDiasVisita" and appears asynchronously.
		AlertDialog d = dialogo(c, "tagDiasVisita");
		// the dialog starts empty: Tuesday 8:15, Thursday 17:00, Friday only an hour (not a time, so none)
		((EditText) d.findViewById(R.id.txtFragmentDiasVisitaMartesHora)).setText("8");
		((EditText) d.findViewById(R.id.txtFragmentDiasVisitaMartesMinutos)).setText("15");
		((EditText) d.findViewById(R.id.txtFragmentDiasVisitaJuevesHora)).setText("17");
		((EditText) d.findViewById(R.id.txtFragmentDiasVisitaJuevesMinutos)).setText("00");
		((EditText) d.findViewById(R.id.txtFragmentDiasVisitaViernesHora)).setText("9");
		// Friday has an hour but no minutes, so it is left out of the result.
		pulsa(d, DialogInterface.BUTTON_POSITIVE);
		// The card renders the saved days with a leading space before the first entry.
		espera(() -> textoDe(c, R.id.lblClienteDiasVisita).equals(" M:8:15 J:17:00"));
		assertEquals(" M:8:15 J:17:00", textoDe(toca(lista, "430001", ""), R.id.lblClienteDiasVisita));
	}

	@Test
	public void actualizarGuardaLosGruposDelCliente() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		// abre runs the drawer item and returns the screen it starts.
		ActualizarContactoClienteActivity a = abre(c, R.id.menuClienteActualizar, ActualizarContactoClienteActivity.class);
		Spinner visita = a.findViewById(R.id.spActualizarContactoClienteGrupoVisita), actividad = a.findViewById(R.id.spActualizarContactoClienteActividadComercial),
				consumo = a.findViewById(R.id.spActualizarContactoClienteGrupoConsumo), situacion = a.findViewById(R.id.spActualizarContactoClienteGrupoSituacion);
		// The spinners are filled asynchronously; the situation group turning "Activo" marks the
		// load as done.
		espera(() -> "Activo".equals(elegido(situacion)));
		assertEquals(List.of("Semanal", "Hosteleria", "Consumo alto", "Activo"), List.of(elegido(visita), elegido(actividad), elegido(consumo), elegido(situacion)));
		// One of the three entries is blank, so a group can be cleared.
		assertEquals(3, actividad.getCount()); // blank, Hosteleria, Alimentacion

		elige(actividad, "Alimentacion");
		// The blank entry clears the situation group.
		elige(situacion, "");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// Saving is confirmed by the success toast.
		espera(() -> a.getString(R.string.enviado_correctamente).equals(ShadowToast.getTextOfLatestToast()));

		ActualizarContactoClienteActivity otra = abre(c, R.id.menuClienteActualizar, ActualizarContactoClienteActivity.class);
		Spinner actividad2 = otra.findViewById(R.id.spActualizarContactoClienteActividadComercial);
		// A second screen reloads the groups from the service, so the new activity proves the
		// save.
		espera(() -> "Alimentacion".equals(elegido(actividad2)));
		assertEquals("", elegido(otra.findViewById(R.id.spActualizarContactoClienteGrupoSituacion)));
		// The visit group was not touched and keeps its value.
		assertEquals("Semanal", elegido(otra.findViewById(R.id.spActualizarContactoClienteGrupoVisita)));
	}

	@Test
	public void losContactosSeAnadenConDepartamentoYSeBorran() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		ContactosActivity a = abre(c, R.id.menuClienteContactos, ContactosActivity.class);
		ListView lv = a.findViewById(R.id.lvContactos);
		// The two stored contacts of 430001, read from the adapter in order.
		assertEquals(List.of("JOSE MARTINEZ RUIZ", "ELENA MARTINEZ GIL"), contactos(lv));
		Spinner departamentos = a.findViewById(R.id.spContactosDepartamentos);
		// Departments arrive after the screen opens.
		espera(() -> departamentos.getAdapter() != null);
		elige(departamentos, "Cocina");
		((EditText) a.findViewById(R.id.txtContactosNombre)).setText("PEPE");
		((EditText) a.findViewById(R.id.txtContactosApellidos)).setText("GARCIA LOPEZ");
		((EditText) a.findViewById(R.id.txtContactosTelefono)).setText("600333333");
		((EditText) a.findViewById(R.id.txtContactosEmail)).setText("cocina@barlaplaza.example");
		// Saving closes the screen once the service has answered.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		espera(a::isFinishing);
		assertEquals(a.getString(R.string.enviado_correctamente), ShadowToast.getTextOfLatestToast());

		ContactosActivity otra = abre(c, R.id.menuClienteContactos, ContactosActivity.class);
		ListView lv2 = otra.findViewById(R.id.lvContactos);
		assertEquals(List.of("JOSE MARTINEZ RUIZ", "ELENA MARTINEZ GIL", "PEPE GARCIA LOPEZ"), contactos(lv2));
		// The service now holds three contacts for the first client.
		assertEquals(3, contactosGuardados().size());
		// The department is stored as a nested object with its name.
		assertEquals("Cocina", contactosGuardados().get(2).path("idContactoDepartamento").path("nombre").asText());

		// the context menu of a row deletes it
		lv2.getChildAt(0).performLongClick();
		// A long click opens the row's context menu as an AlertDialog, and item 0 deletes the
		// first contact.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		espera(otra::isFinishing);
		assertEquals(otra.getString(R.string.borrado_correctamente), ShadowToast.getTextOfLatestToast());
		// The first contact is gone and the other two moved up.
		assertEquals(List.of("ELENA", "PEPE"), List.of(contactosGuardados().get(0).path("nombre").asText(), contactosGuardados().get(1).path("nombre").asText()));

		// '&' and '+' are kept as typed
		ContactosActivity nueva = abre(c, R.id.menuClienteContactos, ContactosActivity.class);
		((EditText) nueva.findViewById(R.id.txtContactosNombre)).setText("ANA");
		((EditText) nueva.findViewById(R.id.txtContactosApellidos)).setText("RUIZ & HIJOS");
		((EditText) nueva.findViewById(R.id.txtContactosTelefono)).setText("+34600444444");
		nueva.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		espera(nueva::isFinishing);
		// The third stored contact keeps the '&' and '+' exactly as typed.
		assertEquals(List.of("RUIZ & HIJOS", "+34600444444"), List.of(contactosGuardados().get(2).path("apellidos").asText(), contactosGuardados().get(2).path("telefono").asText()));
	}

	@Test
	public void gestionDeRutaMarcaLasVisitasDeUnaFechaYLaListaLasMuestra() throws Exception {
		ListaClientesActivity lista = lista("012", "llin12", 0);

		// route management: today's route (the list's last search) for today
		lista.onOptionsItemSelected(new RoboMenuItem(R.id.menuListaClientesGestionRuta));
		// Route management opens on the list's last search, today's route for today.
		GestionRutaActivity g = siguiente(lista, GestionRutaActivity.class);
		RecyclerView rv = g.findViewById(R.id.lvGestionRutaClientes);
		// Two rows: today's route for agent 012.
		espera(() -> rv.getAdapter().getItemCount() == 2);
		assertEquals("430001", textoDe(fila(rv, 0), R.id.txtListClientesRutaCodigo));
		// Ticking the first row plans 430001 for today.
		fila(rv, 0).findViewById(R.id.chkVisitar).performClick();
		g.onOptionsItemSelected(new RoboMenuItem(R.id.menuGestionRutaAceptar));
		espera(g::isFinishing);
		// The text is the literal success message, not read from resources.
		assertEquals("Enviado correctamente", ShadowToast.getTextOfLatestToast());

		// full management for tomorrow: every client of the agent, 430002/01 already planned and 430003 with a call (2); all ticked, then 430002/01 taken out
		Calendar manana = dia(1);
		// Formatting and parsing through yyyy/MM/dd drops the time of day. The planned visit gets
		// tomorrow at local midnight, the same key the screen uses.
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd");
		ArrayNode plan = (ArrayNode) servidor.getDatos().path("empresas").get(0).path("visitasPlanificadas");
		// A planned visit for 430003 with a call mark (2) is added straight into the service data
		// before the screen loads.
		plan.addObject().put("idAgente", "012").put("fecha", ymd.parse(ymd.format(manana.getTime())).getTime()).put("idCliente", "430003").put("idCentro", "").put("visita", 2);
		lista.onOptionsItemSelected(new RoboMenuItem(R.id.menuListaClientesGestionRutaCompleta));
		GestionRutaActivity completa = siguiente(lista, GestionRutaActivity.class);
		RecyclerView rv2 = completa.findViewById(R.id.lvGestionRutaClientes);
		// Full management lists every client of the agent, five rows.
		espera(() -> rv2.getAdapter().getItemCount() == 5);
		completa.onOptionsItemSelected(new RoboMenuItem(R.id.menuGestionRutaFecha));
		// Idling lets the date picker fragment tagged "seleccionFecha" show its dialog.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerDialog calendario = (DatePickerDialog) ((DialogFragment) completa.getSupportFragmentManager().findFragmentByTag("seleccionFecha")).getDialog();
		calendario.updateDate(manana.get(Calendar.YEAR), manana.get(Calendar.MONTH), manana.get(Calendar.DAY_OF_MONTH));
		pulsa(calendario, DialogInterface.BUTTON_POSITIVE);
		// After the date change the rows reload, and row 1 (430002/01) comes ticked as already
		// planned.
		espera(() -> rv2.getAdapter().getItemCount() == 5 && ((CheckBox) fila(rv2, 1).findViewById(R.id.chkVisitar)).isChecked());
		assertFalse(((CheckBox) fila(rv2, 0).findViewById(R.id.chkVisitar)).isChecked());
		// Row 3 cannot be toggled from this screen.
		assertFalse(fila(rv2, 3).findViewById(R.id.chkVisitar).isEnabled());
		completa.onOptionsItemSelected(new RoboMenuItem(R.id.menuGestionRutaMarcarTodos));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The delete box of row 1 takes 430002/01 out after marking all.
		fila(rv2, 1).findViewById(R.id.chkListClientesRutaBorrar).performClick();
		completa.onOptionsItemSelected(new RoboMenuItem(R.id.menuGestionRutaAceptar));
		espera(completa::isFinishing);
		// the call's mark is sent as it came, so the plan keeps it
		assertEquals(List.of(2), StreamSupport.stream(plan.spliterator(), false).filter(v -> v.path("idCliente").asText().equals("430003")).map(v -> v.path("visita").asInt()).collect(Collectors.toList()));

		// the list by each date shows its plan
		assertEquals(List.of("430001"), listaPorFecha(lista, 0));
		// Tomorrow holds every client marked, minus the removed 430002/01.
		assertEquals(List.of("430001", "430002/02", "430003", "430004"), listaPorFecha(lista, 1));
	}

	@Test
	public void elMenuVisitasDaLasDelAgenteOLasDeUnSubordinado() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		// The agent spinner on the visits screen is filled from Comun.agentesSubordinados, so the
		// test waits for it to load.
		espera(() -> Comun.agentesSubordinados != null);
		m.findViewById(R.id.btnMenuVisitas).performClick();
		VisitasActivity v = siguiente(m, VisitasActivity.class);
		RecyclerView rv = v.findViewById(R.id.rvUltimasVisitas);
		// today and tomorrow by default: 012 visited 430002/01 today (430001 was yesterday)
		v.findViewById(R.id.btnBuscarVisitas).performClick();
		// The adapter is only set once the first search has answered.
		espera(() -> rv.getAdapter() != null);
		assertEquals(1, rv.getAdapter().getItemCount());
		assertEquals("430002/01", textoDe(fila(rv, 0), R.id.lblListClientesVisitaCodigo));
		// The concept column joins the concept name and the observation.
		assertEquals("Visita comercial Revision del lineal", textoDe(fila(rv, 0), R.id.lblListClientesVisitaConcepto));

		// a subordinate (015) and the range from two days ago to today, typed in the picker: its two visits, the newest first
		Spinner agentes = v.findViewById(R.id.spMenuAgentes);
		// The agent and its two subordinates.
		assertEquals(3, agentes.getCount());
		// Index 1 selects 015, as the comment above states.
		agentes.setSelection(1);
		texto(v.findViewById(R.id.btnVisitasFechaIni)).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog picker = null;
		// The range picker is a MaterialDatePicker fragment without a tag, so it is found by type.
		for (Fragment fr : v.getSupportFragmentManager().getFragments())
			if (fr instanceof MaterialDatePicker)
				picker = ((MaterialDatePicker<?>) fr).requireDialog();
		// The header toggle switches the picker to text entry, whose fields are then laid out by
		// the idle call.
		picker.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The picker's text fields take dates in this month/day/year pattern.
		SimpleDateFormat formato = new SimpleDateFormat("MM/dd/yyyy");
		texto(picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_start)).setText(formato.format(dia(-2).getTime()));
		texto(picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_end)).setText(formato.format(dia(0).getTime()));
		picker.findViewById(com.google.android.material.R.id.confirm_button).performClick();
		// Two visits of 015 fall in the range of two days ago to today.
		espera(() -> rv.getAdapter().getItemCount() == 2);
		// The newest visit comes first.
		assertEquals("430003", textoDe(fila(rv, 0), R.id.lblListClientesVisitaCodigo));
		assertEquals("Reclamacion Rotura en la entrega", textoDe(fila(rv, 0), R.id.lblListClientesVisitaConcepto));
		assertEquals("430004", textoDe(fila(rv, 1), R.id.lblListClientesVisitaCodigo));
	}

	@Test
	public void laFichaRegistraUnaVisitaConConceptoObservacionYPosicion() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		VisitaActivity v = abre(c, R.id.menuClienteVisitas, VisitaActivity.class);
		ListView lv = v.findViewById(R.id.lvVisita);
		espera(() -> lv.getAdapter() != null);
		// 430001 already has two visits, the latest first.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Visita comercial Pedido semanal", textoDe(lv.getChildAt(0), R.id.lblItemTexto));

		// more than 50 characters (no external URL) is refused
		EditText obs = v.findViewById(R.id.txtVisitaObservaciones);
		// The text has 54 characters, over the limit of 50.
		obs.setText("Observacion demasiado larga para la visita del cliente");
		v.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		assertEquals("Máximo 50 caracteres", ShadowToast.getTextOfLatestToast());
		// A refused save leaves the screen open.
		assertFalse(v.isFinishing());

		elige(v.findViewById(R.id.spVisitaObservaciones), "Reclamacion");
		obs.setText("Falta una caja");
		// posicion sets the device location that the visit records.
		posicion(v, 38.345, -0.481);
		v.onOptionsItemSelected(new RoboMenuItem(R.id.menuAceptarOk));
		// The screen closes at once, and the visit is sent afterwards.
		assertTrue(v.isFinishing());
		// Five visits become six once the new one is stored.
		espera(() -> servidor.getDatos().path("empresas").get(0).path("visitas").size() == 6);
		// Index 5 is the visit just added.
		JsonNode grabada = servidor.getDatos().path("empresas").get(0).path("visitas").get(5);
		assertEquals("38.345", grabada.path("latitud").asText());
		assertEquals("-0.481", grabada.path("longitud").asText());

		VisitaActivity otra = abre(c, R.id.menuClienteVisitas, VisitaActivity.class);
		ListView lv2 = otra.findViewById(R.id.lvVisita);
		espera(() -> lv2.getAdapter() != null);
		assertEquals(3, lv2.getAdapter().getCount());
		// The new visit heads the list with its concept and observation.
		assertEquals("Reclamacion Falta una caja", textoDe(lv2.getChildAt(0), R.id.lblItemTexto));
	}

	@Test
	public void losDemasItemsDelCajonAbrenSuPantalla() throws Exception {
		ClienteActivity c = ficha("012", "llin12", 0, "430001", "");
		int[] sinExtras = {R.id.menuClienteEnviarTarifa, R.id.menuClienteBolsa, R.id.menuClienteEstadisticas, R.id.menuClienteEstadisticasMarcas,
				R.id.menuClienteNotas, R.id.menuClienteNuevoDocumentoDistribucion};
		Class<?>[] pantallas = {EnviarTarifaActivity.class, ResumenBolsaActivity.class, EstComparativoGruposFechaActivity.class,
				EstComparativoMarcasFechaActivity.class, NotaActivity.class, ProveedoresDistribucionActivity.class};
		for (int i = 0; i < sinExtras.length; i++)
			assertNull(cajon(c, sinExtras[i], pantallas[i]).getExtras());
		for (int item : new int[]{R.id.menuClientePedidos, R.id.menuClienteDocumentos}) {
			Intent intent = cajon(c, item, item == R.id.menuClientePedidos ? PedidosActivity.class : DocumentosActivity.class);
			assertEquals("430001", intent.getStringExtra("idCliente"));
			assertEquals("", intent.getStringExtra("idCentro"));
		}
		// The default is the opposite of the expected value, so a missing extra fails the check.
		assertFalse(cajon(c, R.id.menuClienteListaNegra, ListaNegraSugerenciasArticulosActivity.class).getBooleanExtra("sugerencias", true));
		assertTrue(cajon(c, R.id.menuClienteListaSugerencias, ListaNegraSugerenciasArticulosActivity.class).getBooleanExtra("sugerencias", false));
	}

	/** The intent that the drawer item starts, checked to name that screen. */
	private static Intent cajon(ClienteActivity c, int item, Class<?> pantalla) {
		((NavigationView) c.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
		// getNextStartedActivity consumes the intent, so each call sees the next screen started.
		Intent intent = shadowOf(c).getNextStartedActivity();
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// ---- helpers

	/** Logs in and opens the client list from the main menu, once it shows its first load. */
	private ListaClientesActivity lista(String usuario, String password, int empresa) throws Exception {
		// menu and siguiente come from ConServicioWeb and open the main menu after login.
		MenuActivity m = menu(usuario, password, empresa);
		m.findViewById(R.id.btnMenuClientes).performClick();
		ListaClientesActivity lista = siguiente(m, ListaClientesActivity.class);
		// The codes are discarded; the call only waits for the first load.
		codigos(lista);
		return lista;
	}

	/** The codes that the list shows, once its search has delivered. */
	static List<String> codigos(ListaClientesActivity lista) throws Exception {
		RecyclerView rv = lista.findViewById(R.id.rvListaClientesClientes);
		// When Comun.clientes is empty, the adapter is expected to hold a single row, so an empty
		// result also ends the wait. With three clients it waits for three rows.
		espera(() -> Comun.clientes != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == Math.max(1, Comun.clientes.size()));
		List<String> codigos = new ArrayList<>();
		// The loop counts Comun.clientes, not adapter rows, so an empty list yields no codes.
		for (int i = 0; i < Comun.clientes.size(); i++)
			codigos.add(textoDe(fila(rv, i), R.id.txtListClientesCodigo));
		return codigos;
	}

	/** The row view at that position, scrolled into view. */
	static View fila(RecyclerView rv, int i) {
		// Rows off screen have no bound holder, so the test scrolls and idles before looking it
		// up.
		rv.scrollToPosition(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return rv.findViewHolderForAdapterPosition(i).itemView;
	}

	static String textoDe(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String textoDe(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list's search and filter screen, opened from its menu. */
	private static FiltradoActivity filtrado(ListaClientesActivity lista) throws Exception {
		lista.onOptionsItemSelected(new RoboMenuItem(R.id.busquedaClientes));
		// The menu starts the search screen for a result, but Robolectric does not launch it. The
		// screen is built from the peeked intent, which stays queued.
		FiltradoActivity f = Robolectric.buildActivity(FiltradoActivity.class, shadowOf(lista).peekNextStartedActivityForResult().intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return f;
	}

	/** Types the text in the search box and presses the keyboard's search key. */
	private static void buscaTexto(FiltradoActivity f, String texto) {
		// The search box belongs to the floating search view library's layout.
		EditText caja = f.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
		caja.setText(texto);
		// A key-up of Enter submits the search.
		caja.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Hands the search screen's result back to the list, as the system does when it closes, and waits for the new list. */
	private static void vuelve(ListaClientesActivity lista, FiltradoActivity f) throws Exception {
		assertTrue(f.isFinishing());
		RecyclerView rv = lista.findViewById(R.id.rvListaClientesClientes);
		// The list is expected to set a new adapter for each result, so identity marks the reload.
		RecyclerView.Adapter<?> antes = rv.getAdapter();
		// This drops the search screen from the plain started queue, so a later
		// getNextStartedActivity does not return it.
		shadowOf(lista).getNextStartedActivity();
		// The result is delivered with the original request intent, which runs the list's result
		// handling.
		shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivityForResult().intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		espera(() -> rv.getAdapter() != antes);
	}

	/** The list by a date (days from today): the filter's date field and an empty search. */
	private static List<String> listaPorFecha(ListaClientesActivity lista, int dias) throws Exception {
		FiltradoActivity f = filtrado(lista);
		Calendar dia = dia(dias);
		// Clicking the date field shows a platform DatePickerDialog.
		texto(f.findViewById(R.id.txtGestionRuta)).performClick();
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		calendario.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
		pulsa(calendario, DialogInterface.BUTTON_POSITIVE);
		// An empty text search submits the chosen date on its own.
		buscaTexto(f, "");
		vuelve(lista, f);
		return codigos(lista);
	}

	private static Calendar dia(int dias) {
		// The offset keeps the current time of day; dia(-2) is two days before now.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dias);
		return c;
	}

	/** A text search from the list's search screen; the codes it then shows. */
	static List<String> buscaYVuelve(ListaClientesActivity lista, String texto) throws Exception {
		FiltradoActivity f = filtrado(lista);
		buscaTexto(f, texto);
		vuelve(lista, f);
		return codigos(lista);
	}

	/** Selects the spinner's entry of that name. */
	static void elige(Spinner sp, String nombre) {
		// Entries match by nombre, so Tabla items are found by name and others by their string
		// form.
		for (int i = 0; i < sp.getCount(); i++)
			if (nombre(sp.getItemAtPosition(i)).equals(nombre)) {
				sp.setSelection(i);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		// A missing name fails the test instead of leaving the old selection.
		throw new AssertionError(nombre + " no está en la lista");
	}

	static String elegido(Spinner sp) {
		// null when nothing is selected.
		return sp.getSelectedItem() == null ? null : nombre(sp.getSelectedItem());
	}

	static String nombre(Object item) {
		return item instanceof Tabla ? ((Tabla) item).getNombre() : String.valueOf(item);
	}

	/** Opens the drawer item and the screen that it starts. */
	static <T extends Activity> T abre(ClienteActivity c, int item, Class<T> pantalla) throws Exception {
		((NavigationView) c.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
		// The menu action only queues the intent; siguiente turns it into the screen.
		return siguiente(c, pantalla);
	}

	/** The drawable of the card's header (in the drawer). */
	private static int cabecera(ClienteActivity c) {
		View cabecera = ((NavigationView) c.findViewById(R.id.navigation)).getHeaderView(0).findViewById(R.id.viewClienteHeader);
		// The shadow gives the resource the header background was created from.
		return shadowOf(cabecera.getBackground()).getCreatedFromResId();
	}

	/** Presses the dialog's button and lets its handler run. */
	private static void pulsa(AlertDialog d, int boton) {
		d.getButton(boton).performClick();
		// Idling runs whatever the button's handler posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialogo(ClienteActivity c, String tag) {
		DialogFragment f = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag(tag);
		// null until the fragment has been added.
		return f == null ? null : (AlertDialog) f.getDialog();
	}

	/** Opens the holidays dialog and fills its four fields. */
	private static AlertDialog vacaciones(ClienteActivity c, String diaInicio, String mesInicio, String diaFin, String mesFin) throws Exception {
		c.findViewById(R.id.btnClienteVacaciones).performClick();
		// The dialog must be showing before its fields exist.
		espera(() -> dialogo(c, "tagVacaciones") != null && dialogo(c, "tagVacaciones").isShowing());
		AlertDialog d = dialogo(c, "tagVacaciones");
		((EditText) d.findViewById(R.id.txtFragmentVacacionesDiaInicio)).setText(diaInicio);
		((EditText) d.findViewById(R.id.txtFragmentVacacionesMesInicio)).setText(mesInicio);
		((EditText) d.findViewById(R.id.txtFragmentVacacionesDiaFin)).setText(diaFin);
		((EditText) d.findViewById(R.id.txtFragmentVacacionesMesFin)).setText(mesFin);
		return d;
	}

	private static List<String> contactos(ListView lv) {
		List<String> nombres = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			nombres.add(textoDe(lv.getAdapter().getView(i, null, lv), R.id.lblListContactosNombre));
		return nombres;
	}

	private List<JsonNode> contactosGuardados() {
		List<JsonNode> l = new ArrayList<>();
		// The contacts of the first client of the first company in the service data.
		servidor.getDatos().path("empresas").get(0).path("clientes").get(0).path("contactoClienteCollection").forEach(l::add);
		return l;
	}
}

/*
 * Drives the statistics screens through their real buttons and lists against the web service data
 * held by the inherited servidor, and checks the rows and totals each screen shows. Each test logs
 * in through the inherited menu or ficha helpers, opens a screen with a click, and captures the
 * started activity with siguiente. The private helpers read list rows only after waiting for
 * adapters and layout. They scroll row by row because a RecyclerView or ListView only binds the
 * rows on screen. Some tests edit servidor's JSON between searches to show that each search asks
 * the service again.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The statistics screens and summaries, from the main menu and the client card, against the stand-in. */
public class EstadisticasTest extends ConServicioWeb {

	/**
	 * Each menu button must start its own screen, compared by class name against the intent the
	 * click leaves behind.
	 */
	@Test
	public void elMenuDeEstadisticasAbreCadaPantallaYMuestraElLogo() throws Exception {
		MenuEstadisticasActivity e = estadisticas("012", "llin12", 0);
		assertNotNull(((ImageView) e.findViewById(R.id.imgMenuLogo)).getDrawable());

		// The two arrays are parallel: botones[i] must start pantallas[i], so a button added to
		// one array needs its screen at the same index in the other.
		int[] botones = {R.id.btnMenuComparativoClientes, R.id.btnMenuComparativoClientesFecha, R.id.btnMenuComparativoArticulos,
				R.id.btnMenuComparativoArticulosFecha, R.id.btnMenuComparativoMarcasFecha, R.id.btnMenuResumenBolsa};
		Class<?>[] pantallas = {EstComparativoClientesActivity.class, EstComparativoClientesFechaActivity.class, EstComparativoGruposActivity.class,
				EstComparativoGruposFechaActivity.class, EstComparativoMarcasFechaActivity.class, ResumenBolsaActivity.class};
		for (int i = 0; i < botones.length; i++) {
			e.findViewById(botones[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent from its own click.
			assertEquals(pantallas[i].getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void comparativoDeClientesConSuFiltroSusOrdenesYPorFechasConLosAsignados() throws Exception {
		MenuEstadisticasActivity e = estadisticas("012", "llin12", 0);
		e.findViewById(R.id.btnMenuComparativoClientes).performClick();
		EstComparativoClientesActivity c = siguiente(e, EstComparativoClientesActivity.class);
		RecyclerView rv = c.findViewById(R.id.rvEstComparativoClientes);
		// this month against the same month a year before, the sales of 012
		assertEquals(Arrays.asList("430001-BAR LA PLAZA", "430002/01-SUPERMERCADOS ORTIZ", "430002/02-SUPERMERCADOS ORTIZ PLAYA"),
				filas(rv, R.id.txtListEstCompClientesNombreComercial));
		assertEquals(Arrays.asList("156", "112", "45"), filas(rv, R.id.txtListEstCompClientesImporteAct));
		assertEquals(Arrays.asList("130", "130", "0"), filas(rv, R.id.txtListEstCompClientesImporteAnt));
		assertEquals(Arrays.asList("26", "-18", "45"), filas(rv, R.id.txtListEstCompClientesTDesviacion));
		// The totals are the sums of the rows: 156 + 112 + 45 = 313 and 130 + 130 + 0 = 260. The
		// difference is 313 - 260 = 53, and 53 / 260 gives the 20.38% shown.
		assertEquals(Arrays.asList("313", "260", "53", "20.38%"), totales(c, R.id.lblEstComparativoClientesImporte, R.id.lblEstComparativoClientesImporteAnterior,
				R.id.lblEstComparativoClientesImporteDiferencia, R.id.lblEstComparativoClientesImporteDiferenciaPorc));

		// The filter matches "playa" against the trade name regardless of case, which leaves only
		// the ORTIZ PLAYA branch.
		c.findViewById(R.id.btnFiltrarCompClientes).performClick();
		texto(c.findViewById(R.id.etFilterCompClientes)).setText("playa");
		assertEquals(Arrays.asList("430002/02-SUPERMERCADOS ORTIZ PLAYA"), filas(rv, R.id.txtListEstCompClientesNombreComercial));
		// Emptying the filter brings back all three rows, so the sorts below work on the full
		// list.
		texto(c.findViewById(R.id.etFilterCompClientes)).setText("");

		// The first press on the amount sort gives ascending order and the second reverses it, as
		// the next two assertions show.
		c.findViewById(R.id.btnOrdenarCompClientes).performClick();
		c.findViewById(R.id.btnOrdenarImporte).performClick();
		assertEquals(Arrays.asList("45", "112", "156"), filas(rv, R.id.txtListEstCompClientesImporteAct));
		c.findViewById(R.id.btnOrdenarImporte).performClick();
		assertEquals(Arrays.asList("156", "112", "45"), filas(rv, R.id.txtListEstCompClientesImporteAct));
		// Unit sorting is checked on its own column, ascending 4, 8, 12, which differs from the
		// amount order.
		c.findViewById(R.id.btnOrdenarUnidades).performClick();
		assertEquals(Arrays.asList("4", "8", "12"), filas(rv, R.id.txtListEstCompClientesUnidades1Act));

		// by dates (today): LLINARES starts with the assigned clients, whose sales by 015 count too
		e.findViewById(R.id.btnMenuComparativoClientesFecha).performClick();
		EstComparativoClientesFechaActivity f = siguiente(e, EstComparativoClientesFechaActivity.class);
		RecyclerView rvf = f.findViewById(R.id.rvEstComparativoClientesFecha);
		// The first row rises from 156 to 171 because the assigned switch starts on and adds 15 of
		// sales by another agent to that client.
		assertEquals(Arrays.asList("171", "112", "45"), filas(rvf, R.id.txtListEstCompClientesImporteAct));
		// 171 + 112 + 45 = 328 against the same 260 as before: 328 - 260 = 68, and 68 / 260 gives
		// 26.15%.
		assertEquals(Arrays.asList("328", "260", "68", "26.15%"), totales(f, R.id.lblEstComparativoClientesFechaImporte,
				R.id.lblEstComparativoClientesFechaImporteAnterior, R.id.lblEstComparativoClientesFechaImporteDiferencia,
				R.id.lblEstComparativoClientesFechaImporteDiferenciaPorc));
		// cambia waits for a new adapter object, because switching the checkbox triggers a new
		// request and the old rows would otherwise still be read.
		cambia(rvf, () -> ((Switch) f.findViewById(R.id.switchEstComparativoClientesAsignados)).setChecked(false));
		assertEquals(Arrays.asList("156", "112", "45"), filas(rvf, R.id.txtListEstCompClientesImporteAct));
	}

	/**
	 * A group row expands in place into its families, and the card opens the by-date screen
	 * limited to one client.
	 */
	@Test
	public void comparativoDeGruposConSusFamiliasYDesdeLaFichaDelCliente() throws Exception {
		MenuEstadisticasActivity e = estadisticas("012", "llin12", 0);
		e.findViewById(R.id.btnMenuComparativoArticulos).performClick();
		EstComparativoGruposActivity g = siguiente(e, EstComparativoGruposActivity.class);
		RecyclerView rv = g.findViewById(R.id.lvEstComparativoGrupos);
		assertEquals(Arrays.asList("ALIMENTACION", "FRESCO"), filas(rv, R.id.txtListEstCompArticulosNombre));
		// 255 + 58 = 313, the same current total as the client comparison above.
		assertEquals(Arrays.asList("255", "58"), filas(rv, R.id.txtListEstCompArticulosImporteAct));
		// Tapping the FRESCO row inserts its families right after it, so the list grows from two
		// rows to four.
		rv.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(Arrays.asList("ALIMENTACION", "FRESCO", "FRUTA", "VERDURA"), filas(rv, R.id.txtListEstCompArticulosNombre));
		// The families add up to their group: FRUTA 30 + VERDURA 10 = 40.
		assertEquals(Arrays.asList("220", "40", "30", "10"), filas(rv, R.id.txtListEstCompArticulosImporteAnt));

		// from the card: that client only; the assigned switch keeps the sales of other agents to it
		ClienteActivity ficha = ficha("012", "llin12", 0, "430001", "");
		opcion(ficha, R.id.menuClienteEstadisticas);
		EstComparativoGruposFechaActivity gf = siguiente(ficha, EstComparativoGruposFechaActivity.class);
		ExpandableListView lv = gf.findViewById(R.id.lvEstComparativoArticulosFecha);
		// This screen shows nothing until its search button is pressed.
		gf.findViewById(R.id.btnBuscarCompArticulosFecha).performClick();
		assertEquals(Arrays.asList("01-ALIMENTACION", "02-FRESCO"), filas(lv, R.id.txtListEstCompArticulosNombre));
		assertEquals(Arrays.asList("120", "51"), filas(lv, R.id.txtListEstCompArticulosImporteAct));
		// 120 + 51 = 171 against 130: the difference is 41, and 41 / 130 gives 31.54%.
		assertEquals(Arrays.asList("171", "130", "41", "31.54%"), totales(gf, R.id.lblEstComparativoArticulosFechaImporte,
				R.id.lblEstComparativoArticulosFechaImporteAnterior, R.id.lblEstComparativoArticulosFechaImporteDiferencia,
				R.id.lblEstComparativoArticulosFechaImporteDiferenciaPorc));
		// In the ExpandableListView, position 1 is the FRESCO group, whose 51 splits into 36 + 15.
		shadowOf(lv).performItemClick(1);
		assertEquals(Arrays.asList("01-ALIMENTACION", "02-FRESCO", "0201-FRUTA", "0202-VERDURA"), filas(lv, R.id.txtListEstCompArticulosNombre));
		assertEquals(Arrays.asList("120", "51", "36", "15"), filas(lv, R.id.txtListEstCompArticulosImporteAct));

		// The long-click listener is called directly with flattened position 3, which is
		// 0202-VERDURA once FRESCO is expanded. It opens the article list for that family.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(3), 3, 0);
		EstComparativoArticulosActivity a = siguiente(gf, EstComparativoArticulosActivity.class);
		assertEquals(Arrays.asList("029001"), filas((ListView) a.findViewById(R.id.lvEstComparativoArticulos), R.id.txtListEstCompArticulosCodigo));
		// The article total matches the family's 15 on the previous screen.
		assertEquals("15", ((TextView) a.findViewById(R.id.lblEstComparativoArticulosImporte)).getText().toString());

		// cambia accepts the ExpandableListView because adaptador treats any list that is not a
		// RecyclerView as a ListView.
		cambia(lv, () -> ((Switch) gf.findViewById(R.id.chkEstComparativoArticulosAsignados)).setChecked(false));
		assertEquals(Arrays.asList("120", "36"), filas(lv, R.id.txtListEstCompArticulosImporteAct));
	}

	@Test
	public void comparativoDeMarcasYSusArticulosDesdeElMenuYDesdeLaFicha() throws Exception {
		MenuEstadisticasActivity e = estadisticas("012", "llin12", 0);
		e.findViewById(R.id.btnMenuComparativoMarcasFecha).performClick();
		EstComparativoMarcasFechaActivity m = siguiente(e, EstComparativoMarcasFechaActivity.class);
		RecyclerView rv = m.findViewById(R.id.rvEstComparativoMarcasFecha);
		m.findViewById(R.id.btnBuscarCompMarcasFecha).performClick();
		assertEquals(Arrays.asList("OLIVAR", "MARINERA", "VALLE VERDE", "HUERTA LEVANTE"), filas(rv, R.id.txtListEstCompArticulosNombre));
		// 120 + 90 + 45 + 58 = 313, the same period total as the other comparisons. VALLE VERDE's
		// 0 in the year before shows that brands with no earlier sales are still listed.
		assertEquals(Arrays.asList("120", "90", "45", "58"), filas(rv, R.id.txtListEstCompArticulosImporteAct));
		assertEquals(Arrays.asList("100", "120", "0", "40"), filas(rv, R.id.txtListEstCompArticulosImporteAnt));
		// Row 3 is HUERTA LEVANTE. Its 58 splits into the two articles below, 36 + 22.
		toca(rv, 3);
		ListView articulos = siguiente(m, EstComparativoArticulosActivity.class).findViewById(R.id.lvEstComparativoArticulos);
		assertEquals(Arrays.asList("072001", "073001"), filas(articulos, R.id.txtListEstCompArticulosCodigo));
		assertEquals(Arrays.asList("36", "22"), filas(articulos, R.id.txtListEstCompArticulosImporteAct));

		// from the card: the brands that client bought
		ClienteActivity ficha = ficha("012", "llin12", 0, "430001", "");
		opcion(ficha, R.id.menuClienteEstadisticasMarcas);
		EstComparativoMarcasFechaActivity mf = siguiente(ficha, EstComparativoMarcasFechaActivity.class);
		RecyclerView rvf = mf.findViewById(R.id.rvEstComparativoMarcasFecha);
		mf.findViewById(R.id.btnBuscarCompMarcasFecha).performClick();
		// The card limits the brands to those of client 430001, and its second row is then HUERTA
		// LEVANTE with a single article.
		assertEquals(Arrays.asList("OLIVAR", "HUERTA LEVANTE"), filas(rvf, R.id.txtListEstCompArticulosNombre));
		toca(rvf, 1);
		articulos = siguiente(mf, EstComparativoArticulosActivity.class).findViewById(R.id.lvEstComparativoArticulos);
		assertEquals(Arrays.asList("072001"), filas(articulos, R.id.txtListEstCompArticulosCodigo));
	}

	/**
	 * The articles of one family, reached by long-clicking a family in the by-date group screen,
	 * with their sort options and totals.
	 */
	@Test
	public void comparativoDeArticulosDeUnaFamiliaConSusOrdenesYTotales() throws Exception {
		MenuEstadisticasActivity e = estadisticas("012", "llin12", 0);
		e.findViewById(R.id.btnMenuComparativoArticulosFecha).performClick();
		EstComparativoGruposFechaActivity g = siguiente(e, EstComparativoGruposFechaActivity.class);
		ExpandableListView lv = g.findViewById(R.id.lvEstComparativoArticulosFecha);
		g.findViewById(R.id.btnBuscarCompArticulosFecha).performClick();
		// With the assigned switch on, FRESCO here reads 73, against 58 on the monthly group
		// screen.
		assertEquals(Arrays.asList("255", "73"), filas(lv, R.id.txtListEstCompArticulosImporteAct));
		shadowOf(lv).performItemClick(1);
		assertEquals("0202-VERDURA", filas(lv, R.id.txtListEstCompArticulosNombre).get(3));
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(3), 3, 0);
		EstComparativoArticulosActivity a = siguiente(g, EstComparativoArticulosActivity.class);
		ListView articulos = a.findViewById(R.id.lvEstComparativoArticulos);
		// The long-clicked row is VERDURA again, and this time it lists two articles because the
		// search is not tied to one client.
		assertEquals(Arrays.asList("029001", "073001"), filas(articulos, R.id.txtListEstCompArticulosCodigo));
		assertEquals(Arrays.asList("LECHUGA ICEBERG UNIDAD", "TOMATE PERA KG"), filas(articulos, R.id.txtListEstCompArticulosNombre));
		assertEquals(Arrays.asList("0", "10"), filas(articulos, R.id.txtListEstCompArticulosImporteAnt));
		// Current 37 against 10 a year before: 37 - 10 = 27, and 27 / 10 gives 270%.
		assertEquals(Arrays.asList("37", "10", "27", "270%"), totales(a, R.id.lblEstComparativoArticulosImporte, R.id.lblEstComparativoArticulosImporteAnterior,
				R.id.lblEstComparativoArticulosImporteDiferencia, R.id.lblEstComparativoArticulosImporteDiferenciaPorc));

		// The sort is chosen through the options menu. The second selection of the same option
		// flips the order, so the list ends descending by amount.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuEstadisticasOrdenImporte));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuEstadisticasOrdenImporte));
		assertEquals(Arrays.asList("22", "15"), filas(articulos, R.id.txtListEstCompArticulosImporteAct));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuEstadisticasOrdenNombre));
		assertEquals(Arrays.asList("029001", "073001"), filas(articulos, R.id.txtListEstCompArticulosCodigo));
		// After the name sort put 029001 first, the units option gives 2, 1.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuEstadisticasOrdenUnidades));
		assertEquals(Arrays.asList("2", "1"), filas(articulos, R.id.txtListEstCompArticulosUnidades1Act));

		// NAVARRO starts without the assigned switch: the sales of 047, to its own client and to another's
		MenuEstadisticasActivity n = estadisticas("047", "nav47", 1);
		n.findViewById(R.id.btnMenuComparativoArticulosFecha).performClick();
		EstComparativoGruposFechaActivity gn = siguiente(n, EstComparativoGruposFechaActivity.class);
		ExpandableListView lvn = gn.findViewById(R.id.lvEstComparativoArticulosFecha);
		gn.findViewById(R.id.btnBuscarCompArticulosFecha).performClick();
		// For 047 the whole period falls under a single group, 10-CARNES, with 213.
		assertEquals(Arrays.asList("213"), filas(lvn, R.id.txtListEstCompArticulosImporteAct));
		shadowOf(lvn).performItemClick(0);
		assertEquals(Arrays.asList("10-CARNES", "1001-VACUNO", "1002-AVES"), filas(lvn, R.id.txtListEstCompArticulosNombre));
		// Position 2 of the flattened list is 1002-AVES once group 0 is expanded.
		lvn.getOnItemLongClickListener().onItemLongClick(lvn, lvn.getChildAt(2), 2, 0);
		articulos = siguiente(gn, EstComparativoArticulosActivity.class).findViewById(R.id.lvEstComparativoArticulos);
		assertEquals(Arrays.asList("64"), filas(articulos, R.id.txtListEstCompArticulosImporteAct));
	}

	/**
	 * Counts and amounts of orders, documents and collections per agent, and how records added to
	 * the service's data change them.
	 */
	@Test
	public void resumenDelPeriodoPorAgenteConSuFiltroYSusOrdenes() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuResumenPeriodo).performClick();
		ResumenPeriodoActivity r = siguiente(m, ResumenPeriodoActivity.class);
		RecyclerView rv = r.findViewById(R.id.rvResumenPeriodo);
		r.findViewById(R.id.btnBuscarResumenPeriodo).performClick();
		// Every agent of the company is listed, not only the logged-in one.
		assertEquals(Arrays.asList("012-JUAN PEREZ SOLER", "015-MARTA GIL ROCA", "018-LUIS MORA VIDAL"), filas(rv, R.id.txtListResumenPeriodoAgente));
		// today's seeded orders and documents, at the amounts of their lines
		assertEquals(Arrays.asList("280", "41", "27"), filas(rv, R.id.txtListResumenPeriodoPedidosImporte));
		assertEquals(Arrays.asList("119", "37", "0"), filas(rv, R.id.txtListResumenPeriodoDocumentosImporte));
		int[] columnas = {R.id.txtListResumenPeriodoPedidos, R.id.txtListResumenPeriodoPedidosImporte, R.id.txtListResumenPeriodoDocumentos,
				R.id.txtListResumenPeriodoDocumentosImporte, R.id.txtListResumenPeriodoCobros, R.id.txtListResumenPeriodoCobrosImporte};
		// Row 2 (018) is read before the changes, so the check below compares deltas and does not
		// depend on the seeded figures.
		long[] antes = new long[columnas.length];
		for (int i = 0; i < columnas.length; i++)
			antes[i] = numero(filas(rv, columnas[i]).get(2));

		// what 018 records today (and an order of two days ago) counts at the next search
		ObjectNode llinares = (ObjectNode) servidor.getDatos().path("empresas").get(0);
		// Dates are stored as epoch milliseconds. 86400000 ms is one day, so hoy - 2 * 86400000L
		// is two days earlier.
		long hoy = System.currentTimeMillis();
		// The array is reused when the company already has one, so the seeded orders stay in
		// place.
		ArrayNode pedidos = llinares.has("pedidos") ? (ArrayNode) llinares.get("pedidos") : llinares.putArray("pedidos");
		pedidos.addObject().put("serie", "P").put("numero", 9001).put("idAgente", "018").put("estado", 0).put("fecha", hoy).put("totalImporte", 150);
		pedidos.addObject().put("serie", "P").put("numero", 9002).put("idAgente", "018").put("estado", 1).put("fecha", hoy).put("totalImporte", 100);
		pedidos.addObject().put("serie", "P").put("numero", 9003).put("idAgente", "018").put("estado", 1).put("fecha", hoy - 2 * 86400000L).put("totalImporte", 40);
		(llinares.has("documentos") ? (ArrayNode) llinares.get("documentos") : llinares.putArray("documentos"))
				.addObject().put("idAgente", "018").put("fecha", hoy).put("importe", 80);
		(llinares.has("cobros") ? (ArrayNode) llinares.get("cobros") : llinares.putArray("cobros"))
				.addObject().put("fecha", hoy).put("importeTotal", 60).putObject("idAgente").put("idAgente", "018");
		// The search button is pressed again because the list does not refresh by itself after the
		// data changes.
		cambia(rv, () -> r.findViewById(R.id.btnBuscarResumenPeriodo).performClick());
		// The expected deltas count orders 9001 and 9002 (150 + 100 = 250, two orders), so the
		// order of two days ago adds nothing. The document adds 80 and the collection adds 60.
		long[] suma = {2, 250, 1, 80, 1, 60};
		for (int i = 0; i < columnas.length; i++)
			assertEquals(antes[i] + suma[i], numero(filas(rv, columnas[i]).get(2)));

		r.findViewById(R.id.btnOrdenarResumenPeriodo).performClick();
		// The order sort is pressed twice, so the order counts should end in descending order.
		r.findViewById(R.id.btnOrdenarPedidosResumenPeriodo).performClick();
		r.findViewById(R.id.btnOrdenarPedidosResumenPeriodo).performClick();
		List<String> desc = filas(rv, R.id.txtListResumenPeriodoPedidos);
		List<String> esperado = new ArrayList<>(desc);
		// The expected list is the shown one re-sorted descending by value. This checks the order
		// without fixing the agents' positions.
		esperado.sort((x, y) -> Long.compare(numero(y), numero(x)));
		assertEquals(esperado, desc);

		r.findViewById(R.id.btnFiltrarResumenPeriodo).performClick();
		// The filter matches part of the agent's name regardless of case.
		texto(r.findViewById(R.id.etFilterResumenPeriodo)).setText("mora");
		assertEquals(Arrays.asList("018-LUIS MORA VIDAL"), filas(rv, R.id.txtListResumenPeriodoAgente));
	}

	/**
	 * Bolsa movements for one client from its card, and for all the agent's clients from the
	 * statistics menu.
	 */
	@Test
	public void resumenDeBolsaDelClienteYDeTodosSusClientes() throws Exception {
		ClienteActivity ficha = ficha("012", "llin12", 0, "430001", "");
		opcion(ficha, R.id.menuClienteBolsa);
		ResumenBolsaActivity b = siguiente(ficha, ResumenBolsaActivity.class);
		ListView lv = b.findViewById(R.id.lvMovimientosBolsa);
		b.findViewById(R.id.btnBuscarBolsa).performClick();
		int[] columnas = {R.id.listMovimientosBolsaFecha, R.id.listMovimientosBolsaClave, R.id.listMovimientosBolsaDocumento, R.id.listMovimientosBolsaCliente,
				R.id.listMovimientosBolsaKilos, R.id.listMovimientosBolsaBaseVentas, R.id.listMovimientosBolsaBaseBolsa, R.id.listMovimientosBolsaTransporte,
				R.id.listMovimientosBolsaBonificacion, R.id.listMovimientosBolsaBonifTrp, R.id.listMovimientosBolsaEntradas, R.id.listMovimientosBolsaSalidas,
				R.id.listMovimientosBolsaSaldoPeriodo, R.id.listMovimientosBolsaSaldoAcumulado};
		// Each column is collected as a whole list of its rows, so one assertion compares the full
		// grid column by column.
		List<List<String>> columnasVistas = new ArrayList<>();
		for (int id : columnas)
			columnasVistas.add(filas(lv, id));
		// the movement of 45 days ago is before the month shown, but counts in the accumulated balance
		assertEquals(Arrays.asList(Arrays.asList(dia(-10), dia(-3)), Arrays.asList("01 VENTA", "02 REGULARIZACION"), Arrays.asList("A 1050", "R 7"),
				Arrays.asList("430001  JOSE MARTINEZ SL", "430001  JOSE MARTINEZ SL"), Arrays.asList("150.0", "0.0"), Arrays.asList("600.0", "0.0"),
				Arrays.asList("500.0", "0.0"), Arrays.asList("12.0", "0.0"), Arrays.asList("11.0", "0.0"), Arrays.asList("1.5", "0.0"),
				Arrays.asList("12.5", "0.0"), Arrays.asList("0.0", "5.0"), Arrays.asList("12.5", "7.5"), Arrays.asList("21.5", "16.5")), columnasVistas);

		// from the statistics menu: all the agent's clients
		MenuEstadisticasActivity e = estadisticas("012", "llin12", 0);
		e.findViewById(R.id.btnMenuResumenBolsa).performClick();
		ResumenBolsaActivity todos = siguiente(e, ResumenBolsaActivity.class);
		ListView lvt = todos.findViewById(R.id.lvMovimientosBolsa);
		todos.findViewById(R.id.btnBuscarBolsa).performClick();
		// Rows from different clients appear in one list, and 430001 appears twice.
		assertEquals(Arrays.asList("430001  JOSE MARTINEZ SL", "430002 01 ORTIZ ALIMENTACION SA", "430001  JOSE MARTINEZ SL"), filas(lvt, R.id.listMovimientosBolsaCliente));
		// The balances run across all rows: 12.5, then 12.5 + 6.0 = 18.5, then 18.5 - 5.0 = 13.5.
		// Each accumulated value is again 9.0 above its period balance.
		assertEquals(Arrays.asList("12.5", "18.5", "13.5"), filas(lvt, R.id.listMovimientosBolsaSaldoPeriodo));
		assertEquals(Arrays.asList("21.5", "27.5", "22.5"), filas(lvt, R.id.listMovimientosBolsaSaldoAcumulado));
	}

	/**
	 * Errors returned by the service reach the user as toasts, and each call shows its own
	 * message.
	 */
	@Test
	public void unaLlamadaRechazadaMuestraSuMensaje() throws Exception {
		// the client is gone from the service's data once its card is open
		ClienteActivity ficha = ficha("012", "llin12", 0, "430001", "");
		((ArrayNode) servidor.getDatos().path("empresas").get(0).path("clientes")).remove(0);
		opcion(ficha, R.id.menuClienteBolsa);
		ResumenBolsaActivity b = siguiente(ficha, ResumenBolsaActivity.class);
		b.findViewById(R.id.btnBuscarBolsa).performClick();
		// espera polls until the toast text matches, because the request completes after the click
		// returns.
		espera(() -> "Cliente no encontrado".equals(ShadowToast.getTextOfLatestToast()));
		opcion(ficha, R.id.menuClienteEstadisticasMarcas);
		EstComparativoMarcasFechaActivity mf = siguiente(ficha, EstComparativoMarcasFechaActivity.class);
		mf.findViewById(R.id.btnBuscarCompMarcasFecha).performClick();
		// The same missing client gives a different message on the brands screen.
		espera(() -> "Error en la ejecución del programa".equals(ShadowToast.getTextOfLatestToast()));

		// the agent's password changes on the server after the login
		MenuActivity m = menu("012", "llin12", 0);
		((ObjectNode) servidor.getDatos().path("empresas").get(0).path("agentes").get(0)).put("password", "otra");
		// The login succeeded with the old password. The change only shows up when the next
		// request is sent.
		m.findViewById(R.id.btnMenuResumenPeriodo).performClick();
		ResumenPeriodoActivity r = siguiente(m, ResumenPeriodoActivity.class);
		r.findViewById(R.id.btnBuscarResumenPeriodo).performClick();
		espera(() -> "Usuario y/o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the statistics menu from the main menu, once the company logo is cached. */
	private MenuEstadisticasActivity estadisticas(String usuario, String password, int empresa) throws Exception {
		MenuActivity m = menu(usuario, password, empresa);
		// Polls until the company's large logo file exists and is not empty in the app's files
		// folder. The menu test asserts that the logo drawable is set.
		espera(() -> new File(m.getFilesDir(), Comun.empresas.get(empresa).getIdEmpresa() + "Biglogo.png").length() > 0);
		m.findViewById(R.id.btnMenuEstadisticas).performClick();
		return siguiente(m, MenuEstadisticasActivity.class);
	}

	/** Taps the row at that position of the list. */
	private static void toca(RecyclerView rv, int fila) throws InterruptedException {
		// The holder is only created once the row is laid out, so the test scrolls there and waits
		// before clicking.
		rv.scrollToPosition(fila);
		espera(() -> !rv.isLayoutRequested() && rv.findViewHolderForAdapterPosition(fila) != null);
		rv.findViewHolderForAdapterPosition(fila).itemView.performClick();
	}

	/** A count or amount as the period summary shows it ("1.234"). */
	private static long numero(String texto) {
		// The dots are dropped as thousands separators: "1.234" becomes 1234. A text without dots
		// parses unchanged.
		return Long.parseLong(texto.replace(".", ""));
	}

	/** That day from today as the bolsa rows show it. */
	private static String dia(int dias) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dias);
		// The pattern gives day, month and four-digit year, for example a date ten days back as
		// "05/03/2024"-style text, matching the bolsa date column.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	/** Taps an option of the client card's drawer. */
	private static void opcion(ClienteActivity ficha, int id) {
		NavigationView nv = ficha.findViewById(R.id.navigation);
		// The drawer's menu action is triggered by id directly, so the drawer never has to be
		// opened.
		nv.getMenu().performIdentifierAction(id, 0);
	}

	/** Does the action and waits for the list to get the new reply's adapter. */
	private static void cambia(ViewGroup lista, Runnable accion) throws InterruptedException {
		// This depends on each reply setting a new adapter object. An action that only updates the
		// existing adapter would never satisfy the wait.
		Object antes = adaptador(lista);
		accion.run();
		espera(() -> adaptador(lista) != antes);
	}

	private static Object adaptador(ViewGroup lista) {
		// Any list that is not a RecyclerView is cast to ListView, which also covers
		// ExpandableListView.
		return lista instanceof RecyclerView ? ((RecyclerView) lista).getAdapter() : ((ListView) lista).getAdapter();
	}

	/**
	 * Reads the labels in the order given, so the expected list must follow the same order of ids.
	 */
	private static List<String> totales(android.app.Activity a, int... ids) {
		List<String> l = new ArrayList<>();
		for (int id : ids)
			l.add(((TextView) a.findViewById(id)).getText().toString());
		return l;
	}

	/** The text of one view in each row of the list, scrolling to each row in turn. */
	private static List<String> filas(RecyclerView rv, int id) throws InterruptedException {
		// The adapter may still be missing while the first reply is pending, and the item count is
		// only reliable once layout has run.
		espera(() -> rv.getAdapter() != null && !rv.isLayoutRequested());
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			int fila = i;
			rv.scrollToPosition(fila);
			espera(() -> !rv.isLayoutRequested() && rv.findViewHolderForAdapterPosition(fila) != null);
			// The view is found in the holder's item view, so the id must belong to the row
			// layout, not to the activity.
			l.add(((TextView) rv.findViewHolderForAdapterPosition(fila).itemView.findViewById(id)).getText().toString());
		}
		return l;
	}

	private static List<String> filas(ListView lv, int id) throws InterruptedException {
		espera(() -> lv.getAdapter() != null && !lv.isLayoutRequested());
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			int fila = i;
			lv.setSelection(fila);
			// setSelection only requests a scroll. The row counts as readable once layout has
			// finished and its position lies between the first and last visible positions.
			espera(() -> !lv.isLayoutRequested() && fila >= lv.getFirstVisiblePosition() && fila <= lv.getLastVisiblePosition());
			// ListView children hold only the visible rows, so the child index is the position
			// minus the first visible position. For example, position 7 with 5 first visible is
			// child 2.
			l.add(((TextView) lv.getChildAt(fila - lv.getFirstVisiblePosition()).findViewById(id)).getText().toString());
		}
		return l;
	}
}

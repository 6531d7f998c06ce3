/*
 * Exercises the order editor, NuevoDocumentoActivity, opened from a client card under different
 * agents and companies against servidor's data. The editor shows its lines either as a gallery (a
 * RecyclerView) or as a list (a ListView), and the tests switch between the two. They act on a
 * line through its popup menu, through dialog fragments found by tag, and through
 * CondicionesVentaActivity started from that line. Screens the editor starts are built by hand
 * from the intent it recorded. Their return is delivered either by receiveResult or by cycling
 * both controllers' lifecycles. The package-visible static helpers at the end poll with espera
 * until a reply, dialog or fragment is ready.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.dialogs.InfoDialog;

/** The order editor reached from the client card's "new order", its lines, sale conditions and article cards. */
public class NuevoDocumentoTest extends ConServicioWeb {

	@Test
	public void elNuevoPedidoAbreElDocumentoDelClienteConSusPreciosYSalirPreguntaAntes() throws Exception {
		// BAR LA PLAZA: bought 001001 and 072001, suggestions 001003, 072001 and 029001, blacklist 001004 and 073001
		NuevoDocumentoActivity a = editor("012", "llin12", 0, "430001", "").get();
		assertEquals("JOSE MARTINEZ SL", a.getSupportActionBar().getSubtitle().toString());
		RecyclerView rv = a.findViewById(R.id.rvNuevoDocumentolineas);
		assertEquals(List.of("001001-ACEITE OLIVA VIRGEN EXTRA 1L", "001003-LECHE ENTERA BRIK 1L", "072001-MANZANA GOLDEN KG", "029001-LECHUGA ICEBERG UNIDAD"),
				CatalogoTest.filas(rv, R.id.lblListLineasDescripcion));
		// tariff 1; 001003 with its 5 % promotion
		assertEquals(List.of("4.5", "0.9", "1.8", "0.75"), CatalogoTest.filas(rv, R.id.lblListLineasPVPNeto));

		// The editor answers finish() with the exit warning: Cancelar leaves it open, and only
		// Aceptar lets it finish.
		a.finish();
		View aviso = aviso(a);
		assertEquals("¿Está seguro que desea salir del documento?", ((TextView) aviso.findViewById(R.id.lblFullScreenAlertMensaje)).getText().toString());
		aviso.findViewById(R.id.btnFullScreenAlertCancelar).performClick();
		assertFalse(a.isFinishing());
		a.finish();
		aviso(a).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void unRiesgoSuperadoSeAvisaYNoAbreElEditor() throws Exception {
		// RESTAURANTE EL PUERTO (-150 of credit) is not planned for today: the list's search finds it
		MenuActivity m = menu("015", "llin15", 0);
		// This client is reached through the clients list and its search rather than through
		// ficha, because it is not among the planned clients the list first shows.
		m.findViewById(R.id.btnMenuClientes).performClick();
		ListaClientesActivity lista = siguiente(m, ListaClientesActivity.class);
		RecyclerView rv = lista.findViewById(R.id.rvListaClientesClientes);
		espera(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
		lista.onOptionsItemSelected(new RoboMenuItem(R.id.busquedaClientes));
		Intent filtro = shadowOf(lista).getNextStartedActivity();
		// The adapter of the planned clients is kept so the wait below can tell when the search
		// result has replaced it.
		RecyclerView.Adapter<?> planificados = rv.getAdapter();
		// what the search screen gives back for a text typed and searched
		shadowOf(lista).receiveResult(filtro, Activity.RESULT_OK, new Intent().putExtra("searchText", "PUERTO").putExtra("rutero", false)
				.putExtra("idGrupoVisitaActual", ""));
		// The search reply both sets Comun.clientes to the single match and gives the list a new
		// adapter, and both must be done before row 0 is that client.
		espera(() -> Comun.clientes != null && Comun.clientes.size() == 1 && Comun.clientes.get(0).getClientePK().getIdCliente().equals("430003")
				&& rv.getAdapter() != planificados && rv.getAdapter().getItemCount() == 1);
		CatalogoTest.fila(rv, 0).performClick();
		ClienteActivity c = siguiente(lista, ClienteActivity.class);

		// With the credit exceeded, new order shows the InfoDialog tagged tagAlerta and starts no
		// activity.
		c.findViewById(R.id.btnClienteNuevoPedido).performClick();
		espera(() -> c.getSupportFragmentManager().findFragmentByTag("tagAlerta") != null);
		AlertDialog d = (AlertDialog) ((InfoDialog) c.getSupportFragmentManager().findFragmentByTag("tagAlerta")).getDialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("Riesgo superado"));
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void conAvisoDeRiesgoAceptadoLasLineasSeVenEnListaOGaleriaYSeOrdenan() throws Exception {
		// CARNICERIA LOPEZ: little credit left; bought 100001 yesterday and 100003 the day before, suggestion 100002
		ClienteActivity c = ficha("012", "nav12", 1, "430011", "");
		c.findViewById(R.id.btnClienteNuevoPedido).performClick();
		// For this client the risk only raises a FullScreenAlertDialog warning, and its Aceptar
		// lets the editor open.
		aviso(c).findViewById(R.id.btnFullScreenAlertAceptar).performClick();
		NuevoDocumentoActivity a = editor(c).get();
		// textos asks the adapter for each row, so it reads the ListView even while gallery mode
		// hides it.
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		assertEquals(List.of("100001", "100002", "100003"), textos(lv, R.id.txtListLineasCodigo));
		assertEquals(List.of("14.9", "8.82", "3.2"), textos(lv, R.id.lblListLineasPVPNeto));

		// By description POLLO sorts before the two TERNERA lines. By last sale date, 100001
		// (yesterday) comes before 100003 (the day before), and 100002, which was never sold, goes
		// last.
		ordena(a, R.id.menuOrdenLineasDescripcion);
		assertEquals(List.of("100003", "100001", "100002"), textos(lv, R.id.txtListLineasCodigo));
		ordena(a, R.id.menuOrdenLineasFechaUltimaVta);
		assertEquals(List.of("100001", "100003", "100002"), textos(lv, R.id.txtListLineasCodigo));
		ordena(a, R.id.menuOrdenLineasCodigo);
		assertEquals(List.of("100001", "100002", "100003"), textos(lv, R.id.txtListLineasCodigo));

		// menuGaleria toggles between the modes: here it shows the RecyclerView and hides the
		// ListView, and pressed again it brings the list back.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuGaleria));
		RecyclerView rv = a.findViewById(R.id.rvNuevoDocumentolineas);
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals(List.of("100001-TERNERA FILETE 1A KG", "100002-TERNERA PICADA KG", "100003-POLLO ENTERO KG"),
				CatalogoTest.filas(rv, R.id.lblListLineasDescripcion));
		// The order chosen applies to the gallery rows as well.
		ordena(a, R.id.menuOrdenLineasDescripcion);
		assertEquals(List.of("100003-POLLO ENTERO KG", "100001-TERNERA FILETE 1A KG", "100002-TERNERA PICADA KG"),
				CatalogoTest.filas(rv, R.id.lblListLineasDescripcion));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuGaleria));
		assertEquals(View.VISIBLE, lv.getVisibility());
	}

	@Test
	public void losArticulosBuscadosVuelvenComoLineasConSuPrecioSalvoConPlantilla() throws Exception {
		// HOSTAL SOL: 100001 bought and suggested; 100002 (promotion of 10 %) is among the promoted ones
		NuevoDocumentoActivity a = editor("047", "nav47", 1, "430010", "").get();
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		// Only the bought article is a line at first; the promoted 100002 is not a line until it
		// is picked.
		assertEquals(List.of("100001"), textos(lv, R.id.txtListLineasCodigo));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuBuscarArticulo));
		Intent intent = shadowOf(a).getNextStartedActivity();
		BuscaArticulosActivity b = Robolectric.buildActivity(BuscaArticulosActivity.class, intent).setup().get();
		// The search shows 100002 at the client's tariff price of 9.8, and with its 10 % promotion
		// the line's net price becomes 9.8 × 0.9 = 8.82.
		RecyclerView rv = CatalogoTest.busca(b, "picada", null);
		// with the client's tariff
		assertEquals(List.of("9.8"), CatalogoTest.filas(rv, R.id.lblListaArticulosPvp));
		CatalogoTest.fila(rv, 0).performClick();
		assertTrue(b.isFinishing());
		// The pick reaches the editor when its result for the search intent is delivered, and the
		// line itself comes from a service request, hence the wait on the count.
		vuelve(a, intent);
		espera(() -> lv.getAdapter().getCount() == 2);
		assertEquals(List.of("100001", "100002"), textos(lv, R.id.txtListLineasCodigo));
		assertEquals(List.of("14.9", "8.82"), textos(lv, R.id.lblListLineasPVPNeto));

		// an article whose line the service can't be reached for is not added, and the user is told
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuBuscarArticulo));
		intent = shadowOf(a).getNextStartedActivity();
		b = Robolectric.buildActivity(BuscaArticulosActivity.class, intent).setup().get();
		CatalogoTest.fila(CatalogoTest.busca(b, "pollo", null), 0).performClick();
		// The line request now goes to an address other than servidor's, so it fails after the
		// search screen has already returned the article.
		Comun.urlws = "http://127.0.0.1:1/GAutoWeb/webresources/";
		vuelve(a, intent);
		espera(() -> "Error de conexión".equals(ShadowToast.getTextOfLatestToast()));
		// The failed article adds no line, so the count stays at 2.
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void unClienteConPlantillaNoPuedeAnadirArticulos() throws Exception {
		// CAFETERIA SOL works with the template FRUTA Y VERDURA
		NuevoDocumentoActivity a = editor("015", "llin15", 0, "430004", "").get();
		// For a client with a template, the lines are the template's three articles.
		assertEquals(List.of("072001-MANZANA GOLDEN KG", "073001-TOMATE PERA KG", "029001-LECHUGA ICEBERG UNIDAD"),
				CatalogoTest.filas(a.findViewById(R.id.rvNuevoDocumentolineas), R.id.lblListLineasDescripcion));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuBuscarArticulo));
		assertEquals("Cliente con plantilla. No se pueden añadir artículos", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void unArticuloManualEntraConSuDescripcionYElServicioRechazaSusLlamadas() throws Exception {
		NuevoDocumentoActivity a = editor("047", "nav47", 1, "430010", "").get();
		// The manual-article dialog's view is a single EditText, and the text typed there becomes
		// the line's description.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuAddManual));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("PORTES URGENTES");
		acepta(d);
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		assertEquals(List.of("100001-TERNERA FILETE 1A KG", "99950000-PORTES URGENTES"), textos(lv, R.id.lblListLineasDescripcion));

		// a manual article is not in the catalogue: the blacklist refuses it and the line stays
		menuLinea(fila(lv, 1), R.id.menuLineaListaNegra);
		// The service answers the blacklist request for the manual code with not found, so the
		// toast says so and the line stays.
		espera(() -> "Artículo no encontrado".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void cadaLineaTomaUnidadesPrecioObservacionesYServicioYSuImporteLosSigue() throws Exception {
		// enLista switches to the ListView, where each line's fields are separate clickable views
		// in the row that fila builds.
		NuevoDocumentoActivity a = enLista(editor("012", "llin12", 0, "430001", "").get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);

		// 2 boxes of oil (12 bottles each) at the agreed price 4.10 a bottle
		fila(lv, 0).findViewById(R.id.txtListLineasUnidades1).performClick();
		// The units field opens a dialog fragment tagged tagUnidades, and 2 boxes fill the three
		// unit columns as 2, 2 and 2 × 12 = 24 bottles.
		AlertDialog d = dialogo(a, "tagUnidades");
		((EditText) d.findViewById(R.id.txtFragmentUnidadesUnidades1)).setText("2");
		acepta(d);
		assertEquals(List.of("2", "2", "24"), List.of(texto(lv, 0, R.id.txtListLineasUnidades1), texto(lv, 0, R.id.txtListLineasUnidades2),
				texto(lv, 0, R.id.txtListLineasUnidades3)));
		// The net is 24 bottles × 4.10 (the agreed price) = 98.4.
		assertEquals("98.4", texto(lv, 0, R.id.lblListLineasNeto));

		// its own service, transport at 0.10 a bottle
		fila(lv, 0).findViewById(R.id.lblListLineasServicios).performClick();
		d = dialogo(a, "tagServicios");
		// Item 0 is transport at 0.10 a bottle, so 24 × 0.10 = 2.4 is added: 98.4 + 2.4 = 100.8.
		shadowOf(d).clickOnItem(0);
		assertEquals("Transporte", texto(lv, 0, R.id.txtListLineasServicios));
		assertEquals("100.8", texto(lv, 0, R.id.lblListLineasNeto));

		// 5 kg of apples, then a price typed by hand
		fila(lv, 2).findViewById(R.id.txtListLineasUnidades1).performClick();
		d = dialogo(a, "tagUnidades");
		((EditText) d.findViewById(R.id.txtFragmentUnidadesUnidades1)).setText("5");
		acepta(d);
		// Apples are at 1.8 a kg in tariff 1, so 5 × 1.8 = 9.0.
		assertEquals("9.0", texto(lv, 2, R.id.lblListLineasNeto));
		fila(lv, 2).findViewById(R.id.lbllListLineasPVPNeto).performClick();
		d = dialogo(a, "tagUnidad");
		((EditText) d.findViewById(R.id.txtFragmentUnidadUnidades1)).setText("1.7");
		acepta(d);
		assertEquals("1.7", texto(lv, 2, R.id.txtListLineasPVPManual));
		// With the manual price, 5 × 1.7 = 8.5.
		assertEquals("8.5", texto(lv, 2, R.id.lblListLineasNeto));

		// an incidence and a remark
		fila(lv, 2).findViewById(R.id.lblListLineasObservaciones).performClick();
		d = dialogo(a, "tagObservaciones");
		((Spinner) d.findViewById(R.id.spnDialogoObservacionesIncidencia)).setSelection(1);
		((EditText) d.findViewById(R.id.txtDialogoObservaciones)).setText("PIEZAS PEQUEÑAS");
		acepta(d);
		// Incidence 1 reads ROTURA, and the field shows it followed by the remark.
		assertEquals("ROTURA PIEZAS PEQUEÑAS", texto(lv, 2, R.id.txtListLineasObservaciones));
	}

	@Test
	public void lasCondicionesDeVentaCambianTarifaPrecioYDescuentosSegunElAgente() throws Exception {
		ActivityController<NuevoDocumentoActivity> ed = editor("012", "llin12", 0, "430001", "");
		NuevoDocumentoActivity a = enLista(ed.get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);

		// apples: the tariffs of the article; tariff 2 is picked
		ActivityController<CondicionesVentaActivity> cv = condiciones(a, fila(lv, 2));
		ListView tarifas = cv.get().findViewById(R.id.lvCondicionesVentaTarifas);
		// Each row shows a tariff of the article, and clicking one finishes the screen at once.
		assertEquals(List.of("1-TA1//8", "2-TA1//7"), List.of(opcion(tarifas, 0), opcion(tarifas, 1)));
		shadowOf(tarifas).performItemClick(1);
		assertTrue(cv.get().isFinishing());
		// The editor takes the new tariff when it resumes after the conditions screen is gone,
		// which gives apples 1.7 under tariff 2.
		vuelve(ed, cv);
		assertEquals("1.7", texto(lv, 2, R.id.lblListLineasPVP));

		// lettuce: a price by hand (its tipoPrecio 2 lets this agent)
		cv = condiciones(a, fila(lv, 3));
		// Clicking the net price shows the manual price field only when the agent and the
		// article's tipoPrecio allow it.
		cv.get().findViewById(R.id.lbllCondicionesVentaPvpNeto).performClick();
		EditText manual = cv.get().findViewById(R.id.txtCondicionesVentaPVPManual);
		assertEquals(View.VISIBLE, manual.getVisibility());
		manual.setText("0.7");
		vuelve(ed, cv);
		assertEquals("0.7", texto(lv, 3, R.id.txtListLineasPVPManual));

		// oil: its cost shows; a 10 % discount, while its promotions stay locked (tipoPromocion 0)
		cv = condiciones(a, fila(lv, 0));
		CondicionesVentaActivity c = cv.get();
		// This agent sees the cost of 3.6; with tipoPromocion 0 the promotion fields stay
		// disabled, while the percent discount can be edited.
		assertEquals("3.6", ((TextView) c.findViewById(R.id.lblCondicionesVentaCosto)).getText().toString());
		assertFalse(c.findViewById(R.id.lblCondicionesVentaPromocionPrecio).isEnabled());
		EditText dto1 = c.findViewById(R.id.lblCondicionesVentaDescuentoPorcentaje);
		assertTrue(dto1.isEnabled());
		dto1.setText("10");
		vuelve(ed, cv);
		// The list shows the percent as a double, so 10 reads 10.0.
		assertEquals("10.0", texto(lv, 0, R.id.lblListLineasDescuentoPorcentaje));
	}

	@Test
	public void unAgenteSinPermisosNoCambiaPreciosNiDescuentos() throws Exception {
		// This agent lacks those permissions, so the same controls behave otherwise than in the
		// test above.
		NuevoDocumentoActivity a = enLista(editor("015", "llin15", 0, "430004", "").get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		CondicionesVentaActivity c = condiciones(a, fila(lv, 0)).get();
		// Even after the click on the net price, the manual price stays GONE and the cost is
		// hidden.
		c.findViewById(R.id.lbllCondicionesVentaPvpNeto).performClick();
		assertEquals(View.GONE, c.findViewById(R.id.txtCondicionesVentaPVPManual).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.lblCondicionesVentaCosto).getVisibility());
		for (int id : new int[]{R.id.lblCondicionesVentaDescuentoImporte, R.id.lblCondicionesVentaDescuentoPorcentaje,
				R.id.lblCondicionesVentaDescuentoPorcentaje1, R.id.lblCondicionesVentaPromocionPrecio, R.id.lblCondicionesVentaPromocionDescuento})
			assertFalse(c.findViewById(id).isEnabled());
	}

	@Test
	public void laFichaDelArticuloMuestraSusDatosStockPorCentroYAtributos() throws Exception {
		NuevoDocumentoActivity a = enLista(editor("012", "llin12", 0, "430001", "").get());
		menuLinea(fila(a.findViewById(R.id.lvNuevoDocumentolineas), 0), R.id.menuLineaFicha);
		FichaArticuloActivity f = siguiente(a, FichaArticuloActivity.class);
		// The card fills its labels from a service reply, so the test waits for the code label
		// before reading the rest.
		espera(() -> "001001".equals(((TextView) f.findViewById(R.id.lblArticuloCodigo)).getText().toString()));
		List<String> datos = new ArrayList<>();
		for (int id : new int[]{R.id.lblArticuloReferencia, R.id.lblArticuloDescripcion, R.id.lblArticuloProveedor, R.id.lblArticuloMarca,
				R.id.lblArticuloPresentacion, R.id.lblArticuloPVP, R.id.lblArticuloStock})
			datos.add(((TextView) f.findViewById(id)).getText().toString());
		assertEquals(List.of("AOV1", "001001 - ACEITE OLIVA VIRGEN EXTRA 1L", "P01-ACEITES DEL SUR", "M01-OLIVAR", "Caja 12 botellas 1L", "4.5", "120.0"), datos);

		// The stock list lives in a ViewPager2 page, so findViewById can return null, or a list
		// without an adapter, until that page is made and loaded.
		espera(() -> f.findViewById(R.id.lvArticuloStockCentros) != null && ((ListView) f.findViewById(R.id.lvArticuloStockCentros)).getAdapter() != null);
		ListView stock = f.findViewById(R.id.lvArticuloStockCentros);
		List<String> centros = new ArrayList<>();
		for (int i = 0; i < stock.getAdapter().getCount(); i++) {
			// Building each row straight from the adapter needs no layout pass over the list.
			View v = stock.getAdapter().getView(i, null, stock);
			centros.add(((TextView) v.findViewById(R.id.lblListaArticulosCentrosStockCentro)).getText() + " "
					+ ((TextView) v.findViewById(R.id.lblListaArticulosCentrosStockUnidad3)).getText());
		}
		assertEquals(List.of("ALMACEN ALICANTE 120.0", "ALMACEN ELCHE 48.0"), centros);

		((ViewPager2) f.findViewById(R.id.viewPagerFichaArticulo)).setCurrentItem(1, false);
		// The attributes are on page 1, and their list exists only once that page has been shown
		// and loaded.
		espera(() -> f.findViewById(R.id.lvArticuloAtributos) != null && ((ListView) f.findViewById(R.id.lvArticuloAtributos)).getAdapter() != null);
		ListView atributos = f.findViewById(R.id.lvArticuloAtributos);
		List<String> valores = new ArrayList<>();
		for (int i = 0; i < atributos.getAdapter().getCount(); i++) {
			// Each attribute row holds its own RecyclerView of values, and measuring and laying it
			// out at a fixed 480×800 creates the view holders that
			// findViewHolderForAdapterPosition returns.
			RecyclerView rv = atributos.getAdapter().getView(i, null, atributos).findViewById(R.id.lvArticuloAtributosContent);
			rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			rv.layout(0, 0, 480, 800);
			for (int j = 0; j < rv.getAdapter().getItemCount(); j++)
				valores.add(((TextView) rv.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.lblListaArticuloAtributosNombre)).getText() + " "
						+ ((TextView) rv.findViewHolderForAdapterPosition(j).itemView.findViewById(R.id.lblListaArticuloAtributosValor)).getText());
		}
		// CERTIFICADOS has two values, so it appears twice.
		assertEquals(List.of("ORIGEN JAEN", "CERTIFICADOS DOP", "CERTIFICADOS ECOLOGICO"), valores);

		f.findViewById(R.id.iv_foto_articulo).performClick();
		Intent foto = shadowOf(f).getNextStartedActivity();
		assertEquals(FichaComercialActivity.class.getName(), foto.getComponent().getClassName());
		// Tapping the photo opens FichaComercialActivity at photo index 0.
		assertEquals(0, foto.getIntExtra("foto", -1));
	}

	@Test
	public void lasFichasComercialYTecnicaYLasFotosSeVenYSeComparten() throws Exception {
		NuevoDocumentoActivity a = enLista(editor("012", "llin12", 0, "430001", "").get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		// Image URLs are servidor's URL with webresources replaced by images.
		String imagenes = servidor.getUrl().replace("webresources", "images");

		menuLinea(fila(lv, 0), R.id.menuLineaFichaComercial);
		FichaComercialActivity f = siguiente(a, FichaComercialActivity.class);
		assertEquals(f.getString(R.string.ficha_comercial), f.getSupportActionBar().getTitle().toString());
		f.onOptionsItemSelected(new RoboMenuItem(R.id.menuFotoCompartir));
		// Sharing starts a chooser whose EXTRA_INTENT is the send intent, with the image URL as
		// its text.
		Intent compartir = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith(imagenes + "001001-comercial.png"));

		menuLinea(fila(lv, 1), R.id.menuLineaFichaComercial);
		assertEquals("Sin ficha comercial", ShadowToast.getTextOfLatestToast());
		menuLinea(fila(lv, 1), R.id.menuLineaFichaTecnica);
		f = siguiente(a, FichaComercialActivity.class);
		assertEquals(f.getString(R.string.ficha_tecnica), f.getSupportActionBar().getTitle().toString());

		// the oil's two photos: swipe to the second, share it
		menuLinea(fila(lv, 0), R.id.menuLineaFoto);
		f = siguiente(a, FichaComercialActivity.class);
		ViewPager2 vp = f.findViewById(R.id.vpFotos);
		assertEquals(2, vp.getAdapter().getItemCount());
		// The oil has two photos, so sharing after moving to page 1 sends the second image.
		vp.setCurrentItem(1, false);
		f.onOptionsItemSelected(new RoboMenuItem(R.id.menuFotoCompartir));
		compartir = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith(imagenes + "001001-2.png"));
	}

	@Test
	public void desdeUnaLineaListaNegraSugerenciasPrecioPactadoYSinCargo() throws Exception {
		NuevoDocumentoActivity a = enLista(editor("012", "llin12", 0, "430001", "").get());
		ListView lv = a.findViewById(R.id.lvNuevoDocumentolineas);
		// This is the first company's node in servidor's data, where the requests below leave
		// their changes.
		JsonNode llinares = servidor.getDatos().path("empresas").get(0);

		menuLinea(fila(lv, 0), R.id.menuLineaListaSugerencias);
		espera(() -> "Añadido a la lista de sugerencias".equals(ShadowToast.getTextOfLatestToast()));
		// The suggestion is stored for the client with an empty idCentro.
		assertTrue(llinares.path("listaSugerencias").toString().contains("{\"idCliente\":\"430001\",\"idCentro\":\"\",\"idArticulo\":\"001001\"}"));

		// an agreed price for the milk, then the oil's is removed
		menuLinea(fila(lv, 1), R.id.menuLineaPrecioPactado);
		// The agreed price is typed in the same tagUnidad dialog used for a manual price.
		AlertDialog d = dialogo(a, "tagUnidad");
		((EditText) d.findViewById(R.id.txtFragmentUnidadUnidades1)).setText("0.85");
		acepta(d);
		espera(() -> "Precio Pactado Añadido".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.85", texto(lv, 1, R.id.lblListLineasPrecioPactado));
		// The client already had 001001 at 4.1 and the milk's entry is added after it; removing
		// the oil's then leaves only the milk.
		assertEquals("[001001 4.1, 001003 0.85]", pactados(llinares));
		menuLinea(fila(lv, 0), R.id.menuLineaPrecioPactadoEliminar);
		espera(() -> "Precio Pactado Eliminado".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, fila(lv, 0).findViewById(R.id.lblListLineasPrecioPactado).getVisibility());
		assertEquals("[001003 0.85]", pactados(llinares));

		menuLinea(fila(lv, 3), R.id.menuLineaSinCargo);
		// Free of charge sets the line's manual price to 0.0.
		assertEquals("0.0", texto(lv, 3, R.id.txtListLineasPVPManual));

		// Blacklisting 072001 removes its line once the reply comes.
		menuLinea(fila(lv, 2), R.id.menuLineaListaNegra);
		// another line's menu opened before the reply: the blacklisted line still goes
		fila(lv, 0).findViewById(R.id.btnListLineasMenu).performClick();
		// Even with another line's popup opened before that reply, the removal still happens,
		// leaving 3 lines.
		espera(() -> lv.getAdapter().getCount() == 3);
		assertEquals("Añadido a la lista negra", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("001001", "001003", "029001"), textos(lv, R.id.txtListLineasCodigo));
		assertTrue(llinares.path("listaNegra").toString().contains("{\"idCliente\":\"430001\",\"idCentro\":\"\",\"idArticulo\":\"072001\"}"));
	}

	@Test
	public void losArticulosPromocionadosDelDocumentoSeListanYLosElegidosVuelvenComoLineas() throws Exception {
		NuevoDocumentoActivity a = editor("012", "llin12", 0, "430001", "").get();
		// This item starts ArticulosPromocionadosActivity, which lists the document's promoted
		// articles.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuMostrarOcultarPromocionados));
		Intent intent = shadowOf(a).getNextStartedActivity();
		ArticulosPromocionadosActivity p = Robolectric.buildActivity(ArticulosPromocionadosActivity.class, intent).setup().get();
		RecyclerView rv = p.findViewById(R.id.rvBuscaArticulosArticulos);
		assertEquals(List.of("001002"), CatalogoTest.filas(rv, R.id.lblListaArticulosId));
		CatalogoTest.fila(rv, 0).performClick();
		assertTrue(p.isFinishing());
		// Delivering the editor's result adds the chosen article as a fifth line.
		vuelve(a, intent);
		RecyclerView lineas = a.findViewById(R.id.rvNuevoDocumentolineas);
		// the new line comes, then the stock check of the lines redraws the list
		espera(() -> lineas.getAdapter().getItemCount() == 5 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("001002-ATUN CLARO LATA PACK 3X80", CatalogoTest.filas(lineas, R.id.lblListLineasDescripcion).get(4));
		assertEquals("2.8", CatalogoTest.filas(lineas, R.id.lblListLineasPVPNeto).get(4));
	}

	/** The warning a screen shows (FullScreenAlertDialog), once shown. */
	static View aviso(FragmentActivity a) throws InterruptedException {
		espera(() -> {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog");
			// Until the fragment has been added, has a view and is resumed, getView may still
			// return null.
			return f != null && f.getView() != null && f.isResumed();
		});
		return ((FullScreenAlertDialog) a.getSupportFragmentManager().findFragmentByTag("FullScreenAlertDialog")).getView();
	}

	/** The dialog's positive button, once the dialog has handled it. */
	static void acepta(AlertDialog d) throws InterruptedException {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// espera with a condition that is already true gives the click's queued work a turn before
		// the caller reads the outcome.
		espera(() -> true);
	}

	/** The dialog of a dialog fragment shown with that tag. */
	static AlertDialog dialogo(FragmentActivity a, String tag) throws InterruptedException {
		espera(() -> {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
			// Showing is checked as well as existence, because a DialogFragment is added before
			// its dialog is created and shown.
			return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
		});
		return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** The editor's menu "Galería", which in gallery mode switches to the list. */
	static NuevoDocumentoActivity enLista(NuevoDocumentoActivity a) {
		// menuGaleria toggles, so this must be called on an editor still in gallery mode, and the
		// assert fails if it was already in list mode.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuGaleria));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lvNuevoDocumentolineas).getVisibility());
		return a;
	}

	/** Menu "Ordenar" and the order picked in its popup. */
	static void ordena(NuevoDocumentoActivity a, int orden) {
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menuOrdenar));
		// The popup is the latest one created, and its listener is called directly, as tapping the
		// item would do.
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(orden));
	}

	/** The line's menu button and the item picked in its popup. */
	static void menuLinea(View fila, int item) {
		fila.findViewById(R.id.btnListLineasMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The item must be one of the popup's menu items, or the listener gets null.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
	}

	/** The line's "Condiciones de Venta": the screen, with its two tabs made. */
	static ActivityController<CondicionesVentaActivity> condiciones(NuevoDocumentoActivity a, View fila) {
		menuLinea(fila, R.id.menuLineaCondicionesVenta);
		Intent intent = shadowOf(a).getNextStartedActivity();
		// setup runs create, start and resume, so the screen's views exist before the test reads
		// them.
		return Robolectric.buildActivity(CondicionesVentaActivity.class, intent).setup();
	}

	/** Back in the editor from the sale conditions, once they are closed. */
	static void vuelve(ActivityController<NuevoDocumentoActivity> ed, ActivityController<CondicionesVentaActivity> cv) {
		// Pausing the editor first mirrors another screen covering it, and it resumes only after
		// the conditions screen is destroyed, as on a real return.
		ed.pause();
		cv.pause().stop().destroy();
		ed.resume();
	}

	/** The text of a plain list's row. */
	static String opcion(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString();
	}

	/** Back in the editor from the screen it started with intent (request 1), as the system delivers it. */
	static void vuelve(NuevoDocumentoActivity a, Intent intent) {
		// RESULT_CANCELED with null data still reaches the editor's onActivityResult, so the
		// picked article has to come from somewhere other than the result data.
		shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	/** The row at i of the line list, as the list draws it. */
	static View fila(ListView lv, int i) {
		// getView with no convertView builds a detached row each call, so it works whether the
		// list is laid out or hidden.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String texto(ListView lv, int i, int id) {
		// Each call builds row i afresh with fila and reads the text of view id in it.
		return ((TextView) fila(lv, i).findViewById(id)).getText().toString();
	}

	/** The text of view id in each row of the line list. */
	static List<String> textos(ListView lv, int id) {
		List<String> l = new ArrayList<>();
		// The loop runs up to the adapter's count, so rows hidden or off screen are read too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(texto(lv, i, id));
		return l;
	}

	/** The agreed prices that the stand-in holds for BAR LA PLAZA. */
	private static String pactados(JsonNode empresa) {
		List<String> l = new ArrayList<>();
		// Entries keep the order stored in the data, each written as article code and pvp, and
		// only client 430001's are taken.
		for (JsonNode pp : empresa.path("preciosPactados"))
			if (pp.path("idCliente").asText().equals("430001"))
				l.add(pp.path("idArticulo").asText() + " " + pp.path("pvp").asText());
		return l.toString();
	}
}

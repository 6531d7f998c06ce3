package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static es.lornevex.gauto.CatalogoTest.busca;
import static es.lornevex.gauto.CatalogoTest.eligeEnMenuContextual;
import static es.lornevex.gauto.CatalogoTest.fila;
import static es.lornevex.gauto.CatalogoTest.filas;
import static es.lornevex.gauto.CatalogoTest.nombres;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import es.lornevex.gauto.fragments.DialogoNuevaPlantilla;

/** Templates from the main menu: the list, a new one, deleting, and a template's articles. */
public class PlantillasTest extends ConServicioWeb {

	@Test
	public void lasDelAgenteYSusPrivadasFiltroAltaYBorrado() throws Exception {
		PlantillasActivity p = plantillas();
		ListView lv = p.findViewById(R.id.lvPlantillas);
		assertEquals(List.of("BASICOS HOSTELERIA", "FRUTA Y VERDURA"), nombres(lv));

		texto(p.findViewById(R.id.et_filter_lines)).setText("fruta");
		assertEquals(List.of("FRUTA Y VERDURA"), nombres(lv));
		texto(p.findViewById(R.id.et_filter_lines)).setText("");

		recarga(lv, () -> ((SwitchCompat) p.findViewById(R.id.chkPlantilla)).setChecked(true));
		assertEquals(List.of("SEMANAL BAR LA PLAZA"), nombres(lv));

		AlertDialog nueva = nuevaPlantilla(p, "OFERTAS VERANO");
		((Switch) nueva.findViewById(R.id.chkFragmentNuevaPlantillaPrivada)).setChecked(true);
		recarga(lv, () -> nueva.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals("Guardada correctamente", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("SEMANAL BAR LA PLAZA", "OFERTAS VERANO"), nombres(lv));

		// under a filter the row is the template shown
		recarga(lv, () -> texto(p.findViewById(R.id.et_filter_lines)).setText("ofertas"));
		recarga(lv, () -> eligeEnMenuContextual(lv.getChildAt(0), 0));
		assertEquals("Borrada correctamente", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), nombres(lv));
		texto(p.findViewById(R.id.et_filter_lines)).setText("");
		assertEquals(List.of("SEMANAL BAR LA PLAZA"), nombres(lv));
	}

	@Test
	public void unNombreVacioSeRechazaYLaDeOtroAgenteNoSeBorra() throws Exception {
		PlantillasActivity p = plantillas();
		ListView lv = p.findViewById(R.id.lvPlantillas);

		nuevaPlantilla(p, "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(() -> "El nombre de la plantilla es obligatorio".equals(ShadowToast.getTextOfLatestToast()));

		recarga(lv, () -> texto(p.findViewById(R.id.et_filter_lines)).setText("fruta"));
		eligeEnMenuContextual(lv.getChildAt(0), 0);
		assertEquals("Plantilla creada por otro agente. No se puede borrar", ShadowToast.getTextOfLatestToast());
		assertEquals(4, servidor.getDatos().path("empresas").get(0).path("plantillas").size());
	}

	@Test
	public void losArticulosDeUnaPlantillaSeAnadenDesdeLaBusquedaYSeQuitan() throws Exception {
		PlantillasActivity p = plantillas();
		shadowOf((ListView) p.findViewById(R.id.lvPlantillas)).performItemClick(0);
		PlantillaArticulosActivity pa = siguiente(p, PlantillaArticulosActivity.class);
		RecyclerView rv = pa.findViewById(R.id.rvBuscaArticulosArticulos);
		espera(() -> rv.getAdapter() != null);
		assertEquals(List.of("001001", "001002", "001003"), filas(rv, R.id.lblListaArticulosId));

		pa.onOptionsItemSelected(new RoboMenuItem(R.id.menuAddOk));
		Intent pedida = shadowOf(pa).peekNextStartedActivityForResult().intent;
		assertTrue(pedida.getBooleanExtra("sinPrecios", false));
		BuscaArticulosActivity b = siguiente(pa, BuscaArticulosActivity.class);
		RecyclerView encontrados = busca(b, "kg", null);
		assertEquals(List.of("MANZANA GOLDEN KG", "TOMATE PERA KG"), filas(encontrados, R.id.lblListaArticulosDescripcion));
		fila(encontrados, 0).findViewById(R.id.chkListArticulosSeleccion).performClick();
		fila(encontrados, 1).findViewById(R.id.chkListArticulosSeleccion).performClick();
		b.findViewById(R.id.btnSeleccionar).performClick();
		assertTrue(b.isFinishing());

		RecyclerView.Adapter<?> antes = rv.getAdapter();
		shadowOf(pa).receiveResult(pedida, Activity.RESULT_CANCELED, null);
		espera(() -> rv.getAdapter() != antes);
		assertEquals(List.of("001001", "001002", "001003", "072001", "073001"), filas(rv, R.id.lblListaArticulosId));

		RecyclerView.Adapter<?> conCinco = rv.getAdapter();
		eligeEnMenuContextual(fila(rv, 1), 0);
		espera(() -> rv.getAdapter() != conCinco);
		assertEquals(List.of("001001", "001003", "072001", "073001"), filas(rv, R.id.lblListaArticulosId));
	}

	/** Menu "Plantillas" for agent 012 of LLINARES, once its list has come. */
	private PlantillasActivity plantillas() throws Exception {
		MenuActivity m = menu("012", "llin12", 0);
		m.findViewById(R.id.btnMenuPlantillas).performClick();
		PlantillasActivity p = siguiente(m, PlantillasActivity.class);
		ListView lv = p.findViewById(R.id.lvPlantillas);
		espera(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount());
		return p;
	}

	/** Menu "add": the new template dialog with the name typed in. */
	private static AlertDialog nuevaPlantilla(PlantillasActivity p, String nombre) throws InterruptedException {
		p.onOptionsItemSelected(new RoboMenuItem(R.id.menuAddOk));
		espera(() -> p.getSupportFragmentManager().findFragmentByTag("tagNuevaPlantilla") != null);
		AlertDialog d = (AlertDialog) ((DialogoNuevaPlantilla) p.getSupportFragmentManager().findFragmentByTag("tagNuevaPlantilla")).getDialog();
		((EditText) d.findViewById(R.id.txtFragmentNuevaPlantillaNombre)).setText(nombre);
		return d;
	}

	/** Does the action and waits until the list has been loaded again and laid out. */
	private static void recarga(ListView lv, Runnable accion) throws InterruptedException {
		ListAdapter antes = lv.getAdapter();
		accion.run();
		espera(() -> lv.getAdapter() != antes && lv.getChildCount() == lv.getAdapter().getCount());
	}
}

package es.lornevex.gauto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import es.lornevex.gauto.services.entities.Cliente;
import es.lornevex.gauto.services.entities.ClientePK;

/** THROWAWAY smoke test. */
public class HumoTmpTest extends ConServicioWeb {

	private static String traza(Throwable t) {
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		String[] l = w.toString().split("\n");
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String s : l) {
			if (n++ < 6 || s.contains("es.lornevex") || s.startsWith("Caused")) sb.append(s).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void humo() throws Exception {
		guardaUrl(servidor.getUrl());
		InicioActivity a = entra("012", "llin12", 0);
		espera(() -> shadowOf(a).peekNextStartedActivity() != null);
		MenuActivity m = Robolectric.buildActivity(MenuActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		try { espera(() -> Comun.zonas != null && Comun.listaFormasPago != null && Comun.agentesSubordinados != null); } catch (Throwable t) { System.out.println("HUMO espera " + t); }
		Cliente c = new Cliente(new ClientePK("00001", "00"));
		c.setNombre("CLIENTE PRUEBA");
		Comun.clienteActual = c;

		StringBuilder out = new StringBuilder();
		String sel = System.getProperty("humo.layouts", "1");
		if (!"0".equals(sel)) {
			LayoutInflater inf = LayoutInflater.from(m);
			for (Field f : R.layout.class.getFields()) {
				try {
					inf.inflate(f.getInt(null), new FrameLayout(m), false);
				} catch (Throwable t) {
					out.append("LAYOUT FAIL ").append(f.getName()).append(": ").append(traza(t));
				}
			}
		}
		String[] nombres = {"ActualizarContactoClienteActivity", "ArticulosPromocionadosActivity", "BolsaActivity", "BuscaArticulosActivity",
				"ClasificacionClientePotencialActivity", "ClienteActivity", "CompraNecesidadesFrescoActivity", "CondicionesVentaActivity",
				"ConfiguracionActivity", "ContactosActivity", "CrearClientePotencialActivity", "DocumentosActivity", "EnviarTarifaActivity",
				"EstComparativoArticulosActivity", "EstComparativoClientesActivity", "EstComparativoClientesFechaActivity",
				"EstComparativoGruposActivity", "EstComparativoGruposFechaActivity", "EstComparativoMarcasFechaActivity",
				"FichaArticuloActivity", "FichaClienteActivity", "FichaComercialActivity", "FiltradoActivity", "FinDocumentoActivity",
				"GestionRutaActivity", "LiquidacionActivity", "LiquidacionCobrosActivity", "ListaClientesActivity",
				"ListaClientesPotencialesActivity", "ListaCobrosPendientesActivity", "ListaNegraSugerenciasArticulosActivity",
				"MensajesActivity", "MenuActivity", "MenuEstadisticasActivity", "NecesidadesFrescoActivity", "NotaActivity",
				"NuevoDocumentoActivity", "PedidosActivity", "PlantillaArticulosActivity", "PlantillasActivity",
				"ProveedoresDistribucionActivity", "ResumenBolsaActivity", "ResumenPeriodoActivity", "SeleccionCobrosActivity",
				"TemplateActivity", "VisitaActivity", "VisitaClientePotencialActivity", "VisitasActivity"};
		String solo = System.getProperty("humo.solo");
		for (String n : nombres) {
			if (solo != null && !Arrays.asList(solo.split(",")).contains(n)) continue;
			Comun.clienteActual = c;
			Intent i = new Intent();
			i.putExtra("idCliente", "00001");
			i.putExtra("idCentro", "00");
			i.putExtra("idArticulo", "A1");
			i.putExtra("idPlantilla", 1);
			i.putExtra("fechaIni", "01/01/2024");
			i.putExtra("fechaFin", "31/01/2024");
			i.putExtra("resultado", 1);
			i.putExtra("mensaje", "m");
			i.putStringArrayListExtra("textos", new ArrayList<>(Arrays.asList("a")));
			i.putStringArrayListExtra("valores", new ArrayList<>(Arrays.asList("b")));
			i.putStringArrayListExtra("chipItems", new ArrayList<>());
			if (n.equals("FiltradoActivity"))
				i.putExtra("fragment", new es.lornevex.gauto.fragments.ClientesFiltrosFragment());
			try {
				Class<? extends Activity> k = (Class<? extends Activity>) Class.forName("es.lornevex.gauto." + n);
				i.setClass(RuntimeEnvironment.getApplication(), k);
				Robolectric.buildActivity(k, i).setup();
				shadowOf(android.os.Looper.getMainLooper()).idle();
				out.append("ACT OK ").append(n).append('\n');
			} catch (Throwable t) {
				out.append("ACT FAIL ").append(n).append(": ").append(traza(t));
			}
		}
		System.out.println("=====HUMO=====\n" + out + "=====FIN=====");
	}
}

/*
 * Shows article sales for the current period against a previous one, filtered by the date range,
 * family, brand and assignment flag passed in the launching intent. onCreate reads those extras
 * and starts a background task that calls the estadisticasArticulos service and stores the parsed
 * response in the activity field ret. onPostExecute binds its lines to a list adapter and fills
 * the total, previous total, difference and percentage labels. The options menu sorts that same
 * line list in place and notifies the adapter, flipping direction on repeated taps through
 * ultimaSeleccionOrden; it does nothing until both the response and the adapter exist.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.adapters.EstComparativoMarcasAdapterAntiguo;
import es.lornevex.gauto.es.lornevex.gauto.comparators.LineaEstadisticasClienteGrupoFamiliaComparator;
import es.lornevex.gauto.services.entities.EstadisticaFamiliaRespuesta;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

public class EstComparativoArticulosActivity extends AppCompatActivity {

	private ListView lv;
	private TextView lblImporte;
	private TextView lblImporteAnterior;
	private TextView lblImporteDiferencia;
	private TextView lblImporteDiferenciaPorc;
	private ProgressDialog dialog;
	private EstComparativoMarcasAdapterAntiguo adapter;
	/**
	 * Parsed response written by the background task; onPostExecute hands its line list to the
	 * adapter, and the menu sorts that list before notifying the adapter.
	 */
	private EstadisticaFamiliaRespuesta ret;
	/**
	 * Last sort chosen: the tens digit picks the key (1 amount, 2 units, 3 name) and the units
	 * digit which of the two directions was last used; 0 before any sort.
	 */
	private int ultimaSeleccionOrden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_est_comparativo_articulos);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);

		lv = (ListView) findViewById(R.id.lvEstComparativoArticulos);
		lblImporte = (TextView) findViewById(R.id.lblEstComparativoArticulosImporte);
		lblImporteAnterior = (TextView) findViewById(R.id.lblEstComparativoArticulosImporteAnterior);
		lblImporteDiferencia = (TextView) findViewById(R.id.lblEstComparativoArticulosImporteDiferencia);
		lblImporteDiferenciaPorc = (TextView) findViewById(R.id.lblEstComparativoArticulosImporteDiferenciaPorc);

		Bundle bundle = this.getIntent().getExtras();

		String fechaIni = bundle.getString("fechaIni");
		String fechaFin = bundle.getString("fechaFin");
		String idMarca = bundle.getString("idMarca");
		String idFamilia = bundle.getString("idFamilia");
		boolean asignaOds = bundle.getBoolean("asignados");

		// Order matters: doInBackground reads params[0..4] as fechaIni, fechaFin, idFamilia,
		// idMarca and the asignados flag as "1" or "0".
		new EstadisticasTask().execute(fechaIni, fechaFin, idFamilia, idMarca, (asignaOds ? "1" : "0"));
	}

	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.estadisticas, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item alternates direction: amount goes ascending (11), then descending (12), then
		// ascending again; units start descending and name ascending.
		switch (item.getItemId()) {
			case R.id.menuEstadisticasOrdenImporte:
				if (ret != null && adapter != null) {
					if (ultimaSeleccionOrden == 11) {
						ultimaSeleccionOrden = 12;
						Collections
								.sort(ret.getLineas(),
										LineaEstadisticasClienteGrupoFamiliaComparator.ImporteDescComparator);
					} else {
						ultimaSeleccionOrden = 11;
						Collections
								.sort(ret.getLineas(),
										LineaEstadisticasClienteGrupoFamiliaComparator.ImporteAscComparator);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.menuEstadisticasOrdenUnidades:
				if (ret != null && adapter != null) {
					if (ultimaSeleccionOrden == 21) {
						ultimaSeleccionOrden = 22;
						Collections
								.sort(ret.getLineas(),
										LineaEstadisticasClienteGrupoFamiliaComparator.UnidadesAscComparator);
					} else {
						ultimaSeleccionOrden = 21;
						Collections
								.sort(ret.getLineas(),
										LineaEstadisticasClienteGrupoFamiliaComparator.UnidadesDescComparator);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.menuEstadisticasOrdenNombre:
				if (ret != null && adapter != null) {
					if (ultimaSeleccionOrden == 31) {
						ultimaSeleccionOrden = 32;
						Collections
								.sort(ret.getLineas(),
										LineaEstadisticasClienteGrupoFamiliaComparator.NombreDescComparator);
					} else {
						ultimaSeleccionOrden = 31;
						Collections
								.sort(ret.getLineas(),
										LineaEstadisticasClienteGrupoFamiliaComparator.NombreAscComparator);
					}
					adapter.notifyDataSetChanged();
				}
				break;
		}
		return true;
	}


	public class EstadisticasTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EstComparativoArticulosActivity.this);
			dialog.setMessage("Calculando Estadísticas...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Ends as an empty string on success and as an error message otherwise; onPostExecute
			// tests for the empty string.
			String ret = "Error de conexión";
			HttpURLConnection urlConnection = null;

			try {

				String resultado = "";
				String url_cliente = "";

				// The client filter is added only when a client is selected; the dates and ids
				// from params are concatenated without encoding.
				if (Comun.clienteActual != null) {
					url_cliente = "&idCliente="
							+ Comun.clienteActual.getClientePK().getIdCliente()
							+ "&idCentro="
							+ URLEncoder.encode(Comun.clienteActual
							.getClientePK().getIdCentro());
				}

				URL url = new URL(Comun.urlws + "estadisticasArticulos"
						+ Comun.paramsws + "&agente="
						+ Comun.agenteActual.getIdAgente() + "&fechaIni="
						+ params[0] + "&fechaFin=" + params[1] + "&idFamilia="
						+ params[2] + "&idMarca=" + params[3] + "&asignados="
						+ params[4] + url_cliente);

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("Accept", "application/json");

				urlConnection.connect();

				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					mapper.configure(
							DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
							true);

					// The response goes into the activity field, not into this local ret, which
					// only carries the message.
					EstComparativoArticulosActivity.this.ret = mapper
							.readValue(
									urlConnection.getInputStream(),
									EstadisticaFamiliaRespuesta.class);

					// A missing response or an id other than 1 becomes a generic error message.
					if (EstComparativoArticulosActivity.this.ret == null
							|| EstComparativoArticulosActivity.this.ret
							.getRespuesta().getId() != 1) {
						resultado = "Error en la ejecución del programa";
					}
				} else {
					resultado = urlConnection.getResponseMessage();
					// The HTTP reason phrase can be null, so a fallback message keeps the result
					// non-empty.
					if (resultado == null) resultado = "Error de conexión";
				}

				// Reached only if nothing threw; an exception leaves the initial connection error
				// in place.
				ret = resultado;
			} catch (Exception e) {
				// Se devuelve el error de conexión
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return ret;
		}

		protected void onPostExecute(String ret) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// An empty result means the response was stored and has id 1.
			if (ret.equals("")) {
				adapter = new EstComparativoMarcasAdapterAntiguo(EstComparativoArticulosActivity.this,
						EstComparativoArticulosActivity.this.ret.getLineas());
				lv.setAdapter(adapter);

				adapter.notifyDataSetChanged();

				float importeActual = 0f;
				float importeAnterior = 0f;

				for (LineaEstadisticasClienteGrupoFamilia linea : EstComparativoArticulosActivity.this.ret
						.getLineas()) {
					importeActual += linea.getImporteAct();
					importeAnterior += linea.getImporteAnt();
				}

				lblImporte.setText(Comun.formateaNumero(importeActual, 0));
				lblImporteAnterior.setText(Comun.formateaNumero(
						importeAnterior, 0));
				// Difference is current minus previous, both summed over all lines.
				float diferencia = importeActual - importeAnterior;
				float porcentaje = 100f;
				// Percentage is the change relative to the previous period, e.g. current 150 and
				// previous 120 give 150*100/120-100 = 25; with a previous total of 0 it stays at
				// 100 to avoid dividing by zero.
				if (importeAnterior != 0) {
					porcentaje = (importeActual * 100) / importeAnterior - 100;
				}
				lblImporteDiferencia.setText(Comun
						.formateaNumeroSinDecimales(diferencia));
				lblImporteDiferenciaPorc.setText(Comun.formateaNumero(porcentaje)
						+ "%");

				// Zero or growth is shown green, a decline red.
				if (porcentaje >= 0) {
					lblImporteDiferenciaPorc.setTextColor(Color.rgb(0, 205, 0));
				} else {
					lblImporteDiferenciaPorc.setTextColor(Color.RED);
				}
			} else {
				Toast.makeText(getApplicationContext(), ret, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}

/*
 * Screen that assigns the current client, taken from Comun.clienteActual, to four groups (visit,
 * activity, consumption, situation) and sends that classification to the web service. onCreate
 * fills each spinner from the list cached in Comun. When a list is still null, it starts a task
 * that downloads the list, puts a blank entry first and caches it for later screens. Another task
 * fetches the client's current groups and preselects them, but only in spinners whose list has
 * already loaded when it returns. The accept menu item reads each selection and posts it through
 * ClasificarTask, which reports the result in a toast.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.entities.ClientePotencial;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;

public class ClasificacionClientePotencialActivity extends AppCompatActivity {

	private ProgressDialog dialog;
	private Spinner spGruposVisita, spGruposActividad, spGruposConsumo, spGruposSituacion;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_clasificacion_cliente_potencial);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		spGruposVisita = (Spinner) findViewById(R.id.spClasificacionClientePotencialGrupoVisita);
		spGruposActividad = (Spinner) findViewById(R.id.spClasificacionClientePotencialActividadComercial);
		spGruposConsumo = (Spinner) findViewById(R.id.spClasificacionClientePotencialGrupoConsumo);
		spGruposSituacion = (Spinner) findViewById(R.id.spClasificacionClientePotencialGrupoSituacion);

		// The lists live in static Comun fields, so they outlast this activity and later openings
		// reuse them without a request. The download tasks and the preselection task run at the
		// same time and can finish in any order.
		if (Comun.gruposVisita == null)
			(new GruposVisitaTask()).execute();
		else
			spGruposVisita.setAdapter(new TablaAdapter(this, Comun.gruposVisita));

		if (Comun.gruposActividad == null)
			(new GruposActividadTask()).execute();
		else
			spGruposActividad.setAdapter(new TablaAdapter(this, Comun.gruposActividad));

		if (Comun.gruposConsumo == null)
			(new GruposConsumoTask()).execute();
		else
			spGruposConsumo.setAdapter(new TablaAdapter(this, Comun.gruposConsumo));

		if (Comun.gruposSituacion == null)
			(new GruposSituacionTask()).execute();
		else
			spGruposSituacion.setAdapter(new TablaAdapter(this, Comun.gruposSituacion));

		(new ClientePotencialTask()).execute(Comun.clienteActual.getClientePK().getIdCliente());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aceptar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    if (item.getItemId() == R.id.menuAceptarOk) {
			// Each group defaults to "0000" when its list is null or empty, so the request always
			// carries four values. Once a list has loaded, position 0 is the blank entry added by
			// its load task, and its code is the empty string.
			String gvisita = "0000", gactividad = "0000", gconsumo = "0000", gsituacion = "0000";

			if (Comun.gruposVisita != null && Comun.gruposVisita.size() > 0) {
				// The spinner's adapter is built over this same list object, so the selected
				// position indexes straight into the Comun list.
				int pos = spGruposVisita.getSelectedItemPosition();
				gvisita = Comun.gruposVisita.get(pos).getCodigo();
			}

			if (Comun.gruposActividad != null && Comun.gruposActividad.size() > 0) {
				int pos = spGruposActividad.getSelectedItemPosition();
				gactividad = Comun.gruposActividad.get(pos).getCodigo();
			}

			if (Comun.gruposConsumo != null && Comun.gruposConsumo.size() > 0) {
				int pos = spGruposConsumo.getSelectedItemPosition();
				gconsumo = Comun.gruposConsumo.get(pos).getCodigo();
			}

			if (Comun.gruposSituacion != null && Comun.gruposSituacion.size() > 0) {
				int pos = spGruposSituacion.getSelectedItemPosition();
				gsituacion = Comun.gruposSituacion.get(pos).getCodigo();
			}

			(new ClasificarTask()).execute(Comun.clienteActual.getClientePK().getIdCliente(), gvisita, gactividad, gconsumo, gsituacion);
		}
	    
	    // Returns true for every item, not only accept, so no selection falls through to the
	    // default handling.
	    return true;
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super so that no window is left showing when the activity
		// goes away.
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The params must come in this order: client id, then visit, activity, consumption and
	 * situation codes, matching the query names built below.
	 */
	public class ClasificarTask extends AsyncTask<String, Void, Respuesta> {
		@Override
		protected Respuesta doInBackground(String... params) {
			String paramURL = Comun.paramsws +
					"&idCliente=" + params[0] +
					"&idGrupoVisitas=" + params[1] +
					"&idGrupoActividad=" + params[2] +
					"&idGrupoConsumos=" + params[3] +
					"&idGrupoSituacion=" + params[4];

			// onPostExecute handles a null result as a failed call.
			return ((Respuesta) CallRest.get(Comun.urlws+"clasificarclientepotencial", paramURL, Respuesta.class));
		}
		
		@Override
		protected void onPostExecute(Respuesta r) {
			if(r!=null) {
				// An id of 1 means success and shows the fixed sent message. Any other id shows
				// the server's own message text.
				if (r.getId() == 1) {
					Toast.makeText(ClasificacionClientePotencialActivity.this.getApplicationContext(), R.string.enviado_correctamente, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ClasificacionClientePotencialActivity.this.getApplicationContext(), r.getMensaje(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ClasificacionClientePotencialActivity.this.getApplicationContext(), R.string.error_llamada, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Fetches the client's stored classification so the spinners open on its current values.
	 */
	public class ClientePotencialTask extends AsyncTask<String, Void, ClientePotencial> {
		@Override
		protected ClientePotencial doInBackground(String... params) {
			String paramURL = Comun.paramsws +
					"&idCliente=" + params[0];

			return ((ClientePotencial) CallRest.get(Comun.urlws+"clientepotencial", paramURL, ClientePotencial.class));
		}

		@Override
		protected void onPostExecute(ClientePotencial r) {
			if(r!=null) {
				// Each group is set only when its list has arrived and the client has a value for
				// it. A list still downloading leaves that spinner at its default position.
				if (Comun.gruposVisita != null && Comun.gruposVisita.size() > 0 && r.getIdGrupoVisitas() != null) {
					// A probe Tabla holding only the code is looked up with indexOf, so the match
					// depends on Tabla's equality. A miss returns -1, which Math.max turns into 0,
					// the blank entry. For example, a code absent from the list selects position
					// 0.
					Tabla t = new Tabla();
					t.setCodigo(r.getIdGrupoVisitas().getIdTipoAuxiliar().toString());
					spGruposVisita.setSelection(Math.max(0, Comun.gruposVisita.indexOf(t)));
				}

				if (Comun.gruposActividad != null && Comun.gruposActividad.size() > 0 && r.getIdGrupoActividad() != null) {
					Tabla t = new Tabla();
					t.setCodigo( r.getIdGrupoActividad().getIdTipoAuxiliar().toString());
					spGruposActividad.setSelection(Math.max(0, Comun.gruposActividad.indexOf(t)));
				}

				if (Comun.gruposConsumo != null && Comun.gruposConsumo.size() > 0 && r.getIdGrupoConsumos() != null) {
					Tabla t = new Tabla();
					t.setCodigo(r.getIdGrupoConsumos().getIdTipoAuxiliar().toString());
					spGruposConsumo.setSelection(Math.max(0, Comun.gruposConsumo.indexOf(t)));
				}

				if (Comun.gruposSituacion != null && Comun.gruposSituacion.size() > 0 && r.getIdGrupoSituacion() != null) {
					Tabla t = new Tabla();
					t.setCodigo( r.getIdGrupoSituacion().getIdTipoAuxiliar().toString());
					spGruposSituacion.setSelection(Math.max(0, Comun.gruposSituacion.indexOf(t)));
				}
			}
		}
	}

	/**
	 * The tipo value in the query picks which auxiliary list the service returns. The three tasks
	 * below differ only in that value and in their target field and spinner.
	 */
	public class GruposVisitaTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			return ((ListaTablasRespuesta) CallRest.get(Comun.urlws+"listatiposauxiliares", Comun.paramsws+"&tipo=10", ListaTablasRespuesta.class));
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta r) {
			// Anything other than a non-null answer with id 1 leaves the Comun field null, so the
			// next opening of the screen tries the download again.
			if(r!=null && r.getRespuesta().getId()==1) {
				Comun.gruposVisita = r.getTabla();
				Tabla t = new Tabla();
				t.setCodigo("");
				t.setNombre("");
				// The blank entry at index 0 lets the user choose no group and is also the
				// fallback selection for unmatched codes. It is stored in the cached list, so it
				// is added once per download.
				Comun.gruposVisita.add(0, t);
				spGruposVisita.setAdapter(new TablaAdapter(ClasificacionClientePotencialActivity.this, Comun.gruposVisita));
			}
		}
	}

	public class GruposActividadTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			return ((ListaTablasRespuesta) CallRest.get(Comun.urlws+"listatiposauxiliares", Comun.paramsws+"&tipo=11", ListaTablasRespuesta.class));
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta r) {
			if(r!=null && r.getRespuesta().getId()==1) {
				Comun.gruposActividad = r.getTabla();
				Tabla t = new Tabla();
				t.setCodigo("");
				t.setNombre("");
				Comun.gruposActividad.add(0, t);
				spGruposActividad.setAdapter(new TablaAdapter(ClasificacionClientePotencialActivity.this, Comun.gruposActividad));
			}
		}
	}

	public class GruposConsumoTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			return ((ListaTablasRespuesta) CallRest.get(Comun.urlws+"listatiposauxiliares", Comun.paramsws+"&tipo=12", ListaTablasRespuesta.class));
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta r) {
			if(r!=null && r.getRespuesta().getId()==1) {
				Comun.gruposConsumo = r.getTabla();
				Tabla t = new Tabla();
				t.setCodigo("");
				t.setNombre("");
				Comun.gruposConsumo.add(0, t);
				spGruposConsumo.setAdapter(new TablaAdapter(ClasificacionClientePotencialActivity.this, Comun.gruposConsumo));
			}
		}
	}

	public class GruposSituacionTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			return ((ListaTablasRespuesta) CallRest.get(Comun.urlws+"listatiposauxiliares", Comun.paramsws+"&tipo=13", ListaTablasRespuesta.class));
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta r) {
			if(r!=null && r.getRespuesta().getId()==1) {
				Comun.gruposSituacion = r.getTabla();
				Tabla t = new Tabla();
				t.setCodigo("");
				t.setNombre("");
				Comun.gruposSituacion.add(0, t);
				spGruposSituacion.setAdapter(new TablaAdapter(ClasificacionClientePotencialActivity.this, Comun.gruposSituacion));
			}
		}
	}

}

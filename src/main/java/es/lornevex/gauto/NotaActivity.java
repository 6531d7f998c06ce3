/*
 * Shows the notes of the current client loaded from a web service, lets the user save a new note
 * with a validity date and observations, and voids a note chosen from the list's context menu.
 * Each network call runs in its own AsyncTask: LlenaNotasTask fills notas and adapter when the
 * activity is created and whenever the search button is pressed. AnularNotaTask looks notes up by
 * list position in notas and removes the voided one, and GrabaNotaTask closes the activity when
 * the save succeeds. Every service reply is treated as successful only when its id is 1.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.NotaAdapter;
import es.lornevex.gauto.fragments.DatePickerFragment;
import es.lornevex.gauto.services.entities.ListaNotasRespuesta;
import es.lornevex.gauto.services.entities.Nota;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import lr.utiles.Fecha;

public class NotaActivity extends AppCompatActivity {

	private EditText txtObs;
	private TextInputLayout btnVigencia;
	private Button btnBuscar;
	private ListView lv;

	private ProgressDialog dialog;
	/**
	 * Stays null until a date is picked in DatePickerFragment, even though the field starts out
	 * showing today's date, so saving before picking a date only shows the validity prompt.
	 */
	private Date vigencia = null;

	/**
	 * Replaced on every successful load; the same list instance is handed to the adapter, so
	 * removing from it and calling notifyDataSetChanged updates the view.
	 */
	private List<Nota> notas;

	private NotaAdapter adapter;

	/**
	 * Item id added to the context menu and matched in onContextItemSelected.
	 */
	protected static final int CONTEXTMENU_DELETEITEM = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nota);

		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(true);
		bar.setIcon(R.drawable.ic_launcher);
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		btnBuscar = (Button) findViewById(R.id.btnBuscarNotas);

		lv = (ListView) findViewById(R.id.lvNotas);
		lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
											ContextMenu.ContextMenuInfo menuInfo) {

				menu.setHeaderTitle(R.string.notas);
				menu.add(0,CONTEXTMENU_DELETEITEM, 0, R.string.borrar);

			}
		});

		txtObs = (EditText) findViewById(R.id.txtNotaObservaciones);
		btnVigencia = (TextInputLayout) findViewById(R.id.btnVigencia);

		// Seleccionamos la fecha actual
		Calendar c = Calendar.getInstance();
		// requireNonNull stops here if the TextInputLayout holds no EditText, before the listener
		// below dereferences it again.
		Objects.requireNonNull(btnVigencia.getEditText()).setText(Fecha.formateaFechaCorta(c.getTime()));

		btnVigencia.getEditText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String fechaSel = btnVigencia.getEditText().getText().toString();
				// The picker opens at whatever date the field currently shows.
				DatePickerFragment seleccionFecha = new DatePickerFragment(NotaActivity.this, fechaSel);
				seleccionFecha.setOnDateSelect(new DatePickerFragment.DatePickerListener() {

					@Override
					public void getFecha(String fs, GregorianCalendar gc) {
						// A null calendar clears vigencia but leaves the old text in the field.
						if(gc == null) {
							vigencia = null;
						} else {
							btnVigencia.getEditText().setText(fs);
							vigencia = gc.getTime();
						}
					}
				});
				seleccionFecha.show(getSupportFragmentManager(), "seleccionFecha");
			}

		});

		btnBuscar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LlenaNotasTask llenaListaNotasActivasTask = new LlenaNotasTask();
				llenaListaNotasActivasTask.execute();

			}
		});

		// Initial load; the search button reruns the same query with no extra filter.
		LlenaNotasTask llenaListaNotasActivasTask = new LlenaNotasTask();
		llenaListaNotasActivasTask.execute();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.aceptar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuAceptarOk) {
			String observaciones = txtObs.getText().toString().trim();
			// Trimmed first, so observations made only of spaces count as empty.
			if(!observaciones.equals("")){
				if(vigencia != null){
					GrabaNotaTask grabaNotaTask = new GrabaNotaTask();
					// The formatted date becomes params[0] and the observations params[1] of
					// GrabaNotaTask.
					grabaNotaTask.execute(Fecha.formateaFechaEng(vigencia), observaciones);
				} else {
					Toast.makeText(getApplicationContext(), "Debe introducir la vigencia de la nota", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Debe introducir alguna observación", Toast.LENGTH_LONG).show();
			}
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		if (item.getItemId() == CONTEXTMENU_DELETEITEM) {
			int pos = menuInfo.position;
			// Guards the position against the current size of notas before the task reads it on
			// the background thread.
			if(notas.size() > pos && pos >=0){
				AnularNotaTask anularNotaTask = new AnularNotaTask();
				anularNotaTask.execute(pos);
				return true;
			}
		}
		return false;
	}

	/**
	 * Anulación de una nota mediante un Task asíncrono
	 */

	public class AnularNotaTask extends AsyncTask<Integer, Void, Respuesta> {

		/**
		 * Set on the background thread only when the service confirms the void; it carries only
		 * the note id.
		 */
		private Nota notaBorrada;

		@Override
		protected Respuesta doInBackground(Integer... selpos) {
			String urlservicio = Comun.urlws + "anularnotae";
			String parametros = Comun.paramsws +
					"&idNota=" + notas.get(selpos[0]).getIdNota() +
					"&idAgente=" + Comun.agenteActual.getIdAgente();
			Respuesta r = (Respuesta) CallRest.get(urlservicio, parametros, Respuesta.class);
			if(r == null){
				return r;
			}
			// Nota de la posición seleccionada que se borrará de la lista
			if(r.getId() == 1){
				// A fresh Nota with the same id is removed later through remove(Object), so the
				// removal depends on how Nota compares for equality.
				notaBorrada = new Nota(notas.get(selpos[0]).getIdNota());
			}

			return r;

		}

		@Override
		protected void onPostExecute(Respuesta resp) {
			if(resp == null) {
				Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_SHORT).show();
			} else {
				if (resp.getId() == 1) {
					notas.remove(notaBorrada);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), resp.getMensaje(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Task de grabación de las notas
	 */

	public class GrabaNotaTask extends AsyncTask<String, Void, Respuesta> {

		@Override
		protected Respuesta doInBackground(String... params) {
			// parámetros
			// 0: vigencia
			// 1: observaciones
			String urlservicio = Comun.urlws + "grabarnotae";
			// The centre id and the observations are URL-encoded; the client id, the date and the
			// agent id are appended as they are.
			String parametros = Comun.paramsws +
					"&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() +
					"&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) +
					"&vigencia=" + params[0] +
					"&observaciones=" + URLEncoder.encode(params[1]) +
					"&idAgente=" + Comun.agenteActual.getIdAgente();
			return  (Respuesta) CallRest.get(urlservicio, parametros, Respuesta.class);
		}

		@Override
		protected void onPostExecute(Respuesta resp) {
			if(resp == null) {
				Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_SHORT).show();
			} else {
				if (resp.getId() == 1) {
					// On success the activity closes without reloading the list.
					finish();
				} else {
					Toast.makeText(getApplicationContext(), resp.getMensaje(), Toast.LENGTH_SHORT).show();				}
			}
		}
	}



	/**
	 * Task de llenado de la lista de notas
	 */
	public class LlenaNotasTask extends AsyncTask<Void, Void, ListaNotasRespuesta> {

		@Override
		protected void onPreExecute() {
			// Stored in the activity field so both onPostExecute and onDestroy can dismiss it.
			dialog = new ProgressDialog(NotaActivity.this);
			dialog.setMessage("Cargando notas...");
			dialog.show();
		}

		@Override
		protected ListaNotasRespuesta doInBackground(Void... params) {
			String urlservicio = Comun.urlws + "notase";
			String parametros = Comun.paramsws +
					"&idCliente=" +  Comun.clienteActual.getClientePK().getIdCliente() +
					"&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro());

			ListaNotasRespuesta respuesta = (ListaNotasRespuesta) CallRest.get(urlservicio, parametros, ListaNotasRespuesta.class);
			return respuesta;
		}

		@Override
		protected void onPostExecute(ListaNotasRespuesta resp) {
			if(dialog != null) {
				dialog.dismiss();
			}
			if(resp == null){
				Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_SHORT).show();
				return;
			}
			// Each successful load swaps in the new list and builds a new adapter around it.
			if(resp.getRespuesta().getId() == 1){
				notas = resp.getNotas();
				adapter = new NotaAdapter(NotaActivity.this, notas);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), resp.getRespuesta().getMensaje(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Dismisses a progress dialog still showing if the activity is destroyed mid-load.
		if(dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

}

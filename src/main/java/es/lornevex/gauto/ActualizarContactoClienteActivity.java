/*
 * Lets the user reassign a client's visit, activity, consumption and situation groups and send
 * them, with the client's contact data, to the web service. onCreate fills four spinners from
 * group lists cached in Comun, and starts a background task for each list not yet loaded. It also
 * starts ClienteTask to fetch the current client, whose groups then preselect the spinners.
 * Choosing the accept menu item reads each spinner's selection and hands the four codes to
 * ClasificarTask, which needs clienteActual to have been loaded first. The group lists are static
 * in Comun, so later instances of this screen reuse them without fetching again.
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
import es.lornevex.gauto.services.entities.Cliente;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;

import java.net.URLEncoder;

/**
 * Actualiza los datos de contacto y los grupos de un cliente.
 */
public class ActualizarContactoClienteActivity extends AppCompatActivity {
/** Instancia de cliente al que actualizar la clasificacion */
private Cliente clienteActual;
/** Manejador del dialogo de proceso en segundo plano */
private ProgressDialog dialog;
/** Spinner con los grupos de visita */
private Spinner spGruposVisita;
/** Spinner con los grupos de actividad */
private Spinner spGruposActividad;
/** Spinner con los grupos de consumo */
private Spinner spGruposConsumo;
/** Spinner con los grupos de situacion */
private Spinner spGruposSituacion;
	
	/**
	 * Comun.clienteActual must be set before this screen opens, because its client id and centre
	 * id are passed to ClienteTask.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actualizar_contacto_cliente);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        spGruposVisita = (Spinner)findViewById(R.id.spActualizarContactoClienteGrupoVisita);
        spGruposActividad = (Spinner)findViewById(R.id.spActualizarContactoClienteActividadComercial);
        spGruposConsumo = (Spinner)findViewById(R.id.spActualizarContactoClienteGrupoConsumo);
        spGruposSituacion = (Spinner)findViewById(R.id.spActualizarContactoClienteGrupoSituacion);
        // A null list means it has not been fetched yet. Once fetched, the task stores it in
        // Comun, so this branch binds it directly the next time the screen opens.
        if(Comun.gruposVisita == null){
        	new GruposVisitaTask().execute();
        }
        else{
        	spGruposVisita.setAdapter(new TablaAdapter(this, Comun.gruposVisita));
        }
        if(Comun.gruposActividad == null){
        	new GruposActividadTask().execute();
        }
        else{
        	spGruposActividad.setAdapter(new TablaAdapter(this, Comun.gruposActividad));
        }
        if(Comun.gruposConsumo == null){
        	new GruposConsumoTask().execute();
        }
        else{
        	spGruposConsumo.setAdapter(new TablaAdapter(this, Comun.gruposConsumo));
        }
        if(Comun.gruposSituacion == null){
        	new GruposSituacionTask().execute();
        }
        else{
        	spGruposSituacion.setAdapter(new TablaAdapter(this, Comun.gruposSituacion));
        }
        // Runs in parallel with the group tasks, so its preselection only takes effect for the
        // lists already loaded when it finishes.
        new ClienteTask().execute(Comun.clienteActual.getClientePK().getIdCliente(),
        		Comun.clienteActual.getClientePK().getIdCentro());
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.aceptar, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if(item.getItemId() == R.id.menuAceptarOk){
			// "0000" is sent for any group whose list is absent or empty, or whose selected entry
			// has an empty code.
			String idGrupoVisitas = "0000";
			String idGrupoActividad = "0000";
			String idGrupoConsumos = "0000";
			String idGrupoSituacion = "0000";
			int indexSpinner;
			// Indexing the shared list by spinner position works because the spinner's adapter was
			// built from that same list, with the blank entry at position 0.
			if(Comun.gruposVisita != null && Comun.gruposVisita.size() > 0){
				indexSpinner = spGruposVisita.getSelectedItemPosition();
				idGrupoVisitas = Comun.gruposVisita.get(indexSpinner).getCodigo();
				// Position 0 is the blank entry added by the loading task, so a spinner left on it
				// yields "" here and "0000" is sent instead.
				if(idGrupoVisitas.isEmpty()){
					idGrupoVisitas = "0000";
				}
			}
			if(Comun.gruposActividad != null && Comun.gruposActividad.size() > 0){
				indexSpinner = spGruposActividad.getSelectedItemPosition();
				idGrupoActividad = Comun.gruposActividad.get(indexSpinner).getCodigo();
				if(idGrupoActividad.isEmpty()){
					idGrupoActividad = "0000";
				}
			}
			if(Comun.gruposConsumo != null && Comun.gruposConsumo.size() > 0){
				indexSpinner = spGruposConsumo.getSelectedItemPosition();
				idGrupoConsumos = Comun.gruposConsumo.get(indexSpinner).getCodigo();
				if(idGrupoConsumos.isEmpty()){
					idGrupoConsumos = "0000";
				}
			}
			if(Comun.gruposSituacion != null && Comun.gruposSituacion.size() > 0){
				indexSpinner = spGruposSituacion.getSelectedItemPosition();
				idGrupoSituacion = Comun.gruposSituacion.get(indexSpinner).getCodigo();
				if(idGrupoSituacion.isEmpty()){
					idGrupoSituacion = "0000";
				}
			}
			// The codes go in the order visit, activity, consumption, situation, which
			// ClasificarTask reads as params[0] to params[3].
			new ClasificarTask().execute(idGrupoVisitas, idGrupoActividad, idGrupoConsumos, idGrupoSituacion);
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if(dialog != null) dialog.dismiss();
		super.onDestroy();
	}


	/**
	 * Expects the client id and the centre id as its two parameters, in that order.
	 */
	public class ClienteTask extends AsyncTask<String, Void, Cliente> {
		@Override
		protected Cliente doInBackground(String... params) {
			// Stores the fetched client on the activity so ClasificarTask can later send its
			// contact fields. A null result leaves the spinners untouched and makes a later accept
			// end with the call-error message.
			clienteActual = Comun.getCliente(params[0], params[1]);
			return clienteActual;
		}
		
		@Override
		protected void onPostExecute(Cliente result) {
			if(result != null){
				Tabla tabla;
				// Each block builds a probe Tabla carrying only the client's current group code
				// and selects the entry indexOf finds for it, so a match depends on how Tabla
				// defines equals. A code that is not in the list leaves the selection unchanged.
				if(Comun.gruposVisita != null && Comun.gruposVisita.size() > 0
						&& result.getIdGrupoVisitas() != null){
					tabla = new Tabla();
					tabla.setCodigo(result.getIdGrupoVisitas().getIdTipoAuxiliar().toString());
					int posicion = Comun.gruposVisita.indexOf(tabla);
					if(posicion >= 0) spGruposVisita.setSelection(posicion);
				}
				if(Comun.gruposActividad != null && Comun.gruposActividad.size() > 0
						&& result.getIdGrupoActividad() != null){
					tabla = new Tabla();
					tabla.setCodigo(result.getIdGrupoActividad().getIdTipoAuxiliar().toString());
					int posicion = Comun.gruposActividad.indexOf(tabla);
					if(posicion >= 0) spGruposActividad.setSelection(posicion);
				}
				if(Comun.gruposConsumo != null && Comun.gruposConsumo.size() > 0
						&& result.getIdGrupoConsumos() != null){
					tabla = new Tabla();
					tabla.setCodigo(result.getIdGrupoConsumos().getIdTipoAuxiliar().toString());
					int posicion = Comun.gruposConsumo.indexOf(tabla);
					if(posicion >= 0) spGruposConsumo.setSelection(posicion);
				}
				if(Comun.gruposSituacion != null && Comun.gruposSituacion.size() > 0
						&& result.getIdGrupoSituacion() != null){
					tabla = new Tabla();
					tabla.setCodigo(result.getIdGrupoSituacion().getIdTipoAuxiliar().toString());
					int posicion = Comun.gruposSituacion.indexOf(tabla);
					if(posicion >= 0) spGruposSituacion.setSelection(posicion);
				}
			}
		}
	}
	/**
	 * The four group tasks differ only in the tipo value they send and in the Comun list and
	 * spinner they fill.
	 */
	public class GruposVisitaTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			String url = Comun.urlws + "listatiposauxiliares";
			String parametros = Comun.paramsws+"&tipo=10";
			ListaTablasRespuesta result = (ListaTablasRespuesta) CallRest.get(url, parametros, ListaTablasRespuesta.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta result) {
			// A null response, or a Respuesta id other than 1, leaves the list null and the
			// spinner empty, so that group is sent as "0000".
			if(result != null && result.getRespuesta().getId() == 1){
				Comun.gruposVisita = result.getTabla();
				// The blank first entry lets the spinner show no group. It is added once, when the
				// list is fetched, and stays in the cached list.
				Tabla primero = new Tabla();
				primero.setCodigo("");
				primero.setNombre("");
				Comun.gruposVisita.add(0, primero);
				spGruposVisita.setAdapter(new TablaAdapter(ActualizarContactoClienteActivity.this,
						Comun.gruposVisita));
			}
		}
	}
	public class GruposActividadTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			String url = Comun.urlws + "listatiposauxiliares";
			String parametros = Comun.paramsws+"&tipo=11";
			ListaTablasRespuesta result = (ListaTablasRespuesta) CallRest.get(url, parametros, ListaTablasRespuesta.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta result) {
			if(result != null && result.getRespuesta().getId() == 1){
				Comun.gruposActividad = result.getTabla();
				Tabla primero = new Tabla();
				primero.setCodigo("");
				primero.setNombre("");
				Comun.gruposActividad.add(0, primero);
				spGruposActividad.setAdapter(new TablaAdapter(ActualizarContactoClienteActivity.this,
						Comun.gruposActividad));
			}
		}
	}
	public class GruposConsumoTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			String url = Comun.urlws + "listatiposauxiliares";
			String parametros = Comun.paramsws+"&tipo=12";
			ListaTablasRespuesta result = (ListaTablasRespuesta) CallRest.get(url, parametros, ListaTablasRespuesta.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta result) {
			if(result != null && result.getRespuesta().getId() == 1){
				Comun.gruposConsumo = result.getTabla();
				Tabla primero = new Tabla();
				primero.setCodigo("");
				primero.setNombre("");
				Comun.gruposConsumo.add(0, primero);
				spGruposConsumo.setAdapter(new TablaAdapter(ActualizarContactoClienteActivity.this,
						Comun.gruposConsumo));
			}
		}
	}
	public class GruposSituacionTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {
		@Override
		protected ListaTablasRespuesta doInBackground(Void... params) {
			String url = Comun.urlws + "listatiposauxiliares";
			String parametros = Comun.paramsws+"&tipo=13";
			ListaTablasRespuesta result = (ListaTablasRespuesta) CallRest.get(url, parametros, ListaTablasRespuesta.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(ListaTablasRespuesta result) {
			if(result != null && result.getRespuesta().getId() == 1){
				Comun.gruposSituacion = result.getTabla();
				Tabla primero = new Tabla();
				primero.setCodigo("");
				primero.setNombre("");
				Comun.gruposSituacion.add(0, primero);
				spGruposSituacion.setAdapter(new TablaAdapter(ActualizarContactoClienteActivity.this,
						Comun.gruposSituacion));
			}
		}
	}
	/**
	 * Sends the four group codes together with the client's contact fields as they are held in
	 * clienteActual.
	 */
	public class ClasificarTask extends AsyncTask<String, Void, Respuesta> {
		
		@Override
		protected Respuesta doInBackground(String... params) {
			// Nothing is sent without a loaded client, and the null result shows the call-error
			// toast.
			if(clienteActual == null) return null;
			String url = Comun.urlws + "actualizarcontactocliente";
			// Null contact fields are sent as empty values. The text fields are URL-encoded, while
			// the group codes are appended as given.
			String parametros = Comun.paramsws+"&idCliente="+clienteActual.getClientePK().getIdCliente()
					+"&idCentro="+URLEncoder.encode(clienteActual.getClientePK().getIdCentro())
					+"&contacto="+((clienteActual.getContacto()==null)?"":URLEncoder.encode(clienteActual.getContacto()))
					+"&telefono="+((clienteActual.getTelefono()==null)?"":URLEncoder.encode(clienteActual.getTelefono()))
					+"&fax="+((clienteActual.getFax()==null)?"":URLEncoder.encode(clienteActual.getFax()))
					+"&email="+((clienteActual.getEmail()==null)?"":URLEncoder.encode(clienteActual.getEmail()))
					+"&observaciones="+((clienteActual.getObservaciones()==null)?"":URLEncoder.encode(clienteActual.getObservaciones()))
					+"&idGrupoVisitas="+params[0]
					+"&idGrupoActividad="+params[1]
					+"&idGrupoConsumos="+params[2]
					+"&idGrupoSituacion="+params[3];
			Respuesta result = (Respuesta) CallRest.get(url, parametros, Respuesta.class);
			return result;
		}
		
		@Override
		protected void onPostExecute(Respuesta result) {
			// Id 1 signals success. Any other id shows the server's own message, and no response
			// at all shows the generic call error.
			if(result != null){
				if(result.getId()==1){
					Toast.makeText(ActualizarContactoClienteActivity.this.getApplicationContext(),
							R.string.enviado_correctamente, Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(ActualizarContactoClienteActivity.this.getApplicationContext(),
						result.getMensaje(), Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(ActualizarContactoClienteActivity.this.getApplicationContext(),
						R.string.error_llamada, Toast.LENGTH_LONG).show();
			}
		}
	}

}

/*
 * Shows the current agent's messages in a list and sends a typed text to another agent picked from
 * a spinner. onCreate fills the spinner from the static Comun.agentes list, downloading that list
 * first if it is null. It then starts a mark-as-read request and a message-list request, each
 * built from Comun.urlws, Comun.paramsws and the current agent's id. Each background task returns
 * a string or a Respuesta, and its onPostExecute turns that into list rows, spinner entries or a
 * toast. The dialog field is shared by the message load and onDestroy.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.adapters.MensajeAdapter;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.AgentesRespuesta;
import es.lornevex.gauto.services.entities.Mensaje;
import es.lornevex.gauto.services.entities.MensajesRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MensajesActivity extends AppCompatActivity {
	/**
	 * Set only by LlenaMensajesTask when the reply has id 1 and a non-null list; null afterwards
	 * means the load failed.
	 */
	private List<Mensaje> mensajes;
	private ListView lv;
	private MensajeAdapter adapter;
	private Spinner spAgentes;
	private EditText txtTexto;
	/**
	 * Created in LlenaMensajesTask.onPreExecute and dismissed in its onPostExecute, or in
	 * onDestroy if the activity goes away first.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mensajes);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		lv = (ListView) findViewById(R.id.lvMensajes);
		spAgentes = (Spinner) findViewById(R.id.spMensajesAgentes);
		// Comun.agentes is static and outlives this activity, so the agent list is downloaded only
		// when no earlier fetch stored it.
		if (Comun.agentes != null) {
			llenaAgentes();
		} else {
			new LlenaAgentesTask().execute();
		}

		txtTexto = (EditText) findViewById(R.id.txtMensajesTexto);
		// execute() runs AsyncTasks one at a time in submission order on the default executor, so
		// messages are marked read before the list is fetched.
		new MarcarLeidosTask().execute();
		new LlenaMensajesTask().execute();
	}

	@Override
	protected void onDestroy() {
		if(dialog != null){
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mensajes, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menuMensajesEnviar) {
			int pos = spAgentes.getSelectedItemPosition();
			// With no agent list or nothing selected (position -1), the tap is consumed and
			// nothing is sent.
			if (Comun.agentes == null || pos < 0 || pos >= Comun.agentes.size()) {
				return true;
			}
			String idAgente = Comun.agentes.get(pos).getIdAgente();
			new EnviaMensajeTask().execute(idAgente, txtTexto.getText().toString());
		}
		return true;
	}

	public class LlenaMensajesTask extends AsyncTask<Void, Void, String> {
		protected void onPreExecute(){
			// Create a progressdialog
			dialog = new ProgressDialog(MensajesActivity.this);
			// Set progressdialog message
			dialog.setMessage("Cargando mensajes...");
			// Show progressdialog
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String res = "Error de conexión";
			HttpURLConnection connection = null;
			try {
				// This default survives if parsing throws, since the inner catch swallows it. It
				// also survives if the reply has id 1 but no list, and in both cases it is
				// toasted.
				String resultado = "Error en la ejecución del programa";
				java.net.URL jsonurl = new URL(Comun.urlws + "mensajese" + Comun.paramsws
						+ "&idAgente=" + Comun.agenteActual.getIdAgente());
				connection = (HttpURLConnection) jsonurl.openConnection();
				connection.setRequestProperty("Accept", "application/json");
				connection.connect();
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
					InputStream inputStream = connection.getInputStream();
					if(inputStream != null){
						try {
							ObjectMapper mapper = new ObjectMapper();
							// Unknown JSON fields are ignored. A list field sent as a single
							// object, not wrapped in [], is read as a list of one.
							mapper.configure ( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
							mapper.configure ( DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
							MensajesRespuesta mr = mapper.readValue(inputStream, MensajesRespuesta.class);
							// Id 1 marks success; any other id carries the server's error text in
							// getMensaje.
							if(mr.getRespuesta().getId() == 1){
								if(mr.getMensajes() != null){
									mensajes = mr.getMensajes();
								}
							}else{
								resultado = mr.getRespuesta().getMensaje();
							}
							inputStream.close();
						} catch (Exception e1) {
						}
					}else{
						resultado = "Error de conexión";
					}
				}else{
					// For a non-200 status the HTTP reason phrase is shown, e.g. "Not Found" for
					// 404.
					resultado = connection.getResponseMessage();
				}
				res = resultado;
			} catch (Exception ex) {
			} finally {
				if (connection != null) connection.disconnect();
			}
			return res;
		}
		   
		protected void onPostExecute(String res) {
			if(dialog != null){
				dialog.dismiss();
			}
			// A null mensajes is the only failure signal here; the returned string is shown only
			// in that case.
			if (mensajes != null) {
				adapter = new MensajeAdapter(MensajesActivity.this, mensajes);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}

		}
	}

	public class LlenaAgentesTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Same request-and-parse flow as the message load. On success it writes the shared
			// Comun.agentes instead of a field of this activity.
			String res = "Error de conexión";
			HttpURLConnection connection = null;
			try {
				String resultado = "Error en la ejecución del programa";
				java.net.URL jsonurl = new URL(Comun.urlws + "agentese" + Comun.paramsws);
				connection = (HttpURLConnection) jsonurl.openConnection();
				connection.setRequestProperty("Accept", "application/json");
				connection.connect();
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
					InputStream inputStream = connection.getInputStream();
					if(inputStream != null){
						try {
							ObjectMapper mapper = new ObjectMapper();
							mapper.configure ( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
							mapper.configure ( DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
							AgentesRespuesta lr = mapper.readValue(inputStream, AgentesRespuesta.class);
							if(lr.getRespuesta().getId() == 1){
								if(lr.getAgentes() != null){
									Comun.agentes = lr.getAgentes();
								}
							}else{
								resultado = lr.getRespuesta().getMensaje();
							}
							inputStream.close();
						} catch (Exception e1) {
						}
					}else{
						resultado = "Error de conexión";
					}
				}else{
					resultado = connection.getResponseMessage();
				}
				res = resultado;
			} catch (Exception ex) {
			} finally {
				if (connection != null) connection.disconnect();
			}
			return res;
		}

		protected void onPostExecute(String res) {
			// The shared dialog field holds LlenaMensajesTask's dialog, which that task closes
			// when the messages have loaded.
			if (Comun.agentes != null) {
				llenaAgentes();
			}else{
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Adds one name per agent in list order, so spinner position i matches Comun.agentes index i,
	 * which onOptionsItemSelected relies on. Comun.agentes must be non-null.
	 */
	private void llenaAgentes(){
		ArrayList<String> novmos = new ArrayList<String>(Comun.agentes.size());
		for(Agente a : Comun.agentes){
			novmos.add(a.getNombre());
		}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(MensajesActivity.this, android.R.layout.simple_spinner_dropdown_item, novmos);
		spAgentes.setAdapter(adp);
	}

	/**
	 * Sends the mark-as-read request and ignores the reply body and any error; nothing is reported
	 * to the user.
	 */
	public class MarcarLeidosTask extends AsyncTask<Void, Void, String> {
		protected void onPreExecute(){
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection connection = null;
			try {
				java.net.URL jsonurl = new URL(Comun.urlws + "marcarmensajesleidose" + Comun.paramsws
						+ "&idAgente=" + Comun.agenteActual.getIdAgente());
				connection = (HttpURLConnection) jsonurl.openConnection();
				connection.setRequestProperty("Accept", "application/json");
				connection.connect();
				// Reading the status waits for the server's reply before disconnecting.
				connection.getResponseCode();
			} catch (Exception ex) {
			} finally {
				if (connection != null) connection.disconnect();
			}
			return null;
		}
	}

	/**
	 * params[0] is the destination agent id and params[1] the typed text.
	 */
	public class EnviaMensajeTask extends AsyncTask<String, Void, Respuesta> {
		protected void onPreExecute(){
		}

		protected Respuesta doInBackground(String... params) {
			// The text is URL-encoded because it is free user input, e.g. "hola mundo" becomes
			// "hola+mundo"; the ids are appended as they are.
			return (Respuesta) CallRest.get(Comun.urlws + "enviarmensajee", Comun.paramsws + "&idAgente=" + Comun.agenteActual.getIdAgente()
					+ "&idAgenteDestino=" + params[0] + "&texto=" + URLEncoder.encode(params[1]), Respuesta.class);
		}

		protected void onPostExecute(Respuesta r) {
			String msg = "Error al enviar el mensaje";
			// A null result or any id other than 1 gives the error toast.
			if(r != null && r.getId() == 1){
				msg = "Enviado Correctamente";
			}
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}

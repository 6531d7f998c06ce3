/*
 * Shows the contacts of the current client, Comun.clienteActual, in a list and lets the user add a
 * contact or delete one through a REST service. On start it copies the client's contacts into the
 * list and fetches the departments in the background to fill the spinner. Adding (options menu OK)
 * and deleting (context menu) both run AddContactoTask, which sends every contact field plus a
 * borrar flag of "0" or "1". The contact being sent is kept in cc so that, after a successful
 * call, onPostExecute can add it to or remove it from the client's collection and then close the
 * activity.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.adapters.ContactoAdapter;
import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.services.entities.ContactoCliente;
import es.lornevex.gauto.services.entities.ContactoDepartamento;
import es.lornevex.gauto.services.entities.ListaContactoDepartamentosRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ContactosActivity extends AppCompatActivity {
	/**
	 * Separate list backing the adapter, filled by addAll with the same element references as the
	 * client's collection.
	 */
	private List<ContactoCliente> contactos;
	/**
	 * Departments in the same order as the spinner items; null until LlenaDepartamentosTask
	 * succeeds or the user first presses OK.
	 */
	private List<ContactoDepartamento> departamentos;
	/**
	 * Contact most recently sent to the service, read by AddContactoTask.onPostExecute to update
	 * the client's collection.
	 */
	private ContactoCliente cc;
	private ProgressDialog dialog;
	private Spinner spDepartamentos;
	private ContactoAdapter adapter;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactos);
		ActionBar ab=getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.drawable.ic_launcher);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE);
		contactos=new ArrayList<>();
		if (Comun.clienteActual.getContactoClienteCollection()!=null)
			contactos.addAll(Comun.clienteActual.getContactoClienteCollection());
		spDepartamentos=(Spinner)findViewById(R.id.spContactosDepartamentos);
		new LlenaDepartamentosTask().execute();
		lv=(ListView)findViewById(R.id.lvContactos);
		adapter=new ContactoAdapter(ContactosActivity.this, contactos);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The single menu item has id 0, which is the case handled in the click listener
				// below.
				menu.add(0, 0, 0, "Eliminar");
				for (int i = 0; i < menu.size(); i++) {
					MenuItem item = menu.getItem(i);
					item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// info.position is the long-pressed row, and it indexes contactos
							// directly because the adapter was built on that same list.
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
							switch (item.getItemId()) {
								case 0:
									if (contactos!=null){
										ContactoCliente ct=contactos.get(info.position);
										cc=ct;
										// A department id of -1 is sent as an empty string, and
										// the final "1" marks the request as a deletion.
										new AddContactoTask().execute((ct.getIdContactoDepartamento().getIdContactoDepartamento()==-1 ? "" : ct.getIdContactoDepartamento().getIdContactoDepartamento().toString()), ct.getNombre(), ct.getApellidos(), ct.getTelefono(), ct.getEmail(), "1");
									}
									return true;
								default:
									return false;
							} } });
				}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aceptar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuAceptarOk:
				Spinner spDepartamentos=(Spinner)findViewById(R.id.spContactosDepartamentos);
				TextView txtNombre=(TextView)findViewById(R.id.txtContactosNombre);
				TextView txtApellidos=(TextView)findViewById(R.id.txtContactosApellidos);
				TextView txtTelefono=(TextView)findViewById(R.id.txtContactosTelefono);
				TextView txtEmail=(TextView)findViewById(R.id.txtContactosEmail);
				cc=new ContactoCliente();
				cc.setIdContactoDepartamento(new ContactoDepartamento());
				// -1 means no department and is kept when no departments are loaded. Otherwise the
				// spinner position picks from departamentos, which filled the spinner in the same
				// order.
				cc.getIdContactoDepartamento().setIdContactoDepartamento(-1);
				if (departamentos==null)
					departamentos=new ArrayList<>();
				if (departamentos.size()>0)
					cc.getIdContactoDepartamento().setIdContactoDepartamento(departamentos.get(spDepartamentos.getSelectedItemPosition()).getIdContactoDepartamento());
				cc.setNombre(txtNombre.getText().toString());
				cc.setApellidos(txtApellidos.getText().toString());
				cc.setTelefono(txtTelefono.getText().toString());
				cc.setEmail(txtEmail.getText().toString());
				new AddContactoTask().execute((cc.getIdContactoDepartamento().getIdContactoDepartamento()==-1 ? "" : cc.getIdContactoDepartamento().getIdContactoDepartamento().toString()), cc.getNombre(), cc.getApellidos(), cc.getTelefono(), cc.getEmail(), "0");
				break;
		}
		return true;
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, so a missing field is still
	 * sent. For example "Ana María" becomes "Ana+Mar%C3%ADa". UTF-8 is a standard charset, so the
	 * fallback to the raw value is not normally reached.
	 */
	private static String codifica(String valor) {
		try {
			return URLEncoder.encode(String.valueOf(valor), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return String.valueOf(valor);
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog!=null)
			dialog.dismiss();
		super.onDestroy();
	}
	public class LlenaDepartamentosTask extends AsyncTask<Void, Void, ListaContactoDepartamentosRespuesta> {
		@Override
		protected ListaContactoDepartamentosRespuesta doInBackground(Void... params) {
			// Starts as an error (id 0) with a generic message, so every failure path returns
			// something that onPostExecute reports in a Toast.
			ListaContactoDepartamentosRespuesta respuesta=new ListaContactoDepartamentosRespuesta();
			respuesta.setRespuesta(new Respuesta());
			respuesta.getRespuesta().setId(0);
			respuesta.getRespuesta().setMensaje("Error en la ejecución del programa");
			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(es.lornevex.gauto.Comun.urlws+"listacontactodepartamentos"+es.lornevex.gauto.Comun.paramsws);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.connect();
				// Any status other than 200 falls through and returns the default error response.
				if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK) {
					InputStream is = urlConnection.getInputStream();
					if (is != null) {
						try {
							ObjectMapper mapper=new ObjectMapper();
							mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
							mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
							respuesta=mapper.readValue(is, ListaContactoDepartamentosRespuesta.class);
						} catch (Exception ex) {
							// A parse failure returns the default error response; the finally
							// block still disconnects.
							return respuesta;
						}
						try { is.close(); } catch (Exception ex) { }
					}
				}
			} catch (MalformedURLException ex) {
				respuesta.getRespuesta().setMensaje("Error de conexión");
			} catch (IOException ex) {
				respuesta.getRespuesta().setMensaje("Error de conexión");
			} catch (Exception ex) {
				respuesta.getRespuesta().setMensaje("Error no controlado");
			} finally {
				if (urlConnection != null) urlConnection.disconnect();
			}
			return respuesta;
		}
		@Override
		protected void onPostExecute(ListaContactoDepartamentosRespuesta respuesta) {
			if (respuesta!=null){
				// Id 1 means success; any other id shows the response message instead of changing
				// the spinner.
				if (respuesta.getRespuesta().getId() == 1) {
					if (respuesta.getDepartamentos()!=null)
						departamentos=respuesta.getDepartamentos();
					else
						departamentos=new ArrayList<>();
					// Each Tabla carries the department id as text and its name, at the same index
					// as in departamentos.
					ArrayList<Tabla> lista = new ArrayList<>(departamentos.size());
					for(ContactoDepartamento d:departamentos){
						Tabla t=new Tabla();
						t.setCodigo(d.getIdContactoDepartamento().toString());
						t.setNombre(d.getNombre());
						lista.add(t);
					}
					spDepartamentos.setAdapter(new TablaAdapter(ContactosActivity.this,	lista));
				} else
					Toast.makeText(ContactosActivity.this.getApplicationContext(), respuesta.getRespuesta().getMensaje(), Toast.LENGTH_LONG).show();
			}
		}
	}
	public class AddContactoTask extends AsyncTask<String, Void, Respuesta> {
		@Override
		protected Respuesta doInBackground(String... params) {
			// idCliente and borrar are appended without encoding; borrar is always "0" or "1" in
			// the shown calls.
			Respuesta r= (Respuesta) CallRest.get(Comun.urlws+"addcontactocliente", Comun.paramsws+"&idCliente="+Comun.clienteActual.getClientePK().getIdCliente()+"&idCentro="+URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())+"&idDepartamento="+codifica(params[0])+"&nombre="+codifica(params[1])+"&apellidos="+codifica(params[2])+"&telefono="+codifica(params[3])+"&email="+codifica(params[4])+"&borrar="+params[5], Respuesta.class);
			// A successful deletion is reported as id 2
			if ((r!=null)&&(r.getId()==1)&&(params[5].equals("1")))
				r.setId(2);
			return r;
		}
		@Override
		protected void onPostExecute(Respuesta respuesta) {
			// A null response is reported with a generic call-error message.
			if (respuesta!=null){
				if (respuesta.getId()==1){
					if (Comun.clienteActual.getContactoClienteCollection()==null)
						Comun.clienteActual.setContactoClienteCollection(new ArrayList<>());
					// cc is added only after the service confirms, and the activity then finishes,
					// leaving the updated collection for the calling screen.
					Comun.clienteActual.getContactoClienteCollection().add(cc);
					Toast.makeText(ContactosActivity.this.getApplicationContext(), R.string.enviado_correctamente, Toast.LENGTH_LONG).show();
					ContactosActivity.this.finish();
				} else if (respuesta.getId()==2){
					// cc here is the element taken from contactos, which holds the same references
					// as the client's collection.
					Comun.clienteActual.getContactoClienteCollection().remove(cc);
					Toast.makeText(ContactosActivity.this.getApplicationContext(), R.string.borrado_correctamente, Toast.LENGTH_LONG).show();
					ContactosActivity.this.finish();
				} else
					Toast.makeText(ContactosActivity.this.getApplicationContext(), respuesta.getMensaje(), Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(ContactosActivity.this.getApplicationContext(), R.string.error_llamada, Toast.LENGTH_LONG).show();
		}
	}
}

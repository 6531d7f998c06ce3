/*
 * Lists the current agent's templates from the web service and manages them. The list can be
 * filtered by name as the user types, a switch toggles private templates, a tap opens the
 * template's articles, a context menu deletes it, and the options menu opens a dialog to create a
 * new one. LlenaPlantillasTask fills the shared plantillas list in the background. Its
 * onPostExecute then binds a new adapter and reapplies the current filter text. filterItems and
 * the click handlers read plantillas and do nothing while it is still null.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.PlantillaAdapter;
import es.lornevex.gauto.fragments.DialogoNuevaPlantilla;
import es.lornevex.gauto.services.entities.ListaPlantillasRespuesta;
import es.lornevex.gauto.services.entities.Plantilla;
import es.lornevex.gauto.services.entities.Respuesta;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlantillasActivity extends AppCompatActivity {
	/**
	 * Created by LlenaPlantillasTask.onPreExecute and dismissed when the load ends or the activity
	 * is destroyed.
	 */
	private ProgressDialog dialog;
	private ListView lv;
	
	/**
	 * Unfiltered result of the last successful load. It is null until the first load succeeds, and
	 * a failed reload leaves the previous value in place.
	 */
	private List<Plantilla> plantillas;

	/**
	 * Replaced by a new instance on every load and every filter pass.
	 */
	private PlantillaAdapter adapter;
	
	private SwitchCompat chkPrivado;
	private TextInputLayout etFilterLines;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plantillas);
        androidx.appcompat.app.ActionBar actBar = getSupportActionBar();
        actBar.setDisplayShowHomeEnabled(true);
        actBar.setIcon(R.drawable.ic_launcher);
        actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		
		lv = findViewById(R.id.lvPlantillas);
		etFilterLines = findViewById(R.id.et_filter_lines);
		chkPrivado = findViewById(R.id.chkPlantilla);
		
		// Refilters on every keystroke using the whole current text.
		Objects.requireNonNull(etFilterLines.getEditText()).addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println(s.toString());
				filterItems(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The menu has a single item with id 0, so the loop attaches the delete handler to
				// that item only.
				menu.add(0, 0, 0, "Eliminar");
				for (int i = 0; i < menu.size(); i++) {
					menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
							switch (item.getItemId()) {
							case 0:
								if (plantillas == null) return true;
								// The item comes from the list's current adapter, not from
								// plantillas, because info.position refers to the filtered list
								// shown on screen.
								Plantilla plantilla = (Plantilla) lv.getAdapter().getItem(info.position);
								// Only templates created by the logged-in agent may be deleted;
								// any other template just gets a toast.
								if (plantilla.getIdAgente().equals(Comun.agenteActual.getIdAgente())) {
									BorrarPlantillaTask task = new BorrarPlantillaTask();
									task.execute(plantilla);
								}
								else
									Toast.makeText(getApplicationContext(), "Plantilla creada por otro agente. No se puede borrar", Toast.LENGTH_LONG).show();
							
								return true;
							}
							return false;
						}
					});
				}
			}
			
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (plantillas == null) return;
				
				// The position is resolved against the adapter in use, which may hold a filtered
				// subset.
				PlantillaAdapter stAdapter = (PlantillaAdapter) parent.getAdapter();
				Plantilla cli = (Plantilla) stAdapter.getItem(position);
				
				Intent i = new Intent(getApplicationContext(), PlantillaArticulosActivity.class);
				i.putExtra("idPlantilla", cli.getIdPlantilla());
				startActivity(i);
			}
		});
		
		// Reloads the whole list, because doInBackground reads the switch state when it builds the
		// request.
		chkPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LlenaPlantillasTask task = new LlenaPlantillasTask();
				task.execute();
			}
		});
		
		LlenaPlantillasTask task = new LlenaPlantillasTask();
		task.execute();
	}
	
	/**
	 * Matches the name case-insensitively as a substring, so "pan" keeps "Panadería" and an empty
	 * string keeps every template. Each call builds a fresh adapter from plantillas rather than
	 * from the previous subset.
	 */
	private void filterItems(String start) {
		if (plantillas == null) return;
		List<Plantilla> filteredList = new ArrayList<>();
		for (Plantilla plantilla : plantillas) {
			if (plantilla.getNombre().toLowerCase().contains(start.toLowerCase())) {
				filteredList.add(plantilla);
			}
		}
		adapter = new PlantillaAdapter(PlantillasActivity.this, filteredList);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress window from outliving the activity.
		if (dialog != null)
			dialog.dismiss();
		
		super.onDestroy();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menuAddOk opens the new-template dialog, but every item is reported as handled.
		if (item.getItemId() == R.id.menuAddOk) {
			FragmentManager fm = getSupportFragmentManager();
			DialogoNuevaPlantilla dialogoNuevaPlantilla = DialogoNuevaPlantilla.newInstance();
			dialogoNuevaPlantilla.show(fm, "tagNuevaPlantilla");
		}
		return true;
	}
	
	public void llenaPlantillas() {
		LlenaPlantillasTask task = new LlenaPlantillasTask();
		task.execute();
	}
	
	public class LlenaPlantillasTask extends AsyncTask<Void, Void, String> {
		
		
		protected void onPreExecute() {
			// Runs on the UI thread before the request starts, so the dialog is shown while the
			// download is in progress.
			dialog = new ProgressDialog(PlantillasActivity.this);
			dialog.setMessage("Cargando plantillas...");
			dialog.show();
		};
		
		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection con = null;
			String error = "Error de conexión";
			String errorEjecucion = "Error en la ejecución del programa";
			try {
				// The switch state is sent as 1 for checked and 0 for unchecked.
				int privadas = 0;
				if (chkPrivado.isChecked()) privadas = 1;
				
				URL url = new URL(Comun.urlws + "lista-plantillas" + Comun.paramsws + "&idAgente=" + Comun.agenteActual.getIdAgente() + "&privadas=" + privadas);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Accept", "application/json");
				con.connect();
				
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					
					InputStream in = con.getInputStream();
					
					if (in != null) {
						try {
							//Obtenemos el resultado con Jackson
							ObjectMapper mapper = new ObjectMapper();
							// Unknown JSON fields are ignored. A lone object where a list is
							// expected is read as a one-element list.
							mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
							mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
						    ListaPlantillasRespuesta respuesta = mapper.readValue(in, ListaPlantillasRespuesta.class);
						    
						    // A response id of 1 means success. Any other id replaces the error
						    // text with the server's message.
						    if (respuesta.getRespuesta().getId() == 1) {
						    	if (respuesta.getPlantillas() != null) {
						    		plantillas = respuesta.getPlantillas();
						    	}
						    } else {
						    	errorEjecucion = respuesta.getRespuesta().getMensaje();
						    }
						    
						    in.close();
						} catch (Exception ex) {
						}
					} else {
						errorEjecucion = "Error de conexión";
					}
				} else {
					errorEjecucion = con.getResponseMessage();
				}
					
				// This line is only reached when no exception occurs before it. A failure to
				// connect keeps "Error de conexión", while a parse failure inside the inner try
				// leaves the generic execution error.
				error = errorEjecucion;
			} catch (Exception ex) {
			} finally {
				if (con != null) con.disconnect();
			}
			
			// The caller shows this text only when plantillas is still null.
			return error;
		}
		
		protected void onPostExecute(String result) {
			if (dialog != null) dialog.dismiss();
			
			if (plantillas != null) {
				adapter = new PlantillaAdapter(PlantillasActivity.this, plantillas);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Reapplies whatever is already typed, so the reloaded list matches the visible
				// filter.
				filterItems(Objects.requireNonNull(etFilterLines.getEditText()).getText().toString());
			} else {
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Deletes one template by calling addPlantilla with the delete flag "1", then reloads the list
	 * on success.
	 */
	public class BorrarPlantillaTask extends AsyncTask<Plantilla, Void, Respuesta> {
		
		@Override
		protected Respuesta doInBackground(Plantilla... plantilla) {
			Respuesta resp = addPlantilla(plantilla[0], "1");
            
            return resp;
		}
		
		protected void onPostExecute(Respuesta r) {
            // An id of 1 means the server accepted the deletion, and the list is refetched to
            // reflect it.
            if (r.getId() == 1) {
            	Toast.makeText(getApplicationContext(), "Borrada correctamente", Toast.LENGTH_LONG).show();
            	llenaPlantillas();
            } else {
            	Toast.makeText(getApplicationContext(), r.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
	}
	
	//Borra si borrar = "1"
	public static Respuesta addPlantilla(Plantilla plantilla, String borrar) {
		// Used as the fallback result whenever the service call does not report success.
		Respuesta resp = new Respuesta();
		ArrayList<String> campos = new ArrayList<String>();
		ArrayList<Object> valores = new ArrayList<Object>();
		// Field names and values are matched by index, so both lists must stay in the same order.
		campos.add("usuario");
		campos.add("password");
		campos.add("empresa");
		campos.add("plantilla");
		campos.add("borrar");
		valores.add(Comun.usuario);
		valores.add(Comun.password);
		valores.add(Comun.empresa);
		valores.add(plantilla);
		valores.add(borrar);
		
		String url = Comun.urlws + "add-plantilla";
		CallRest.RespuestaRest rr = CallRest.post(url, campos, valores, Respuesta.class);
		// A null result or any id other than 1 produces id 0 with a generic message instead of the
		// server's reply.
		if (rr != null && rr.getId() == 1) {
			resp = (Respuesta)rr.getClase();
		} else {
			resp.setId(0);
			resp.setMensaje("Error en la llamada al servicio");
		}
		
		return resp;
	}
}

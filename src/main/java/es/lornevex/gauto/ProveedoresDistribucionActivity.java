/*
 * Lists suppliers fetched from the web service and lets the user pick one. The
 * compraNecesidadesFresco intent extra chooses between two modes, and it decides both which
 * endpoint is queried and what a tap opens. Typing filters the loaded list through the existing
 * adapter. Results from the started activity decide whether this activity closes and what result
 * it passes back.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.ProveedorAdapter;
import es.lornevex.gauto.entities.Proveedor;
import es.lornevex.gauto.services.entities.ListaProveedoresRespuesta;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ProveedoresDistribucionActivity extends AppCompatActivity {
	private ProgressDialog dialog;
	private ProveedorAdapter adapterProveedores;
	/**
	 * Full list from the last successful load. It is null until then, and the filter handlers
	 * ignore input while it or the adapter is null.
	 */
	private List<Proveedor> proveedoresOriginal;
	private TextInputLayout txtFiltrarProveedor;
	private ListView lv;

	/**
	 * Defaults to false when the extra is absent. In that case the distribution endpoint is used
	 * and a tap opens a new document.
	 */
	private boolean compraNecesidadesFresco;
	
	/**
	 * Request code that marks results coming back from the article search.
	 */
	final private int ARTICULO_REQ =10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proveedores_distribucion);
		androidx.appcompat.app.ActionBar actBar = getSupportActionBar();
        actBar.setDisplayShowHomeEnabled(true);
        actBar.setIcon(R.drawable.ic_launcher);
        actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		
		lv = findViewById(R.id.lvProveedores);
		txtFiltrarProveedor = findViewById(R.id.txtFiltrarProveedor);

		compraNecesidadesFresco = getIntent().getBooleanExtra("compraNecesidadesFresco",false);
		
		txtFiltrarProveedor.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (proveedoresOriginal == null || adapterProveedores == null) return;
				List<Proveedor> filtrado = new ArrayList<>();
				for (Proveedor proveedor : proveedoresOriginal) {
					// Names match case-insensitively, but ids match case-sensitively. For example,
					// "ab" finds the name "Abastos" yet misses the id "AB1".
					if (proveedor.getNombre().toLowerCase().contains(s.toString().toLowerCase()) ||
							proveedor.getIdProveedor().contains(s)) 
						filtrado.add(proveedor);
				}

				// Replaces the existing adapter's data instead of creating a new adapter.
				adapterProveedores.setProveedor(filtrado);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Restores the full list once the field is cleared.
				if (s.toString().isEmpty() && adapterProveedores != null) {
					adapterProveedores.setProveedor(proveedoresOriginal);
				}
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (compraNecesidadesFresco) {

					// Fresh-purchase mode opens the article search without prices for the tapped
					// supplier and waits for its result.
					Intent i = new Intent(getApplicationContext(), BuscaArticulosActivity.class);
					i.putExtra("sinPrecios", true);
					i.putExtra("compraNecesidadesFresco", true);
					Proveedor prov = (Proveedor) parent.getItemAtPosition(position);
					i.putExtra("proveedor", (Serializable) prov);
					startActivityForResult(i, ARTICULO_REQ);
				} else {
					Proveedor prov = (Proveedor) parent.getItemAtPosition(position);

					// Rows with an empty supplier id are ignored.
					if (prov.getIdProveedor().equals("")) return;

					// Clears the shared current document before a new one is started for this
					// supplier.
					Comun.doc = null;
					Intent i = new Intent(getApplicationContext(), NuevoDocumentoActivity.class);
					i.putExtra("proveedor_distribucion", prov.getIdProveedor());
					startActivityForResult(i, Comun.REQ_FINDOCUMENTO);
				}
			}
		});
		
		LlenaProveedoresTask task = new LlenaProveedoresTask();
		task.execute();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The activity closes only when the document flow returns OK; otherwise the user returns
		// to the list.
		if (requestCode == Comun.REQ_FINDOCUMENTO) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == ARTICULO_REQ) {
			// The article search's OK is passed on to this activity's caller. The activity closes
			// whatever the result.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			}
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (dialog != null)
			dialog.dismiss();
		
		super.onDestroy();
	}
	
	public class LlenaProveedoresTask extends AsyncTask<Void, Void, String> {
		
		
		protected void onPreExecute() {
			dialog = new ProgressDialog(ProveedoresDistribucionActivity.this);
			dialog.setMessage("Consultando proveedores...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection con = null;
			String error = "Error de conexión";
			try {
				String errorEjecucion = "Error en la ejecución del programa";
				// The distribution endpoint also sends the current client's id and centre, and the
				// centre is URL-encoded.
				if (compraNecesidadesFresco)
					con = (HttpURLConnection) new URL(Comun.urlws + "listaproveedores" + Comun.paramsws).openConnection();
				else
					con = (HttpURLConnection) new URL(Comun.urlws + "listaproveedoresdistribucione" + Comun.paramsws + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())).openConnection();
				// Allows up to 120000 ms to read the response.
				con.setReadTimeout(120000);//2 minutos

				con.setRequestProperty("Accept", "application/json");
				con.connect();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					
					InputStream in = con.getInputStream();
					
					if (in != null) {
						try {
							//Obtenemos el resultado con Jackson
							ObjectMapper mapper = new ObjectMapper();
							mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
							// Unknown fields are ignored, and a single supplier object is read as
							// a one-element list.
							mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
						    ListaProveedoresRespuesta respuesta = mapper.readValue(in, ListaProveedoresRespuesta.class);
						    System.out.println(mapper);
						    // A response id of 1 means success, and only then is a non-null
						    // supplier list stored.
						    if (respuesta.getRespuesta().getId() == 1) {
						    	if (respuesta.getProveedores() != null) {
						    		proveedoresOriginal = respuesta.getProveedores();
						    	}
						    } else {
						    	errorEjecucion = respuesta.getRespuesta().getMensaje();
						    }
						    
						    in.close();
						} catch (Exception ex) {
						} finally {
							// Runs whether or not parsing succeeded, and any exception from
							// closing the stream is ignored.
							try { in.close(); } catch (Exception ex) {}
						}
					} else {
						errorEjecucion = "Error de conexión";
					}
				} else {
					errorEjecucion = con.getResponseMessage();
				}
					
				// This line is skipped when an exception is thrown earlier, which leaves "Error de
				// conexión" as the result.
				error = errorEjecucion;
			} catch (Exception ex) {
			} finally {
				if (con != null) con.disconnect();
			}
			
			return error;
		}
		
		protected void onPostExecute(String result) {
			// The dialog is always set in onPreExecute, so it is not null here.
			if (dialog.isShowing()) dialog.dismiss();
			
			if (proveedoresOriginal != null) {
				adapterProveedores = new ProveedorAdapter(ProveedoresDistribucionActivity.this, proveedoresOriginal);
				lv.setAdapter(adapterProveedores);
				adapterProveedores.notifyDataSetChanged();
				// An empty but successful list still binds the adapter and also shows a notice.
				if (proveedoresOriginal.size() == 0)
					Toast.makeText(getApplicationContext(), "Sin distribución", Toast.LENGTH_SHORT).show();
			} else {
				// Shows the error text only when no list has ever been loaded.
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

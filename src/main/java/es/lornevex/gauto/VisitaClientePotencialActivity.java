/*
 * Shows the visits recorded for a potential customer and records a new one, adding whether it was
 * a call or an in-person visit. onCreate builds the location client and fills the concept spinner
 * from Comun.listaConceptosVisitaClientesPotenciales. When that cache is null it starts
 * LlenaConceptosVisitaTask to download and cache the list instead, and in both cases it starts
 * LlenaVisitasTask for the visit list. Both tasks fetch JSON over HttpURLConnection and parse it
 * with Jackson on a worker thread, then update the views in onPostExecute. The accept menu item
 * validates the input and hands it, with the last known position, to
 * Comun.localizacion.grabarVisitaClientePotencial.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import es.lornevex.gauto.adapters.VisitaAdapter;
import es.lornevex.gauto.services.entities.ConceptoVisita;
import es.lornevex.gauto.services.entities.ListaConceptosVisitaRespuesta;
import es.lornevex.gauto.services.entities.ListaVisitaRespuesta;
import es.lornevex.gauto.services.entities.Visita;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VisitaClientePotencialActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener {
	

	private ListView lv;
	private Spinner spObservaciones;
	private EditText txtObs;
	private ProgressDialog dialog;
    private List<ConceptoVisita> listaConceptosVisita;
    /**
     * Set by LlenaVisitasTask only when the server answers with id 1 and a non-null list;
     * onPostExecute uses its null state to choose between showing the list and an error toast.
     */
    private List<Visita> visitas;
    private VisitaAdapter adapter;
    
    private LocationManager manager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until a location callback fires; while null, saving sends empty latitude and longitude.
     */
    private Location mCurrentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		//Preparamos la obtención de posición
		if(mGoogleApiClient==null){
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}

        setContentView(R.layout.activity_visita_cliente_potencial);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);

        actionBar.setDisplayOptions(10);
        
		lv = (ListView)findViewById(R.id.lvVisitaClientePotencial);
		spObservaciones = (Spinner)findViewById(R.id.spVisitaClientePotencialObservaciones);
		
		// The concept list is cached in Comun, so only an opening that finds it null downloads it;
		// later openings fill the spinner at once.
		if(Comun.listaConceptosVisitaClientesPotenciales == null){
			new LlenaConceptosVisitaTask().execute();
		}else{
			List<String> conceptos = new ArrayList<String>(Comun.listaConceptosVisitaClientesPotenciales.size());
			for (ConceptoVisita c: Comun.listaConceptosVisitaClientesPotenciales) {
				conceptos.add(c.getNombre());
			}
			
			spObservaciones.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, conceptos));
			spObservaciones.setVisibility(Spinner.VISIBLE);
		}
		
		txtObs = (EditText)findViewById(R.id.txtVisitaClientePotencialObservaciones);
		
		new LlenaVisitasTask().execute();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aceptar, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == R.id.menuAceptarOk){
			String idConceptoVisita;
			// Spinner position maps to the cached list by index because the adapter was built from
			// it in order; "0000" means no concept is available.
			if(Comun.listaConceptosVisitaClientesPotenciales != null && Comun.listaConceptosVisitaClientesPotenciales.size() > 0){
				int pos = spObservaciones.getSelectedItemPosition();
				idConceptoVisita = Comun.listaConceptosVisitaClientesPotenciales.get(pos).getIdConceptoVisita();
			}else{
				idConceptoVisita = "0000";
			}
			
			String obs = txtObs.getText().toString().trim();
			
			// Empty text is accepted when a concept is chosen, and unlike the regular visit screen
			// there is no length check here.
			if(obs.equals("") && idConceptoVisita.equals("0000")){
				Toast toast = Toast.makeText(getApplicationContext(), "Debe introducir alguna observación", Toast.LENGTH_LONG);
				toast.show();
			}else{
				RadioGroup rb = (RadioGroup)findViewById(R.id.rbVisitaClientePotencialTipo);
				// Tipo is "1" when the call radio button is checked and "0" for any other choice,
				// including none checked.
				String tipo = rb.getCheckedRadioButtonId() == R.id.rbVisitaClientePotencialLlamada ? "1" : "0";
				String latitud = "", longitud = "";
				if(mCurrentLocation != null){
					latitud = String.valueOf(mCurrentLocation.getLatitude());
					longitud = String.valueOf(mCurrentLocation.getLongitude());
				}

				// Only the customer id is sent, not the full primary key passed for regular
				// visits.
				Comun.localizacion.grabarVisitaClientePotencial(Comun.clienteActual.getClientePK().getIdCliente(), idConceptoVisita, obs, tipo, latitud, longitud);
				finish();
			}
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if(dialog != null)
			dialog.dismiss();
		
		super.onDestroy();
	}


	@Override
	protected void onStart() {
		mGoogleApiClient.connect();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mGoogleApiClient.disconnect();
		super.onStop();
	}
	
	/**
	 * Downloads the potential-customer concept list into the shared Comun cache; its result
	 * message is never shown.
	 */
	private class LlenaConceptosVisitaTask extends AsyncTask<Void, Void, String>{@Override
		protected String doInBackground(Void... params) {
			// msg moves from a connection error to a generic execution error once a response body
			// is open, and to the exception text if parsing fails; an exception outside the inner
			// block keeps the current value.
			String msg = "Error de conexión";
			HttpURLConnection con = null;
			
			try{
				URL url = new URL(Comun.urlws + "listaconceptosvisitaclientepotencial" + Comun.paramsws);
				con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Accept", "application/json");
				con.connect();
				int code = con.getResponseCode(); 
			    if(code == HttpURLConnection.HTTP_OK) {
			    	InputStream is = con.getInputStream();
			    	if(is!=null){
			    		try {
			    			msg = "Error en la ejecución del programa";

							ObjectMapper mapper = new ObjectMapper();
			            	// Unknown JSON fields are ignored and a single object is accepted
			            	// where a list is expected, so added fields or one-element answers
			            	// still parse.
			            	mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
							ListaConceptosVisitaRespuesta r = mapper.readValue(is, ListaConceptosVisitaRespuesta.class);
				            
				            // Only id 1 counts as success; any other answer leaves the cache null,
				            // so the next opening downloads again.
				            if(r.getRespuesta().getId()==1){
				            	Comun.listaConceptosVisitaClientesPotenciales = r.getConceptos();
				            }
			    		} catch (Exception e) {
			    			msg = e.getMessage();
						}
			    		is.close();
			    	}
			    }else{
			    	msg = con.getResponseMessage();
			    }
			}catch(Exception e){
			}finally{
				// Disconnecting in finally releases the connection on every path, including after
				// exceptions.
				if(con!=null) con.disconnect();
			}
			
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The spinner is filled only if the cache is set, whether by this task or earlier;
			// otherwise it is left untouched.
			if(Comun.listaConceptosVisitaClientesPotenciales != null){
				List<String> conceptos = new ArrayList<String>(Comun.listaConceptosVisitaClientesPotenciales.size());
				for (ConceptoVisita c: Comun.listaConceptosVisitaClientesPotenciales) {
					conceptos.add(c.getNombre());
				}
				
				spObservaciones.setAdapter(new ArrayAdapter<String>(VisitaClientePotencialActivity.this, 
						android.R.layout.simple_spinner_dropdown_item, conceptos));
				spObservaciones.setVisibility(Spinner.VISIBLE);
			}
		}
	}
	
	/**
	 * Loads the potential customer's visits and shows a progress dialog while the request runs.
	 */
	public class LlenaVisitasTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(VisitaClientePotencialActivity.this);
			dialog.setMessage("Cargando visitas...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String msg = "Error de conexión";
			HttpURLConnection con = null;
			
			try{
				// Comun.paramsws is appended straight after the path, and idCliente is added
				// without URL encoding.
				URL url = new URL(Comun.urlws + "visitasclientepotencial" + Comun.paramsws + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente());
				con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Accept", "application/json");
				con.connect();
				int code = con.getResponseCode(); 
			    if(code == HttpURLConnection.HTTP_OK) {
			    	InputStream is = con.getInputStream();
			    	if(is!=null){
			    		try {
			    			// On success msg keeps this text but is not shown because visitas is
			    			// then set; if id is 1 but the list is null, this is the text the
			    			// toast shows.
			    			msg = "Error en la ejecución del programa";

							ObjectMapper mapper = new ObjectMapper();
			            	mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
							ListaVisitaRespuesta r = mapper.readValue(is, ListaVisitaRespuesta.class);
				            
				            if(r.getRespuesta().getId()==1){
					        	if(r.getVisitas()!=null){
					        		visitas = r.getVisitas();
					        	}
					        }else{
					        	// A failure answer replaces msg with the server's own message for
					        	// the toast.
					        	msg = r.getRespuesta().getMensaje();
					        }
				            is.close();
			    		} catch (Exception e) {}
			    	}else{
			    		msg = "Error de conexión";
			    	}
			    }else{
			    	// A non-200 status makes the toast show the HTTP reason phrase.
			    	msg = con.getResponseMessage();
			    }
			}catch(Exception e){
			}finally{
				if(con!=null) con.disconnect();
			}
			
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(dialog!=null)
				dialog.dismiss();
	        
	        // visitas, not result, decides whether the list or the message is shown.
	        if(visitas!=null){
	        	adapter = new VisitaAdapter(VisitaClientePotencialActivity.this, visitas);
	            lv.setAdapter(adapter);
	            adapter.notifyDataSetChanged();
	        }else{
	        	Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT);
	            toast.show();
	        }
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Reads the fused provider's last known location once per connection; it can be null when
		// none is cached.
		Location location = null;
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		mCurrentLocation = location;
	}

	@Override
	public void onConnectionSuspended(int cause) {}

	@Override
	public void onConnectionFailed(ConnectionResult result) {}

	@Override
	public void onLocationChanged(Location location) {
		// Replaces the stored position with the newest update, which the next save uses.
		mCurrentLocation = location;
	}
}

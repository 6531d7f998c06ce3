/*
 * Shows the current customer's previous visits and records a new one with a visit concept,
 * free-text observations and the device position when it is known. onCreate builds the location
 * client, fills the concept spinner from the shared Comun.listaConceptosVisita and starts
 * LlenaVisitasTask, which fetches the visit list off the UI thread and binds it to the ListView.
 * onStart and onStop connect and disconnect the location client, and its onConnected callback
 * stores the last known position in mCurrentLocation. Choosing the accept menu item validates the
 * input, passes it with that position to Comun.localizacion.grabarVisita and closes the screen.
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import es.lornevex.gauto.adapters.VisitaAdapter;
import es.lornevex.gauto.services.entities.ConceptoVisita;
import es.lornevex.gauto.services.entities.ListaVisitaRespuesta;
import es.lornevex.gauto.services.entities.Visita;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VisitaActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener {

	private ListView lv;
	private Spinner spObservaciones;
	private EditText txtObs;
	private ProgressDialog dialog;
    /**
     * Filled by LlenaVisitasTask on its worker thread and read in onPostExecute; it stays null
     * when the server reports a failure, which makes the post-load step show a toast instead of
     * the list.
     */
    private List<Visita> visitas;
    private VisitaAdapter adapter;

    private LocationManager manager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last known position; it stays null until onConnected or onLocationChanged sets it, and while
     * null the visit is saved with empty latitude and longitude.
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

        setContentView(R.layout.activity_visita);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);

        actionBar.setDisplayOptions(10);
        
		lv = (ListView)findViewById(R.id.lvVisita);
		spObservaciones = (Spinner)findViewById(R.id.spVisitaObservaciones);

		// When no concepts are cached the spinner is hidden and saving falls back to the "0000"
		// concept id.
		if(Comun.listaConceptosVisita != null){
			List<String> conceptos = new ArrayList<String>(Comun.listaConceptosVisita.size());
			for (ConceptoVisita c: Comun.listaConceptosVisita) {
				conceptos.add(c.getNombre());
			}
			
			spObservaciones.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, conceptos));
		}else{
			spObservaciones.setVisibility(Spinner.INVISIBLE);
		}
		
		txtObs = (EditText)findViewById(R.id.txtVisitaObservaciones);
		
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
			// The selected spinner position indexes Comun.listaConceptosVisita directly, since the
			// spinner adapter was built from that list in the same order; "0000" marks that no
			// concept is available.
			if(Comun.listaConceptosVisita != null && Comun.listaConceptosVisita.size() > 0){
				int pos = spObservaciones.getSelectedItemPosition();
				idConceptoVisita = Comun.listaConceptosVisita.get(pos).getIdConceptoVisita();
			}else{
				idConceptoVisita = "0000";
			}
			
			String obs = txtObs.getText().toString().trim();
			
			// Input is rejected only when there is neither text nor a real concept.
			if(obs.equals("") && idConceptoVisita.equals("0000")){
				Toast toast = Toast.makeText(getApplicationContext(), "Debe introducir alguna observación", Toast.LENGTH_LONG);
				toast.show();
			}else if (!Comun.urlexterna.equals("") || obs.length() <= 50){
				if(obs.length() <= 300){
					String latitud = "", longitud = "";
					if(mCurrentLocation != null){
						latitud = String.valueOf(mCurrentLocation.getLatitude());
						longitud = String.valueOf(mCurrentLocation.getLongitude());
					}

					Comun.localizacion.grabarVisita(Comun.clienteActual.getClientePK(), idConceptoVisita, obs, latitud, longitud);
					finish();
				}else{
					// finish() is not called on this path, so the activity stays open and the text
					// can be shortened.
					Toast toast = Toast.makeText(getApplicationContext(), "Máximo 300 caracteres", Toast.LENGTH_LONG);
					toast.show();

					return false;
				}
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "Máximo 50 caracteres", Toast.LENGTH_LONG);
				toast.show();

				return false;
			}
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Closes a progress dialog that is still showing when the activity is destroyed mid-load.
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
	 * Loads the visits for Comun.clienteActual in the background and shows a progress dialog
	 * meanwhile.
	 */
	public class LlenaVisitasTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(VisitaActivity.this);
			dialog.setMessage("Cargando visitas...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// idCentro is URL-encoded before it is appended, while idCliente is appended as is.
			ListaVisitaRespuesta r = (ListaVisitaRespuesta) CallRest.get(Comun.urlws + "visitase", Comun.paramsws + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente()
					+ "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()), ListaVisitaRespuesta.class);
			
			// An empty message means success; otherwise it carries the server's error text for the
			// toast.
			String msg = "";
			if(r.getRespuesta().getId()==1){
	        	if(r.getVisitas()!=null){
	        		visitas = r.getVisitas();
	        	}
	        }else{
	        	msg = r.getRespuesta().getMensaje();
	        }
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(dialog!=null)
				dialog.dismiss();
	        
	        // visitas, not result, signals success; after a failed response it is still null and
	        // the message is shown instead.
	        if(visitas!=null){
	        	adapter = new VisitaAdapter(VisitaActivity.this, visitas);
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
		// Takes the fused provider's last known location, which can be null when the device has
		// none yet.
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
		mCurrentLocation = location;
	}
}

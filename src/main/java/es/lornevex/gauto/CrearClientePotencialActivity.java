/*
 * Collects the data of a new potential customer from a form and sends it to the web service in a
 * single request. onCreate binds eight text fields and four group spinners. Each spinner gets a
 * TablaAdapter over a group list cached in Comun when that list is already loaded; otherwise a
 * GruposClienteTask is started with that spinner. When the accept menu item is chosen,
 * onOptionsItemSelected reads the selected group codes, requires a name and a CIF, and runs
 * CrearClienteTask. Depending on the reply, that task either clears the text fields or shows a
 * message.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.tasks.GruposClienteTask;

import java.net.URLEncoder;

public class CrearClientePotencialActivity extends AppCompatActivity{

    private EditText txtNombre;
    private EditText txtDireccion;
    private EditText txtPoblacion;
    private EditText txtProvincia;
    private EditText txtCif;
    private EditText txtCP;
    private EditText txtTelefono;
    private EditText txtFax;

    private Spinner spGruposVisita;
    private Spinner spGruposActividad;
    private Spinner spGruposConsumo;
    private Spinner spGruposSituacion;

    private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    setContentView(R.layout.activity_crear_cliente_potencial);
		    // The action bar is used without a null check, so the activity theme must provide one.
		    ActionBar bar = getSupportActionBar();
            bar.setDisplayShowHomeEnabled(true);
            bar.setIcon(R.drawable.ic_launcher);
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            txtNombre = (EditText) findViewById(R.id.txtClientePotencialNombre);
		    txtDireccion = (EditText) findViewById(R.id.txtClientePotencialDireccion);
		    txtPoblacion = (EditText) findViewById(R.id.txtClientePotencialPoblacion);
		    txtProvincia = (EditText) findViewById(R.id.txtClientePotencialProvincia);
		    txtCif = (EditText) findViewById(R.id.txtClientePotencialCif);
		    txtCP = (EditText) findViewById(R.id.txtClientePotencialCP);
		    txtTelefono = (EditText) findViewById(R.id.txtClientePotencialTelefono);
		    txtFax = (EditText) findViewById(R.id.txtClientePotencialFax);

            spGruposVisita = findViewById(R.id.spActualizarContactoClienteGrupoVisita);
            spGruposActividad = (Spinner) findViewById(R.id.spActualizarContactoClienteActividadComercial);
            spGruposConsumo = (Spinner) findViewById(R.id.spActualizarContactoClienteGrupoConsumo);
            spGruposSituacion = (Spinner) findViewById(R.id.spActualizarContactoClienteGrupoSituacion);

            // The group lists live in Comun and are shared across screens. A GruposClienteTask
            // runs only when a list is still null, with a different numeric argument (10 to 13)
            // for each group; a loaded list is shown at once.
            if (Comun.gruposVisita == null) {
                new GruposClienteTask(this, 10, Comun.gruposVisita, spGruposVisita).execute();
            } else {
                TablaAdapter adapter = new TablaAdapter(this, Comun.gruposVisita);
                spGruposVisita.setAdapter(adapter);
            }

            if (Comun.gruposActividad == null) {
                new GruposClienteTask(this, 11, Comun.gruposActividad, spGruposActividad).execute();
            } else {
                TablaAdapter adapter = new TablaAdapter(this, Comun.gruposActividad);
                spGruposActividad.setAdapter(adapter);
            }

            if (Comun.gruposConsumo == null) {
                new GruposClienteTask(this, 12, Comun.gruposConsumo, spGruposConsumo).execute();
            } else {
                TablaAdapter adapter = new TablaAdapter(this, Comun.gruposConsumo);
                spGruposConsumo.setAdapter(adapter);
            }

            if (Comun.gruposSituacion == null) {
                new GruposClienteTask(this, 13, Comun.gruposSituacion, spGruposSituacion).execute();
            } else {
                TablaAdapter adapter = new TablaAdapter(this, Comun.gruposSituacion);
                spGruposSituacion.setAdapter(adapter);
            }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.aceptar, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int indice;
        // Each group code defaults to the empty string, and that is what gets sent for any group
        // whose list is null or empty.
        String grupoVisita ="";
        String grupoActividad = "";
        String grupoConsumos = "";
        String grupoSituacion = "";
		if(item.getItemId() == R.id.menuAceptarOk){
            // Se recogen los grupos de la pantalla
            if (Comun.gruposVisita != null && Comun.gruposVisita.size() > 0) {
                // The spinner position is used directly as an index into the Comun list, so the
                // adapter must show that same list in the same order. With a list of 3 entries and
                // position 2, the code of the third entry is taken.
                indice = spGruposVisita.getSelectedItemPosition();
                grupoVisita = Comun.gruposVisita.get(indice).getCodigo();
            }

            if (Comun.gruposActividad != null && Comun.gruposActividad.size() > 0) {
                indice = spGruposActividad.getSelectedItemPosition();
                grupoActividad = Comun.gruposActividad.get(indice).getCodigo();
            }

            if (Comun.gruposConsumo != null && Comun.gruposConsumo.size() > 0) {
                indice = spGruposConsumo.getSelectedItemPosition();
                grupoConsumos = Comun.gruposConsumo.get(indice).getCodigo();
            }

            if (Comun.gruposSituacion != null && Comun.gruposSituacion.size() > 0) {
                indice = spGruposSituacion.getSelectedItemPosition();
                grupoSituacion = Comun.gruposSituacion.get(indice).getCodigo();
            }

			// Name and CIF are the only required fields. Whitespace-only input counts as empty: "
			// " trims to "" and is rejected, but the untrimmed text is what gets sent. Returning
			// false leaves the form untouched.
			if(txtNombre.getText().toString().trim().isEmpty()){
				Toast.makeText(getApplicationContext(), "Introduzca nombre", Toast.LENGTH_LONG).show();
				return false;
			}

			if (txtCif.getText().toString().trim().isEmpty()) {
				Toast.makeText(getApplicationContext(), "Introduzca CIF", Toast.LENGTH_LONG).show();
				return false;
			}

			// The argument order is fixed, because CrearClienteTask reads positions 0 to 11 as
			// name, address, town, province, postcode, CIF, phone, fax, then the visit, activity,
			// consumption and situation group codes. Postcode comes before CIF here.
			new CrearClienteTask().execute(txtNombre.getText().toString(),
					txtDireccion.getText().toString(),
					txtPoblacion.getText().toString(),
					txtProvincia.getText().toString(),
					txtCP.getText().toString(), txtCif.getText().toString(),
					txtTelefono.getText().toString(),
					txtFax.getText().toString(), grupoVisita, grupoActividad, grupoConsumos, grupoSituacion);

		}
		return true;
	}

    @Override
    protected void onDestroy() {
        // Libera la ventana del dialogo si no se ha quitado
        if (dialog!=null) {dialog.dismiss();};
        super.onDestroy();
    }

    /**
     * Runs the web service request off the UI thread and reports the outcome with a toast when it
     * finishes.
     */
    public class CrearClienteTask  extends AsyncTask<String, Void, Respuesta> {

		@Override
		protected Respuesta doInBackground(String... cliente) {
			// Builds the query by appending to the common parameters in Comun.paramsws. The eight
			// text values pass through URLEncoder.encode, while the four group codes are appended
			// as they are.
			Respuesta res = CallRest.get(Comun.urlws + "crearclientepotencial",
					Comun.paramsws +
							"&nombre="+ URLEncoder.encode(cliente[0])+
							"&direccion="+ URLEncoder.encode(cliente[1])+
							"&poblacion="+ URLEncoder.encode(cliente[2])+
							"&provincia=" +URLEncoder.encode( cliente[3])+
							"&cp=" +URLEncoder.encode( cliente[4])+
							"&cif=" + URLEncoder.encode( cliente[5])+
							"&telefono=" + URLEncoder.encode( cliente[6])+
							"&fax=" + URLEncoder.encode( cliente[7])+
                            "&idGrupoVisitas=" + cliente[8]+
                            "&idGrupoActividad=" + cliente[9]+
                            "&idGrupoConsumos=" + cliente[10]+
                            "&idGrupoSituacion=" + cliente[11], Respuesta.class);
			return res;
		}
		protected void onPostExecute(Respuesta respuesta) {
			if (respuesta != null) {
				// A response id of 1 means success: the text fields are cleared and the spinner
				// selections are kept. Any other id shows the server's own message. A null
				// response shows the generic error_llamada string.
				if(respuesta.getId()==1){
					Toast.makeText(getApplicationContext(), R.string.enviado_correctamente, Toast.LENGTH_LONG).show();
					limpia();
				}else{
					Toast.makeText(getApplicationContext(), respuesta.getMensaje(), Toast.LENGTH_LONG).show();
				}				
			} else {
				Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_LONG).show();
			}
		}		
	}
	
	/**
	 * Resets only the eight text fields; the four spinners keep their current selections.
	 */
	private void limpia(){
		txtNombre.setText("");
	    txtDireccion.setText("");
		txtPoblacion.setText("");
		txtProvincia.setText("");
		txtCP.setText("");
		txtCif.setText("");
		txtTelefono.setText("");
		txtFax.setText("");
	}
	
}

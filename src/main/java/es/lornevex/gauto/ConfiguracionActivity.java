/*
 * Lets the user view and edit three stored service URLs, loading them from the local Configuracion
 * table on start and writing them back when the save button is pressed. Saving replaces the table
 * contents with a single row and also copies the trimmed values into the shared Comun fields that
 * other code reads. A second button takes a company id, fetches a remote configuration line on a
 * background task and fills the URL fields from it. The fields txtUrl and txtUrlExterna are
 * assigned in onCreate before that button is wired, because the task's onPostExecute writes into
 * them.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ConfiguracionActivity extends AppCompatActivity {
	private Context context;
	private final int PERMISSION_REQ=10;
	private ProgressDialog dialog;
	private TextInputLayout txtUrl, txtUrlExterna;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion);
		context=getApplicationContext();
		ActionBar ab=getSupportActionBar();
		if (ab!=null)
			ab.hide();
		TextView lblVersionConfig=(TextView)findViewById(R.id.lblConfiguracionVersion);
		lblVersionConfig.setText("GAuto 2.84");
		Typeface tf=Typeface.createFromAsset(getAssets(), "font/NeoSansStd-BlackItalic.otf");
		lblVersionConfig.setTypeface(tf);
		ConexionBD mDBConfig =new ConexionBD(getApplicationContext());
		mDBConfig.openDataBase();
		// Only the first row is read; saving deletes every row before inserting, so the table
		// normally holds just one.
		Cursor cConfig=mDBConfig.ejecutaConsulta("SELECT url,urlgautoweb,urlexterna from Configuracion");
		if (cConfig!=null){
			if (cConfig.moveToNext()){
				((TextInputLayout)findViewById(R.id.txtConfiguracionUrl)).getEditText().setText(cConfig.getString(0));
				((TextInputLayout)findViewById(R.id.txtConfiguracionUrlGAutoWeb)).getEditText().setText(cConfig.getString(1));
				((TextInputLayout)findViewById(R.id.txtConfiguracionUrlExterna)).getEditText().setText(cConfig.getString(2));
			}
			cConfig.close();
		}
		mDBConfig.close();
		((Button)findViewById(R.id.btnConfiguracionGuardar)).setOnClickListener(v->{
			TextInputLayout txtUrl=(TextInputLayout)findViewById(R.id.txtConfiguracionUrl);
			TextInputLayout txtUrlGautoWeb=(TextInputLayout)findViewById(R.id.txtConfiguracionUrlGAutoWeb);
			TextInputLayout txtUrlExterna=(TextInputLayout)findViewById(R.id.txtConfiguracionUrlExterna);
			ConexionBD mDB=new ConexionBD(getApplicationContext());
			mDB.openDataBase();
			// Clearing the table first keeps it at one row, so the load in onCreate shows the
			// values saved last.
			mDB.ejecutaActualizacion("DELETE FROM Configuracion");
			// Single quotes are doubled so the values stay inside the SQL string literals
			mDB.ejecutaActualizacion("INSERT INTO Configuracion (url,urlgautoweb,urlexterna) VALUES('"+txtUrl.getEditText().getText().toString().trim().replace("'", "''")+"','"+txtUrlGautoWeb.getEditText().getText().toString().trim().replace("'", "''")+"','"+txtUrlExterna.getEditText().getText().toString().trim().replace("'", "''")+"')");
			// The shared Comun fields are updated in memory so the new URLs take effect at once,
			// without re-reading the database.
			Comun.urlws=txtUrl.getEditText().getText().toString().trim();
			Comun.urlgautoweb=txtUrlGautoWeb.getEditText().getText().toString().trim();
			Comun.urlexterna=txtUrlExterna.getEditText().getText().toString().trim();
			mDB.close();
			Toast.makeText(getApplicationContext(), getString(R.string.configuracion_guardada_correctamente), Toast.LENGTH_LONG).show();
		});
		TextInputLayout txtIdEmpresa=(TextInputLayout)findViewById(R.id.txtConfiguracionIdEmpresa);
		txtUrl=(TextInputLayout)findViewById(R.id.txtConfiguracionUrl);
		txtUrlExterna=(TextInputLayout)findViewById(R.id.txtConfiguracionUrlExterna);
		((ImageButton)findViewById(R.id.btnConfiguracionActualizarURL)).setOnClickListener(v->{
			// An empty company id puts an error on the field and sends no request.
			if ((txtIdEmpresa.getEditText().getText().toString().equals(""))||(txtIdEmpresa.getEditText().getText().toString().isEmpty())){
				txtIdEmpresa.setError(getString(R.string.no_hay_empresa));
			} else{
				new ActualizacionURLTask().execute(txtIdEmpresa.getEditText().getText().toString());
			}
		});
		txtIdEmpresa.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence texto, int inicio, int anterior, int cuenta) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence texto, int inicio, int cuenta, int despues) {
			}
			
			@Override
			public void afterTextChanged(Editable texto) {
				// The error set by the empty-id check disappears as soon as the user types at
				// least one character.
				if (texto.length()>0)
					txtIdEmpresa.setErrorEnabled(false);
			}
		});
	}
	@Override
	protected void onDestroy() {
		if (dialog!=null)
			dialog.dismiss();
		super.onDestroy();
	}
	/**
	 * Blocking HTTP GET, so it must run off the main thread, as ActualizacionURLTask does. It
	 * returns the first line of a 200 response, "" when that body is empty or any exception is
	 * caught, and null for any other status code. Each of connect and read may wait up to 5000 ms.
	 */
	public static String getConfiguracion(String IdEmpresa) {
		String respuesta="";
		try {
			// The company id is URL-encoded, so spaces or symbols in it cannot break the query
			// string.
			URL oURL = new URL("https://www.proveedor.example/files/PDA/repo/GAuto/configuracion.php?idEmpresa="+URLEncoder.encode(IdEmpresa));
			HttpURLConnection con = (HttpURLConnection) oURL.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try (BufferedReader responseBuffer = new BufferedReader(new InputStreamReader((con.getInputStream()), "UTF-8"))) {
					String salida = responseBuffer.readLine();
					if (salida!=null)
						respuesta = salida;
				} finally {
					// Disconnecting in finally releases the connection even when reading the body
					// throws.
					con.disconnect();
				}
				return respuesta;
			}
			else {
				con.disconnect();
				return null;
			}
		} catch (MalformedURLException e) {
			System.err.println("Get error: " + e.getMessage());
		} catch (IOException e) {
			System.err.println("Get error: " + e.getMessage());
		} catch (Exception e) {
			System.err.println("The caught exception is: " + e.getMessage());
		}
		return respuesta;
	}
	private class ActualizacionURLTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return getConfiguracion(params[0]);
		}

		@Override
		protected void onPostExecute(String resp) {
			// Null (non-200 status) and "" (failure or empty body) leave the fields unchanged. For
			// "a#b", txtUrl gets "a" and txtUrlExterna gets "b"; the -1 limit keeps trailing empty
			// parts, so "a#" gives ["a",""] and clears the external field instead of leaving split
			// with one element. Any part after a second "#" is ignored.
			if (resp!=null && !resp.isEmpty()){
				if (resp.contains("#")){
					String[] datos=resp.split("#", -1);
					txtUrl.getEditText().setText(datos[0]);
					txtUrlExterna.getEditText().setText(datos[1]);
				} else
					txtUrl.getEditText().setText(resp);
			}
		}
	}
}

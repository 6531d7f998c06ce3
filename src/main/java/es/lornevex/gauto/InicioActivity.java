/*
 * Runs the login screen: it reads the saved service URLs from the local Configuracion table into
 * Comun, loads the company list into a spinner, and when the enter button is pressed it sends the
 * login and then fetches the server configuration. A successful login runs checkVersion, which
 * either opens MenuActivity or blocks with a dialog offering to download the stable build. State
 * passes through static Comun fields: urlws gates every request, empresas decides the company
 * number sent with the login, and a non-null agenteActual marks a successful login.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.entities.Configuracion;
import es.lornevex.gauto.entities.Empresa;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.EmpresasRespuesta;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InicioActivity extends TemplateActivity {

	private TextView lblTitulo;
	private Typeface tipoLetra;
	private TextInputLayout txtUsuario;
	private TextInputLayout txtPassword;
	private Button btnEntrar;
	private ImageButton imgBtnConfig;
	private Spinner spEmpresas;
	private ArrayAdapter<String> arrayAdapter;
	private String version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inicio);
		
		ActionBar ac = getSupportActionBar();
		if (ac != null) {
			ac.hide();
		}
		
		// Custom font loaded from assets for the title label only.
		tipoLetra = Typeface.createFromAsset(getAssets(), "font/NeoSansStd-BlackItalic.otf");

		lblTitulo = findViewById(R.id.lbllTitulo);
		lblTitulo.setTypeface(tipoLetra);

		// Lee la configuración de conexión guardada
		ConexionBD connect = new ConexionBD(getApplicationContext());
		connect.openDataBase();
		// Only the first three columns are read here.
		Cursor c = connect.ejecutaConsulta("SELECT url,urlgautoweb,urlexterna,ifnull(usuario,''),ifnull(password,'') FROM Configuracion");
		if (c != null) {
			// Only the first row is used; with no row all URLs become empty, which blocks both the
			// company fetch and the login.
			if (c.moveToNext()) {
				Comun.urlws = c.getString(0);
				Comun.urlgautoweb = c.getString(1);
				Comun.urlexterna = c.getString(2);
			} else {
				Comun.urlws = "";
				Comun.urlgautoweb = "";
				Comun.urlexterna = "";
			}
			c.close();
		}
		connect.close();

		txtUsuario = findViewById(R.id.txtInicioUsuario);
		txtPassword = findViewById(R.id.txtInicioPassword);
		
		btnEntrar = findViewById(R.id.btnInicioEntrar);
		btnEntrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a service URL no request is made, and the user is told to configure the
				// connection.
				if(!Comun.urlws.equals("")) {
					Comun.usuario = Objects.requireNonNull(txtUsuario.getEditText()).getText().toString();
					Comun.password = Objects.requireNonNull(txtPassword.getEditText()).getText().toString();

					LoginTask t = new LoginTask();
					t.execute();
				} else {
					Toast t = Toast.makeText(getApplicationContext(), "Debe configurar la conexión", Toast.LENGTH_SHORT);
					t.show();
				}
			}
		});
		
		spEmpresas = findViewById(R.id.spEmpresas);
		Comun.locale = getResources().getConfiguration().locale;

		// The company list is fetched only here in onCreate, and only when a service URL is set.
		if(!Comun.urlws.equals("")) {

			EmpresasTask tarea = new EmpresasTask();
			tarea.execute();

		}

		imgBtnConfig = findViewById(R.id.imgBtnConfigLogin);
		imgBtnConfig.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ConfiguracionActivity.class);
				startActivity(i);
				
			}
			
		});

	}

	/**
	 * Returns the 1-based company number sent to the server: with more than one company it is the
	 * spinner position plus one (position 2 gives 3); with no list loaded or a single company it
	 * is 1.
	 */
	private int getIndiceEmpresa() {

		if(Comun.empresas != null)
			if(Comun.empresas.size() > 1)
				return 1 + spEmpresas.getSelectedItemPosition();

		return 1;

	}

	public class EmpresasTask extends AsyncTask<Void,Void,String> {

		@Override
		protected String doInBackground(Void... voids) {
			String rta = "Error de conexión";
			HttpURLConnection connection = null;
			System.out.println("get empresas");
			// Clears any previous login before the list is fetched.
			Comun.agenteActual = null;
			try {
				URL url = new URL(Comun.urlws + "empresas");
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Accept", "application/json");
				connection.connect();

				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					ObjectMapper mapper = new ObjectMapper();
					// Unknown JSON fields are ignored, and a single object is accepted where an
					// array is expected.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
					EmpresasRespuesta e = mapper.readValue(connection.getInputStream(), EmpresasRespuesta.class);
					if (e != null) {
						// A reply without companies keeps whatever list Comun.empresas already
						// held.
						if (e.getEmpresas() != null) {
							Comun.empresas = e.getEmpresas();
						}
					}

					rta = "Error en la ejecución del programa";
				} else {
					rta = connection.getResponseMessage();
				}
			} catch (Exception e) {
			} finally {
				if (connection != null)
					connection.disconnect();
			}
			return rta;
		}

		@Override
		protected void onPostExecute(String result) {

			// The result string is not used; the spinner is filled whenever a company list exists,
			// in the same order as Comun.empresas, so getIndiceEmpresa maps positions back to
			// companies.
			if(Comun.empresas != null) {

				List<String> s = new ArrayList<>();
				for (Empresa em : Comun.empresas)
					s.add(em.getNombre());

				arrayAdapter = new ArrayAdapter<>(InicioActivity.this, R.layout.item_pda_spinner, s);
				spEmpresas.setAdapter(arrayAdapter);
				arrayAdapter.setDropDownViewResource(R.layout.item_pda_spinner_custom);

			}

		}

	}

	public class LoginTask extends AsyncTask<Void,Void,String> {

		/**
		 * Created with the task so onPostExecute can dismiss the same dialog.
		 */
		private final ProgressDialog dialog = new ProgressDialog(InicioActivity.this);

		@Override
		protected void onPreExecute() {
			Comun.rellenaDialog(dialog, "Identificando...");
		}
		
		@Override
		protected String doInBackground(Void... param) {
			String rta = "Error de conexión";
			HttpURLConnection container = null;
			HttpURLConnection containerConf = null;
			// Reset first so every failure path leaves the login marked as failed.
			Comun.agenteActual = null;
			try {
				// Credentials are URL-encoded, and the company number from getIndiceEmpresa is
				// appended.
				URL url = new URL(Comun.urlws + "logine?usuario=" + URLEncoder.encode(Comun.usuario) + "&password=" + URLEncoder.encode(Comun.password) + "&empresa=" + getIndiceEmpresa());
				container = (HttpURLConnection) url.openConnection();
				container.setRequestProperty("Accept", "application/json");
				container.connect();
				if(container.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
					Agente r = mapper.readValue(container.getInputStream(), Agente.class);
					// Default message for when the body parses but holds no agent id.
					rta = "Error en la ejecución del programa";
					if (r != null) {
						if (r.getIdAgente() != null) {
							Comun.agenteActual = r;
							// The chosen company number is kept globally, and Comun.paramsws holds
							// it with the same credentials as a ready query suffix.
							Comun.empresa = getIndiceEmpresa();

							Comun.paramsws = "?usuario=" + URLEncoder.encode(Comun.usuario) + "&password=" + URLEncoder.encode(Comun.password) + "&empresa=" + Comun.empresa;

							url = new URL(Comun.urlws + "configuracione" + Comun.paramsws);
							containerConf = (HttpURLConnection) url.openConnection();
							containerConf.setRequestProperty("Accept", "application/json");
							containerConf.connect();

							if (containerConf.getResponseCode() == HttpURLConnection.HTTP_OK) {
								ObjectMapper mapperConf = new ObjectMapper();
								mapperConf.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
								mapperConf.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
								Comun.conf = mapper.readValue(containerConf.getInputStream(), es.lornevex.gauto.services.entities.Configuracion.class);
								// para estas empresas se traen los artículos de forma manual
								if(Comun.conf.getIdentificadorEmpresa().equals("NAVARRO") || Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
									Comun.articuloManual = true;
								}
							} else {
								rta = containerConf.getResponseMessage();
								// Throwing sends control to the catch, which clears the agent, so
								// the login fails and the returned text is the configuration
								// reply's message.
								throw new IOException(rta);
							}

							// A missing getResponsableVentas value defaults to false.
							if(Comun.agenteActual.getResponsableVentas() == null)
								Comun.agenteActual.setResponsableVentas(false);

							// A missing or empty access mode becomes 0; a mode that is set is
							// replaced with 4 only for one company identifier and is kept
							// otherwise.
							if(Comun.agenteActual.getModoAccesoArticulos() == null || Comun.agenteActual.getModoAccesoArticulos().isEmpty()) {
								Comun.agenteActual.setModoAccesoArticulos("0");
							} else { // hay que cambiarlo dependiendo de la empresa
								if(Comun.conf.getIdentificadorEmpresa().equals("SAMARSILVER")) {
									Comun.agenteActual.setModoAccesoArticulos("4");
								}
							}
						}
					}
					// Reached with an OK response but no agent id, so the credentials were
					// rejected.
					if (Comun.agenteActual == null)
						rta = "Usuario y/o contraseña incorrectos";
				} else {
					rta = container.getResponseMessage();
				}
			} catch (Exception e) {
				// Any network, parsing or configuration failure clears the agent, and rta keeps
				// the last message set before the failure.
				Comun.agenteActual = null;
			} finally {
				if (containerConf != null)
					containerConf.disconnect();
				if (container != null)
					container.disconnect();
			}
			return rta;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A non-null agent is the only success signal that doInBackground leaves.
			if (Comun.agenteActual != null) {
				Comun.agente = Comun.agenteActual.getIdAgente();
				Comun.zonas = null;

				checkVersion();

				// Created once and reused on later logins because the field lives in Comun.
				if(Comun.localizacion == null)
					Comun.localizacion = new Localizacion(getApplicationContext());
			} else {
				Toast t = Toast.makeText(getApplicationContext(), result != null ? result : "Error de conexión", Toast.LENGTH_SHORT);
				t.show();
			}
		}

	}

	private void checkVersion() {

		// If several entries have the key version_estable, the last one wins; with none, version
		// keeps its earlier value.
		for(Configuracion conf: Comun.conf.getConfiguraciones()) {
			if(conf.getClave().equals("version_estable")) {
				version =  conf.getValor();
			}
		}

		// Blocks when the fixed 2.84 is lower than the stable version. Parts compare as numbers,
		// so against 2.9 the check compares 84 with 9 and the menu opens, while against 2.85 it
		// compares 84 with 85 and the dialog shows.
		if(compararVersiones("2.84", version) < 0) {
			FullScreenAlertDialog d = new FullScreenAlertDialog();
			d.showDialog(InicioActivity.this, getString(R.string.version_no_permitida), getString(R.string.necesita_actualizar_app) + version, FullScreenAlertDialog.TipoAdvertencia.DANGER, FullScreenAlertDialog.TipoBotones.ACEPTAR_Y_CANCELAR);
			d.setOnSelectOption2(new FullScreenAlertDialog.SelectOption2() {
				@Override
				public void aceptar() {
					// The download URL is built from the stable version string.
					String url = "https://downloads.example/files/PDA/repo/GAuto/GAuto-" + version + ".apk";
					// bajar el apk de la versión que se indica
					AllenVersionChecker
							.getInstance()
							.downloadOnly(
									UIData.create()
											.setDownloadUrl(url)
											.setTitle(getString(R.string.actualizarApp))
											.setContent(getString(R.string.app_name) + ": " + version)
					).executeMission(InicioActivity.this);
				}

				@Override
				public void cancelar() {
					// Declining the update closes the login screen.
					finish();
				}
			});
		} else {
			// Reached when this build is equal to or newer than the stable version.
			Intent i = new Intent(getApplicationContext(), MenuActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Compares dot-separated versions part by part as integers and returns a negative, zero or
	 * positive value like compareTo. A missing or blank part counts as 0, so 2.84 against 2.84.1
	 * compares 0 with 1 and gives a negative result. If a part it reaches is not a number, it
	 * falls back to plain string comparison.
	 */
	private static int compararVersiones(String a, String b) {
		try {
			String[] pa = a.split("\\.");
			String[] pb = b.split("\\.");
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				int na = (i < pa.length && !pa[i].trim().isEmpty()) ? Integer.parseInt(pa[i].trim()) : 0;
				int nb = (i < pb.length && !pb[i].trim().isEmpty()) ? Integer.parseInt(pb[i].trim()) : 0;
				if (na != nb)
					return Integer.compare(na, nb);
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

}

/*
 * Lists the agent's email templates for the current client's tariff and sends that tariff to an
 * email address using the template the user picks. On creation a background task fetches the
 * template list from the web service into the shared plantillas field, puts a fixed local entry
 * with id -1 first, and binds the list. A text filter rebuilds the adapter from plantillas on
 * every keystroke. Tapping a row stores its id in idPlantillaSeleccionada and opens the email
 * dialog, whose returnData callback starts the send task, which reads that id. Both tasks share
 * one progress dialog field, dismissed when a task finishes or the activity is destroyed.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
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
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.PlantillaAdapter;
import es.lornevex.gauto.fragments.DialogoEmail;
import es.lornevex.gauto.services.entities.ListaPlantillasRespuesta;
import es.lornevex.gauto.services.entities.Plantilla;
import es.lornevex.gauto.services.entities.Respuesta;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EnviarTarifaActivity extends AppCompatActivity implements
		DialogoEmail.Listener {

	/**
	 * Id of the last tapped template; -1 selects the local "Artículos Frescos" entry and sends
	 * through the enviar-tarifa-frescos service instead.
	 */
	private int idPlantillaSeleccionada;
	/**
	 * Full unfiltered list; null until the load task finishes, after which onPostExecute
	 * guarantees it holds at least the local entry at index 0.
	 */
	private List<Plantilla> plantillas;
	/**
	 * Shared by both tasks: each onPreExecute replaces it, so only the most recently created
	 * dialog is dismissed here or in onDestroy.
	 */
	private ProgressDialog dialog;
	private ListView lv;
	private PlantillaAdapter adapter;
	private TextInputLayout etFilterLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plantillas);

		// Poner icono en la barra de título
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);

		// Appends the current client's tariff id after a space to the existing title.
		this.setTitle(this.getTitle() + " "
				+ Comun.clienteActual.getIdTarifa());

		this.lv = (ListView) findViewById(R.id.lvPlantillas);

		etFilterLines = findViewById(R.id.et_filter_lines);
		// Runs the filter on every text change, so each keystroke rebuilds the adapter from the
		// full list.
		Objects.requireNonNull(etFilterLines.getEditText()).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println(s.toString());
				filterItems(s.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {

				// Taps before the load task has filled plantillas are ignored.
				if (plantillas != null) {
					// The item comes from the adapter currently attached, not from plantillas, so
					// positions stay correct while a filter is applied.
					Plantilla pl = (Plantilla) ((PlantillaAdapter) parent.getAdapter())
							.getItem(position);

					idPlantillaSeleccionada = pl.getIdPlantilla();

					FragmentManager fm = getSupportFragmentManager();

					// The dialog is prefilled with the client's email and reports the confirmed
					// address through returnData.
					DialogoEmail d = DialogoEmail
							.newInstance(Comun.clienteActual.getEmail());
					d.setListener(EnviarTarifaActivity.this);
					d.show(fm, "tagEmail");
				}
			}
		});

		new LlenaPlantillasTask().execute();
	}

	protected void onDestroy() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Case-insensitive substring match on the name; an empty query matches every entry and
	 * restores the full list. Each call builds a new adapter over a fresh list.
	 */
	private void filterItems(String query) {
		if (plantillas == null) {
			return;
		}
		List<Plantilla> filteredList = new ArrayList<>();
		for (Plantilla plantilla : plantillas) {
			if (plantilla.getNombre().toLowerCase().contains(query.toLowerCase())) {
				filteredList.add(plantilla);
			}
		}

		adapter = new PlantillaAdapter(EnviarTarifaActivity.this, filteredList);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}


	public void llenaPlantillas() {
		new LlenaPlantillasTask().execute();
	}

	public class LlenaPlantillasTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EnviarTarifaActivity.this);
			dialog.setMessage("Cargando plantillas...");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// This value is only an error message: success is signalled by plantillas becoming
			// non-null, and onPostExecute shows the text only when plantillas is still null.
			String ret = "Error de conexión";
			HttpURLConnection urlConnection = null;

			try {
				URL url = new URL(Comun.urlws + "lista-plantillas"
						+ Comun.paramsws + "&idAgente="
						+ Comun.agenteActual.getIdAgente());

				urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.connect();

				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = urlConnection.getInputStream();
					if (in != null) {
						// Once a stream exists, any parse or read failure reports this generic
						// message.
						ret = "Error en la ejecución del programa";
						try {
							ObjectMapper mapper = new ObjectMapper();
							mapper.configure(
									DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
									false);
							mapper.configure(
									DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
									true);

							ListaPlantillasRespuesta respuesta = mapper
									.readValue(in,
											ListaPlantillasRespuesta.class);

							// A Respuesta id of 1 means success; any other id passes the server's
							// own message on to the toast.
							if (respuesta.getRespuesta().getId() == 1) {
								if (respuesta.getPlantillas() != null) {
									plantillas = respuesta.getPlantillas();
								}
							} else {
								ret = respuesta.getRespuesta().getMensaje();
							}
							in.close();
						} catch (Exception ee) {
							ret = "Error en la ejecución del programa";
						}
					} else {
						ret = "Error de conexión";
					}
				} else {
					// A non-200 status makes the HTTP reason phrase the message.
					ret = urlConnection.getResponseMessage();
				}
			} catch (Exception exception) {
				ret = "Error de conexión";
			} finally {
				if (urlConnection != null) urlConnection.disconnect();
			}
			return ret;
		}

		protected void onPostExecute(String result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// The local entry with id -1 is placed first whether or not the server returned
			// templates, so the fresh-items tariff can still be sent when loading fails.
			Plantilla pl = new Plantilla();
			pl.setIdPlantilla(-1);
			pl.setNombre("Artículos Frescos");

			if (EnviarTarifaActivity.this.plantillas != null) {
				EnviarTarifaActivity.this.plantillas.add(0, pl);

				adapter = new PlantillaAdapter(EnviarTarifaActivity.this, plantillas);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				plantillas = new ArrayList<>();
				plantillas.add(pl);

				adapter = new PlantillaAdapter(EnviarTarifaActivity.this, plantillas);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Called by DialogoEmail with the address the user confirmed; the send uses the template id
	 * stored by the last row tap.
	 */
	public void returnData(String email) {
		new EnviarTarifaTask().execute(email);
	}

	public class EnviarTarifaTask extends AsyncTask<String, Void, Respuesta> {
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EnviarTarifaActivity.this);
			dialog.setMessage("Enviando Tarifa...");
			dialog.show();
		}

		@Override
		protected Respuesta doInBackground(String... params) {
			String servicio = "enviar-tarifa";
			// Starts as id 0 with a generic message, so every failure path yields a non-success
			// result and onPostExecute can decide on the id alone.
			Respuesta ret = new Respuesta();
			ret.setId(0);
			ret.setMensaje("Error en la ejecución del programa");
			HttpURLConnection urlConnection = null;
			try {
				URL url = null;

				// The -1 entry calls a service that takes no template or tariff id; other
				// templates send both. The email is URL-encoded as UTF-8, while idCentro uses the
				// single-argument encode.
				if (idPlantillaSeleccionada == -1) {
					url = new URL(Comun.urlws
							+ "enviar-tarifa-frescos" + Comun.paramsws
							+ "&idCliente="
							+ Comun.clienteActual.getClientePK().getIdCliente()
							+ "&idCentro="
							+ URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())
							+ "&email=" + URLEncoder.encode(params[0], "UTF-8"));
				} else {
					url = new URL(Comun.urlws + servicio
							+ Comun.paramsws + "&idCliente="
							+ Comun.clienteActual.getClientePK().getIdCliente()
							+ "&idCentro="
							+ URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())
							+ "&idPlantilla=" + idPlantillaSeleccionada + "&idTarifa="
							+ Comun.clienteActual.getIdTarifa() + "&email="
							+ URLEncoder.encode(params[0], "UTF-8"));
				}
				urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.connect();

				// A non-200 response leaves the default result untouched, so the user sees the
				// generic message rather than the HTTP reason.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = urlConnection.getInputStream();
					if (in != null) {
						try {
							ObjectMapper mapper = new ObjectMapper();
							mapper.configure(
									DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
									false);
							mapper.configure(
									DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
									true);
							ret = mapper.readValue(in, Respuesta.class);
						} catch (Exception ee) {
							// On a parse failure the default result is returned; the finally block
							// still disconnects.
							return ret;
						}

						try {
							in.close();
						} catch (Exception e) {
						}
					} else {
						ret.setMensaje("Error de conexión");
					}
				}
			} catch (MalformedURLException eurl) {
				ret.setMensaje("Error de conexión");
			} catch (IOException exception) {
				ret.setMensaje("Error de conexión");
			} catch (Exception exception) {
				ret.setMensaje("Error de conexión");
			} finally {
				if (urlConnection != null) urlConnection.disconnect();
			}
			return ret;
		}

		protected void onPostExecute(Respuesta result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// An id of 1 means the server accepted the send; otherwise its message is shown.
			if (result.getId() == 1) {
				Toast.makeText(getApplicationContext(), "Tarifa enviada",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), result.getMensaje(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}

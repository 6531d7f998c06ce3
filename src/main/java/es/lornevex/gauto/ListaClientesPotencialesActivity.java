/*
 * Lists potential clients sharing the current client's postal code and opens the one the user
 * picks as the current client. onCreate reads the postal code from Comun.clienteActual, which must
 * already be set, and starts LlenaClientesTask to query the potential-client service;
 * onPostExecute fills the RecyclerView or shows an error toast. A click converts the chosen entry
 * into Comun.clienteActual, replacing the client whose postal code drove the search, and opens
 * ClienteActivity.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.adapters.ClienteAdapter;
import es.lornevex.gauto.services.entities.ClienteReducido;
import es.lornevex.gauto.services.entities.ListaClientesRespuesta;

import java.net.URLEncoder;

public class ListaClientesPotencialesActivity extends AppCompatActivity {

    private RecyclerView rv;
    private ClienteAdapter adapterClientes;
    private ClienteAdapter.RecyclerViewOnClickListener listener;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_clientes);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setIcon(R.drawable.ic_launcher);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_TITLE);

        rv = (RecyclerView) findViewById(R.id.rvListaClientesClientes);

        listener = new ClienteAdapter.RecyclerViewOnClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                adapterClientes.setIndiceSeleccionado(position);

                // Recuperamos el cliente
                Comun.clienteActual = Comun.convierteClienteReducido((ClienteReducido) adapterClientes.getItem(position));

                // The chosen entry gets a fixed trade name and the potential flag before
                // ClienteActivity reads it from Comun.clienteActual.
                Comun.clienteActual.setNombreComercial("CLIENTE POTENCIAL");

                Comun.clienteActual.setPotencial(true);

                if (Comun.clienteActual != null) {
                    Intent intent = new Intent(getApplicationContext(),
                            ClienteActivity.class);

                    startActivity(intent);
                }
            }
        };

        // Without a postal code no search starts and the list stays empty.
        if (Comun.clienteActual.getCp() != null) {
            new LlenaClientesTask().execute(Comun.clienteActual.getCp().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing so its window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public class LlenaClientesTask extends
            AsyncTask<String, Integer, ListaClientesRespuesta> {

        @Override
        protected void onPreExecute() {

            // A new dialog is created for each search and kept in the field so onPostExecute and
            // onDestroy can dismiss it.
            dialog = new ProgressDialog(ListaClientesPotencialesActivity.this);
            dialog.setMessage("Buscando clientes...");
            dialog.show();
        }

        @Override
        protected ListaClientesRespuesta doInBackground(String... params) {

            ListaClientesRespuesta respuestaJSON = null;

            // Only the postal code and the shared service parameters are sent, e.g. postal code
            // 12345 gives paramsws + "&codigoPostal=12345".
            String parametros = Comun.paramsws + "&codigoPostal="
                    + URLEncoder.encode(params[0]);

            // Llamamos al servicio y recuperamos la respuesta
            respuestaJSON = (ListaClientesRespuesta) CallRest
                    .get(Comun.urlws
                                    + "listaclientespotencialese", parametros,
                            ListaClientesRespuesta.class);

            // A null result is reported by onPostExecute with a generic error toast.
            return respuestaJSON;
        }

        @Override
        protected void onPostExecute(ListaClientesRespuesta respuestaJSON) {

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (respuestaJSON != null) {

                // Id 1 fills the list with the returned clients, passing false as the adapter's
                // third argument where the main client list passes true; any other id shows the
                // server's message.
                if (respuestaJSON.getRespuesta().getId() == 1) {

                    // The layout manager is set only on success, so a failed search leaves the
                    // view without one.
                    rv.setLayoutManager(new LinearLayoutManager(ListaClientesPotencialesActivity.this));

                    // Si hay clientes los añadimos a la vista
                    adapterClientes = new ClienteAdapter(ListaClientesPotencialesActivity.this,
                            respuestaJSON.getClientes(), false, getString(R.string.no_hay_datos), listener);

                    rv.setAdapter(adapterClientes);
                    adapterClientes.notifyDataSetChanged();


                } else {
                    // Si se ha producido algún error, avisamos con un toast
                    Toast.makeText(getApplicationContext(),
                            respuestaJSON.getRespuesta().getMensaje(),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "Error en la llamada al servicio", Toast.LENGTH_SHORT)
                        .show();
            }

        }

    }

}

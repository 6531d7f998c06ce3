/*
 * Lists the route clients returned by the server for a date, lets the user mark which ones are
 * visited, and posts those marks back. onCreate loads the clients for today using the filter
 * string from the launching intent; the date menu item reloads them for a picked date, the
 * mark-all item toggles every check, and the accept item sends the list. Both background tasks
 * share the clientes list and the single dialog field, and the date stored in fecha is used for
 * both loading and sending.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.adapters.ClienteRutaAdapter2;
import es.lornevex.gauto.fragments.DatePickerFragment;
import es.lornevex.gauto.services.entities.ClienteReducido;
import es.lornevex.gauto.services.entities.ListaClientesRespuesta;
import es.lornevex.gauto.services.entities.MarcarVisitas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import lr.utiles.Fecha;

public class GestionRutaActivity extends AppCompatActivity {

    RecyclerView lv;
    private ProgressDialog dialog;
    private String filtro;
    private ClienteRutaAdapter2 adapterClientes;
    private Calendar fecha;
    private List<ClienteReducido> clientes;
    /**
     * Flipped by each mark-all press, so the first press checks every client and the second
     * unchecks them.
     */
    private Boolean checkAllItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestion_ruta);

        ActionBar ac = getSupportActionBar();
        ac.setDisplayShowHomeEnabled(true);
        ac.setIcon(R.drawable.ic_launcher);
        ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

        Intent i = getIntent();

        fecha = Calendar.getInstance();
        filtro = i.getStringExtra("filtro");

        // Starting the task before the adapter is created works because onPostExecute runs on the
        // main thread only after onCreate has returned.
        LlenaClientesTask tarea = new LlenaClientesTask();
        // The first argument is the filter extra and the second is the date formatted by
        // formateaFechaEng; doInBackground reads them in that order.
        tarea.execute(filtro,Fecha.formateaFechaEng(fecha.getTime()));

        adapterClientes = new ClienteRutaAdapter2();

        lv = findViewById(R.id.lvGestionRutaClientes);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setHasFixedSize(true);

        lv.setAdapter(adapterClientes);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gestion_ruta, menu);

        MenuItem item = menu.findItem(R.id.menuGestionRutaFecha);
        item.setTitle(Fecha.formateaFecha(fecha.getTime()));

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuGestionRutaAceptar:
                // The OK result is set before sending, and the activity closes itself only when
                // the server reply starts with OK.
                setResult(RESULT_OK);

                GrabaVisitasTask t = new GrabaVisitasTask();
                t.execute();
                break;

            case R.id.menuGestionRutaFecha:
                DatePickerFragment fragmentFecha = new DatePickerFragment(this, "");
                fragmentFecha.setOnDateSelect(new DatePickerFragment.DatePickerListener() {
                    @Override
                    public void getFecha(String fecha, GregorianCalendar calendar) {
                        // With a null calendar nothing is changed or reloaded.
                        if(calendar != null) {
                            // Storing the picked calendar makes the menu title, the reload and any
                            // later send all use the new date.
                            GestionRutaActivity.this.fecha = calendar;
                            // Rebuilds the menu so onCreateOptionsMenu shows the new date in the
                            // title item.
                            invalidateOptionsMenu();

                            LlenaClientesTask tarea = new LlenaClientesTask();
                            tarea.execute(filtro, Fecha.formateaFechaEng(calendar.getTime()));
                        }
                    }
                });
                fragmentFecha.show(getSupportFragmentManager(), "seleccionFecha");
                break;
            case R.id.menuGestionRutaMarcarTodos:
                checkAllItem = !checkAllItem;
                // Applies the new state to every client in the loaded list through the adapter.
                adapterClientes.setAllCheckedVisita((ArrayList<ClienteReducido>)clientes, checkAllItem);
                break;
        }
        return true;

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that a task may still be showing, so it does not outlive the activity
        // window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public class LlenaClientesTask extends AsyncTask<String, Integer, String>{

        @Override
        protected void onPreExecute() {
            // Each task overwrites the shared dialog field with its own dialog.
            dialog = new ProgressDialog(GestionRutaActivity.this);
            dialog.setMessage("Buscando clientes...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... val) {
            // Cleared first so onPostExecute can tell failure (still null) from success (a list,
            // possibly empty).
            clientes = null;
            // The filter string and the date are joined into one parameter string as filter
            // followed by &fecha= and the date.
            ListaClientesRespuesta lista = (ListaClientesRespuesta) CallRest.get(Comun.urlws + "listaclientese",val[0] + "&fecha=" + val[1], ListaClientesRespuesta.class);
            if(lista != null) {
                // Response id 1 means success; any other id returns the server's message, which is
                // later shown as a toast.
                if(lista.getRespuesta().getId() == 1) {
                    if(lista.getClientes() != null) {
                        clientes = lista.getClientes();
                    } else {
                        clientes = new ArrayList<>();
                    }
                    for(ClienteReducido cr : clientes) {
                        // Clients the server already marks as visited (visita 1) start checked.
                        if(cr.getVisita() == 1) {
                            cr.setCheckedVisita(true);
                        }
                    }
                    return "";
                } else {
                    return lista.getRespuesta().getMensaje();
                }
            }
            // Reached when the call returns no parsed response.
            return "Error en la llamada al servicio";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // On success the result is the empty string and is not shown.
            if(clientes != null) {

                adapterClientes.setClientes((ArrayList<ClienteReducido>)clientes);

            } else {

                Toast t = Toast.makeText(getApplicationContext(),result, Toast.LENGTH_SHORT);
                t.show();

            }
        }

    }

    private class GrabaVisitasTask extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(GestionRutaActivity.this);
            dialog.setMessage("Enviando Ruta...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The request body carries the agent's id and password and the current client list
            // with any checks the user changed.
            MarcarVisitas marcarvisitas = new MarcarVisitas();
            marcarvisitas.setUsuario(Comun.agenteActual.getIdAgente());
            marcarvisitas.setPassword(Comun.agenteActual.getPassword());
            marcarvisitas.setClientes(clientes);

            Object result;

            ArrayList<String> propiedades = new ArrayList<String>();
            ArrayList<Object> objetos = new ArrayList<Object>();

            propiedades.add("visitas");
            objetos.add(marcarvisitas);

            propiedades.add("empresa");
            objetos.add(Comun.empresa);

            propiedades.add("fecha");
            objetos.add(Fecha.formateaFechaEng(fecha.getTime()));

            // Posts to the external URL when one is configured, and to the main service URL
            // otherwise.
            CallRest.RespuestaRest respuesta = CallRest.post(((Comun.urlexterna.equals("") ? Comun.urlws : Comun.urlexterna) + "marcarvisitase"), propiedades, objetos, String.class);

            // Id 1 returns the reply body as text; any other id gives a fixed error message.
            if(respuesta.getId() == 1) {
                result = respuesta.getClase();
                return (String)result;
            } else {
                return "Error en la llamada al servicio";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // Only a reply starting with OK counts as sent; any other text, including a server
            // message, is shown as a long toast.
            if(result.startsWith("OK")) {

                Toast t = Toast.makeText(getApplicationContext(),"Enviado correctamente", Toast.LENGTH_SHORT);
                t.show();

                finish();

            } else {

                Toast t = Toast.makeText(getApplicationContext(),result, Toast.LENGTH_LONG);
                t.show();

            }

        }

    }

}

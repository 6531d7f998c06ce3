/*
 * Shows the agent's customer list and lets the user open a customer, filter the list or hand the
 * current query to route management. onCreate picks today's route inside the agent's zone, then
 * starts LlenaClientesTask, which queries the service by route, date or text, stores the result in
 * the shared Comun.clientes and records the query string in filtro. onPostExecute swaps in a new
 * ClienteAdapter, and onResume also rebuilds one around Comun.clientes, so both read the same
 * shared list. Results from FiltradoActivity and GestionRutaActivity come back through
 * onActivityResult, which starts a new LlenaClientesTask with the returned text, route flag and
 * visit group.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commit451.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import com.commit451.modalbottomsheetdialogfragment.Option;

import es.lornevex.gauto.adapters.ClienteAdapter;
import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.fragments.ClientesFiltrosFragment;
import es.lornevex.gauto.services.entities.ClienteReducido;
import es.lornevex.gauto.services.entities.ListaClientesRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Ruta;
import es.lornevex.gauto.services.entities.RutaPK;
import es.lornevex.gauto.services.entities.Zona;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import lr.utiles.Fecha;

public class ListaClientesActivity extends AppCompatActivity implements ModalBottomSheetDialogFragment.Listener {

    /**
     * Static, so it outlives this activity; when onCreate finds no matching zone or route it keeps
     * whatever an earlier instance set, and a null value makes LlenaClientesTask skip the route
     * query.
     */
    public static RutaPK rutaActual;
    public static Boolean buscaRutero;
    public static String TEXT = "";
    /**
     * Date passed to the date query when a result comes back through onActivityResult; an empty
     * value falls through to the text query.
     */
    public static String FECHA_FILTRADA = "";
    private ClienteAdapter.RecyclerViewOnClickListener listener;
    private RecyclerView rv;
    private ClienteAdapter adapterClientes;
    private Zona zonaActual;
    private ProgressDialog dialog;

    /**
     * Sent as grupoVisita in route and text searches. It is set from the FiltradoActivity result.
     */
    private String idGrupoVisitaActual = "";

    /**
     * Same value as the request code used for FiltradoActivity, so results from both activities
     * reach the same branch of onActivityResult.
     */
    private int REQ_GESTION_RUTA = 1;

    /**
     * Query string of the last search started by LlenaClientesTask, forwarded to
     * GestionRutaActivity; it is set when the query is sent, before the answer arrives.
     */
    private String filtro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_clientes);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayOptions(16 | 8);
        }

        if (Comun.zonas != null) {
            //Recuperamos la zona y la ruta actual
            int idZona = 0;

            // The agent id followed by 999 names the agent's zone, e.g. id 12 gives 12999; if the
            // id cannot be parsed or the result exceeds int range, idZona stays 0.
            try {
                idZona = Integer.valueOf(String.valueOf(Integer.valueOf(Comun.agenteActual.getIdAgente())) + "999");
            } catch (Exception e) {
            }

            for (Zona zona : Comun.zonas) {
                // For one company identifier the zone is matched by that computed id, for every
                // other company by the zone name; only the first matching zone is used.
                if ((Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && zona.getZonaPK().getIdZona() == idZona) || (!Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && zona.getNombre().equals("Rutero Dia"))) {

                    zonaActual = zona;

                    // Recuperamos el día de hoy
                    int idRuta = diaSemana();
                    // The route whose id equals today's weekday number becomes rutaActual, e.g. on
                    // a Friday the route with id 5.
                    for (Ruta ruta : zonaActual.getRutaCollection()) {
                        if (ruta.getRutaPK().getIdRuta() == idRuta) {
                            rutaActual = ruta.getRutaPK();
                            break;
                        }
                    }

                    break;
                }
            }
        }

        rv = (RecyclerView) findViewById(R.id.rvListaClientesClientes);

        listener = new ClienteAdapter.RecyclerViewOnClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                adapterClientes.setIndiceSeleccionado(position);

                if (Comun.clientes != null) {

                    // Recuperamos el cliente
                    ClienteReducido clienteReducido = (ClienteReducido) adapterClientes.getItem(position);

                    if (clienteReducido != null) {

                        // Potential clients are built from the reduced record without a request;
                        // others are fetched in full by client and centre id on a background
                        // thread before ClienteActivity opens.
                        if (clienteReducido.isPotencial()) {

                            Comun.clienteActual = Comun.convierteClienteReducido(clienteReducido);

                            Intent intent = new Intent(getApplicationContext(), ClienteActivity.class);

                            startActivity(intent);

                        } else {

                            new ClienteTask().execute(clienteReducido.getClientePK().getIdCliente(), clienteReducido.getClientePK().getIdCentro());

                        }

                    }

                }
            }
        };

        if (Comun.conf != null) {

            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {

                // The first load searches by today's date with inicio set; if that returns no
                // clients and a route is known, onPostExecute falls back to the route query.
                new LlenaClientesTask(true).execute("", "0", Fecha.formateaFechaEng(new GregorianCalendar().getTime()));

            } else {

                // Other companies start directly with the route query and no fallback.
                new LlenaClientesTask(false).execute("", "1", "");

            }

        } else {
            // Without configuration no search is started and the list stays as built in onResume.
            FullScreenAlertDialog dialog = new FullScreenAlertDialog();

            dialog.showDialog(ListaClientesActivity.this, getString(R.string.error), getString(R.string.error_cargar_configuracion), FullScreenAlertDialog.TipoAdvertencia.ERROR, FullScreenAlertDialog.TipoBotones.ACEPTAR);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_clientes, menu);

        if (Comun.conf != null) {
            // Both route management entries are shown only for the one company identifier checked
            // in onCreate.
            if (!Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {

                menu.findItem(R.id.menuListaClientesGestionRuta).setVisible(false);
                menu.findItem(R.id.menuListaClientesGestionRutaCompleta).setVisible(false);

            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.busquedaClientes:

                Intent intent = new Intent(getApplicationContext(), FiltradoActivity.class);

                // The fragment is passed as an extra through a Parcelable cast, and an empty list
                // is sent as the initial chips.
                intent.putExtra("fragment", (Parcelable) new ClientesFiltrosFragment());
                intent.putExtra("chipItems", new ArrayList<>());

                startActivityForResult(intent, 1);
                break;
            case R.id.informacion:
                new ModalBottomSheetDialogFragment.Builder()
                        .add(R.menu.menu_info_clientes)
                        .columns(2)
                        .show(getSupportFragmentManager(), "info");

                break;
            case R.id.menuListaClientesGestionRuta:

                Intent intentGestionRuta = new Intent(getApplicationContext(), GestionRutaActivity.class);

                // An empty filtro means no search has run yet, and then GestionRutaActivity
                // receives no filter extra.
                if (!filtro.isEmpty()) {
                    intentGestionRuta.putExtra("filtro", filtro);
                }

                startActivityForResult(intentGestionRuta, REQ_GESTION_RUTA);

                break;
            case R.id.menuListaClientesGestionRutaCompleta:

                Intent intentGestionRutaCompleta = new Intent(getApplicationContext(), GestionRutaActivity.class);

                // The complete route view is filtered by agent only, ignoring the current search.
                intentGestionRutaCompleta.putExtra("filtro", Comun.paramsws + "&agente=" + Comun.agente);
                
                startActivityForResult(intentGestionRutaCompleta, REQ_GESTION_RUTA);

                break;
            case R.id.menuListaClientesNuevoClientePotencial:
                Intent intentPot = new Intent(getApplicationContext(), CrearClientePotencialActivity.class);

                startActivity(intentPot);
                break;

        }

        // Every item, including unhandled ids, is reported as consumed.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog's window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The adapter check relies on onResume having run; a null data intent or a cancelled
        // result leaves the list unchanged.
        if ((requestCode == REQ_GESTION_RUTA) && (resultCode == RESULT_OK) && (adapterClientes != null)  && data != null) {

            String searchText = data.getStringExtra("searchText");
            
            // Defaults to false, so a result without this extra runs a text or date search.
            buscaRutero = data.getBooleanExtra("rutero", false);

            idGrupoVisitaActual = data.getStringExtra("idGrupoVisitaActual");
            // Non-route results search by text when text is given, otherwise by FECHA_FILTRADA;
            // route results pass "1", which LlenaClientesTask honours only while rutaActual is
            // non-null, otherwise it falls back to the date or text query.
            if(!buscaRutero){
                if (searchText != null && !searchText.isEmpty()){
                    new LlenaClientesTask(false).execute(searchText, "0", "");
                } else{
                    new LlenaClientesTask(false).execute("", "0", FECHA_FILTRADA);
                }
            }else{
                new LlenaClientesTask(false).execute(searchText, "1", FECHA_FILTRADA);
            }
            // Refreshes the current adapter right away; the new results appear when the task's
            // onPostExecute installs its own adapter.
            adapterClientes.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume around the shared list, so clients loaded while another activity
        // was on top are shown on return; Comun.clientes is null while a search runs, since
        // LlenaClientesTask clears it first.
        adapterClientes = new ClienteAdapter(ListaClientesActivity.this, Comun.clientes, true, getString(R.string.no_hay_datos), listener);

        rv.setLayoutManager(new LinearLayoutManager(ListaClientesActivity.this));
        rv.setAdapter(adapterClientes);
        adapterClientes.notifyDataSetChanged();
    }

    /**
     * Converts Calendar's Sunday-first DAY_OF_WEEK into a Monday-first index matching route ids,
     * e.g. Wednesday (4) gives 3 and Sunday (1) gives 7.
     */
    private int diaSemana() {

        // Recuperamos la fecha actual
        Calendar calendar = Calendar.getInstance();
        Date fecha = calendar.getTime();

        calendar.setTime(fecha);

        // Lunes = 1 ... Domingo = 7
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            return 7;
        } else {
            return calendar.get(Calendar.DAY_OF_WEEK) - 1;
        }
    }

    /**
     * Fetches one full client by params[0] as client id and params[1] as centre id, and on success
     * opens ClienteActivity directly from the background step.
     */
    public class ClienteTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            Comun.clienteActual = Comun.getCliente(params[0], params[1]);

            if (Comun.clienteActual != null) {
                Intent intent = new Intent(getApplicationContext(), ClienteActivity.class);

                startActivity(intent);

                return true;

            } else {

                return false;
            }
        }

    }

    public class LlenaClientesTask extends AsyncTask<String, Integer, Respuesta> {

        /**
         * True only for the first load of the one company identifier; it enables the fallback to
         * the route query when that load finds no clients.
         */
        private boolean inicio = false;

        public LlenaClientesTask(boolean inicio) {

            this.inicio = inicio;

        }

        @Override
        protected void onPreExecute() {

            dialog = Comun.rellenaDialog(ListaClientesActivity.this, dialog, "Buscando clientes...");

            // The dialog is shown only while the activity is not finishing, since a window cannot
            // be shown for a finishing activity.
            if (!ListaClientesActivity.this.isFinishing()) {
                dialog.show();
            }

        }

        // Parametro 0 -> texto a buscar
        // Parametro 1-> buscaRutero
        // Parametro 2-> fechaFiltro
        @Override
        protected Respuesta doInBackground(String... params) {

            // Id 0 with a generic message is the failure result unless the service answers; 1
            // means the list is ready and 2 asks onPostExecute for the route query.
            Respuesta respuesta = new Respuesta();

            respuesta.setId(0);
            respuesta.setMensaje("Error en la llamada al servicio");
            
            // Cleared first, so the shared list stays null if the call fails or returns nothing.
            Comun.clientes = null;

            String parametros;

            ListaClientesRespuesta respuestaJSON;

            // Si estamos en inicio, buscamos por ruta, para esto comprobamos si se nos ha pasado por parámetro el parámetro buscaRutero = true.
            if (params[1].equals("1") && rutaActual != null) {

                // Route query, chosen when params[1] is "1" and a route is known, regardless of
                // params[0] and params[2].
                parametros = Comun.paramsws + "&zona=" + ListaClientesActivity.rutaActual.getIdZona() + "&ruta="
                        + ListaClientesActivity.rutaActual.getIdRuta() + "&aacc=" + ListaClientesActivity.rutaActual.getIdAACC() + "&agente="
                        + Comun.agente + "&grupoVisita=" + idGrupoVisitaActual + "&riesgo=1";

                respuestaJSON = (ListaClientesRespuesta) CallRest.get(Comun.urlws + "listaclientese", parametros, ListaClientesRespuesta.class);

                // Kept identical to the query just sent so route management can repeat it.
                filtro = Comun.paramsws + "&zona=" + ListaClientesActivity.rutaActual.getIdZona() + "&ruta="
                        + ListaClientesActivity.rutaActual.getIdRuta() + "&aacc=" + ListaClientesActivity.rutaActual.getIdAACC() + "&agente="
                        + Comun.agente + "&grupoVisita=" + idGrupoVisitaActual + "&riesgo=1";

            } else {

                //Si se nos ha pasado una fecha, buscamos los clientes por fecha
                if (!params[2].equals("")) {

                    // Date query, used when params[2] is non-empty; it sends no text condition and
                    // no visit group.
                    parametros = Comun.paramsws + "&agente=" + Comun.agente + "&fecha=" + params[2] + "&riesgo=1";

                    respuestaJSON = (ListaClientesRespuesta) CallRest.get(Comun.urlws + "listaclientese", parametros, ListaClientesRespuesta.class);

                    filtro = Comun.paramsws + "&agente=" + Comun.agente + "&fecha=" + params[2] + "&riesgo=1";

                } else {

                    //Si no estamos iniciando y por lo tanto no estamos buscando por la ruta
                    parametros = Comun.paramsws + "&condicion=" + URLEncoder.encode(params[0]) + "&agente=" + Comun.agente + "&grupoVisita=" + idGrupoVisitaActual + "&riesgo=1";

                    // Llamamos al servicio y recuperamos la respuesta
                    respuestaJSON = (ListaClientesRespuesta) CallRest.get(Comun.urlws + "listaclientese", parametros, ListaClientesRespuesta.class);

                    filtro = Comun.paramsws + "&condicion=" + URLEncoder.encode(params[0]) + "&agente=" + Comun.agente + "&grupoVisita=" + idGrupoVisitaActual + "&riesgo=1";

                }

            }

            if (respuestaJSON != null) {

                // On success a missing list becomes an empty one, so the checks below and the
                // adapter get a non-null list.
                if (respuestaJSON.getRespuesta().getId() == 1) {

                    respuesta.setId(1);

                    if (respuestaJSON.getClientes() != null) {

                        // Guardamos la respuesta
                        Comun.clientes = respuestaJSON.getClientes();

                    } else{
                        
                        Comun.clientes = new ArrayList<>();
                    }

                    // Buscamos primero los clientes de la ruta
                    if (inicio && Comun.clientes.isEmpty() && rutaActual != null) {
                        // Si al iniciar, no encontramos ninguno en la ruta,
                        // buscamos todos los clientes
                        respuesta.setId(2);

                    } else if (!params[0].trim().isEmpty()) {//Si hemos buscado y hemos indroducido algún parámetro de búsqueda, seguimos buscando entre los clientes potenciales

                        // Non-blank text also queries potential clients with the same condition; a
                        // failed or empty second call leaves the first list as it is.
                        parametros = Comun.paramsws + "&condicion=" + URLEncoder.encode(params[0]);

                        // Llamamos al servicio y recuperamos la respuesta
                        respuestaJSON = (ListaClientesRespuesta) CallRest.get(Comun.urlws + "listaclientespotencialese", parametros,
                                ListaClientesRespuesta.class);

                        if ((respuestaJSON != null) && (respuestaJSON.getRespuesta().getId() == 1)) {
                            if (respuestaJSON.getClientes() != null) {

                                // Añadimos los clientes potenciales a los ya existentes
                                for (ClienteReducido cr : respuestaJSON.getClientes()) {
                                    // Marked potential so a click opens them without fetching from
                                    // the server.
                                    cr.setPotencial(true);
                                    Comun.clientes.add(cr);
                                }

                            }
                        }

                    }

                } else {

                    // Error en la consulta
                    respuesta.setMensaje(respuestaJSON.getRespuesta().getMensaje());
                }

            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(Respuesta respuesta) {

            // A task finishing after the activity is destroyed leaves the UI alone.
            if (isDestroyed()) {
                return;
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // A fresh adapter replaces the one built in onResume, so the list shows the new
            // Comun.clientes.
            if (respuesta.getId() == 1) {

                if (Comun.clientes != null) {
                    // Si hay clientes los añadimos a la vista
                    adapterClientes = new ClienteAdapter(ListaClientesActivity.this, Comun.clientes, true, getString(R.string.no_hay_datos), listener);

                    rv.setLayoutManager(new LinearLayoutManager(ListaClientesActivity.this));
                    rv.setAdapter(adapterClientes);
                    adapterClientes.notifyDataSetChanged();

                }

            } else if (respuesta.getId() == 2) {

                // Si al iniciar, no encontramos ninguno en la ruta,
                // buscamos todos los clientes
                new LlenaClientesTask(false).execute("", "1", "");

            } else {
                // Si se ha producido algún error, avisamos con un toast
                if (respuesta != null) {
                    // Reached for id 0, showing either the generic message or the server's one.
                    Toast.makeText(getApplicationContext(), respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    @Override
    public void onModalOptionSelected(@Nullable String tag, @NonNull Option option) {

    }

}

/*
 * Lists the articles of one template, whose id arrives in the launching intent, by reusing the
 * article search layout with its filters and search box hidden. LlenaArticulosTask loads the list
 * and stores it in listaArticulos. Adding goes through BuscaArticulosActivity, which is expected
 * to leave its picks in the static Comun.articulosSeleccionados; onActivityResult then runs
 * AddPlantillaArticuloTask with borrar "0". The context menu runs the same task with "1" for the
 * single article at the adapter's position. Comun.articulosSeleccionados is cleared before the
 * search is launched and after each add task, and a fully successful task reloads the list.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import es.lornevex.gauto.adapters.ArticuloAdapter;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.ListaArticulosRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;

import java.util.ArrayList;
import java.util.List;

public class PlantillaArticulosActivity extends AppCompatActivity {

    private RecyclerView rv;

    // Plantillas
    private int idPlantilla;

    private View viewBusqueda;
    private FloatingSearchView mSearchView;
    private ProgressDialog dialog;

    // Lista artículos
    private List<ArticuloReducido> listaArticulos = new ArrayList<>();

    private ArticuloAdapter adaptador;
    private ArticuloAdapter.RecyclerViewOnClickListener listener;

    /**
     * Context menu item id matched in onContextItemSelected.
     */
    protected static final int CONTEXTMENU_ADDITEM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_busca_articulos);

        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(true);
        bar.setIcon(R.drawable.ic_launcher);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

        setTitle(R.string.articulos_plantilla);

        AppCompatSpinner spClasif1 = (AppCompatSpinner) findViewById(R.id.spBuscaArticulosClasif1);
        AppCompatSpinner spClasif2 = (AppCompatSpinner) findViewById(R.id.spBuscaArticulosClasif2);
        ImageButton btnClasif = (ImageButton) findViewById(R.id.btnBuscaArticulosClasif);
        SwitchMaterial chkBajaTransitoria = (SwitchMaterial) findViewById(R.id.chkBuscaArticulosBajaTransitoria);
        mSearchView = (FloatingSearchView) findViewById(R.id.floating_search_view);

        // Only the list of this shared layout is used; the classification and switch filters are
        // hidden.
        chkBajaTransitoria.setVisibility(View.GONE);
        btnClasif.setVisibility(View.GONE);
        spClasif1.setVisibility(View.GONE);
        spClasif2.setVisibility(View.GONE);

        // Recoger el id de la plantilla sobre la que vamos a trabajar
        Bundle extras = getIntent().getExtras();
        // getInt yields 0 when the key is absent, and that 0 would then be sent as the template
        // id.
        idPlantilla = extras.getInt("idPlantilla");

        viewBusqueda = findViewById(R.id.viewBusqueda);
        viewBusqueda.setVisibility(View.GONE);

        mSearchView = findViewById(R.id.floating_search_view);
        mSearchView.setVisibility(View.GONE);

        rv = (RecyclerView) findViewById(R.id.rvBuscaArticulosArticulos);
        LlenaArticulosTask llenaArticulos = new LlenaArticulosTask();
        llenaArticulos.execute();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case CONTEXTMENU_ADDITEM:
                if(listaArticulos != null) {
                    // The article is taken at index adaptador.getPosicion() in listaArticulos and
                    // becomes the only entry of Comun.articulosSeleccionados, so the task below
                    // sends a single request.
                    ArticuloReducido ar = listaArticulos.get(adaptador.getPosicion());
                    Comun.articulosSeleccionados =  new ArrayList<ArticuloReducido>();
                    Comun.articulosSeleccionados.add(ar);

                    AddPlantillaArticuloTask addPlantillaArticuloTask = new AddPlantillaArticuloTask();
                    // "1" is the borrar flag, so this call removes the article from the template.
                    addPlantillaArticuloTask.execute("1");
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /*
     * Función para devolver los artículos dependiendo del filtro que escribamos en el buscador
     */

    private void filterItems(String query) {
        List<ArticuloReducido> items = new ArrayList<>();
        for (ArticuloReducido item : listaArticulos) {
            if (item.getDescripcion().toLowerCase().contains(query) || item.getIdArticulo().contains(query)) {
                items.add(item);
            }
        }
        adaptador = new ArticuloAdapter(PlantillaArticulosActivity.this, items, true, getString(R.string.no_hay_datos), false, listener);
        rv.setLayoutManager(new LinearLayoutManager(PlantillaArticulosActivity.this));
        rv.setAdapter(adaptador);
        adaptador.notifyDataSetChanged();
    }

    /* *********************************************************************
     * Acciones sobre el menú
     ***********************************************************************
     */

    @Override
    protected void onDestroy()
    {
        // Dismisses a progress dialog still showing if the activity is destroyed during a load.
        if(dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuAddOk) {
            // Cleared first so that onActivityResult can tell whether the search screen left any
            // selection.
            Comun.articulosSeleccionados = null;
            Intent intent = new Intent(getApplicationContext(), BuscaArticulosActivity.class);
            intent.putExtra("sinPrecios", true);
            // Request code 1 is the one checked in onActivityResult.
            startActivityForResult(intent, 1);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; only a non-null Comun.articulosSeleccionados triggers the
        // add.
        if(requestCode == 1){
            if(Comun.articulosSeleccionados != null) {
                AddPlantillaArticuloTask addPlantillaArticuloTask = new AddPlantillaArticuloTask();
                // "0" is the borrar flag, so each selected article is added to the template.
                addPlantillaArticuloTask.execute("0");
            }
        }
    }


    /* *********************************************************************
     * Task para llenar la lista de artículos
     ***********************************************************************
     */

    private class LlenaArticulosTask extends AsyncTask<String, Void, ListaArticulosRespuesta> {
        @Override
        protected void onPreExecute() {
            // Stored in the activity field so onPostExecute and onDestroy can dismiss it.
            dialog = new ProgressDialog(PlantillaArticulosActivity.this);
            dialog.setMessage("Consultando artículos...");
            dialog.show();
        }

        @Override
        protected ListaArticulosRespuesta doInBackground(String... params) {
            String urlservicio = Comun.urlws + "lista-plantilla-articulos";
            String parametros = Comun.paramsws +
                    "&idPlantilla=" + idPlantilla;
            ListaArticulosRespuesta lar = (ListaArticulosRespuesta) CallRest.get(urlservicio, parametros, ListaArticulosRespuesta.class);
            return lar;
        }

        @Override
        protected void onPostExecute(ListaArticulosRespuesta lar) {
            if(dialog != null) {
                dialog.dismiss();
            }
            if(lar != null){
                if(lar.getRespuesta().getId() == 1){
                    // Kept so onContextItemSelected can look up the article at the adapter's
                    // position.
                    listaArticulos = lar.getArticulos();
                    rv.setLayoutManager(new LinearLayoutManager(PlantillaArticulosActivity.this));
                    adaptador = new ArticuloAdapter(PlantillaArticulosActivity.this, lar.getArticulos(), false, getString(R.string.no_hay_datos), true, listener);
                    rv.setAdapter(adaptador);
                } else {
                    Toast.makeText(getApplicationContext(), lar.getRespuesta().getMensaje(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Error en la llamada", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one add-plantilla-articulo request per article in Comun.articulosSeleccionados,
     * passing params[0] as the borrar flag. It returns "OK", a server or call error message, or an
     * empty string when there was nothing to send.
     */
    public class AddPlantillaArticuloTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // paramsws:
            //      idPlantilla,
            //      idArticulo,
            //      borrar (0/1)
            String resp = "";
            // A null or empty selection sends nothing and leaves resp empty.
            if(Comun.articulosSeleccionados != null) {
                for (ArticuloReducido a : Comun.articulosSeleccionados) {
                    String urlservicio = Comun.urlws + "add-plantilla-articulo";
                    String parametros = Comun.paramsws +
                            "&idPlantilla=" + idPlantilla +
                            "&idArticulo=" + a.getIdArticulo() +
                            "&borrar=" + params[0];
                    // A refused call stops the loop and returns the server message. A null
                    // response records an error but the loop goes on, and a later success
                    // keeps that error instead of replacing it with "OK".
                    Respuesta r = (Respuesta) CallRest.get(urlservicio, parametros, Respuesta.class);
                    if(r != null) {
                        if (r.getId() == 1) {
                            if (resp.isEmpty()) resp = "OK";
                        } else {
                            // Salimos del bucle
                            return r.getMensaje();
                        }
                    } else {
                        resp = "Error en la llamada al servicio";
                    }
                }
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String resp) {
            // Cleared whatever the outcome, so a later result from the search screen cannot resend
            // the same selection.
            Comun.articulosSeleccionados = null;
            // Only "OK" reloads the list. For example, with two articles where the first call
            // returns null and the second returns id 1, resp keeps the error text, so a toast is
            // shown and no reload happens.
            if(resp.equals("OK")) {
                LlenaArticulosTask llenaArticulos = new LlenaArticulosTask();
                llenaArticulos.execute();
            } else {
                // An empty result means no request was sent, so nothing is shown.
                if(!resp.isEmpty()) {
                    Toast.makeText(getApplicationContext(), resp, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


}

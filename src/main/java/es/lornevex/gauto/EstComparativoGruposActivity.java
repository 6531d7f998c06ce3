/*
 * Shows a comparison of statistics grouped by item, downloaded once from a web service for the
 * current agent and, when one is set, the current customer. onCreate binds the views and
 * listeners, then starts EstadisticasTask, which fetches and parses the JSON off the UI thread
 * and, on success, stores it in ret, builds the adapter and fills the RecyclerView. The filter box
 * copies the lines whose name matches into listaReducida, and the three sort buttons sort
 * whichever list is showing, switching between ascending and descending on repeated presses.
 * Filtering and sorting leave the display untouched until the task has set ret.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.EstComparativoArticulosAdapter;
import es.lornevex.gauto.es.lornevex.gauto.comparators.LineaEstadisticasClienteGrupoComparator;
import es.lornevex.gauto.services.entities.EstadisticaGrupoRespuesta;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EstComparativoGruposActivity extends AppCompatActivity {

    private ProgressDialog dialog;
    /**
     * Parsed service reply. It stays null until the task succeeds, and it is set in the same step
     * that creates adapter, so the listeners only need to check ret before using adapter.
     */
    private EstadisticaGrupoRespuesta ret;
    private EstComparativoArticulosAdapter adapter;
    private RecyclerView lv;
    private TextInputLayout etFilterLines;
    private Button btnOrdenarImporte, btnOrdenarUnidades, btnOrdenarNombre;
    // Last sort applied: 11/12 importe asc/desc, 21/22 unidades asc/desc, 31/32 nombre asc/desc
    private int ultimaSeleccionOrden;
    /**
     * Lines from ret whose name contains the filter text. When this list is empty, the sort
     * handlers treat it as no filter result and sort and show ret's full list instead.
     */
    private List<LineaEstadisticasClienteGrupo> listaReducida;
    /**
     * Text colors a sort button has before any highlighting. cambiarTipoOrdenar uses them to
     * restore the two buttons that were not pressed.
     */
    private ColorStateList defaultColors;
    private MaterialButtonToggleGroup toggleGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_est_comparativo_grupos_articulos);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        listaReducida = new ArrayList<>();

        lv = findViewById(R.id.lvEstComparativoGrupos);
        Button btnFiltering = findViewById(R.id.btnFiltrarArticulos);
        Button btnOrdenar = findViewById(R.id.btnOrdenarClientes);
        etFilterLines = findViewById(R.id.etFiltrarArticulos);
        toggleGroup = findViewById(R.id.btnToggleOrdenar);
        btnOrdenarImporte = findViewById(R.id.btnOrdenarImporte);
        btnOrdenarUnidades = findViewById(R.id.btnOrdenarUnidades);
        btnOrdenarNombre = findViewById(R.id.btnOrdenarNombre);

        // The filter box and the sort toggle group are mutually exclusive: opening either one
        // hides the other.
        btnFiltering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGroup.setVisibility(View.GONE);
                if (etFilterLines.getVisibility() == View.GONE) {
                    etFilterLines.setVisibility(View.VISIBLE);
                    // Focus goes to the box so the user can type straight away.
                    etFilterLines.requestFocus();
                } else {
                    etFilterLines.setVisibility(View.GONE);
                }
            }
        });

        btnOrdenar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etFilterLines.setVisibility(View.GONE);
                if (toggleGroup.getVisibility() == View.GONE){
                    toggleGroup.setVisibility(View.VISIBLE);
                }else{
                    toggleGroup.setVisibility(View.GONE);
                }
            }
        });

        etFilterLines.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Each run filters the full list again, so deleting
                // characters widens the result.
                filterCompArticulos(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnOrdenarImporte.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Toggle example: the first press moves from 0 to 11 (ascending) and a second
                    // press moves to 12 (descending). A third press finds 12, which is not 11, so
                    // it goes back to 11. Pressing another sort button in between resets this
                    // cycle.
                    if (ultimaSeleccionOrden == 11){
                        ultimaSeleccionOrden = 12;

                        // Sorting happens in place on the list currently shown, so the order
                        // persists until the next sort.
                        if (listaReducida.size() > 0){
                            Collections.sort(listaReducida,LineaEstadisticasClienteGrupoComparator.ImporteDescComparator);
                        } else{
                            Collections.sort(ret.getEst(),LineaEstadisticasClienteGrupoComparator.ImporteDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarImporte, false);
                    }
                    else{
                        ultimaSeleccionOrden = 11;
                        if (listaReducida.size() > 0){
                            Collections.sort(listaReducida,LineaEstadisticasClienteGrupoComparator.ImporteAscComparator);
                        } else {
                            Collections.sort(ret.getEst(),LineaEstadisticasClienteGrupoComparator.ImporteAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarImporte, true);
                    }
                    // The adapter is pointed at the list that was just sorted, then notified
                    // because the rows changed order.
                    if (listaReducida.size() > 0){
                        adapter.setList(listaReducida);
                    } else {
                        adapter.setList(ret.getEst());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarUnidades.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Same ascending/descending toggle as for importe, using codes 21 and 22 and
                    // the units comparators.
                    if (ultimaSeleccionOrden == 21){
                        ultimaSeleccionOrden = 22;
                        if (listaReducida.size() > 0){
                            Collections.sort(listaReducida,LineaEstadisticasClienteGrupoComparator.UnidadesDescComparator);
                        }
                        else{
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.UnidadesDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarUnidades, false);
                    }
                    else{
                        ultimaSeleccionOrden = 21;
                        if (listaReducida.size() > 0){
                            Collections.sort(listaReducida,LineaEstadisticasClienteGrupoComparator.UnidadesAscComparator);
                        } else{
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.UnidadesAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarUnidades, true);
                    }

                    if (listaReducida.size() > 0){
                        adapter.setList(listaReducida);
                    }
                    else{
                        adapter.setList(ret.getEst());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarNombre.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Same toggle again, using codes 31 and 32 and the name comparators.
                    if (ultimaSeleccionOrden == 31){
                        ultimaSeleccionOrden = 32;
                        if (listaReducida.size() > 0){
                            Collections.sort(listaReducida,LineaEstadisticasClienteGrupoComparator.NombreDescComparator);
                        }
                        else{
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.NombreDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarNombre, false);
                    }
                    else{
                        ultimaSeleccionOrden = 31;
                        if (listaReducida.size() > 0){
                            Collections.sort(listaReducida,LineaEstadisticasClienteGrupoComparator.NombreAscComparator);
                        } else{
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.NombreAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarNombre, true);
                    }

                    if (listaReducida.size() > 0){
                        adapter.setList(listaReducida);
                    }
                    else{
                        adapter.setList(ret.getEst());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Captured here, before any sort press can recolor the button, so it holds the untouched
        // style.
        defaultColors = btnOrdenarImporte.getTextColors();

        lv.setLayoutManager(new LinearLayoutManager(this));
        // Started last, after every view field is bound, so onPostExecute can use lv.
        new EstadisticasTask().execute();
    }

    private void filterCompArticulos(String strFiltered){
        // Both sides are lowercased, so matching ignores case. For example, "Aceite" becomes
        // "aceite" and matches a line named "ACEITE MOTOR".
        String strSearch = strFiltered.toLowerCase();
        // Rebuilt from scratch on each call rather than narrowed from the previous result.
        listaReducida.clear();
        if (ret != null){
            if (!strSearch.equals("")) {

                for (LineaEstadisticasClienteGrupo l : ret.getEst()) {
                    // Lines without a name are skipped, never matched.
                    if (l.getNombre() != null) {
                        if (l.getNombre().toLowerCase().contains(strSearch)) {
                            listaReducida.add(l);
                        }
                    }
                }

                adapter.setList(listaReducida);

            }else{
                adapter.setList(ret.getEst());
            }
        }
    }

    private void cambiarTipoOrdenar(Button pressedButton, boolean up){
        // All three buttons are reset first, so only the pressed one ends up highlighted.
        btnOrdenarImporte.setTextColor(defaultColors);
        btnOrdenarImporte.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarUnidades.setTextColor(defaultColors);
        btnOrdenarUnidades.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarNombre.setTextColor(defaultColors);
        btnOrdenarNombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Ascending is shown with the success color and an up arrow; descending is shown with red
        // and a down arrow.
        if (up){
            pressedButton.setTextColor(getResources().getColor(R.color.colorSucces));
            pressedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        }
        else{
            pressedButton.setTextColor(getResources().getColor(R.color.rojo));
            pressedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    public class EstadisticasTask extends AsyncTask<Void, Void, String> {

        /**
         * Holds the parsed reply between the background thread and onPostExecute.
         */
        private EstadisticaGrupoRespuesta resultado;

        @Override
        protected void onPreExecute() {
            // Kept in the activity field so both onPostExecute and onDestroy can dismiss it.
            dialog = new ProgressDialog(EstComparativoGruposActivity.this);
            dialog.setMessage("Calculando Estadísticas...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Default result. Any exception skips every later assignment, so the task then returns
            // this message.
            String sret = "Error de conexión";
            try {
                // Stays empty when no customer is selected, so the query then filters by agent
                // only.
                String idCliente = "";
                if (Comun.clienteActual != null) {
                    // idCentro is URL-encoded with the single-argument URLEncoder.encode, which
                    // uses the platform default charset.
                    idCliente = "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro());
                }

                // The query is Comun.urlws, then the fixed path "estagrupadase", then
                // Comun.paramsws, then the agent id, then the optional customer part.
                URL url = new URL(Comun.urlws + "estagrupadase" + Comun.paramsws + "&agente=" + Comun.agenteActual.getIdAgente() + idCliente);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.connect();
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        // Extra JSON fields are ignored, and a single object where a list is
                        // expected is read as a one-element list.
                        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

                        // The reply is kept in the task and copied to ret on the UI thread in
                        // onPostExecute, only on success.
                        resultado = mapper.readValue(urlConnection.getInputStream(), EstadisticaGrupoRespuesta.class);
                        // Success requires the reply's own response id to equal 1. An HTTP 200
                        // with any other id still counts as an error.
                        if (resultado == null || resultado.getRespuesta().getId() != 1) {
                            sret = "Error en la ejecución del programa";
                        } else {
                            sret = "";
                        }
                    } else {
                        // For non-200 responses the server's reason phrase becomes the message,
                        // with the default used when it is absent.
                        sret = urlConnection.getResponseMessage();
                        if (sret == null) sret = "Error de conexión";
                    }
                } finally {
                    // Runs on every path, including parse exceptions, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            } catch (Exception ex) {
            }
            return sret;
        }

        @Override
        protected void onPostExecute(String sret) {
            // Dismissed on both success and failure before handling the result.
            if (dialog != null) {
                dialog.dismiss();
            }
            // An empty string is the success signal from doInBackground. Any other value is a
            // message to show the user.
            if (sret.equals("")) {
                // The adapter is created and ret is assigned together here, which keeps the
                // invariant the button listeners rely on.
                adapter = new EstComparativoArticulosAdapter();
                ret = resultado;
                lv.setAdapter(adapter);
                // Each line gets its child-node list as a new copy of its lines and starts
                // collapsed.
                for (int x = 0; x < ret.getEst().size(); x++){
                    List arr = new ArrayList<>(ret.getEst().get(x).getLineas());
                    ret.getEst().get(x).setNodoHijo(arr);
                    ret.getEst().get(x).setExpanded(false);
                }
                adapter.setList(ret.getEst());
                adapter.notifyDataSetChanged();
            } else {
                // The failure message is shown; ret and adapter stay null, so the sort and filter
                // controls keep doing nothing.
                Toast.makeText(getApplicationContext(), sret, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity if it is destroyed
        // while the task runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}

/*
 * Lists the documents of a customer, optionally filtered by centre, for a date range, and shows
 * each document with its lines as child nodes in a RecyclerView. The customer and centre ids come
 * from the launching Intent. Both dates start as today and are changed through a Material
 * date-range picker. A confirmed range, the search button and the search menu item each start a
 * new load. llenaDocumentos() runs LlenaDocumentosTask, whose background step builds the agent
 * list and calls llenaDocumentos(List) to fill the shared documentos field and return an error
 * text; onPostExecute then builds the adapter and shows any error. A ProgressDialog is shown
 * during the load and dismissed on completion, pause or destroy.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;

import es.lornevex.gauto.adapters.DocumentoAdapter;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.CabDoc;
import es.lornevex.gauto.services.entities.ListaDocumentosRespuesta;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class DocumentosActivity extends AppCompatActivity {
    /**
     * Null when the Intent lacks the extra; the request then sends an empty value for that
     * parameter.
     */
    private String idCliente;
    private String idCentro;

    private RecyclerView lvDocumentos;
    private ListView lvLineas;

    /**
     * May be null if the layout lacks it. When present, checking it adds subordinate agents to the
     * search.
     */
    private Switch chkAgentes;

    private TextInputEditText txtFechaIni;
    private TextInputEditText txtFechaFin;

    private Button btnBuscar;
    /**
     * Both range bounds start as the current moment, so the first load covers only today.
     */
    private Date fechaIni;
    private Date fechaFin;

    /**
     * Replaced by a new list on each load. It is filled on the background thread and read on the
     * UI thread in onPostExecute.
     */
    private List<CabDoc> documentos;
    private ProgressDialog dialog;
    private DocumentoAdapter adapterDoc;

    private Utiles util;
    private String mensajeRespuesta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);
        FragmentManager fmanager = getSupportFragmentManager();

        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(true);
        bar.setIcon(R.drawable.ic_launcher);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

        idCliente = getIntent().getStringExtra("idCliente");
        idCentro = getIntent().getStringExtra("idCentro");
        lvDocumentos = (RecyclerView) findViewById(R.id.lvDocumentos);
        lvDocumentos.setLayoutManager(new LinearLayoutManager(this));
        lvLineas = (ListView) findViewById(R.id.lvDocumentoLineas);
        chkAgentes = (Switch) findViewById(R.id.chkDocumentosAgentes);

        // The switch is hidden for agents who are not sales managers. llenaDocumentos() still
        // reads its checked state while it is hidden.
        if ((chkAgentes != null) && (!Comun.agenteActual.getResponsableVentas())) {
            chkAgentes.setVisibility(View.GONE);
        }

        txtFechaIni = (TextInputEditText) findViewById(R.id.lblDocumentosFechaIni);
        txtFechaFin = (TextInputEditText) findViewById(R.id.lblDocumentosFechaFin);

        btnBuscar = (Button) findViewById(R.id.btnBuscarDocumentoLineas);

        Calendar ahora = Calendar.getInstance();
        fechaIni = ahora.getTime();
        fechaFin = ahora.getTime();

        txtFechaIni.setText(Fecha.formateaFechaCorta(fechaIni));
        txtFechaFin.setText(Fecha.formateaFechaCorta(fechaFin));
        util = new Utiles();


        // A single range picker serves both date fields, and the calendar constraints are the
        // builder defaults.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        builder.setCalendarConstraints(new CalendarConstraints.Builder().build());

        MaterialDatePicker <Pair<Long, Long>> picker = builder.build();

        txtFechaIni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping again while the picker is already showing does not open a second copy.
                if (!picker.isVisible()) {
                    picker.show(fmanager, picker.toString());
                }
            }
        });

        txtFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!picker.isVisible()) {
                    picker.show(fmanager, picker.toString());
                }
            }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llenaDocumentos();
            }
        });

        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // MaterialDatePicker returns its selection as UTC milliseconds, and both bounds
                // pass through Fecha.utcALocal before they are shown and sent.
                fechaIni = Fecha.utcALocal(picker.getSelection().first);
                fechaFin = Fecha.utcALocal(picker.getSelection().second);

                txtFechaIni.setText(Fecha.formateaFechaCorta(fechaIni));
                txtFechaFin.setText(Fecha.formateaFechaCorta(fechaFin));

                llenaDocumentos();
            }
        });

        // Loads today's documents as soon as the screen opens.
        llenaDocumentos();
    }

    @Override
    protected void onDestroy() {
        // Libera la ventana del dialogo si no se ha quitado
        if (dialog!=null) {dialog.dismiss();}
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the field after dismissing means onDestroy and onPostExecute find no dialog left
        // to close after a pause.
        if (dialog!=null && dialog.isShowing()) {dialog.dismiss();}
        dialog = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.buscar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuBuscar) {
            llenaDocumentos();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the line list to the document list; only when the lines are
        // hidden does it leave the screen.
        if (lvLineas.getVisibility() == View.VISIBLE) {
            lvDocumentos.setVisibility(View.VISIBLE);
            lvLineas.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void llenaDocumentos() {
        // A missing switch counts as unchecked, so only the current agent is queried.
        boolean todosAgentes = (chkAgentes != null) ? chkAgentes.isChecked() : false;

        LlenaDocumentosTask llenaDocumentos = new LlenaDocumentosTask();
        llenaDocumentos.execute(todosAgentes);
    }

    /**
     * Runs on the background thread and makes one request per agent with the same customer, centre
     * and date range, collecting all documents. The returned text starts as a generic error and
     * becomes empty after any successful reply. A reply with an id other than 1 sets the server's
     * message and stops the loop. Null replies are skipped, so if every call returns null the
     * generic error comes back with an empty list. Example: agents A and B, where A succeeds and B
     * returns null, gives A's documents and an empty error.
     */
    private String llenaDocumentos(List<Agente> agentes) {
        ListaDocumentosRespuesta docs = null;
        String error = "Error en la ejecución del programa";

        documentos = new ArrayList<CabDoc>();

        for (Agente agente : agentes) {
            docs = CallRest.get(Comun.urlws + "listadocumentose",
                    Comun.paramsws + "&idCliente=" + (idCliente != null ? idCliente : "") +
                            "&idCentro=" + (idCentro != null ? URLEncoder.encode(idCentro) : "") +
                            "&fechaIni=" + Fecha.formateaFechaEng(fechaIni) + "&fechaFin=" + Fecha.formateaFechaEng(fechaFin) +
                            "&idAgente=" + agente.getIdAgente(),
                    ListaDocumentosRespuesta.class);

            if (docs == null) {
                continue;   // La respuesta es nula, no se ha conseguido la comunicación
            }
            // A successful reply with a null document list still counts as success and adds
            // nothing.
            if (docs.getRespuesta().getId() == 1) {
                if (docs.getDocumentos() != null) {
                    documentos.addAll((List<CabDoc>) docs.getDocumentos());
                }
                error = "";
            } else {
                error = docs.getRespuesta().getMensaje();
            }
            if (!error.equals("")) {
                break;
            }
        }
        return error;
    }

    private void checkSizeDocumentos() {

        // Called from onPostExecute after adapterDoc has been set, so the adapter is never null
        // here. For an empty result it shows a "no data" view inside the RecyclerView.
        runOnUiThread(new Runnable() {
            public void run() {
                if (documentos.size() == 0) {
                    adapterDoc.setEmptyView(util.noDataFoundRecycler(getLayoutInflater(), lvDocumentos, "No se han encontrado datos"));
                }
            }
        });
    }

    private class LlenaDocumentosTask extends AsyncTask<Boolean, Void, String> {

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the background work starts. It is stored in the
            // shared field so that onPause and onDestroy can dismiss it.
            dialog = new ProgressDialog(DocumentosActivity.this);
            dialog.setMessage("Cargando documentos...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Boolean... params) {

                // The current agent is always queried first. Subordinates are added only when the
                // switch exists and is checked, so their documents follow the agent's own.
                ArrayList<Agente> agentes = new ArrayList<>();
                if (chkAgentes != null) {
                    if (params[0]) {
                        agentes.add(Comun.agenteActual);
                        agentes.addAll(Comun.agentesSubordinados);
                    } else {
                        agentes.add(Comun.agenteActual);
                    }
                } else {
                    agentes.add(Comun.agenteActual);
                }

                return llenaDocumentos(agentes);
        }

        protected void onPostExecute(String error) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // documentos is reassigned at the start of each load, so even an empty result gets a
            // fresh adapter and the empty view.
            if (documentos != null) {
                adapterDoc = new DocumentoAdapter();

                lvDocumentos.setAdapter(adapterDoc);
                // Copies each document's line collection into its child nodes and starts every
                // document collapsed. getLinDocCollection must not return null, because the
                // ArrayList copy constructor throws on null.
                for (int x = 0; x < documentos.size(); x++) {

                    ArrayList tempChild = new ArrayList<>(documentos.get(x).getLinDocCollection());
                    documentos.get(x).setNodoHijo(tempChild);
                    documentos.get(x).setExpanded(false);
                }

                adapterDoc.setList(documentos);
                checkSizeDocumentos();

            }
            // An empty string means no error. If a later agent's reply fails after earlier agents
            // succeeded, the toast appears together with the documents already collected.
            if (!"".equals(error)) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows one agent's client visits over a date range, fetched from a REST service. onCreate fills
 * the agent spinner from Comun and sets the range to today through tomorrow. It also wires one
 * range picker to both date fields. A search starts from the search button or from confirming the
 * picker. Each search runs LlenaVisitasTask, which reads fechaIni and fechaFin from the activity
 * and stores the returned list in the shared visitas field on the background thread, then binds it
 * to the RecyclerView or shows a toast. onDestroy and the task share the progress dialog field.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.AgenteAdapter;
import es.lornevex.gauto.adapters.ClienteVisitaAdapter;
import es.lornevex.gauto.entities.ClienteVisita;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.ListaClienteVisitaRespuesta;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class VisitasActivity extends AppCompatActivity {

    private Spinner spAgentes;
    private Button btnBuscar;
    private TextInputLayout btnFechaIni, btnFechaFin;
    private ProgressDialog dialog;
    private ListaClienteVisitaRespuesta ret;
    private ClienteVisitaAdapter adapterClientes;
    private RecyclerView rv;
    /**
     * Bounds of the query, sent to the service as formatted dates. onCreate sets them to now and
     * now plus one day, and confirming the picker replaces both.
     */
    private Date fechaIni, fechaFin;
    private List<ClienteVisita> visitas;
    private List<Agente> agentes;
    /**
     * One range picker serves both date fields, so a pick always sets start and end together.
     */
    private MaterialDatePicker<Pair<Long, Long>> datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitas);

        spAgentes = (Spinner) findViewById(R.id.spMenuAgentes);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        rv = (RecyclerView) findViewById(R.id.rvUltimasVisitas);
        btnBuscar = (Button) findViewById(R.id.btnBuscarVisitas);
        btnFechaIni = (TextInputLayout) findViewById(R.id.btnVisitasFechaIni);
        btnFechaFin = (TextInputLayout) findViewById(R.id.btnVisitasFechaFin);

        Calendar c = Calendar.getInstance();
        fechaIni = c.getTime();
        btnFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        // Calendar.add carries over month and year ends. Opened on the 31st of a month, the end
        // field shows the 1st of the next month.
        c.add(Calendar.DAY_OF_MONTH, 1);
        fechaFin = c.getTime();
        btnFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();

        builder.setCalendarConstraints(constraintsBuilderRange.build());

        datePicker = builder.build();
        btnFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isVisible check keeps a tap from showing the same picker a second time while
                // it is already open.
                if (!datePicker.isVisible())
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
            }
        });
        btnFechaFin.getEditText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!datePicker.isVisible())
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
            }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getSelectedItemPosition gives -1 when nothing is selected. Falling back to 0
                // picks the first agent, which is always the current agent because both branches
                // at the end of onCreate add it first.
                int pos = spAgentes.getSelectedItemPosition();
                if(pos < 0) pos = 0;
                // The agent id is the task's only argument; the dates are read from the activity's
                // fields inside the task.
                new LlenaVisitasTask().execute(agentes.get(pos).getIdAgente());
            }
        });
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The picker's selection is in epoch milliseconds at UTC midnight, and each value
                // is turned into the same calendar day in the local zone. Confirming updates both
                // fields and searches at once with the agent selected at that moment.
                fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin = Fecha.utcALocal(datePicker.getSelection().second);
                btnFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                btnFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));
                int pos = spAgentes.getSelectedItemPosition();
                if(pos < 0) pos = 0;
                new LlenaVisitasTask().execute(agentes.get(pos).getIdAgente());
            }
        });
        //Carga agentes
        agentes = new ArrayList<Agente>();
        // A sales manager gets the current agent first and then any subordinates. Anyone else gets
        // a one-item list holding only the current agent. The spinner is made visible in both
        // branches.
        if(Comun.agenteActual.getResponsableVentas()){
            spAgentes.setVisibility(View.VISIBLE);
            agentes.add(Comun.agenteActual);
            if (Comun.agentesSubordinados != null)
                agentes.addAll(Comun.agentesSubordinados);
        }
        else{
            spAgentes.setVisibility(View.VISIBLE);
            agentes.add(Comun.agenteActual);
        }
        spAgentes.setAdapter(new AgenteAdapter(this, agentes));
    }

    protected void onDestroy() {
        // Dismisses a dialog that a running task may still be showing, so the dialog window does
        // not outlive the activity.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Runs one visit query. The String result is the error text, and it stays empty on success or
     * when no response arrives.
     */
    public class LlenaVisitasTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Each run makes a new dialog and stores it in the shared field, so onPostExecute and
            // onDestroy dismiss whichever dialog is current.
            dialog = new ProgressDialog(VisitasActivity.this);
            dialog.setMessage("Consultando Visitas...");
            visitas = null;
            dialog.show();
        }

        protected String doInBackground(String... str) {
            String ret = "";
            // Appends the agent and both dates, in formateaFechaEng form, to the common
            // parameters. CallRest.get is given the response class to build; a null result means
            // there is nothing to show.
            ListaClienteVisitaRespuesta respuesta = (ListaClienteVisitaRespuesta) CallRest.get(Comun.urlws + "visitasagentee",
                    Comun.paramsws + "&agente=" + str[0] + "&fechaIni=" + Fecha.formateaFechaEng(fechaIni) + "&fechaFin=" + Fecha.formateaFechaEng(fechaFin), ListaClienteVisitaRespuesta.class);

            // With a null response, ret stays empty and visitas stays null, so onPostExecute
            // clears the list and shows a toast with empty text.
            if (respuesta != null) {
                // Any answer id other than 1 counts as a failure, and its message becomes the
                // toast text.
                if (respuesta.getRespuesta().getId() != 1) {
                    ret = respuesta.getRespuesta().getMensaje();
                } else {
                    // visitas is cleared in onPreExecute and assigned here. A failed response,
                    // or one with no client list, leaves it null.
                    if (respuesta.getClientes() != null) {
                        visitas= respuesta.getClientes();
                    }
                }
            }
            dialog.dismiss();
            return ret;
        }

        protected void onPostExecute(final String str) {
            if (dialog != null) dialog.dismiss();
            // The branch depends on visitas, not on str. A non-null list is shown even if it is
            // empty, and the adapter gets the no-data text for that case.
            if (visitas != null) {
                adapterClientes = new ClienteVisitaAdapter(VisitasActivity.this, visitas, "No se han encontrado datos");
                // Every search sets a fresh adapter and layout manager, which replaces the
                // previous results.
                rv.setLayoutManager(new LinearLayoutManager(VisitasActivity.this));
                rv.setAdapter(adapterClientes);

                adapterClientes.notifyDataSetChanged();
            } else {
                // Removing the adapter clears the results of any earlier search before the message
                // is shown.
                rv.setAdapter(null);
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        }


    }
}

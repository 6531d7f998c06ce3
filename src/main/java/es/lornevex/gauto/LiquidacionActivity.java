/*
 * Shows a settlement of collections for a date range and their totals. On creation both dates are
 * set to today, a range picker is built and a first fetch starts; confirming the picker or
 * pressing the search button fetches again. Each fetch runs LlenaCobrosTask, which calls the web
 * service in the background, parses the JSON into cobros and returns an empty string on success or
 * a message otherwise. onPostExecute then fills the expandable list and three totals, or clears
 * them and shows the message in a toast. The activity and the task share fechaIni, fechaFin,
 * cobros and dialog, and onPause dismisses and drops the dialog.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.HistoricoCobroExpandableAdapter;
import es.lornevex.gauto.services.entities.CabCob;
import es.lornevex.gauto.services.entities.ListaCobrosRespuesta;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class LiquidacionActivity extends AppCompatActivity {
    /**
     * A new dialog is created for each fetch in onPreExecute and dismissed in onPostExecute or
     * onPause; after onPause it is null, so a later onPostExecute skips the dismiss.
     */
    private ProgressDialog dialog;
    private TextInputLayout btnFechaIni;
    private TextInputLayout btnFechaFin;
    private Button btnBuscar;

    private TextView lblTotal;
    private TextView lblTotalEfectivo;
    private TextView lblTotalDocumentos;

    /**
     * Both dates are read on the background thread when the request URL is built, so they must be
     * set before a task starts.
     */
    private Date fechaIni;
    private Date fechaFin;
    private ExpandableListView lv;

    private MaterialDatePicker<Pair<Long, Long>> datePicker;

    /**
     * Holds the last list the server returned; it is written on the background thread and keeps
     * its old value when a fetch fails.
     */
    private List<CabCob> cobros;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liquidacion);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        lv = (ExpandableListView)findViewById(R.id.lvLiquidacion);
        // One Calendar instance gives both dates the same moment, so the first fetch covers only
        // today.
        Calendar calendar = Calendar.getInstance();
        fechaIni = calendar.getTime();
        btnFechaIni = (TextInputLayout) findViewById(R.id.txtLiquidacionFechaIni);
        btnFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        fechaFin = calendar.getTime();
        btnFechaFin = (TextInputLayout) findViewById(R.id.txtLiquidacionFechaFin);
        btnFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));
        btnBuscar = (Button) findViewById(R.id.btnBuscarLiquidacion);
        // One range picker serves both fields, so start and end are always chosen together as a
        // pair of millisecond values.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // The constraints are left at their defaults, so no date limit is applied here.
        builder.setCalendarConstraints(constraintsBuilder.build());
        datePicker = builder.build();
        btnFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, a second tap while the picker is open would try to add the
                // same dialog fragment again.
                if (!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }
        });
        btnFechaFin.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }
        });
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LlenaCobrosTask().execute();
            }
        });
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long,Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The values are read from datePicker.getSelection() rather than the selection
                // argument and go through Fecha.utcALocal before being stored as dates.
                fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin = Fecha.utcALocal(datePicker.getSelection().second);
                btnFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                btnFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));
                // Confirming a range starts a fetch at once, with no need to press the search
                // button.
                new LlenaCobrosTask().execute();
            }
        });

        lblTotal= (TextView) findViewById(R.id.lblLiquidacionTotal)    ;
        lblTotalEfectivo      = (TextView) findViewById(R.id.lblLiquidacionTotalEfectivo);
        lblTotalDocumentos    = (TextView) findViewById(R.id.lblLiquidacionTotalDocumentos);

        // Initial load for today's date, shown as soon as the screen opens.
        new LlenaCobrosTask().execute();
    }

    private class LlenaCobrosTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(LiquidacionActivity.this);
            dialog.setMessage("Cargando cobros...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception in the block below, such as a failed connect, skips the assignment at
            // the end and returns this text.
            String ret = "Error de conexión";
            try{
                HttpURLConnection client;
                // This default stays when parsing throws or when id 1 comes with a null list.
                String mensaje = "Error en la ejecución del programa";

                // The URL joins the base address, the service name, Comun.paramsws, the agent
                // encoded with URLEncoder, and both dates formatted by Fecha.formateaFechaEng.
                client = (HttpURLConnection) new URL(Comun.urlws + "listacobrose" + Comun.paramsws +
                        "&idAgente=" + URLEncoder.encode(Comun.agente) + "&fechaInicial=" +
                        Fecha.formateaFechaEng(fechaIni) + "&fechaFinal=" + Fecha.formateaFechaEng(fechaFin)).openConnection();
                client.setRequestProperty("Accept", "application/json");
                client.connect();
                try {
                    if (client.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream stream = client.getInputStream();
                        if (stream != null) {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // Unknown JSON fields are ignored, and a single object where a
                                // list is expected is read as a one-element list.
                                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                                ListaCobrosRespuesta respuesta = mapper.readValue(stream, ListaCobrosRespuesta.class);
                                // Id 1 means success; any other id passes the server's own message
                                // back to onPostExecute.
                                if (respuesta.getRespuesta().getId() == 1) {
                                    if (respuesta.getCobros() != null) {
                                        cobros = respuesta.getCobros();
                                        mensaje = "";
                                    }
                                } else {
                                    mensaje = respuesta.getRespuesta().getMensaje();
                                }
                            } catch (Exception e) {
                            } finally {
                                // The stream is closed whether parsing succeeded or threw.
                                try { stream.close(); } catch (Exception e) { }
                            }
                        } else {
                            mensaje = "Error de conexión";
                        }
                    } else {
                        // For a non-200 status the HTTP reason phrase becomes the message, for
                        // example "Not Found" for a 404.
                        mensaje = client.getResponseMessage();
                    }
                } finally {
                    // Runs on every path once connect has succeeded, including parse failures.
                    client.disconnect();
                }

                ret = mensaje;
            } catch (Exception e) {}

            return ret;
        }

        @Override
        protected void onPostExecute(String input) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // cobros is replaced only when the server answers id 1 with a non-null list, which
            // leaves the message empty. Otherwise the list and totals are cleared and the toast
            // with the error text appears.
            if (cobros != null && "".equals(input)) {
                // A fresh adapter is built on each successful fetch, so the list always matches
                // the latest cobros.
                lv.setAdapter(new HistoricoCobroExpandableAdapter(LiquidacionActivity.this, cobros));

                // Totals are summed as exact decimals and shown with toPlainString, with no rounding
                // or currency format.
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal totalEfectivo = BigDecimal.ZERO;
                BigDecimal totalDocumentos = BigDecimal.ZERO;
                for (CabCob c : cobros) {
                    // Each amount goes through String.valueOf first, so the BigDecimal takes its
                    // printed decimal form; for two rows of 10.5 and 4.25 the total shows as
                    // 14.75.
                    total = total.add(new BigDecimal(String.valueOf(c.getImporteTotal())));
                    totalDocumentos = totalDocumentos.add(new BigDecimal(String.valueOf(c.getImporteCobradoDocumentos())));
                    totalEfectivo = totalEfectivo.add(new BigDecimal(String.valueOf(c.getImporteCobradoEfectivo())));
                }

                lblTotal.setText(total.toPlainString());
                lblTotalEfectivo.setText(totalEfectivo.toPlainString());
                lblTotalDocumentos.setText(totalDocumentos.toPlainString());
            } else {
                // The cast selects the ExpandableListView overload, since a bare null would match
                // both setAdapter methods.
                lv.setAdapter((ExpandableListAdapter) null);
                lblTotal.setText("");
                lblTotalEfectivo.setText("");
                lblTotalDocumentos.setText("");
                Toast.makeText(LiquidacionActivity.this, input, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.buscar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    /**
     * Dismissing here keeps the dialog window from staying attached when the activity leaves the
     * foreground, and clearing the field makes onPostExecute skip its own dismiss.
     */
    public void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }
}

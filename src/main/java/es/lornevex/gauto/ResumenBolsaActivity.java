/*
 * Shows a bolsa summary for a date range and loads it through Comun.resumenBolsa in a background
 * task. The range starts as the past month up to now. One shared Material range picker opens from
 * either date field. Confirming a range, or tapping the search button, starts a fetch. The fields
 * fechaIni and fechaFin are written by onCreate and the picker, and read each time a fetch starts.
 * The dialog field is shared by the task and onDestroy.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.MovimientosBolsaAdapter;
import es.lornevex.gauto.services.entities.ClientePK;
import es.lornevex.gauto.services.entities.ws.ResumenBolsaResponse;

import java.util.Calendar;
import java.util.Date;

import lr.utiles.Fecha;

public class ResumenBolsaActivity extends AppCompatActivity {

    private ListView lv;
    private TextInputLayout btnFechaIni;
    private TextInputLayout btnFechaFin;
    private Button btnBuscar;
    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    /**
     * Current range bounds. Each fetch reads them at the moment it starts, so a fetch uses
     * whatever range was last set.
     */
    private Date fechaIni;
    private Date fechaFin;
    /**
     * Each task run replaces this with a new dialog in onPreExecute. It is kept as a field so
     * onDestroy can dismiss it if the screen closes during a fetch.
     */
    private ProgressDialog dialog;
    private MovimientosBolsaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_bolsa);

        ActionBar envBar = getSupportActionBar();
        if (envBar != null) {
            envBar.hide();
        }

        lv = findViewById(R.id.lvMovimientosBolsa);
        btnFechaIni = findViewById(R.id.txtCompClientesFechaIni);
        btnFechaFin = findViewById(R.id.txtCompClientesFechaFin);
        btnBuscar = findViewById(R.id.btnBuscarBolsa);

        // Example: run on 15 March, fechaFin is 15 March and fechaIni is 15 February, at the same
        // time of day. On 31 March, Calendar.add clamps the day, giving the last day of February.
        Calendar calendar=Calendar.getInstance();
        fechaFin=calendar.getTime();
        calendar.add(Calendar.MONTH,-1);
        fechaIni=calendar.getTime();
        btnFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        btnFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

        MaterialDatePicker.Builder<Pair<Long,Long>> builder=MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);

        // The constraints are built with no bounds, so any date can be picked.
        CalendarConstraints.Builder constrainBuilder=new CalendarConstraints.Builder();
        CalendarConstraints restricciones=constrainBuilder.build();
        builder.setCalendarConstraints(restricciones);

        datePicker=builder.build();

        btnFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields open the same picker instance. This check stops a second tap from
                // showing that fragment again while it is already on screen.
                if(!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }

        });

        btnFechaFin.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
             }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current client, empty strings are sent for the client and centre ids.
                // The four arguments are positional: client, centre, start date and end date.
                if(Comun.clienteActual==null){
                    new ResumenBolsaTask().execute("","",Fecha.formateaFechaEng(fechaIni),Fecha.formateaFechaEng(fechaFin));
                }else {
                    new ResumenBolsaTask().execute(Comun.clienteActual.getClientePK().getIdCliente(), Comun.clienteActual.getClientePK().getIdCentro(), Fecha.formateaFechaEng(fechaIni), Fecha.formateaFechaEng(fechaFin));
                }
            }
        });

        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The picker's selection is a pair of UTC millisecond values, which are converted
                // to local dates before being shown and sent. Confirming a range also starts a
                // fetch at once, so the search button is not needed afterwards.
                fechaIni=Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin=Fecha.utcALocal(datePicker.getSelection().second);
                btnFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                btnFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));
                if(Comun.clienteActual==null){
                    new ResumenBolsaTask().execute("","",Fecha.formateaFechaEng(fechaIni),Fecha.formateaFechaEng(fechaFin));
                }else {
                    new ResumenBolsaTask().execute(Comun.clienteActual.getClientePK().getIdCliente(), Comun.clienteActual.getClientePK().getIdCentro(), Fecha.formateaFechaEng(fechaIni), Fecha.formateaFechaEng(fechaFin));
                }
            }
        });  //Para refrescar al seleccionar

    }

    /**
     * Runs one bolsa query per execute call. The progress dialog is shown before the query and
     * removed once the result reaches the UI thread.
     */
    public class ResumenBolsaTask extends AsyncTask<String, Void, ResumenBolsaResponse> {

        protected void onPreExecute() {
            dialog = new ProgressDialog(ResumenBolsaActivity.this);
            dialog.setMessage("Calculando Bolsa...");
            dialog.show();
        }

        protected ResumenBolsaResponse doInBackground(String... parms) {
            // Runs off the UI thread and reads its arguments by index. Fewer than four arguments
            // would throw here.
            ResumenBolsaResponse resultado=Comun.resumenBolsa(new ClientePK(parms[0], parms[1]), parms[2],parms[3]);
            return resultado;
        }

        protected void onPostExecute(ResumenBolsaResponse responseBolsa) {
            if(dialog!=null){
                dialog.dismiss();
            }
            // A null response is treated as a failed call and shows the generic error text. A
            // response id of 1 means success. Any other id shows the message returned with the
            // response.
            if(responseBolsa != null) {
                if (responseBolsa.getRespuesta().getId() == 1) {
                    // A new adapter is created on each success, replacing whatever the list showed
                    // before.
                    adapter=new MovimientosBolsaAdapter(ResumenBolsaActivity.this, responseBolsa.getResumenBolsa());
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(getApplicationContext(), responseBolsa.getRespuesta().getMensaje(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the buscar menu; returning true lets it be displayed.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.buscar, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away while a task is still running.
        if(dialog!=null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}

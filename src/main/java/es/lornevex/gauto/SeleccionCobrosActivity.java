/*
 * Shows the current client's pending collection documents, lets the user assign a paid amount to
 * each, and passes the valid ones on to the settlement screen. A background task loads the full
 * list from the web service into cobrosCompletos. The ticket switch and the load result then
 * filter that list into cobros, which backs the list adapter, both totals, the sorts and the
 * automatic distribution. The automatic-collect button spreads one entered amount over cobros in
 * list order, so sorting first changes which documents get paid. Accepting copies documents with a
 * nonzero paid amount into Comun.cobros, starts the settlement activity, and closes this one when
 * that activity returns RESULT_OK.
 */
package es.lornevex.gauto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButtonToggleGroup;

import es.lornevex.gauto.adapters.CobroAdapter;
import es.lornevex.gauto.services.entities.CPend;
import es.lornevex.gauto.services.entities.ListaCobrosPendienteRespuesta;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lr.utiles.Fecha;
import lr.utiles.Matematicas;

public class SeleccionCobrosActivity extends AppCompatActivity {

    /**
     * cobrosCompletos holds everything the service returned, while cobros is the filtered subset
     * on screen. Both hold the same CPend objects, so paid amounts set through cobros are also
     * stored in cobrosCompletos. cobros is null until the first filter runs.
     */
    private List<CPend> cobros, cobrosCompletos;
    private ListView lvCobros;
    private TextView lblImportePendiente;
    private TextView lblImportePagado;
    /**
     * Last amount parsed from txtCobrar. It is null until the first successful parse and keeps its
     * previous value when a later parse fails.
     */
    private Float totalACobrar;
    private EditText txtCobrar;
    private ProgressDialog dialog;
    private Switch chkTickets;
    public CobroAdapter adapterCobros;
    /**
     * Request code that onActivityResult checks to recognise the settlement screen's result.
     */
    private int REQ_LIQUIDACION = 3;
    private EditText txtDtopp;

    private Switch chkTodosCentros;

    private TextView txtCodigoSeleccionCobro;
    private Button btnOrdenarPendiente;
    private Button btnOrdenarFecha;
    private Button btnOrdenarVencimiento;
    private MaterialButtonToggleGroup toggleGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_cobros);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setCustomView(R.layout.menu_seleccion_cobros);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

        txtCodigoSeleccionCobro = findViewById(R.id.txtCodigoSeleccionCobro);
        btnOrdenarPendiente = findViewById(R.id.btnOrdenarPendienteSeleccionCobros);
        btnOrdenarFecha = findViewById(R.id.btnOrdenarFechaSeleccionCobros);
        btnOrdenarVencimiento = findViewById(R.id.btnOrdenarVencimientoSeleccionCobros);


        // Depending on the agent's setting, the label shows either the fiscal or the commercial
        // name after the client id. Without a current agent, only a toast is shown and the label
        // is left unchanged.
        if(Comun.agenteActual != null) {
            if(Comun.agenteActual.getVerNombreFiscal()) {
                txtCodigoSeleccionCobro.setText(Comun.clienteActual.getClientePK().getIdCliente() + "-" + Comun.clienteActual.getNombre());
            }
            else {
                txtCodigoSeleccionCobro.setText(Comun.clienteActual.getClientePK().getIdCliente() + "-" + Comun.clienteActual.getNombreComercial());
            }
        }
        else {
            Toast.makeText(this, getString(R.string.error_agente_actual_cobros), Toast.LENGTH_SHORT).show();
        }

        lvCobros = (ListView)findViewById(R.id.lvSeleccionCobrosCobros);
        lvCobros.setItemsCanFocus(true);
        lblImportePendiente = (TextView) findViewById(R.id.lblSeleccionCobrosTotalPendiente);
        lblImportePagado = (TextView) findViewById(R.id.lblSeleccionCobrosTotalPagado);
        txtCobrar = (EditText)findViewById(R.id.txtSeleccionCobrosCobroAutomatico);
        chkTickets = (Switch)findViewById(R.id.chkSeleccionCobrosTicket);
        toggleGroup = findViewById(R.id.btnToogleOrdenarSeleccionCobros);

        // Re-filters the already loaded list without calling the service again. Because the same
        // CPend objects are reused, documents that reappear keep any paid amount assigned earlier.
        // The new adapter follows cobrosCompletos order, so any previous sort is lost.
        chkTickets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cobros = new ArrayList<>();
                if(cobrosCompletos != null) {
                    for(CPend c : cobrosCompletos) {

                        // Keeps only type "0" documents whose ticket flag matches the switch:
                        // switch on keeps tickets only, switch off keeps non-tickets only.
                        // Documents with a zero total or zero pending amount are dropped.
                        if(c.getTipo().equals("0") && ((c.getTicket() && isChecked) || (!c.getTicket() && !isChecked)) ) {
                            if(c.getImporteTotal() != 0 && c.getImportePendiente() != 0) {
                                cobros.add(c);
                            }
                        }
                    }
                }
                adapterCobros = new CobroAdapter(SeleccionCobrosActivity.this, SeleccionCobrosActivity.this, cobros);
                lvCobros.setAdapter(adapterCobros);
                actualizaTotalPendiente();
                actualizaTotalPagado();
            }
        });

        btnOrdenarFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sorting reorders cobros in place. This also decides the order in which
                // repartirCantidadACobrar pays the documents.
                Collections.sort(cobros, FechaAscComparator);
                adapterCobros.notifyDataSetChanged();
            }
        });

        btnOrdenarVencimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Collections.sort(cobros, VctoAscComparator);
                adapterCobros.notifyDataSetChanged();
            }
        });

        btnOrdenarPendiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Collections.sort(cobros, ImporteDescComparator);
                adapterCobros.notifyDataSetChanged();
            }
        });

        chkTodosCentros = findViewById(R.id.chkSeleccionCobrosTodosCentros);
        // Each toggle starts a fresh load from the service, either for all centres or for the
        // client's own centre.
        chkTodosCentros.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new LlenaCobrosPendientesTask().execute(
                        chkTodosCentros.isChecked());
            }
        });

        txtDtopp = (EditText)findViewById(R.id.txtSeleccionCobrosDtopp);

        // The first load uses the switch's state from the layout.
        new LlenaCobrosPendientesTask().execute(chkTodosCentros.isChecked());

        Button btnCobrarAutomatico = (Button)findViewById(R.id.btnSeleccionCobrosCobrarAutomatico);
        btnCobrarAutomatico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the field is empty, it is filled with the pending total currently shown, so
                // the whole displayed pending amount gets distributed.
                if(txtCobrar.getText().toString().equals("")) {
                    txtCobrar.setText(lblImportePendiente.getText());
                }
                // Unparseable input leaves totalACobrar unchanged. A null value is treated as 0
                // during distribution, which clears every paid amount.
                try {
                    totalACobrar =  Float.valueOf(txtCobrar.getText().toString());
                }
                catch (Exception e) {}
                repartirCantidadACobrar();
                lblImportePendiente.setText(getTotalPendiente().toString());
                lblImportePagado.setText(getTotalPagado().toString());
                adapterCobros.notifyDataSetChanged();
            }
        });

        TextView lblDtopp = (TextView)findViewById(R.id.lbllSeleccionCobrosDtopp);
        // The prompt-payment discount field and its label are shown only when the option equals
        // "1"; otherwise they are removed from the layout.
        if(Comun.getOpcion("mostrar_dtopp_cobros").equals("1")) {
            txtDtopp.setVisibility(View.VISIBLE);
            lblDtopp.setVisibility(View.VISIBLE);
        }
        else {
            txtDtopp.setVisibility(View.GONE);
            lblDtopp.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.compartir_ordenar_aceptar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ids not handled by any case.
        switch(item.getItemId()) {
            case R.id.menuAceptar:
                liquidar();
                break;
            case R.id.menuOrdenar:
                if(toggleGroup.getVisibility() == View.GONE) {
                    toggleGroup.setVisibility(View.VISIBLE);
                }
                else {
                    toggleGroup.setVisibility(View.GONE);
                }

                break;
            case R.id.menuCompartir:

                // Builds the shared text from the documents currently shown, in their current
                // order, three lines each.
                String texto = "";
                for(CPend c : cobros) {
                    texto += "Documento " + c.getCPendPK().getSerieFactura() + "/" + c.getCPendPK().getNumeroFactura() + "\n" +
                             "Importe" + c.getImporteTotal() + "\n" +
                             "Pendiente" + c.getImportePendiente() + "\n\n\n";
                }

                startActivity(Intent.createChooser(
                        Comun.compartir(null, "Cobros Pendientes", texto), "Compartir Cobros Pendientes"));

                break;
        }


        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the progress dialog here prevents its window from outliving the activity.
        if(dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves this screen open with its assigned amounts.
        if(requestCode == REQ_LIQUIDACION) {
            if(resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Validates each document's paid amount against its pending amount, then publishes the
     * accepted ones through Comun.cobros for the settlement activity. When the company identifier
     * is "TRENDING", nothing is validated or started.
     */
    private void liquidar() {
        if(Comun.conf.getIdentificadorEmpresa().equals("TRENDING")) {
            Toast.makeText(getApplicationContext(), "Opción no permitida", Toast.LENGTH_SHORT).show();
            return;
        }
        getTotalPagado();

        float dtopp = 0f;
        // An empty or non-numeric discount field leaves the discount at 0.
        try {
            dtopp = Float.valueOf(txtDtopp.getText().toString());
        }
        catch (Exception e) {}

        Comun.cobros = new ArrayList<CPend>();
        // Stops with a toast at the first failing document, and settlement is not started.
        // Example: pending 50 with paid 60 is rejected as exceeding the pending amount; pending
        // -20 with paid -30 is rejected the same way; pending 50 with paid -5 is rejected as
        // negative.
        for(CPend c : cobros) {
            if(c.getImportePagado() != 0) {
                if (c.getImportePagado() < 0 && c.getImportePendiente() > 0) {
                    Toast.makeText(getApplicationContext(), "Importe negativo para el documento " + c.getCPendPK().getNumeroDocumento(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((c.getImportePagado() > c.getImportePendiente() && c.getImportePendiente() > 0) ||
                        (c.getImportePagado() < c.getImportePendiente() && c.getImportePendiente() < 0)) {
                    Toast.makeText(getApplicationContext(), "Importe superior al pendiente para el documento " + c.getCPendPK().getNumeroDocumento(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Comun.cobros.add(c);

            }
        }

        // If no document has a paid amount, nothing happens and no message is shown.
        if(Comun.cobros.size() > 0) {
            Intent inte = new Intent(getApplicationContext(), LiquidacionCobrosActivity.class);
            if(chkTodosCentros != null) {
                inte.putExtra("todosCentros", chkTodosCentros.isChecked());
            }
            else {
                inte.putExtra("todosCentros", false);
            }
            // The discount travels as a float extra together with the all-centres flag.
            inte.putExtra("dtopp", dtopp);
            startActivityForResult(inte, REQ_LIQUIDACION);
        }
    }

    /**
     * Sums each document's remaining balance, pending minus paid, rounded to two decimals.
     * Example: documents with pending 100 and paid 30, and pending 20 and paid 0, give 90.
     */
    public Float getTotalPendiente(){
        Float total = 0f;
        for(CPend c : cobros) {
            total += c.getImportePendiente() - c.getImportePagado();
        }
        return Matematicas.redondea(total, 2);
    }

    public void actualizaTotalPendiente(){
        lblImportePendiente.setText(getTotalPendiente().toString());
    }

    /**
     * Sums the paid amounts of the shown documents, rounded to two decimals.
     */
    public Float getTotalPagado(){
        Float total = 0f;
        for(CPend c : cobros) {
            total += c.getImportePagado();
        }
        return Matematicas.redondea(total, 2);
    }

    public void actualizaTotalPagado(){
        lblImportePagado.setText(getTotalPagado().toString());
    }

    // Reparte el importe a cobrar entre los documentos en el orden de la lista
    public void repartirCantidadACobrar() {
        // A null amount becomes 0, so the loop below resets every document's paid amount to 0.
        if(totalACobrar == null)
            totalACobrar = 0f;

        Float aux = totalACobrar;
        if(cobros != null) {
            for( CPend c : cobros ) {
                // Example: 120 spread over pending amounts 50, 100 and 30 gives 50 (70 left), then
                // 70 (0 left), then 0. While money remains, documents with a negative pending
                // amount keep their previous paid amount; once it runs out, every later document
                // is set to 0.
                if(aux > 0) {
                    if(aux >= c.getImportePendiente() && c.getImportePendiente() > 0) {
                        c.setImportePagado(c.getImportePendiente());
                        aux = aux - c.getImportePendiente();
                    }
                    else {
                        if(c.getImportePendiente() > 0) {
                            c.setImportePagado(Matematicas.redondea(aux, 2));
                            aux = 0f;
                        }
                    }
                }
                else {
                    c.setImportePagado(0f);
                }
            }
        }
    }

    /**
     * Takes one Boolean: true loads documents for all of the client's centres, false loads only
     * the current centre's.
     */
    private class LlenaCobrosPendientesTask extends AsyncTask<Boolean,Void,String> {
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(SeleccionCobrosActivity.this);
            dialog.setMessage("Cargando cobros pendientes...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Boolean... bool) {
            String mensaje = "";
            if(Comun.clienteActual != null && Comun.clienteActual.getClientePK() != null) {
                ListaCobrosPendienteRespuesta cobros = null;
                // The all-centres endpoint is called with an empty idCentro; the single-centre
                // call sends the client's centre URL-encoded.
                if(bool[0]) {
                    cobros = (ListaCobrosPendienteRespuesta) CallRest.get(Comun.urlws + "listacobrospendientestodoscentrose", Comun.paramsws + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro="  ,  ListaCobrosPendienteRespuesta.class);
                }
                else {
                    cobros = (ListaCobrosPendienteRespuesta) CallRest.get(Comun.urlws + "listacobrospendientese", Comun.paramsws + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())  ,  ListaCobrosPendienteRespuesta.class);
                }

                if (cobros != null) {
                    // A response id other than 1 is treated as a server error, and its message is
                    // returned for the toast.
                    if (cobros.getRespuesta().getId() != 1) {
                        return cobros.getRespuesta().getMensaje();
                    }
                    if (cobros.getCobros() != null) {
                        // cobrosCompletos is replaced only when the response carries a list;
                        // otherwise the previous list stays.
                        cobrosCompletos = cobros.getCobros();
                    }
                }
                // Solo se muestra si no se han obtenido cobros
                mensaje = "Error en la ejecución del programa";
            }
            else {
                mensaje = "Cliente no seleccionado";
            }

            return mensaje;
        }

        @Override
        protected void onPostExecute(String mensaje) {
            if(dialog != null)
                dialog.dismiss();
            // This decides on cobrosCompletos rather than on the message, so a failed reload after
            // an earlier success shows the earlier list again without a toast.
            if(cobrosCompletos != null) {

                cobros = new ArrayList<>();
                for (CPend c : cobrosCompletos) {
                    // Same filter as the ticket switch listener; the two must stay in step for the
                    // list to look the same after loading and after toggling.
                    if (c.getTipo().equals("0") && (((!c.getTicket() && !chkTickets.isChecked()) || (c.getTicket() && chkTickets.isChecked())))) {
                        if (c.getImporteTotal() != 0 && c.getImportePendiente() != 0) {
                            cobros.add(c);
                        }
                    }
                }
                adapterCobros = new CobroAdapter(SeleccionCobrosActivity.this, SeleccionCobrosActivity.this, cobros);
                lvCobros.setAdapter(adapterCobros);
                actualizaTotalPendiente();
                actualizaTotalPagado();
            }
            else {
                // On failure the totals are reset to zero, but the list adapter is left as it was.
                lblImportePendiente.setText("0");
                lblImportePagado.setText("0");
                Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sorts by pending amount, largest first, because the comparison runs from the second object
     * to the first. Example: 30, 100 and 50 become 100, 50 and 30.
     */
    public static Comparator<CPend> ImporteDescComparator = new Comparator<CPend>() {

        public int compare(CPend ob1, CPend ob2) {

            Float importe1 = ob1.getImportePendiente();
            Float importe2 = ob2.getImportePendiente();

            return Float.valueOf(importe2).compareTo(importe1);
        }
    };

    public static Comparator<CPend> FechaAscComparator = new Comparator<CPend>() {
        @Override
        public int compare(CPend o1, CPend o2) {
            // Compares the strings returned by Fecha.formateaFechaEng as text, so the resulting
            // order is the string order of that output.
            return Fecha.formateaFechaEng(o1.getFechaDocumento()).compareTo(Fecha.formateaFechaEng(o2.getFechaDocumento()));
        }
    };

    public static Comparator<CPend> VctoAscComparator = new Comparator<CPend>() {
        @Override
        public int compare(CPend o1, CPend o2) {
            return Fecha.formateaFechaEng(o1.getFechaVencimiento()).compareTo(Fecha.formateaFechaEng(o2.getFechaVencimiento()));
        }
    };
}

/*
 * Shows a per-client comparison of sales statistics over a chosen date range, fetched from a web
 * service and listed in a RecyclerView with current, previous and difference totals. onCreate
 * wires the views, sets both dates to today and starts EstadisticasTask. The task builds the query
 * from the dates, the current agent and the assigned-clients switch, parses the JSON off the UI
 * thread and, on success, stores it in ret and rebuilds the adapter and total labels. The filter
 * box and the three sort buttons then work on ret's lines or on compClienteReducidoList, the
 * filtered subset they share. Picking a new range, pressing search or toggling the switch each
 * start a fresh task.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.EstComparativoClientesAdapter;
import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.es.lornevex.gauto.comparators.TEstadisticasComparator;
import es.lornevex.gauto.services.entities.EstadisticaClienteRespuesta;
import es.lornevex.gauto.services.entities.TEstadisticas;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EstComparativoClientesFechaActivity extends AppCompatActivity {

    private RecyclerView rvCompClientesFecha;

    private TextView lblImporte, lblImporteAnterior,lblImporteDiferencia,lblImporteDiferenciaPorc;
    private TextInputLayout txtFechaIni, txtFechaFin;

    private MaterialButtonToggleGroup toggleGroup;

    private TextInputLayout etFilterLines;

    private EstComparativoClientesAdapter adapterClientes;
    /**
     * Last successful response; null until a task succeeds, so every sort and filter handler
     * checks it before reading its lines.
     */
    private EstadisticaClienteRespuesta ret;

    /**
     * Range sent to the service; both start as today and are replaced only when the date picker is
     * confirmed.
     */
    private Date fechaIni, fechaFin;

    private MaterialDatePicker<Pair<Long, Long>> datePicker;

    private Button btnBuscar,btnFiltrar,btnOrdenar,btnOrdenarImporte,btnOrdenarUnidades,btnOrdenarNombre;

    private Switch switchAsignados;

    /**
     * Lines matching the filter text; when it is non-empty the sort buttons sort it instead of the
     * full list of ret.
     */
    private List<TEstadisticas> compClienteReducidoList;

    private ProgressDialog dialog;

    /**
     * Last sort code chosen; it starts at 0, which matches no code, so the first press of any sort
     * button sorts ascending.
     */
    private int ultimaSeleccionOrden;

    /**
     * Text colors of the sort buttons as inflated, kept so cambiarTipoOrdenar can restore the
     * buttons that are not selected.
     */
    private ColorStateList defaultColors;

    /**
     * Constantes de tipo ordenar
     */
    private static final int ORDEN_IMPORTE_ASC = 11, ORDEN_IMPORTE_DESC = 12;
    /**
     * Each code pairs a field digit (1 amount, 2 units, 3 name) with an order digit (1 ascending,
     * 2 descending), so 22 means units descending; the code only compares them for equality.
     */
    private static final int ORDEN_UNIDADES_ASC = 21, ORDEN_UNIDADES_DESC = 22;
    private static final int ORDEN_NOMBRE_ASC = 31, ORDEN_NOMBRE_DESC = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_est_comparativo_clientes_fecha);

        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.hide();

        compClienteReducidoList = new ArrayList<>();

        rvCompClientesFecha = findViewById(R.id.rvEstComparativoClientesFecha);

        lblImporte = findViewById(R.id.lblEstComparativoClientesFechaImporte);
        lblImporteAnterior = findViewById(R.id.lblEstComparativoClientesFechaImporteAnterior);
        lblImporteDiferencia = findViewById(R.id.lblEstComparativoClientesFechaImporteDiferencia);
        lblImporteDiferenciaPorc = findViewById(R.id.lblEstComparativoClientesFechaImporteDiferenciaPorc);

        txtFechaIni = findViewById(R.id.txtCompClientesFechaIni);
        txtFechaFin = findViewById(R.id.txtCompClientesFechaFin);

        // Both dates take the same instant, so the first query asks for today only.
        Calendar fecha = Calendar.getInstance();

        fechaIni = fecha.getTime();
        fechaFin = fecha.getTime();

        txtFechaIni.getEditText().setText(lr.utiles.Fecha.formateaFechaCorta(fechaIni));
        txtFechaFin.getEditText().setText(lr.utiles.Fecha.formateaFechaCorta(fechaFin));

        btnBuscar = findViewById(R.id.btnBuscarCompClientesFecha);

        btnFiltrar = findViewById(R.id.btnFiltrarCompClientesFecha);
        btnOrdenar = findViewById(R.id.btnOrdenarCompClientesFecha);

        etFilterLines = findViewById(R.id.etFilterCompClientesFecha);

        toggleGroup = findViewById(R.id.btnToogleOrdenarCompFecha);

        btnOrdenarImporte = findViewById(R.id.btnOrdenarImporteCompFecha);
        btnOrdenarUnidades = findViewById(R.id.btnOrdenarUnidadesCompFecha);
        btnOrdenarNombre = findViewById(R.id.btnOrdenarNombreCompFecha);

        // A range picker yields a Pair of UTC milliseconds for start and end; the empty
        // constraints put no bound on the selectable days.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        builder.setCalendarConstraints(new CalendarConstraints.Builder().build());

        datePicker = builder.build();


        // Both date fields open the same range picker, so one selection sets both dates at once.
        txtFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility check stops a second tap from showing the picker again while it
                // is open.
                if (!datePicker.isVisible())
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
            }
        });

        txtFechaFin.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!datePicker.isVisible())
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
            }
        });

        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The picker reports UTC milliseconds, which pass through utcALocal before being
                // shown and used in the query.
                fechaIni = lr.utiles.Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin = lr.utiles.Fecha.utcALocal(datePicker.getSelection().second);

                txtFechaIni.getEditText().setText(lr.utiles.Fecha.formateaFechaCorta(fechaIni));
                txtFechaFin.getEditText().setText(lr.utiles.Fecha.formateaFechaCorta(fechaFin));

                // A confirmed range reloads at once; the switch state becomes "1" or "0" and ends
                // up as the asignados parameter.
                new EstadisticasTask().execute(switchAsignados.isChecked() ? "1":"0");
            }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EstadisticasTask().execute(switchAsignados.isChecked() ? "1":"0");
            }
        });

        // The listeners registered above read this field only when fired, which happens after
        // onCreate has assigned it here.
        switchAsignados = findViewById(R.id.switchEstComparativoClientesAsignados);

        // When the configured company identifier equals a fixed value the switch starts checked;
        // without a configuration an error dialog is shown and the switch keeps its layout state.
        if (Comun.conf != null) {
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES"))
                switchAsignados.setChecked(true);
        } else new FullScreenAlertDialog().showDialog(this,
                getString(R.string.error),
                getString(R.string.error_cargar_configuracion),
                FullScreenAlertDialog.TipoAdvertencia.ERROR,
                FullScreenAlertDialog.TipoBotones.ACEPTAR);

        // Registered after the preset check above, so that setChecked does not start an extra
        // task; the load at the end of onCreate already uses the switch state.
        switchAsignados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new EstadisticasTask().execute(switchAsignados.isChecked() ? "1":"0");
            }
        });

        // The filter box and the sort group are shown one at a time: opening either hides the
        // other.
        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup.setVisibility(View.GONE);
                if (etFilterLines.getVisibility() == View.GONE) {
                    etFilterLines.setVisibility(View.VISIBLE);
                    etFilterLines.requestFocus();
                } else etFilterLines.setVisibility(View.GONE);
            }
        });

        btnOrdenar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etFilterLines.setVisibility(View.GONE);
                if (toggleGroup.getVisibility() == View.GONE)
                    toggleGroup.setVisibility(View.VISIBLE);
                else toggleGroup.setVisibility(View.GONE);
            }
        });

        // The filter is applied on every keystroke, rebuilding the adapter each time.
        etFilterLines.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCompClientes(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Repeated presses alternate the order: first ascending (green, up arrow), then descending
        // (red, down arrow), then ascending again; pressing another sort button in between
        // restarts this cycle at ascending.
        btnOrdenarImporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == ORDEN_IMPORTE_ASC) {
                        ultimaSeleccionOrden = ORDEN_IMPORTE_DESC;
                        if (compClienteReducidoList.size() > 0)
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.ImporteDescComparator);
                        else Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.ImporteDescComparator);
                        cambiarTipoOrdenar(btnOrdenarImporte, false);
                    } else {
                        ultimaSeleccionOrden = ORDEN_IMPORTE_ASC;
                        if (compClienteReducidoList.size() > 0)
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.ImporteAscComparator);
                        else Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.ImporteAscComparator);
                        cambiarTipoOrdenar(btnOrdenarImporte, true);
                    }
                    // The sort is done in place on the same list object the adapter was given, so
                    // notifying it is enough to redraw.
                    adapterClientes.notifyDataSetChanged();
                }
            }
        });

        // Same toggle as the amount button, using the unit comparators and codes 21/22.
        btnOrdenarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == ORDEN_UNIDADES_ASC) {
                        ultimaSeleccionOrden = ORDEN_UNIDADES_DESC;
                        if (compClienteReducidoList.size() > 0)
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.UnidadesDescComparator);
                        else Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.UnidadesDescComparator);
                        cambiarTipoOrdenar(btnOrdenarUnidades, false);
                    } else {
                        ultimaSeleccionOrden = ORDEN_UNIDADES_ASC;
                        if (compClienteReducidoList.size() > 0)
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.UnidadesAscComparator);
                        else Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.UnidadesAscComparator);
                        cambiarTipoOrdenar(btnOrdenarUnidades, true);
                    }
                    adapterClientes.notifyDataSetChanged();
                }
            }
        });

        // Same toggle as the amount button, using the name comparators and codes 31/32.
        btnOrdenarNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == ORDEN_NOMBRE_ASC) {
                        ultimaSeleccionOrden = ORDEN_NOMBRE_DESC;
                        if (compClienteReducidoList.size() > 0)
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.NombreDescComparator);
                        else Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.NombreDescComparator);
                        cambiarTipoOrdenar(btnOrdenarNombre, false);
                    } else {
                        ultimaSeleccionOrden = ORDEN_NOMBRE_ASC;
                        if (compClienteReducidoList.size() > 0)
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.NombreAscComparator);
                        else Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.NombreAscComparator);
                        cambiarTipoOrdenar(btnOrdenarNombre, true);
                    }
                    adapterClientes.notifyDataSetChanged();
                }
            }
        });

        // Captured before any sort click can reach cambiarTipoOrdenar, which relies on it to reset
        // the buttons.
        defaultColors = btnOrdenarImporte.getTextColors();

        // On large screens the top of the end-date field is aligned to the top of the switch with
        // zero margin.
        if (isTablet(getApplicationContext())) {
            ConstraintLayout constraintLayout = findViewById(R.id.constraintCalendariosRangoCompClientes);
            ConstraintSet constraintSet = new ConstraintSet();

            constraintSet.clone(constraintLayout);

            constraintSet.connect(R.id.txtCompClientesFechaFin,
                    ConstraintSet.TOP,
                    R.id.switchEstComparativoClientesAsignados,
                    ConstraintSet.TOP,
                    0);

            constraintSet.applyTo(constraintLayout);
        }

        // Initial load for today's date with the switch state set above.
        new EstadisticasTask().execute(switchAsignados.isChecked() ? "1":"0");

    }

    /**
     * Función que determina si el dispositivo es una tablet o un móvil
     * @return - true si es una tablet o false en caso contrario
     */
    public boolean isTablet(Context context) {
        // The size bits of screenLayout are masked out and compared with the size constants; large
        // and extra-large screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Takes the asignados flag as its only argument and returns an error text, where an empty
     * string means success.
     */
    public class EstadisticasTask extends AsyncTask<String,Void,String> {

        /**
         * Parsed response, written on the background thread and read in onPostExecute.
         */
        private EstadisticaClienteRespuesta respuesta;

        @Override
        protected void onPreExecute() {
            // Stored in the activity field so that both onPostExecute and onDestroy can dismiss
            // it.
            dialog = new ProgressDialog(EstComparativoClientesFechaActivity.this);
            dialog.setMessage("Calculando Estadísticas...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts as the connection error text; it is returned unchanged when an exception is
            // thrown before a new value is set.
            String resultado = "Error de conexión",urlEstadisticas;
            HttpURLConnection urlConnection = null;

            try
            {
                // The query is built from the common base URL and parameters, the current agent
                // id, both dates in formateaFechaEng form and the asignados flag.
                urlEstadisticas = Comun.urlws + "estagrupadasclientee" + Comun.paramsws + "&agente=" + Comun.agenteActual.getIdAgente() +
                        "&fechaIni=" + lr.utiles.Fecha.formateaFechaEng(fechaIni) +
                        "&fechaFin=" + lr.utiles.Fecha.formateaFechaEng(fechaFin) +
                        "&asignados=" + strings[0];

                urlConnection = (HttpURLConnection) new URL(urlEstadisticas).openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.connect();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON fields are ignored, and a single value where a list is expected
                    // is read as a one-element list.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    // The response is kept in the task and only copied to ret in onPostExecute,
                    // on the UI thread, when the response id is 1.
                    respuesta =  mapper.readValue(urlConnection.getInputStream(), EstadisticaClienteRespuesta.class);
                    // A response whose id is 1 counts as success and yields the empty string; any
                    // other parsed response yields the execution error text.
                    resultado = respuesta != null && respuesta.getRespuesta().getId() == 1 ? "" : "Error en la ejecución " +
                            "del programa";
                } else resultado = urlConnection.getResponseMessage();
                // getResponseMessage can return null, so the connection error text is restored in
                // that case.
                if (resultado == null) resultado = "Error de conexión";

            } catch (Exception ignored) {
            } finally {
                // Runs on success and failure alike, releasing the connection opened above.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String s) {
            if (dialog != null) dialog.dismiss();

            // On success the list and totals are rebuilt; any other text is shown as a long toast.
            if (s.equals("")) {
                ret = respuesta;
                // The old filtered subset refers to lines of the previous response, so it is
                // emptied before the new adapter is built on the full list.
                compClienteReducidoList.clear();

                adapterClientes = new EstComparativoClientesAdapter(EstComparativoClientesFechaActivity.this, ret.getEst().getLineas(), getString(R.string.no_hay_datos));

                rvCompClientesFecha.setLayoutManager(new LinearLayoutManager(EstComparativoClientesFechaActivity.this));
                rvCompClientesFecha.setAdapter(adapterClientes);

                adapterClientes.notifyDataSetChanged();

                // Labels are rewritten only when at least one total is non-zero; with both zero
                // they keep whatever they showed before.
                if (ret.getEst().gettImporteAct() != 0 || ret.getEst().gettImporteAnt() != 0) {
                    lblImporte.setText(Comun.formateaNumero(ret.getEst().gettImporteAct(),0));
                    lblImporteAnterior.setText(Comun.formateaNumero(ret.getEst().gettImporteAnt(),0));

                    // The difference is current minus previous, e.g. 150 and 120 give 30.
                    float diferencia = ret.getEst().gettImporteAct() - ret.getEst().gettImporteAnt();
                    lblImporteDiferencia.setText(Comun.formateaNumeroSinDecimales(diferencia));

                    // Skipping a zero previous total avoids a division by zero; the percentage
                    // label is then cleared.
                    if (ret.getEst().gettImporteAnt() != 0) {
                        // The current total is taken as a percentage of the previous one, minus
                        // 100: 150 and 120 give 125 - 100 = 25 (green), 90 and 120 give 75 - 100 =
                        // -25 (red).
                        float porcentaje = ret.getEst().gettImporteAct() * 100 / ret.getEst().gettImporteAnt() - 100;
                        lblImporteDiferenciaPorc.setText(Comun.formateaNumero(porcentaje) + "%");

                        if (porcentaje >= 0) lblImporteDiferenciaPorc.setTextColor(Color.rgb(0,205,0));
                        else lblImporteDiferenciaPorc.setTextColor(Color.RED);
                    } else lblImporteDiferenciaPorc.setText("");
                }

            } else Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Matching ignores case: the text and each name are lowercased, so "sur" matches "AUTO SUR".
     */
    private void filterCompClientes(String text) {
        String filter = text.toLowerCase();

        // Cleared first so repeated calls never accumulate matches; it stays empty when there is
        // no data or the filter is empty.
        compClienteReducidoList.clear();

        if (ret != null) {

            if (!filter.equals("")) {
                // A line is matched on its trade name when it has one and on its name only
                // otherwise, so a line whose trade name does not match is left out even if its
                // name would match.
                for (TEstadisticas or : ret.getEst().getLineas()) {
                    if (or.getNombreComercial() != null) {
                        if (or.getNombreComercial().toLowerCase().contains(filter))
                            compClienteReducidoList.add(or);
                    } else if (or.getNombre().toLowerCase().contains(filter)) compClienteReducidoList.add(or);
                }
                // A new adapter is built on the filtered list so that later in-place sorts of
                // compClienteReducidoList show up through it.
                adapterClientes = new EstComparativoClientesAdapter(this,
                        compClienteReducidoList,
                        getString(R.string.no_hay_datos));

            } else adapterClientes = new EstComparativoClientesAdapter(this, ret.getEst().getLineas(), getString(R.string.no_hay_datos));

            rvCompClientesFecha.setLayoutManager(new LinearLayoutManager(this));
            rvCompClientesFecha.setAdapter(adapterClientes);
        }
    }

    /**
     * Resets all three sort buttons to their default color with no icon, then marks the pressed
     * one, so only one button shows an order at a time.
     */
    private void cambiarTipoOrdenar(Button button, boolean ascendente) {
        btnOrdenarImporte.setTextColor(defaultColors);
        btnOrdenarImporte.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        btnOrdenarUnidades.setTextColor(defaultColors);
        btnOrdenarUnidades.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        btnOrdenarNombre.setTextColor(defaultColors);
        btnOrdenarNombre.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);


        // Ascending is shown in the success color with an up arrow on the right; descending in red
        // with a down arrow.
        if (ascendente) {
            button.setTextColor(getResources().getColor(R.color.colorSucces));
            button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_up,0);
        } else {
            button.setTextColor(getResources().getColor(R.color.rojo));
            button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down,0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog of a task still running so it is not left attached to the
        // closing activity.
        if (dialog != null) dialog.dismiss();

        super.onDestroy();
    }

}

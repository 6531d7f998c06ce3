/*
 * Shows, for a chosen date range, sales grouped by group with current and previous amounts, and
 * lets the user filter, sort and open a family's detail. onCreate wires the views and listeners.
 * Each reload (search button, a picked date range or a switch toggle) runs EstadisticasTask. The
 * task fetches JSON off the main thread, stores a successful answer in the shared ret field, then
 * rebuilds the list through filterCompArticulos and recomputes the totals on the main thread.
 * Filtering fills listaReducida. Sorting and the long-press drill-down use listaReducida when it
 * has entries and ret's full list otherwise.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.EstComparativoArticulosAdapterList;
import es.lornevex.gauto.es.lornevex.gauto.comparators.LineaEstadisticasClienteGrupoComparator;
import es.lornevex.gauto.services.entities.EstadisticaGrupoRespuesta;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class EstComparativoGruposFechaActivity extends AppCompatActivity {
    private Utiles util;
    private ExpandableListView lv;
    /**
     * Last successful server answer. It stays null until the first load succeeds, and every sort
     * handler does nothing while it is null. It is only replaced on success, so a failed reload
     * leaves the previous data in place.
     */
    private EstadisticaGrupoRespuesta ret;
    /**
     * Lines of ret whose name matches the filter text, rebuilt by filterCompArticulos. When it is
     * empty the handlers fall back to the full list, which is also what the adapter shows when the
     * filter text is empty.
     */
    private List<LineaEstadisticasClienteGrupo> listaReducida;
    private Button btnOrdenarImporte, btnOrdenarUnidades, btnOrdenarNombre, btnBuscar;
    private TextView lblImporte, lblImporteAnterior, lblImporteDiferencia, lblImporteDiferenciaPorc;
    private TextInputLayout etFiltrarLineas, txtFechaIni, txtFechaFin;
    private MaterialButtonToggleGroup toggleGroup;
    private EstComparativoArticulosAdapterList adapter;
    private ProgressDialog dialog;
    /**
     * Text colours of the sort buttons, captured in onCreate so cambiarTipoOrdenar can restore the
     * unselected buttons.
     */
    private ColorStateList defaultColors;
    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    /**
     * Bounds of the requested range. Both go to the service and to the drill-down screen formatted
     * with Fecha.formateaFechaEng.
     */
    private Date fechaIni, fechaFin;
    /**
     * Two-digit code for the current sort. The tens digit picks the column (1 amount, 2 units, 3
     * name) and the units digit is 1 for ascending, 2 for descending. It starts at 0, so the first
     * press on any button sorts ascending.
     */
    private int ultimaSeleccionOrden;
    /**
     * Its state is sent as "1" or "0" in the asignados query parameter and as a boolean extra to
     * the drill-down screen.
     */
    private Switch chkAsignados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_est_comparativo_grupos_articulos_fecha);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();

        util = new Utiles();
        lv = findViewById(R.id.lvEstComparativoArticulosFecha);
        listaReducida = new ArrayList<>();

        lblImporte = findViewById(R.id.lblEstComparativoArticulosFechaImporte);
        lblImporteAnterior = findViewById(R.id.lblEstComparativoArticulosFechaImporteAnterior);
        lblImporteDiferencia = findViewById(R.id.lblEstComparativoArticulosFechaImporteDiferencia);
        lblImporteDiferenciaPorc = findViewById(R.id.lblEstComparativoArticulosFechaImporteDiferenciaPorc);

        btnOrdenarImporte = findViewById(R.id.btnOrdenarImporteArticulosFecha);
        btnOrdenarUnidades = findViewById(R.id.btnOrdenarUnidadesArticulosFecha);
        btnOrdenarNombre = findViewById(R.id.btnOrdenarNombreArticulosFecha);

        etFiltrarLineas = findViewById(R.id.etFilterCompArticulosFecha);
        toggleGroup = findViewById(R.id.btnToogleOrdenarArticulosFecha);

        Button btnFiltrarCompArticulos = findViewById(R.id.btnFiltrarCompArticulosFecha);
        Button btnOrdenarCompArticulos = findViewById(R.id.btnOrdenarCompArticulosFecha);

        txtFechaIni = findViewById(R.id.txtEstComparativoArticulosFechaIni);
        txtFechaFin = findViewById(R.id.txtEstComparativoArticulosFechaFin);

        btnBuscar = findViewById(R.id.btnBuscarCompArticulosFecha);

        // Default range runs from one month before now to now. Both ends keep the current time of
        // day.
        Calendar cal = Calendar.getInstance();
        fechaFin = cal.getTime();
        cal.add(Calendar.MONTH, -1);
        fechaIni = cal.getTime();

        txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

        // One range picker serves both date fields. The constraints builder sets no limits, so any
        // range can be picked.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        CalendarConstraints cns = new CalendarConstraints.Builder().build();
        builder.setCalendarConstraints(cns);

        datePicker = builder.build();

        // The filter and sort panels exclude each other: opening one hides the other, and pressing
        // the same button again hides it.
        btnFiltrarCompArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup.setVisibility(View.GONE);

                if (etFiltrarLineas.getVisibility() == View.GONE) {
                    etFiltrarLineas.setVisibility(View.VISIBLE);
                    etFiltrarLineas.requestFocus();
                } else {
                    etFiltrarLineas.setVisibility(View.GONE);
                }
            }
        });

        // Reloads with the current range. chkAsignados is read at click time, by which point
        // onCreate has assigned it further down.
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EstadisticasTask estadisticasTask = new EstadisticasTask();
                estadisticasTask.execute((chkAsignados.isChecked() ? "1" : "0"));
            }
        });

        btnOrdenarCompArticulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etFiltrarLineas.setVisibility(View.GONE);

                if (toggleGroup.getVisibility() == View.GONE) {
                    toggleGroup.setVisibility(View.VISIBLE);
                } else {
                    toggleGroup.setVisibility(View.GONE);
                }
            }
        });

        txtFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isVisible check keeps two quick taps from showing the same picker fragment
                // twice.
                if (!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }
        });

        txtFechaFin.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }
        });

        // The Material picker returns the range as UTC milliseconds, which Fecha.utcALocal turns
        // into local dates. The handler reads datePicker.getSelection() rather than its argument,
        // then updates both fields and reloads at once.
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin = Fecha.utcALocal(datePicker.getSelection().second);

                txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

                EstadisticasTask estadisticasTask = new EstadisticasTask();
                estadisticasTask.execute((chkAsignados.isChecked() ? "1" : "0"));
            }
        });

        // Toggle scheme: a press while the code is 11 sorts descending (12), and any other code
        // sorts ascending (11). Example: from 0 the first press gives 11 ascending, the next 12
        // descending, the next 11 again. After a units sort (21), pressing this button gives 11
        // ascending.
        btnOrdenarImporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == 11) {
                        ultimaSeleccionOrden = 12;

                        // Sorts the filtered subset when it has entries, otherwise the full list
                        // from ret, matching what the adapter was built from.
                        if (listaReducida.size() > 0) {
                            Collections.sort(listaReducida, LineaEstadisticasClienteGrupoComparator.ImporteDescComparator);
                        } else {
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.ImporteDescComparator);
                        }

                        cambiarTipoOrdenar(btnOrdenarImporte, false);
                    } else {
                        ultimaSeleccionOrden = 11;

                        if (listaReducida.size() > 0) {
                            Collections.sort(listaReducida, LineaEstadisticasClienteGrupoComparator.ImporteAscComparator);
                        } else {
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.ImporteAscComparator);
                        }

                        cambiarTipoOrdenar(btnOrdenarImporte, true);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Same toggle scheme as the amount button, using codes 21 (ascending) and 22 (descending).
        btnOrdenarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == 21) {
                        ultimaSeleccionOrden = 22;

                        if (listaReducida.size() > 0) {
                            Collections.sort(listaReducida, LineaEstadisticasClienteGrupoComparator.UnidadesDescComparator);
                        } else {
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.UnidadesDescComparator);
                        }

                        cambiarTipoOrdenar(btnOrdenarUnidades, false);
                    } else {
                        ultimaSeleccionOrden = 21;

                        if (listaReducida.size() > 0) {
                            Collections.sort(listaReducida, LineaEstadisticasClienteGrupoComparator.UnidadesAscComparator);
                        } else {
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.UnidadesAscComparator);
                        }

                        cambiarTipoOrdenar(btnOrdenarUnidades, true);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Same toggle scheme, using codes 31 (ascending) and 32 (descending) for the name column.
        btnOrdenarNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == 31) {
                        ultimaSeleccionOrden = 32;

                        if (listaReducida.size() > 0) {
                            Collections.sort(listaReducida, LineaEstadisticasClienteGrupoComparator.NombreDescComparator);
                        } else {
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.NombreDescComparator);
                        }

                        cambiarTipoOrdenar(btnOrdenarNombre, false);
                    } else {
                        ultimaSeleccionOrden = 31;

                        if (listaReducida.size() > 0) {
                            Collections.sort(listaReducida, LineaEstadisticasClienteGrupoComparator.NombreAscComparator);
                        } else {
                            Collections.sort(ret.getEst(), LineaEstadisticasClienteGrupoComparator.NombreAscComparator);
                        }

                        cambiarTipoOrdenar(btnOrdenarNombre, true);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Filtering runs on every keystroke through onTextChanged. The other two TextWatcher hooks
        // are left empty.
        etFiltrarLineas.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCompArticulos(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        defaultColors = btnOrdenarImporte.getTextColors();

        chkAsignados = (Switch) findViewById(R.id.chkEstComparativoArticulosAsignados);
        // When the configured company identifier equals a fixed value, the switch starts on. This
        // runs before the listener below is attached, so it triggers no load.
        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
            chkAsignados.setChecked(true);
        }
        // Each toggle reloads the statistics with the new flag value.
        chkAsignados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EstadisticasTask estadisticasTask = new EstadisticasTask();
                estadisticasTask.execute((chkAsignados.isChecked() ? "1" : "0"));
            }
        });

        defaultColors = btnOrdenarImporte.getTextColors();

        // A long press on a family row (a child row) opens the article comparison for that family,
        // with the same range and switch state. Group rows are ignored. Returning false leaves the
        // event unconsumed.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The flat list position must be turned into a packed group/child position,
                // because the list mixes group and child rows.
                long packedPos = ((ExpandableListView) parent).getExpandableListPosition(position);
                int itemType = ExpandableListView.getPackedPositionType(packedPos);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPos);

                if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    Intent i = new Intent(getApplicationContext(), EstComparativoArticulosActivity.class);
                    i.putExtra("fechaIni", Fecha.formateaFechaEng(fechaIni));
                    i.putExtra("fechaFin", Fecha.formateaFechaEng(fechaFin));
                    // Uses the same list choice as the sort handlers, so groupPosition indexes the
                    // rows on screen while a filter is active.
                    List<LineaEstadisticasClienteGrupo> mostrada = listaReducida.size() > 0 ? listaReducida : ret.getEst();
                    // Child lines are cast to LineaEstadisticasClienteGrupoFamilia to read the
                    // family id. No brand is sent, so idMarca is empty.
                    i.putExtra("idFamilia", ((LineaEstadisticasClienteGrupoFamilia) (mostrada.get(groupPosition).getLineas().get(childPosition))).getIdFamilia());
                    i.putExtra("idMarca", "");
                    i.putExtra("asignados", chkAsignados.isChecked());
                    startActivity(i);
                }

                return false;
            }
        });

        // On large screens the end-date field's top is pinned to the switch's top. Cloning the
        // layout into a ConstraintSet and applying it back changes only that one constraint.
        if (isTablet(this.getApplicationContext())) {
            ConstraintLayout constraintLayout = findViewById(R.id.constraintCalendariosRangoCompArticulos);

            ConstraintSet cs = new ConstraintSet();

            cs.clone(constraintLayout);

            cs.connect(R.id.txtEstComparativoArticulosFechaFin, ConstraintSet.TOP, R.id.chkEstComparativoArticulosAsignados, ConstraintSet.TOP, 0);

            cs.applyTo(constraintLayout);
        }
    }

    /**
     * Masks the size bits out of screenLayout and returns true only for the large and xlarge size
     * classes.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return (xlarge || large);
    }

    /**
     * Clears listaReducida and binds a new adapter on each call, and does nothing before the first
     * successful load. Matching is a case-insensitive substring test on the name, and lines with a
     * null name are skipped. Example: filter "ace" keeps "ACEITES". An empty filter binds the full
     * list. The subset keeps the order ret's list had when the filter ran.
     */
    private void filterCompArticulos(String filter) {
        String filterLow = filter.toLowerCase();
        listaReducida.clear();

        if (ret != null) {
            if (!filterLow.equals("")) {
                for (LineaEstadisticasClienteGrupo lecg : ret.getEst()) {
                    if (lecg.getNombre() != null) {
                        if (lecg.getNombre().toLowerCase().contains(filterLow)) {
                            listaReducida.add(lecg);
                        }
                    }
                }

                adapter = new EstComparativoArticulosAdapterList(EstComparativoGruposFechaActivity.this, listaReducida);
            } else {
                adapter = new EstComparativoArticulosAdapterList(EstComparativoGruposFechaActivity.this, ret.getEst());
            }

            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets all three sort buttons to the default colour with no drawable, then marks b.
     * Ascending gets the colorSucces colour with an up arrow; descending gets rojo with a down
     * arrow.
     */
    private void cambiarTipoOrdenar(Button b, boolean asc) {
        btnOrdenarImporte.setTextColor(defaultColors);
        btnOrdenarImporte.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        btnOrdenarUnidades.setTextColor(defaultColors);
        btnOrdenarUnidades.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        btnOrdenarNombre.setTextColor(defaultColors);
        btnOrdenarNombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        if (asc) {
            b.setTextColor(getResources().getColor(R.color.colorSucces));
            b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            b.setTextColor(getResources().getColor(R.color.rojo));
            b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    /*************************************************
     Servicios
     ************************************************/
    public class EstadisticasTask extends AsyncTask<String, Void, String> {
        /**
         * Shows a progress dialog before the request. It is kept in the activity field so
         * onPostExecute and onDestroy can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(EstComparativoGruposFechaActivity.this);
            dialog.setMessage("Calculando Estadísticas...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The result protocol is "" for success and an error text otherwise. If anything in
            // the try block throws, the assignment at its end is skipped and this default text is
            // returned.
            String ret = "Error de conexión";
            HttpURLConnection urlConnection = null;

            try {
                String error = "";
                String pcliente = "";

                // Client and centre parameters are added only when a client is selected. Only the
                // centre is URL-encoded.
                if (Comun.clienteActual != null) {
                    pcliente = "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() +
                            "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro());
                }

                // params[0] is the "1"/"0" switch flag. The query carries the agent, the optional
                // client, both dates in Fecha.formateaFechaEng form and that flag, after the fixed
                // Comun.paramsws parameters.
                URL url = new URL(Comun.urlws + "estagrupadase" + Comun.paramsws + "&agente=" + Comun.agenteActual.getIdAgente() +
                        pcliente + "&fechaIni=" + Fecha.formateaFechaEng(fechaIni) +
                        "&fechaFin=" + Fecha.formateaFechaEng(fechaFin) +
                        "&asignados=" + params[0]);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Unknown JSON properties are ignored, and a single object found where a list
                    // is expected is read as a one-element list.
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

                    InputStream is = urlConnection.getInputStream();

                    // Parsed into a local first; only a successful answer is written to the
                    // activity's ret field, not the local String ret above, which only carries the
                    // error text. onPostExecute reads this field when the result is "".
                    EstadisticaGrupoRespuesta est = mapper.readValue(is, EstadisticaGrupoRespuesta.class);

                    // A response id other than 1 counts as a failure even when the HTTP status is
                    // 200.
                    if (est == null || est.getRespuesta().getId() != 1) {
                        error = "Error en la ejecución del programa";
                    } else {
                        EstComparativoGruposFechaActivity.this.ret = est;
                    }
                } else {
                    // For a non-200 status, uses the server's status message, or the generic text
                    // when there is none.
                    error = urlConnection.getResponseMessage();
                    if (error == null) {
                        error = "Error de conexión";
                    }
                }

                ret = error;
            } catch (Exception ex) {
            } finally {
                // Runs on success, on error and after an exception, so the connection is always
                // released.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return ret;
        }

        @Override
        protected void onPostExecute(String resp) {
            // Runs on the main thread after doInBackground, so views can be touched here.
            if (dialog != null) {
                dialog.dismiss();
            }

            // An empty result means doInBackground stored a new ret. The current filter text is
            // reapplied so the new data honours it and a fresh adapter is bound. The new list
            // arrives in service order, and ultimaSeleccionOrden and the button highlight are left
            // unchanged.
            if (resp.equals("")) {
                filterCompArticulos(etFiltrarLineas.getEditText().getText().toString());

                // The no-data panel depends on the full list, not on the filtered subset.
                if (ret.getEst().size() != 0) {
                    findViewById(R.id.IncludeNoDatos).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.IncludeNoDatos).setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();

                // Totals are summed as floats over the full list, whatever the filter shows.
                float importe = 0;
                float importeAnterior = 0;

                for (LineaEstadisticasClienteGrupo lec : ret.getEst()) {
                    importe = importe + lec.getImporteAct();
                    importeAnterior = importeAnterior + lec.getImporteAnt();
                }

                lblImporte.setText(Comun.formateaNumero(importe, 0));
                lblImporteAnterior.setText(Comun.formateaNumero(importeAnterior, 0));

                // Worked example: importe 1500 and importeAnterior 1200 give diferencia 300 and a
                // percentage of 1500*100/1200 − 100 = 25, shown in green. When importeAnterior is
                // 0 the percentage stays at 100.
                float diferencia = (importe - importeAnterior);
                float diferenciaPorc = 100;

                if (importeAnterior != 0) {
                    diferenciaPorc = (importe * 100 / importeAnterior) - 100;
                }

                lblImporteDiferencia.setText(Comun.formateaNumeroSinDecimales(diferencia));
                lblImporteDiferenciaPorc.setText(Comun.formateaNumero(diferenciaPorc) + "%");

                // Zero change counts as growth and is shown in green.
                if (diferenciaPorc >= 0) {
                    lblImporteDiferenciaPorc.setTextColor(Color.rgb(0, 205, 0));
                } else {
                    lblImporteDiferenciaPorc.setTextColor(Color.RED);
                }
            } else {
                // On failure only the message is shown. The list and totals from the previous load
                // stay as they were.
                Toast.makeText(getApplicationContext(), resp, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity is destroyed during a request, before
        // calling super.
        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }
}

/*
 * Shows per-brand sales statistics for a date range and lets the user filter, sort and open one
 * brand in more detail. A search starts from the search button or from confirming the range
 * picker. It runs EstadisticasTask, which fetches and parses the web service reply off the UI
 * thread, then stores it in ret on the UI thread and rebuilds the list adapter. The filter box
 * fills compMarcaReducidoList from ret. The sort buttons and row clicks use that reduced list
 * whenever it is non-empty, and the full ret lines otherwise. fechaIni and fechaFin are shared by
 * the picker, the request URL and the detail screen's intent.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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

import es.lornevex.gauto.adapters.EstComparativoMarcasAdapter;
import es.lornevex.gauto.es.lornevex.gauto.comparators.LineaEstadisticasClienteGrupoFamiliaComparator;
import es.lornevex.gauto.services.entities.EstadisticaFamiliaRespuesta;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class EstComparativoMarcasFechaActivity extends AppCompatActivity {

    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    private TextInputLayout txtFechaIni;
    private TextInputLayout txtFechaFin;
    private Button btnBuscar;
    private Date fechaIni;
    private Date fechaFin;
    /**
     * Last successful server reply, null until the first search succeeds. The sort buttons ignore
     * clicks while it is null, and filterCompMarcas then only clears the reduced list.
     */
    private EstadisticaFamiliaRespuesta ret;
    private EstComparativoMarcasAdapter adapterMarcas;
    private EstComparativoMarcasAdapter.RecyclerViewClickListener listener;
    private RecyclerView rvEstComparativoMarcasFecha;
    private MaterialButtonToggleGroup toggleGroup;
    private Button btnOrdenarImporte;
    private Button btnOrdenarUnidades;
    private Button btnOrdenarNombre;
    /**
     * The tens digit is the sort key (1 importe, 2 unidades, 3 nombre) and the units digit the
     * direction. It starts at 0, before any sort.
     */
    private int ultimaSeleccionOrden; //11 ordena por asc, 12 por desc
    /**
     * Lines of ret whose name matches the filter text. An empty list is treated as no filter, so
     * sorting and row clicks then fall back to ret.getLineas().
     */
    private List<LineaEstadisticasClienteGrupoFamilia> compMarcaReducidoList;
    private Button btnFiltrar;
    private Button btnOrdenar;
    private TextInputLayout etFilterLines;
    /**
     * Text colours of the sort buttons as laid out, captured at the end of onCreate before any
     * sort recolours them. cambiarTipoOrdenar uses them to reset all three buttons.
     */
    private ColorStateList defaultColors;
    /**
     * Kept as a field so onDestroy can dismiss a progress window that is still open when the
     * activity goes away.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_est_comparativo_marcas_fecha);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        rvEstComparativoMarcasFecha = findViewById(R.id.rvEstComparativoMarcasFecha);
        // Maps a tapped row back to its data line and opens the article comparison for that brand
        // over the same date range. Both dates are sent in formateaFechaEng form, with an empty
        // family id.
        listener = new EstComparativoMarcasAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                // con filtro activo la lista mostrada es la reducida
                List<LineaEstadisticasClienteGrupoFamilia> lineas = compMarcaReducidoList.size() > 0 ? compMarcaReducidoList : ret.getLineas();
                Intent i = new Intent(getApplicationContext(), EstComparativoArticulosActivity.class);
                i.putExtra("fechaIni", Fecha.formateaFechaEng(fechaIni));
                i.putExtra("fechaFin", Fecha.formateaFechaEng(fechaFin));
                i.putExtra("idFamilia", "");
                // position indexes whichever list the adapter was built on, so this lookup must
                // pick the same list that is on screen.
                i.putExtra("idMarca", lineas.get(position).getIdFamilia());
                startActivity(i);
            }
        };
        compMarcaReducidoList = new ArrayList<LineaEstadisticasClienteGrupoFamilia>();

        txtFechaIni = findViewById(R.id.txtCompMarcasFechaIni);
        txtFechaFin = findViewById(R.id.txtCompMarcasFechaFin);
        // The default range ends now and starts one calendar month earlier. Calendar clamps the
        // day, so 31 March becomes 28 or 29 February.
        Calendar date = Calendar.getInstance();
        fechaFin = date.getTime();
        date.add(Calendar.MONTH, -1);
        fechaIni = date.getTime();

        txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));
        toggleGroup = findViewById(R.id.btnToogleOrdenarMarcasCompFecha);
        btnOrdenarImporte = findViewById(R.id.btnOrdenarImporteMarcasCompFecha);
        btnOrdenarUnidades = findViewById(R.id.btnOrdenarUnidadesMarcasCompFecha);
        btnOrdenarNombre = findViewById(R.id.btnOrdenarNombreMarcasCompFecha);
        btnBuscar = findViewById(R.id.btnBuscarCompMarcasFecha);
        btnFiltrar = findViewById(R.id.btnFiltrarCompMarcasFecha);
        btnOrdenar = findViewById(R.id.btnOrdenarCompMarcasFecha);
        etFilterLines = findViewById(R.id.etFilterCompMarcasFecha);

        // One range picker serves both date fields, built with default calendar constraints.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        CalendarConstraints.Builder constraintBuilder = new CalendarConstraints.Builder();
        builder.setCalendarConstraints(constraintBuilder.build());
        datePicker = builder.build();

        txtFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This guard stops a tap on either field from showing the picker again while it is
                // already open.
                if (!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }
        });

        txtFechaFin.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!datePicker.isVisible()) {
                    datePicker.show(getSupportFragmentManager(), datePicker.toString());
                }
            }
        });

        datePicker.addOnPositiveButtonClickListener(
                new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                    @Override
                    public void onPositiveButtonClick(Pair<Long, Long> selection) {
                        //cuando de a OK
                        fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                        fechaFin = Fecha.utcALocal(datePicker.getSelection().second);
                        txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                        txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));
                        new EstadisticasTask().execute();
                    }
                });
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EstadisticasTask().execute();
            }
        });

        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter and sort panels are exclusive: showing one hides the other, and a
                // second press on the same button hides its panel again.
                toggleGroup.setVisibility(View.GONE);
                if (etFilterLines.getVisibility() == View.GONE) {
                    etFilterLines.setVisibility(View.VISIBLE);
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
                if (toggleGroup.getVisibility() == View.GONE) {
                    toggleGroup.setVisibility(View.VISIBLE);
                } else {
                    toggleGroup.setVisibility(View.GONE);
                }
            }
        });

        etFilterLines.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refilters on every keystroke, so the list always follows the current text.
                filterCompMarcas(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnOrdenarImporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // The first press on this key sorts ascending (11), and a press while already
                    // at 11 switches to descending (12). Any other prior state, including 12 or
                    // another key's code, goes back to ascending. Example: 0 → 11 → 12 → 11.
                    if (ultimaSeleccionOrden == 11) {
                        ultimaSeleccionOrden = 12;
                        // Sorts the on-screen list in place, then notifyDataSetChanged redraws it.
                        // adapterMarcas is always set once ret is non-null, because a successful
                        // search assigns both together.
                        if (compMarcaReducidoList.size() > 0)
                            Collections.sort(compMarcaReducidoList, LineaEstadisticasClienteGrupoFamiliaComparator.ImporteDescComparator);
                        else
                            Collections.sort(ret.getLineas(), LineaEstadisticasClienteGrupoFamiliaComparator.ImporteDescComparator);
                        cambiarTipoOrdenar(btnOrdenarImporte, false);
                    } else {
                        ultimaSeleccionOrden = 11;
                        if (compMarcaReducidoList.size() > 0)
                            Collections.sort(compMarcaReducidoList, LineaEstadisticasClienteGrupoFamiliaComparator.ImporteAscComparator);
                        else
                            Collections.sort(ret.getLineas(), LineaEstadisticasClienteGrupoFamiliaComparator.ImporteAscComparator);
                        cambiarTipoOrdenar(btnOrdenarImporte, true);
                    }
                    adapterMarcas.notifyDataSetChanged();

                }
            }
        });

        btnOrdenarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Same toggle as the amount button, with 21 for ascending and 22 for
                    // descending units.
                    if (ultimaSeleccionOrden == 21) {
                        ultimaSeleccionOrden = 22;
                        if (compMarcaReducidoList.size() > 0)
                            Collections.sort(compMarcaReducidoList, LineaEstadisticasClienteGrupoFamiliaComparator.UnidadesDescComparator);
                        else
                            Collections.sort(ret.getLineas(), LineaEstadisticasClienteGrupoFamiliaComparator.UnidadesDescComparator);
                        cambiarTipoOrdenar(btnOrdenarUnidades, false);
                    } else {
                        ultimaSeleccionOrden = 21;
                        if (compMarcaReducidoList.size() > 0)
                            Collections.sort(compMarcaReducidoList, LineaEstadisticasClienteGrupoFamiliaComparator.UnidadesAscComparator);
                        else
                            Collections.sort(ret.getLineas(), LineaEstadisticasClienteGrupoFamiliaComparator.UnidadesAscComparator);
                        cambiarTipoOrdenar(btnOrdenarUnidades, true);
                    }
                    adapterMarcas.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Same toggle again, with 31 and 32 for ordering by name.
                    if (ultimaSeleccionOrden == 31) {
                        ultimaSeleccionOrden = 32;
                        if (compMarcaReducidoList.size() > 0)
                            Collections.sort(compMarcaReducidoList, LineaEstadisticasClienteGrupoFamiliaComparator.NombreDescComparator);
                        else
                            Collections.sort(ret.getLineas(), LineaEstadisticasClienteGrupoFamiliaComparator.NombreDescComparator);
                        cambiarTipoOrdenar(btnOrdenarNombre, false);
                    } else {
                        ultimaSeleccionOrden = 31;
                        if (compMarcaReducidoList.size() > 0)
                            Collections.sort(compMarcaReducidoList, LineaEstadisticasClienteGrupoFamiliaComparator.NombreAscComparator);
                        else
                            Collections.sort(ret.getLineas(), LineaEstadisticasClienteGrupoFamiliaComparator.NombreAscComparator);
                        cambiarTipoOrdenar(btnOrdenarNombre, true);
                    }
                    adapterMarcas.notifyDataSetChanged();
                }
            }
        });
        defaultColors = btnOrdenarImporte.getTextColors();
    }

    /**
     * Keeps lines whose name contains the text, ignoring case; a line with a null name never
     * matches. Example: "bos" keeps a line named "BOSCH" and drops "Valeo". A new adapter is
     * installed each time: on the reduced list for non-empty text, and on ret.getLineas() for
     * empty text, which shows every line again in its current order.
     */
    private void filterCompMarcas(String filtro) {
        filtro = filtro.toLowerCase();
        // Cleared before the null check, so with no data yet the reduced list simply stays empty.
        compMarcaReducidoList.clear();
        if (ret != null) {
            if (!filtro.equals("")) {
                for (LineaEstadisticasClienteGrupoFamilia detallado : ret.getLineas()) {
                    if (detallado.getNombre() != null && detallado.getNombre().toLowerCase().contains(filtro)) {
                        compMarcaReducidoList.add(detallado);
                    }
                }
                adapterMarcas = new EstComparativoMarcasAdapter(EstComparativoMarcasFechaActivity.this, compMarcaReducidoList, getString(R.string.no_hay_datos), listener);
                rvEstComparativoMarcasFecha.setLayoutManager(new LinearLayoutManager(this));
                rvEstComparativoMarcasFecha.setAdapter(adapterMarcas);
            } else {
                adapterMarcas = new EstComparativoMarcasAdapter(EstComparativoMarcasFechaActivity.this, ret.getLineas(), getString(R.string.no_hay_datos), listener);
                rvEstComparativoMarcasFecha.setLayoutManager(new LinearLayoutManager(this));
                rvEstComparativoMarcasFecha.setAdapter(adapterMarcas);
            }
        }
    }

    /**
     * Resets all three sort buttons to the default colour with no icon, then marks only the chosen
     * one. Ascending gets the colorSucces colour and an up arrow; descending gets the rojo colour
     * and a down arrow.
     */
    private void cambiarTipoOrdenar(Button btnSeleccionado, boolean asc) {
        //reseteo los textos a color normal
        btnOrdenarImporte.setTextColor(defaultColors);
        btnOrdenarImporte.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarUnidades.setTextColor(defaultColors);
        btnOrdenarUnidades.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarNombre.setTextColor(defaultColors);
        btnOrdenarNombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        if (asc) {
            btnSeleccionado.setTextColor(this.getResources().getColor(R.color.colorSucces));
            btnSeleccionado.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            btnSeleccionado.setTextColor(this.getResources().getColor(R.color.rojo));
            btnSeleccionado.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    /**
     * Pointer capture changes need no handling on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Runs one search. onPreExecute shows the progress dialog. doInBackground builds the request
     * and parses the reply, returning an empty string on success or a message otherwise.
     * onPostExecute then installs the new data or shows that message in a toast.
     */
    public class EstadisticasTask extends AsyncTask<Void, Void, String> {
        /**
         * Parsed reply, read by onPostExecute only after an empty result string.
         */
        private EstadisticaFamiliaRespuesta respuesta;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(EstComparativoMarcasFechaActivity.this);
            dialog.setMessage("Calculando Estadísticas...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Local string that shadows the activity's ret field. It stays "Error de conexión"
            // when any exception is thrown, since the catch block leaves it as is.
            String ret = "Error de conexión";
            try {
                String resultado = "";
                String url = "";
                String urlCliente = "";
                // The client and centre parameters are added only when a client is selected; the
                // centre id is URL-encoded.
                if (Comun.clienteActual != null)
                    urlCliente = "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro());
                // The agent id and both dates are always sent. If Comun.agenteActual is null, the
                // exception lands in the catch below and the connection error message is returned.
                url = Comun.urlws + "estagrupadasmarcae" + Comun.paramsws + "&agente=" + Comun.agenteActual.getIdAgente() +  urlCliente + "&fechaIni=" + Fecha.formateaFechaEng(fechaIni) + "&fechaFin=" + Fecha.formateaFechaEng(fechaFin);
                URL u = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                try {
                    System.out.println(url);
                    conn.setRequestProperty("Accept", "application/json");
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        ObjectMapper mapper = new ObjectMapper();
                        // Unknown JSON fields are ignored, and a single object where a list is
                        // expected is read as a one-element list.
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

                        // Kept in the task, not in the activity's ret field. onPostExecute copies it to
                        // that field on the UI thread when the search succeeds.
                        respuesta = mapper.readValue(conn.getInputStream(), EstadisticaFamiliaRespuesta.class);
                        // The reply counts as a success only if it parses and its respuesta id
                        // equals 1. Any other id gives the generic execution error.
                        if (respuesta == null || respuesta.getRespuesta().getId() != 1) {
                            resultado = "Error en la ejecución del programa";
                        }
                    } else {
                        // For a non-200 status the server's status message is shown. If that
                        // message is null, the check below keeps "Error de conexión".
                        resultado = conn.getResponseMessage();
                    }
                } finally {
                    // The finally block closes the connection even when reading or parsing throws.
                    conn.disconnect();
                }
                if (resultado != null)
                    ret = resultado;

            } catch (Exception ex) {

            }
            return ret;
        }

        @Override
        protected void onPostExecute(String resultado) {
            if (dialog != null)
                dialog.dismiss();
            // An empty string means doInBackground succeeded, so respuesta is non-null here and
            // its id was 1.
            if (resultado.equals("")) {
                ret = respuesta;
                // Cleared because the reduced list holds lines from the previous reply. The filter
                // text is not reapplied, so the whole new list shows until the text changes.
                compMarcaReducidoList.clear();
                // The no-data panel is shown only when the reply has zero lines.
                if (ret.getLineas().size() != 0) {
                    findViewById(R.id.IncludeNoDatosComparativoMarcas).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.IncludeNoDatosComparativoMarcas).setVisibility(View.VISIBLE);
                }

                adapterMarcas = new EstComparativoMarcasAdapter(EstComparativoMarcasFechaActivity.this, ret.getLineas(), getString(R.string.no_hay_datos), listener);
                rvEstComparativoMarcasFecha.setLayoutManager(new LinearLayoutManager(EstComparativoMarcasFechaActivity.this));
                rvEstComparativoMarcasFecha.setAdapter(adapterMarcas);
                adapterMarcas.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), resultado, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Dismisses a progress dialog still on screen, such as when the activity is destroyed
     * mid-search, before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null)
            dialog.dismiss();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the estadisticas_fecha menu; returning true lets it be displayed.
        getMenuInflater().inflate(R.menu.estadisticas_fecha, menu);
        return true;
    }

}

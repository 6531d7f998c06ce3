/*
 * Lets the user pick a date range, loads fresh-product need lines for it from the REST service,
 * and lists them in a RecyclerView that can be filtered by article description and sorted by
 * units, description or code. NecesidadesTask does the loading: it fills the shared lineas list,
 * copies it into lineasCompletas and binds a new adapter. The filter later rebuilds lineas from
 * that copy, and the sort buttons reorder the shown list in place. Articles chosen in
 * ProveedoresDistribucionActivity arrive through Comun.articulosSeleccionados and become extra
 * lines at the head of the next load. Nothing is loaded until a range is confirmed, the search
 * button is pressed or a selection comes back.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.LineaKilosDisponiblesAdapter;
import es.lornevex.gauto.es.lornevex.gauto.comparators.LineaArticuloComparator;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.ws.LineaArticulo;
import es.lornevex.gauto.services.entities.ws.LineaArticulosResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

/**
 * Screen state lives in these fields. The click listeners, the filter and the loading task all
 * share it, and everything except the task's network request runs on the main thread.
 */
public class NecesidadesFrescoActivity extends AppCompatActivity {

    private MaterialButtonToggleGroup toggleGroup;
    private Button btnOrdenarUnidades;
    private Button btnOrdenarDescripcion;
    private Button btnOrdenarCodigo;
    private Button btnFiltrar;
    private Button btnOrdenar;
    private Button btnBuscar;
    private TextInputLayout etFilterLines;
    private RecyclerView rvNecesidadesFresco;
    private TextInputLayout txtFechaIni;
    private TextInputLayout txtFechaFin;
    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    private Date fechaIni;
    private Date fechaFin;
    /**
     * Lines currently bound to the adapter. The filter and each load clear and refill this same
     * list, and the sort buttons reorder it in place.
     */
    private List<LineaArticulo> lineas;
    /**
     * Full set from the last successful load, kept as a separate copy because the filter clears
     * lineas and needs this to restore every line.
     */
    private List<LineaArticulo> lineasCompletas = new ArrayList<>();
    private ColorStateList defaultColors;
    /**
     * Response stored by the background request. While it is null, the filter and the three sort
     * buttons do nothing, so they stay inactive until the first load.
     */
    private LineaArticulosResponse ret;
    private LineaKilosDisponiblesAdapter adapter;
    /**
     * Last sort chosen: 11 and 12 are units ascending and descending, 21 and 22 are description,
     * 31 and 32 are code. It is 0 until a sort button is tapped.
     */
    private int ultimaSeleccionOrden;
    /**
     * Request code matched in onActivityResult for the provider screen started from the menu.
     */
    private final int PROVEEDORES_REQ = 100;
    private Menu menu;
    /**
     * Read from the launching intent. When true, only lines with a positive need are kept, and the
     * flag is passed on to every adapter built here.
     */
    private boolean documentoVenta = false;
    /**
     * Shared by the task, onPause and onDestroy, so any of them can dismiss it; onPause also sets
     * it back to null.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulos_fecha);
        documentoVenta = getIntent().getBooleanExtra("documentoVenta", false);
        // Cleared so that articles picked on an earlier visit are not added to this screen's first
        // load.
        Comun.articulosSeleccionados = null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        rvNecesidadesFresco = (RecyclerView) findViewById(R.id.rvNecesidadesFresco);

        lineas = new ArrayList<>();

        txtFechaIni = (TextInputLayout) findViewById(R.id.txtNecesidadesFrescoIni);
        txtFechaFin = (TextInputLayout) findViewById(R.id.txtNecesidadesFrescoFin);

        // Por defecto ponemos un mes de diferencia.
        Calendar cal = Calendar.getInstance();
        fechaFin = cal.getTime();
        // Calendar clamps the day of month when going back one month, so the 31st becomes the last
        // day of a shorter previous month.
        cal.add(Calendar.MONTH, -1);
        fechaIni = cal.getTime();

        txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

        toggleGroup = (MaterialButtonToggleGroup) findViewById(R.id.btnToogleNecesidadesFresco);
        btnOrdenarUnidades = (Button) findViewById(R.id.btnOrdenarUnidadesNecesidadesFresco);
        btnOrdenarDescripcion = (Button) findViewById(R.id.btnOrdenarDescripcionNecesidadesFresco);
        btnOrdenarCodigo = (Button) findViewById(R.id.btnOrdenarCodigoNecesidadesFresco);
        btnFiltrar = (Button) findViewById(R.id.btnFiltrarNecesidadesFresco);
        btnOrdenar = (Button) findViewById(R.id.btnOrdenarNecesidadesFresco);
        btnBuscar = (Button) findViewById(R.id.btnBuscarNecesidadesFresco);
        etFilterLines = (TextInputLayout) findViewById(R.id.etFilterNecesidadesFresco);

        // A single range picker serves both date fields, so one confirmed selection sets the start
        // and end together.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);

        // Nothing is restricted beyond the builder's defaults.
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();

        builder.setCalendarConstraints(constraintsBuilder.build());
        datePicker = builder.build();

        txtFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevents a second show while the picker is already up, for example after a quick
                // double tap on the field.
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

        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                // The picker reports each bound as UTC milliseconds, so each is converted with
                // Fecha.utcALocal before it is shown and sent. A new load then starts at once with
                // the new range.
                fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin = Fecha.utcALocal(datePicker.getSelection().second);
                txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

                new NecesidadesTask().execute();
            }
        });


        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter and sort panels are exclusive: opening either hides the other first,
                // and a second tap on the same button hides its own panel.
                toggleGroup.setVisibility(View.GONE);
                if (etFilterLines.getVisibility() == View.GONE) {
                    etFilterLines.setVisibility(View.VISIBLE);
                    etFilterLines.requestFocus();
                } else {
                    etFilterLines.setVisibility(View.GONE);
                }
            }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NecesidadesTask().execute();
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
                // Runs on every keystroke, rebuilding the shown list from lineasCompletas each
                // time.
                filterNecesidadesFresco(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        btnOrdenarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Each tap flips between the two directions. The first tap sets 11
                    // (ascending), the next sets 12 (descending), and a third tap sees 12, not 11,
                    // so it goes back to ascending. Tapping another sort button in between
                    // restarts this one at ascending.
                    if (ultimaSeleccionOrden == 11) {
                        ultimaSeleccionOrden = 12;
                        // When lines are shown they are sorted in place; when lineas is empty, the
                        // response list held in ret is sorted instead.
                        if (lineas.size() > 0)
                            Collections.sort(lineas, LineaArticuloComparator.Unidades3DescComparator);
                        else
                            Collections.sort(ret.getLinea(), LineaArticuloComparator.Unidades3DescComparator);
                        cambiarTipoOrdenar(btnOrdenarUnidades, false);
                    } else {
                        ultimaSeleccionOrden = 11;
                        if (lineas.size() > 0)
                            Collections.sort(lineas, LineaArticuloComparator.Unidades3AscComparator);
                        else
                            Collections.sort(ret.getLinea(), LineaArticuloComparator.Unidades3AscComparator);
                        cambiarTipoOrdenar(btnOrdenarUnidades, true);
                    }
                    // Redraws the rows after the reorder without building a new adapter.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarDescripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Same toggle as the units button, using codes 21 and 22 and the description
                    // comparators.
                    if (ultimaSeleccionOrden == 21) {
                        ultimaSeleccionOrden = 22;
                        if (lineas.size() > 0)
                            Collections.sort(lineas, LineaArticuloComparator.DescripcionDescComparator);
                        else
                            Collections.sort(ret.getLinea(), LineaArticuloComparator.DescripcionDescComparator);
                        cambiarTipoOrdenar(btnOrdenarDescripcion, false);
                    } else {
                        ultimaSeleccionOrden = 21;
                        if (lineas.size() > 0)
                            Collections.sort(lineas, LineaArticuloComparator.DescripcionAscComparator);
                        else
                            Collections.sort(ret.getLinea(), LineaArticuloComparator.DescripcionAscComparator);
                        cambiarTipoOrdenar(btnOrdenarDescripcion, true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ret != null) {
                    // Same toggle again, using codes 31 and 32 and the code comparators.
                    if (ultimaSeleccionOrden == 31) {
                        ultimaSeleccionOrden = 32;
                        if (lineas.size() > 0)
                            Collections.sort(lineas, LineaArticuloComparator.CodigoDescComparator);
                        else
                            Collections.sort(ret.getLinea(), LineaArticuloComparator.CodigoDescComparator);
                        cambiarTipoOrdenar(btnOrdenarCodigo, false);
                    } else {
                        ultimaSeleccionOrden = 31;
                        if (lineas.size() > 0)
                            Collections.sort(lineas, LineaArticuloComparator.CodigoAscComparator);
                        else
                            Collections.sort(ret.getLinea(), LineaArticuloComparator.CodigoAscComparator);
                        cambiarTipoOrdenar(btnOrdenarCodigo, true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Captured after setup, before any sort has recoloured a button, so that
        // cambiarTipoOrdenar can restore the plain colour.
        defaultColors = btnOrdenarUnidades.getTextColors();

    }

    /**
     * Rebuilds lineas from the lines of lineasCompletas whose article description contains the
     * text, ignoring case, then binds a new adapter. For example, "Pera" becomes "pera" and keeps
     * a line described "PERAS CONFERENCIA". Lines come back in load order, so any sort applied
     * earlier is lost.
     */
    private void filterNecesidadesFresco(String filter) {
        filter = filter.toLowerCase();
        lineas.clear();
        if (ret != null) {
            if (!filter.equals("")) {
                for (LineaArticulo linea : lineasCompletas) {
                    // Lines without an article are skipped while a filter is set, but they return
                    // when the filter is cleared.
                    if (linea.getArticulo() != null)
                    if (linea.getArticulo().getDescripcion().toLowerCase().contains(filter)) {
                        lineas.add(linea);
                    }
                }
                adapter = new LineaKilosDisponiblesAdapter(getSupportFragmentManager(), this, lineas, documentoVenta, getString(R.string.no_hay_datos));
                rvNecesidadesFresco.setLayoutManager(new LinearLayoutManager(this));
                rvNecesidadesFresco.setAdapter(adapter);
            } else {
                // An empty filter shows every line built by the last load again.
                lineas.addAll(lineasCompletas);
                adapter = new LineaKilosDisponiblesAdapter(getSupportFragmentManager(), this, lineas, documentoVenta, getString(R.string.no_hay_datos));
                rvNecesidadesFresco.setLayoutManager(new LinearLayoutManager(this));
                rvNecesidadesFresco.setAdapter(adapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Kept so the menu can be reached later.
        this.menu = menu;
        inflater.inflate(R.menu.menu_fresco, menu);
        return true;
    }

    /**
     * Only menuBuscarArticulo does anything, yet every item is reported as handled by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menuBuscarArticulo) {
            Intent i = new Intent(getApplicationContext(), ProveedoresDistribucionActivity.class);
            // Tells the provider screen it was opened from this one; its outcome returns under
            // PROVEEDORES_REQ.
            i.putExtra("compraNecesidadesFresco", true);
            startActivityForResult(i, PROVEEDORES_REQ);
        }
        return true;
    }

    /**
     * Resets all three sort buttons to the default colour with no icon, then marks the chosen one.
     * Ascending gets the success colour with an up arrow, and descending gets red with a down
     * arrow, so only the active sort stays highlighted.
     */
    private void cambiarTipoOrdenar(Button button, boolean ordenado) {
        btnOrdenarUnidades.setTextColor(defaultColors);
        btnOrdenarUnidades.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarDescripcion.setTextColor(defaultColors);
        btnOrdenarDescripcion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarCodigo.setTextColor(defaultColors);
        btnOrdenarCodigo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (ordenado) {
            button.setTextColor(getResources().getColor(R.color.colorSucces));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            button.setTextColor(getResources().getColor(R.color.rojo));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    /**
     * Shows a progress dialog, requests the need lines for fechaIni to fechaFin off the main
     * thread, then rebuilds the list on the main thread. A new instance is needed for each load
     * because an AsyncTask can run only once.
     */
    public class NecesidadesTask extends AsyncTask<Void, Void, LineaArticulosResponse> {

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(NecesidadesFrescoActivity.this);
            dialog.setMessage("Calculando Necesidades...");
            dialog.show();
        }

        @Override
        protected LineaArticulosResponse doInBackground(Void... voids) {

            // Dates are sent through Fecha.formateaFechaEng. This response is kept in ret, which
            // turns on the filter and sort buttons. The value returned below comes from a second
            // request with the same URL and parameters, and that is what onPostExecute displays.
            ret = (LineaArticulosResponse) CallRest.get(Comun.urlws + "necesidades-fresco", Comun.paramsws + "&fechaIni=" + Fecha.formateaFechaEng(fechaIni) + "&fechaFin=" + Fecha.formateaFechaEng(fechaFin), LineaArticulosResponse.class);
            return (LineaArticulosResponse) CallRest.get(Comun.urlws + "necesidades-fresco", Comun.paramsws + "&fechaIni=" + Fecha.formateaFechaEng(fechaIni) + "&fechaFin=" + Fecha.formateaFechaEng(fechaFin), LineaArticulosResponse.class);
        }

        @Override
        protected void onPostExecute(LineaArticulosResponse resp) {
            // The dialog may already be null if onPause ran while the request was in flight.
            if (dialog != null) dialog.dismiss();
            // A respuesta id of 1 means success. Any other id shows the service's message and
            // leaves the current list as it was.
            if (resp.getRespuesta().getId() == 1) {
                lineas.clear();
                // Each selected article becomes a line holding only its article, placed ahead of
                // the service lines.
                if (Comun.articulosSeleccionados != null && Comun.articulosSeleccionados.size() != 0) {
                    for (Object articuloSeleccionado : Comun.articulosSeleccionados) {
                        LineaArticulo lineaArticulo = new LineaArticulo();
                        lineaArticulo.setArticulo((ArticuloReducido) articuloSeleccionado);
                        lineas.add(lineaArticulo);
                    }
                }

                if (documentoVenta) {
                    // Si es documento de venta solo mostraremos necesidades positivas
                    for (LineaArticulo linea : resp.getLinea()) {
                        // A line is kept only when stock plus pending-to-receive minus required
                        // units is above zero. For example, 10 + 5 - 12 = 3 keeps the line, while
                        // 10 + 5 - 15 = 0 drops it.
                        if ((linea.getUnidadStock3() + linea.getUnidadPdteRecibir3() - linea.getUnidad3()) > 0)
                            lineas.add(linea);
                    }
                } else {
                    lineas.addAll(resp.getLinea());
                }
                // Taken after the selected articles and the service lines are both in place, so
                // clearing the filter restores exactly this set.
                lineasCompletas = new ArrayList<>(lineas);
                adapter = new LineaKilosDisponiblesAdapter(getSupportFragmentManager(), NecesidadesFrescoActivity.this, lineas, documentoVenta, getString(R.string.no_hay_datos));
                rvNecesidadesFresco.setLayoutManager(new LinearLayoutManager(NecesidadesFrescoActivity.this));
                rvNecesidadesFresco.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Reapplies any text still in the filter field so the new data stays filtered the
                // same way.
                if (!etFilterLines.getEditText().getText().toString().isEmpty())
                    filterNecesidadesFresco(etFilterLines.getEditText().getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), resp.getRespuesta().getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing so it does not outlive the activity.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped on pause, so a task that finishes afterwards finds
        // it null and skips the dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the provider screen returned OK and left a selection in
        // Comun.articulosSeleccionados.
        if (requestCode == PROVEEDORES_REQ && resultCode == RESULT_OK) {
            if (Comun.articulosSeleccionados != null) {
                new NecesidadesTask().execute();
            }
        }
    }
}

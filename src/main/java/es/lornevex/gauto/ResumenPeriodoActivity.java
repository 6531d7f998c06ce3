/*
 * Fetches a per-agent summary for a date range from the web service and lists it in a
 * RecyclerView, with a name filter and three sort buttons that toggle between ascending and
 * descending. Picking a range in the date picker, or pressing search, starts LlenaResumenTask with
 * both dates. Its onPostExecute stores the reply in ret and builds a fresh adapter over the full
 * agent list. Typing in the filter fills resumenAgenteList with matching agents and swaps in an
 * adapter over that subset. The sort buttons sort whichever list is on screen in place and refresh
 * the adapter.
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
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.ResumenAgenteAdapter;
import es.lornevex.gauto.es.lornevex.gauto.comparators.ResumenAgenteComparator;
import es.lornevex.gauto.services.entities.ListaResumenPeriodoRespuesta;
import es.lornevex.gauto.services.entities.ResumenAgente;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class ResumenPeriodoActivity extends AppCompatActivity {

    /**
     * Last successful reply from the service; null until a fetch returns response id 1, and every
     * filter and sort handler does nothing while it is null.
     */
    private ListaResumenPeriodoRespuesta ret;
    /**
     * Shared by the task and the lifecycle methods; onPause sets it to null, so onPostExecute must
     * check it before dismissing.
     */
    private ProgressDialog dialog;
    private RecyclerView rvResumenPeriodo;
    /**
     * Agents matching the current filter text; empty when no filter is active, which the sort
     * handlers read as "sort the full list in ret".
     */
    private List<ResumenAgente> resumenAgenteList;
    private ResumenAgenteAdapter adapter;

    private TextInputLayout txtFechaFin;
    private TextInputLayout txtFechaIni;
    /**
     * Kept as Date values and formatted again for each request, so the search button reuses the
     * last picked range.
     */
    private Date fechaIni;
    private Date fechaFin;

    /**
     * Captured from btnOrdenarPedidos at the end of onCreate, before any sort click can recolour
     * it, and used by cambiarTipoOrdenar to reset all three buttons.
     */
    private ColorStateList defaultColors;

    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    private MaterialButtonToggleGroup toggleGroup;
    private Button btnOrdenarPedidos;
    private Button btnOrdenarDocumentos;
    private Button btnOrdenarCobros;
    private Button btnBuscar;
    private Button btnFiltrar;
    private Button btnOrdenar;
    private TextInputLayout etFilterLines;

    // Lleva la última ordenación realizada
    private int ultimaSeleccionOrden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_periodo);

        // Ocultamos la barra superior
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        rvResumenPeriodo = (RecyclerView)findViewById(R.id.rvResumenPeriodo);
        resumenAgenteList = new ArrayList<ResumenAgente>();
        txtFechaIni = (TextInputLayout)findViewById(R.id.txtResumenPeriodoIni);
        txtFechaFin = (TextInputLayout)findViewById(R.id.txtResumenPeriodoFin);

        // Ambas fechas se inicializan con el día actual
        Calendar calendario = Calendar.getInstance();
        fechaFin = calendario.getTime();
        fechaIni = calendario.getTime();

        calendario.add(Calendar.MONTH, -1);
        txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
        txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

        toggleGroup = (MaterialButtonToggleGroup)findViewById(R.id.btnToogleResumenPeriodo);

        btnOrdenarPedidos = (Button)findViewById(R.id.btnOrdenarPedidosResumenPeriodo);
        btnOrdenarDocumentos = (Button)findViewById(R.id.btnOrdenarDocumentosResumenPeriodo);
        btnOrdenarCobros = (Button)findViewById(R.id.btnOrdenarCobrosResumenPeriodo);
        btnBuscar = (Button)findViewById(R.id.btnBuscarResumenPeriodo);
        btnFiltrar = (Button)findViewById(R.id.btnFiltrarResumenPeriodo);
        btnOrdenar = (Button)findViewById(R.id.btnOrdenarResumenPeriodo);
        etFilterLines = (TextInputLayout)findViewById(R.id.etFilterResumenPeriodo);

        // A range picker returns a Pair whose first and second items hold the start and end of the
        // selection.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        builder.setCalendarConstraints(constraintsBuilder.build());

        datePicker = builder.build();

        txtFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips a second show when the picker is already up, so the start and end fields
                // cannot open two copies of the same fragment.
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

        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {

                // The picker reports its selection in UTC milliseconds, so both ends go through
                // Fecha.utcALocal before they are shown or sent.
                fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                fechaFin = Fecha.utcALocal(datePicker.getSelection().second);

                txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

                // Confirming a range starts a fetch straight away; no search click is needed.
                new LlenaResumenTask().execute(Fecha.formateaFechaEng(fechaIni), Fecha.formateaFechaEng(fechaFin));
            }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LlenaResumenTask().execute(Fecha.formateaFechaEng(fechaIni), Fecha.formateaFechaEng(fechaFin));
            }
        });

        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the filter field hides the sort toggles, so at most one of the two
                // panels is visible.
                toggleGroup.setVisibility(View.GONE);
                if (etFilterLines.getVisibility() == View.GONE){
                    etFilterLines.setVisibility(View.VISIBLE);
                    etFilterLines.requestFocus();
                }else{
                    etFilterLines.setVisibility(View.GONE);
                }
            }
        });

        btnOrdenar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of the filter button: showing the sort toggles always hides the
                // filter field.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, with each call rebuilding the list from ret.
                filterResumenPeriodo(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        btnOrdenarPedidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is only created together with ret, so this check also keeps
                // notifyDataSetChanged from running on a null adapter.
                if (ret != null){
                    // The order code uses the tens digit for the column (1, 2, 3) and the units
                    // digit for the direction (1 ascending, 2 descending). From any other state
                    // the first click sorts ascending and stores 11; a second click on the same
                    // button sees 11 and goes descending with 12; a third click sees 12, not 11,
                    // so it returns to ascending.
                    if (ultimaSeleccionOrden == 11){
                        ultimaSeleccionOrden = 12;
                        // If a filter is active, only the visible subset is sorted. An empty
                        // subset (no filter, or no matches) makes the handler sort ret's full list
                        // instead.
                        if (resumenAgenteList.size() > 0){
                            Collections.sort(resumenAgenteList, ResumenAgenteComparator.PedidosDescComparator);
                        }else{
                            Collections.sort(ret.getAgentes(), ResumenAgenteComparator.PedidosDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarPedidos, false);
                    }else{
                        ultimaSeleccionOrden = 11;
                        if (resumenAgenteList.size() > 0){
                            Collections.sort(resumenAgenteList, ResumenAgenteComparator.PedidosAscComparator);
                        }else{
                            Collections.sort(ret.getAgentes(), ResumenAgenteComparator.PedidosAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarPedidos, true);
                    }
                    // The sort rearranges the same list object the adapter holds, so a notify is
                    // enough and no new adapter is needed.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null){
                    // Same toggle scheme as the first button, using codes 21 and 22.
                    if (ultimaSeleccionOrden == 21){
                        ultimaSeleccionOrden = 22;
                        if (resumenAgenteList.size() > 0){
                            Collections.sort(resumenAgenteList, ResumenAgenteComparator.DocumentosDescComparator);
                        }else{
                            Collections.sort(ret.getAgentes(), ResumenAgenteComparator.DocumentosDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarDocumentos, false);
                    }else{
                        ultimaSeleccionOrden = 21;
                        if (resumenAgenteList.size() > 0){
                            Collections.sort(resumenAgenteList, ResumenAgenteComparator.DocumentosAscComparator);
                        }else{
                            Collections.sort(ret.getAgentes(), ResumenAgenteComparator.DocumentosAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarDocumentos, true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btnOrdenarCobros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null){
                    // Same toggle scheme again, using codes 31 and 32.
                    if (ultimaSeleccionOrden == 31){
                        ultimaSeleccionOrden = 32;
                        if (resumenAgenteList.size() > 0){
                            Collections.sort(resumenAgenteList, ResumenAgenteComparator.CobrosDescComparator);
                        }else{
                            Collections.sort(ret.getAgentes(), ResumenAgenteComparator.CobrosDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarCobros, false);
                    }else{
                        ultimaSeleccionOrden = 31;
                        if (resumenAgenteList.size() > 0){
                            Collections.sort(resumenAgenteList, ResumenAgenteComparator.CobrosAscComparator);
                        }else{
                            Collections.sort(ret.getAgentes(), ResumenAgenteComparator.CobrosAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarCobros, true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Recogemos el color original
        defaultColors = btnOrdenarPedidos.getTextColors();
    }

    /**
     * Builds a new adapter on each call instead of updating the current one, so any sort applied
     * earlier to the subset is lost when the text changes.
     */
    private void filterResumenPeriodo(String text) {

        // Both the query and each name are lowercased, so "ana" matches "Ana".
        text = text.toLowerCase();
        // Cleared even when ret is null or the text is empty, so an empty list always means "no
        // filter".
        resumenAgenteList.clear();

        if (ret != null) {

            if (!text.equals("")) {
                for (ResumenAgente agente : ret.getAgentes()) {

                    // Agents with a null name are skipped instead of throwing.
                    if (agente.getAgente().getNombre() != null && (agente.getAgente().getNombre().toLowerCase().contains(text))) {
                        resumenAgenteList.add(agente);
                    }
                }

                // With no matches, the adapter gets an empty list and receives the no-data text
                // from R.string.no_hay_datos.
                adapter = new ResumenAgenteAdapter(ResumenPeriodoActivity.this, resumenAgenteList, getString(R.string.no_hay_datos));
                rvResumenPeriodo.setLayoutManager(new LinearLayoutManager(ResumenPeriodoActivity.this));
                rvResumenPeriodo.setAdapter(adapter);

            } else {
                // Clearing the filter text shows the full reply again, in whatever order the last
                // full-list sort left it.
                adapter = new ResumenAgenteAdapter(ResumenPeriodoActivity.this, ret.getAgentes(), getString(R.string.no_hay_datos));
                rvResumenPeriodo.setLayoutManager(new LinearLayoutManager(ResumenPeriodoActivity.this));
                rvResumenPeriodo.setAdapter(adapter);

            }
        }
    }

    /**
     * Runs one service request per execute call and expects the start and end dates in strings[0]
     * and strings[1]. Starting several tasks creates several dialogs, and only the last one
     * created is kept in the field.
     */
    private class LlenaResumenTask extends AsyncTask<String, Void, ListaResumenPeriodoRespuesta> {

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the request starts and held in the shared field, so
            // onPause and onDestroy can close it.
            dialog = new ProgressDialog(ResumenPeriodoActivity.this);
            dialog.setMessage("Calculando...");
            dialog.show();
        }

        @Override
        protected ListaResumenPeriodoRespuesta doInBackground(String... strings) {

            // The request carries the current agent id from Comun and the two dates as formatted
            // by the caller.
            System.out.println(Comun.urlws + "resumenperiodo?" + Comun.paramsws + "&idAgente=" + Comun.agenteActual.getIdAgente() + "&fechaIni=" + strings[0] + "&fechaFin=" + strings[1]);
            // ret is only set in onPostExecute, on the UI thread, and only for a successful reply.
            // The filter and sort handlers only check it for null.
            return (ListaResumenPeriodoRespuesta) CallRest.get(Comun.urlws + "resumenperiodo", Comun.paramsws + "&idAgente=" + Comun.agenteActual.getIdAgente() + "&fechaIni=" + strings[0] + "&fechaFin=" + strings[1], ListaResumenPeriodoRespuesta.class);

        }

        @Override
        protected void onPostExecute(ListaResumenPeriodoRespuesta respuesta) {
            // The activity may have paused while the request ran, which sets dialog to null.
            if (dialog != null)
                dialog.dismiss();
            // Only a response whose inner id is 1 replaces ret; any other reply keeps the previous
            // results on screen.
            if (respuesta != null && respuesta.getRespuesta() != null && respuesta.getRespuesta().getId() == 1) {
                ret = respuesta;
                // Resets the subset so the sort buttons work on the new full list. The filter
                // field keeps its text, but that text is not applied again until it changes.
                resumenAgenteList.clear();

                // generación del recycler view
                adapter = new ResumenAgenteAdapter(ResumenPeriodoActivity.this, respuesta.getAgentes(), ResumenPeriodoActivity.this.getString(R.string.no_hay_datos));
                rvResumenPeriodo.setLayoutManager(new LinearLayoutManager(ResumenPeriodoActivity.this));
                rvResumenPeriodo.setAdapter(adapter);

                adapter.notifyDataSetChanged();

            } else if (respuesta != null && respuesta.getRespuesta() != null) {
                // The service answered with a non-success id, so its own message is shown.
                Toast.makeText(getApplicationContext(), respuesta.getRespuesta().getMensaje(), Toast.LENGTH_SHORT).show();
            } else {
                // Covers a null response or a response with no inner status.
                Toast.makeText(getApplicationContext(), "Error en la llamada", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onDestroy() {
        // onPause may already have set dialog to null, so this only closes one that is still
        // referenced.
        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog here avoids a dialog still being attached to a window that is going
        // away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Dropping the reference tells onPostExecute and onDestroy that there is nothing left to
        // dismiss.
        dialog = null;
    }

    /**
     * Cambia el formato del botón elegido
     * TODO ojo si cambiamos el color por defecto
     */
    private void cambiarTipoOrdenar(Button candidato, boolean ascendente){

            // Resets all three buttons first, so only the button just clicked shows a colour and
            // an arrow.
            btnOrdenarPedidos.setTextColor(defaultColors);
            btnOrdenarPedidos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            btnOrdenarDocumentos.setTextColor(defaultColors);
            btnOrdenarDocumentos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            btnOrdenarCobros.setTextColor(defaultColors);
            btnOrdenarCobros.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Ascending shows the success colour with an up arrow; descending shows rojo with a
            // down arrow, matching the direction digit stored in ultimaSeleccionOrden.
            if (ascendente){
                candidato.setTextColor(getResources().getColor(R.color.colorSucces));
                candidato.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            }else{
                candidato.setTextColor(getResources().getColor(R.color.rojo));
                candidato.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
    }

}

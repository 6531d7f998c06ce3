/*
 * Shows a per-client comparison of current against previous amounts for the agent in
 * Comun.agenteActual, loaded once from a web service when the activity starts. onCreate finds the
 * views, wires the filter and sort controls, then starts EstadisticasTask. The task's background
 * step downloads and parses the JSON reply into ret, and its post-execute step builds the list
 * adapter and fills the totals labels. The filter and sort handlers all read ret and the shared
 * compClienteReducidoList, so they do nothing until a load has succeeded. ultimaSeleccionOrden
 * remembers the last sort, so a repeated tap on the same sort button flips the order.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.EstComparativoClientesAdapter;
import es.lornevex.gauto.es.lornevex.gauto.comparators.TEstadisticasComparator;
import es.lornevex.gauto.services.entities.EstadisticaClienteRespuesta;
import es.lornevex.gauto.services.entities.TEstadisticas;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EstComparativoClientesActivity extends AppCompatActivity {

    private ProgressDialog dialog;
    /**
     * Parsed web service reply. It is null until a load succeeds and is set back to null when a
     * load fails, and that is what the filter and sort handlers test before touching any list.
     */
    private EstadisticaClienteRespuesta ret;
    private TextView lblImporte, lblImporteAnterior, lblImporteDiferencia, lblImporteDiferenciaPorc;
    private RecyclerView rvCompClientes;
    private EstComparativoClientesAdapter adapterClientes;
    /**
     * Lines matching the current filter text. The sort handlers read an empty list as meaning that
     * ret's full line list is the one being shown.
     */
    private List<TEstadisticas> compClienteReducidoList;
    private Button btnFiltrar, btnOrdenar;
    private MaterialButtonToggleGroup toggleGroup;
    private Button btnOrdenarImporte, btnOrdenarUnidades, btnOrdenarNombre;
    /**
     * Text colours of the sort buttons with no highlight applied, so cambiarTipoOrdenar can
     * restore them.
     */
    private ColorStateList defaultColors;
    /**
     * Starts at 0, so the first tap on any sort button sorts ascending. Tapping Importe gives 11,
     * again gives 12, and again gives 11; a tap on Unidades in between sets 21, so the next
     * Importe tap starts ascending again.
     */
    private int ultimaSeleccionOrden; //11/12 importe asc/desc, 21/22 unidades asc/desc, 31/32 nombre asc/desc
    private TextInputLayout etFilterLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_est_comparativo_clientes);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        compClienteReducidoList = new ArrayList<>();

        rvCompClientes = findViewById(R.id.rvEstComparativoClientes);

        lblImporte = findViewById(R.id.lblEstComparativoClientesImporte);
        lblImporteAnterior = findViewById(R.id.lblEstComparativoClientesImporteAnterior);
        lblImporteDiferencia = findViewById(R.id.lblEstComparativoClientesImporteDiferencia);
        lblImporteDiferenciaPorc = findViewById(R.id.lblEstComparativoClientesImporteDiferenciaPorc);

        btnFiltrar = findViewById(R.id.btnFiltrarCompClientes);
        btnOrdenar = findViewById(R.id.btnOrdenarCompClientes);
        etFilterLines = findViewById(R.id.etFilterCompClientes);
        toggleGroup = findViewById(R.id.btnToogleOrdenar);
        btnOrdenarImporte = findViewById(R.id.btnOrdenarImporte);
        btnOrdenarUnidades = findViewById(R.id.btnOrdenarUnidades);
        btnOrdenarNombre = findViewById(R.id.btnOrdenarNombre);

        // The filter field and the sort toggle group are shown one at a time: opening either hides
        // the other, and a second tap on the same button hides its own panel.
        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                //Oculta el filtro
                etFilterLines.setVisibility(View.GONE);

                if (toggleGroup.getVisibility() == View.GONE) {
                    toggleGroup.setVisibility(View.VISIBLE);
                } else {
                    toggleGroup.setVisibility(View.GONE);
                }
            }
        });

        // Filters again on every keystroke, so each change to the text builds a new adapter from
        // ret.
        etFilterLines.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCompClientes(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Sorts in place whichever list is being shown: the filtered list when it has entries,
        // otherwise ret's full line list. The button highlight is then updated and the adapter is
        // told to redraw.
        btnOrdenarImporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == 11) {
                        ultimaSeleccionOrden = 12;
                        if (compClienteReducidoList.size() > 0) {
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.ImporteDescComparator);
                        } else {
                            Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.ImporteDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarImporte, false);
                    } else {
                        ultimaSeleccionOrden = 11;
                        if (compClienteReducidoList.size() > 0) {
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.ImporteAscComparator);
                        } else {
                            Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.ImporteAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarImporte, true);
                    }

                    adapterClientes.notifyDataSetChanged();
                }
            }
        });

        // Same toggle as the Importe button, using codes 21 and 22 and the unit comparators.
        btnOrdenarUnidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == 21) {
                        ultimaSeleccionOrden = 22;
                        if (compClienteReducidoList.size() > 0) {
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.UnidadesDescComparator);
                        } else {
                            Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.UnidadesDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarUnidades, false);
                    } else {
                        ultimaSeleccionOrden = 21;
                        if (compClienteReducidoList.size() > 0) {
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.UnidadesAscComparator);
                        } else {
                            Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.UnidadesAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarUnidades, true);
                    }

                    adapterClientes.notifyDataSetChanged();
                }
            }
        });

        // Same toggle as the Importe button, using codes 31 and 32 and the name comparators.
        btnOrdenarNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ret != null) {
                    if (ultimaSeleccionOrden == 31) {
                        ultimaSeleccionOrden = 32;
                        if (compClienteReducidoList.size() > 0) {
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.NombreDescComparator);
                        } else {
                            Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.NombreDescComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarNombre, false);
                    } else {
                        ultimaSeleccionOrden = 31;
                        if (compClienteReducidoList.size() > 0) {
                            Collections.sort(compClienteReducidoList, TEstadisticasComparator.NombreAscComparator);
                        } else {
                            Collections.sort(ret.getEst().getLineas(), TEstadisticasComparator.NombreAscComparator);
                        }
                        cambiarTipoOrdenar(btnOrdenarNombre, true);
                    }

                    adapterClientes.notifyDataSetChanged();
                }
            }
        });

        // Read before any sort has recoloured the button, so it holds the untouched text colours.
        defaultColors = btnOrdenarImporte.getTextColors();
        // The load starts last, once every view and listener that its completion uses is in place.
        new EstadisticasTask().execute();
    }

    /**
     * Rebuilds compClienteReducidoList for the given text and installs a new adapter. Matching is
     * a case-insensitive substring test against getNombreComercial, or against getNombre only when
     * the first is null. For example, "abc" matches "ABCD". Matches keep the order that ret's
     * lines currently have. With empty text, the adapter shows ret's full list instead.
     */
    private void filterCompClientes(String text) {
        text = text.toLowerCase();

        // Cleared even when ret is null, so no earlier matches are left behind.
        compClienteReducidoList.clear();

        // Before a successful load, no adapter is built and whatever the view currently shows
        // stays.
        if (ret != null) {
            if (!text.equals("")) {
                for (TEstadisticas temp : ret.getEst().getLineas()) {
                    if (temp.getNombreComercial() != null) {
                        if (temp.getNombreComercial().toLowerCase().contains(text)) {
                            compClienteReducidoList.add(temp);
                        }
                    } else {
                        // getNombre is lowercased without a null check, so this branch relies on
                        // it being set whenever getNombreComercial is null.
                        if (temp.getNombre().toLowerCase().contains(text)) {
                            compClienteReducidoList.add(temp);
                        }
                    }
                }
                adapterClientes = new EstComparativoClientesAdapter(this, compClienteReducidoList, getString(R.string.no_hay_datos));

                rvCompClientes.setLayoutManager(new LinearLayoutManager(this));
                rvCompClientes.setAdapter(adapterClientes);
            } else {
                // Clearing the filter shows the full list in the order its last sort left it.
                // Sorts made while the filter had matches changed only compClienteReducidoList.
                adapterClientes = new EstComparativoClientesAdapter(this, ret.getEst().getLineas(), getString(R.string.no_hay_datos));
                rvCompClientes.setLayoutManager(new LinearLayoutManager(this));
                rvCompClientes.setAdapter(adapterClientes);
            }
        }
    }

    /**
     * Resets all three sort buttons to their default colour with no icon. It then marks btn green
     * with an up arrow for ascending, or red with a down arrow for descending, so only the button
     * just tapped shows an order.
     */
    private void cambiarTipoOrdenar(Button btn, boolean asc) {
        btnOrdenarImporte.setTextColor(defaultColors);
        btnOrdenarImporte.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        btnOrdenarUnidades.setTextColor(defaultColors);
        btnOrdenarUnidades.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        btnOrdenarNombre.setTextColor(defaultColors);
        btnOrdenarNombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        if (asc) {
            btn.setTextColor(getResources().getColor(R.color.colorSucces));
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            btn.setTextColor(getResources().getColor(R.color.rojo));
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity when the activity
        // is closed while the load is still running.
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Runs the single load for this screen. The progress dialog opens on the UI thread, the
     * request runs off it, and the returned string carries the outcome back: empty on success,
     * otherwise a message shown in a toast.
     */
    public class EstadisticasTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // The dialog is stored in the activity field so that onPostExecute or onDestroy can
            // dismiss it, whichever comes first.
            dialog = new ProgressDialog(EstComparativoClientesActivity.this);
            dialog.setMessage("Calculando Estadísticas...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            // Returned unchanged if any exception is thrown below, because the catch block leaves
            // it as it is.
            String resultado = "Error de conexión";

            try {
                System.out.println(Comun.urlws + "estagrupadasclientee" + Comun.paramsws + "&agente=" + Comun.agenteActual.getIdAgente());
                URL url = new URL(Comun.urlws + "estagrupadasclientee" + Comun.paramsws + "&agente=" + Comun.agenteActual.getIdAgente());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();

                String respuesta;
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON fields are ignored, and a single object found where a list is
                    // expected is read as a one-element list.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,true);

                    // ret is assigned here even when the reply reports an error; onPostExecute
                    // sets it back to null whenever the result is not empty.
                    ret = mapper.readValue(urlConnection.getInputStream(), EstadisticaClienteRespuesta.class);
                    // The empty string is the success signal that onPostExecute checks. Any reply
                    // whose respuesta id is not 1 counts as an error.
                    if (ret == null || ret.getRespuesta().getId() != 1) {
                        respuesta = "Error en la ejecución del programa";
                    } else
                        respuesta = "";
                } else {
                    // A non-200 reply reports its HTTP reason phrase, or the generic connection
                    // message when the phrase is missing or empty.
                    respuesta = urlConnection.getResponseMessage();
                    if (respuesta == null || respuesta.isEmpty())
                        respuesta = "Error de conexión";
                }

                resultado = respuesta;
            } catch (Exception e) {
            } finally {
                // Runs on every path, including after an exception, so the connection is always
                // released.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null)
                dialog.dismiss();

            // Reached only when the reply parsed and its respuesta id was 1, so ret and its lines
            // are available here.
            if (result.equals("")) {
                //RECYCLERVIEW
                adapterClientes = new EstComparativoClientesAdapter(EstComparativoClientesActivity.this, ret.getEst().getLineas(), getString(R.string.no_hay_datos));
                rvCompClientes.setLayoutManager(new LinearLayoutManager(EstComparativoClientesActivity.this));
                rvCompClientes.setAdapter(adapterClientes);

                adapterClientes.notifyDataSetChanged();

                //TOTALES
                lblImporte.setText(Comun.formateaNumeroSinDecimales(ret.getEst().gettImporteAct().floatValue()));
                lblImporteAnterior.setText(Comun.formateaNumeroSinDecimales(ret.getEst().gettImporteAnt().floatValue()));

                // For example, 1200 now against 1000 before gives 200, and a drop gives a negative
                // value.
                float importeDiferencia = ret.getEst().gettImporteAct().floatValue() - ret.getEst().gettImporteAnt().floatValue();
                // Percentage change of the current amount over the previous one. For example, 1200
                // now against 1000 before gives 1200 * 100 / 1000 - 100 = 20. With no previous
                // amount there is no percentage, and the field stays blank.
                lblImporteDiferencia.setText(Comun.formateaNumeroSinDecimales(importeDiferencia));
                // The previous total is unboxed for this test, and only a value of exactly zero
                // skips the division.
                if (ret.getEst().gettImporteAnt() != 0) {
                    float importeDiferenciaPorc = ret.getEst().gettImporteAct().floatValue() * 100 / ret.getEst().gettImporteAnt().floatValue() - 100;
                    lblImporteDiferenciaPorc.setText(Comun.formateaNumero(importeDiferenciaPorc) + "%");
                    // Zero or growth shows green, and a drop shows red.
                    if(importeDiferenciaPorc>=0){
                    	lblImporteDiferenciaPorc.setTextColor(Color.rgb(0, 205, 0));
                    } else {
                    	lblImporteDiferenciaPorc.setTextColor(Color.RED);
                    }
                } else lblImporteDiferenciaPorc.setText("");
                
            } else {
                // Clearing ret makes the filter and sort handlers do nothing, since each checks it
                // first.
                ret = null;
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        }
    }
}

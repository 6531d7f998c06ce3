package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.AgenteAdapter;
import es.lornevex.gauto.adapters.ItemClickListener;
import es.lornevex.gauto.adapters.LineasResumenAdapter2;
import es.lornevex.gauto.adapters.PedidoAdapter;
import es.lornevex.gauto.dialogs.AceptarCancelarDialog;
import es.lornevex.gauto.dialogs.InfoDialog;
import es.lornevex.gauto.dialogs.ModificarBorrarDialog;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.ClientePK;
import es.lornevex.gauto.services.entities.DocumentoExtService;
import es.lornevex.gauto.services.entities.DocumentoRespuesta;
import es.lornevex.gauto.services.entities.DocumentoService;
import es.lornevex.gauto.services.entities.ListaPedidosRespuesta;
import es.lornevex.gauto.services.entities.Proveedor;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Unidades;
import es.lornevex.gauto.services.entities.ws.Cliente;
import es.lornevex.gauto.services.entities.ws.Pedido;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lr.utiles.Fecha;

public class PedidosActivity extends AppCompatActivity {

    private RecyclerView rvPedidos;
    private RecyclerView.LayoutManager layoutManager;
    private PedidoAdapter adapterPedidos;
    /**
     * Full list from the last load. It is null until the first LlenaPedidosTask finishes, which is
     * why every sort handler checks it.
     */
    private List<Pedido> pedidos;
    private TextView txtImporteTotal;
    private Spinner spAgentes;
    private Switch switchPendientes;
    private List<Agente> agentes;
    private Button btnFiltrar;
    private Button btnOrdenar;
    private Button btnBuscar;
    private TextInputLayout txtFechaIni;
    private TextInputLayout txtFechaFin;
    private TextInputLayout etFilterLines;
    /**
     * One range picker serves both date fields. Its selection is a pair of UTC millisecond values.
     */
    private MaterialDatePicker<Pair<Long, Long>> datePicker;
    private MaterialButtonToggleGroup toggleGroup;
    private Button btnOrdenarCodigo;
    private Button btnOrdenarNombre;
    private Button btnOrdenarNombreComercial;
    private Button btnOrdenarServicios;
    /**
     * Text colours captured from btnOrdenarCodigo before any sort runs, used to reset all four
     * sort buttons.
     */
    private ColorStateList defaultColors;

    private Date fechaFin;
    private Date fechaIni;
    /**
     * Filtered subset of pedidos. When it is empty, the code treats the list as unfiltered, so
     * clicks and sorts fall back to pedidos.
     */
    private List<Pedido> pedidosReducidos;
    /**
     * Sort state code: the tens digit picks the column (1 code, 2 fiscal name, 3 commercial name,
     * 4 service date). The units digit is 1 after the descending comparator ran and 2 after the
     * ascending one. It starts at 0, so the first tap on any button sorts descending.
     */
    private int ultimaSeleccionOrden;

    /**
     * Progress dialog shared by LlenaPedidosTask and BorrarPedidoTask. onPause dismisses it and
     * sets it to null, and each task's onPostExecute checks for null before dismissing.
     */
    private ProgressDialog dialog;
    /**
     * Points at the progress dialog of the latest LlenaPedidoTask so onDestroy can close it.
     */
    private ProgressDialog dialogDocumento;
    /**
     * Written on the background thread by llenaPedidos(List, String) and read back in
     * LlenaPedidosTask.onPostExecute.
     */
    private List<Pedido> pedidosCargados;
    /**
     * Both extras may be null. When idCliente is non-null, each request sends it with a blank
     * idAgente.
     */
    private String idCliente;
    private String idCentro;
    private RecyclerView rvLineas;
    /**
     * Read-only document last loaded by LlenaConsultaPedidoTask and shown in rvLineas.
     */
    private DocumentoExtService pedidoConsulta;
    /**
     * Order last tapped. The edit, read-only view, risk-control and delete tasks all read its
     * client, serie and numero.
     */
    private Pedido pedidoActual;
    /**
     * Id returned by the risk check. It is written in ControlVentaTask's background step and read
     * in its onPostExecute.
     */
    private int autorizacionVenta;
    private String mensajeRespuesta;
    private Utiles util;
    /**
     * These unit-total views are looked up only when spAgentes exists, so onPostExecute checks
     * txtUnid1Total for null before using them.
     */
    private TextView txtUnid1Total;
    private TextView txtUnid2Total;
    private TextView txtUnid3Total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // Created before any listener is attached, because filterPedidos, the sort handlers and
        // item clicks read it with no null check.
        pedidosReducidos = new ArrayList<>();
        util=new Utiles();
        idCliente = getIntent().getStringExtra("idCliente");
        idCentro = getIntent().getStringExtra("idCentro");

        rvLineas = (RecyclerView) findViewById(R.id.rvDocumentoLineas);
        rvPedidos = (RecyclerView) findViewById(R.id.rvDocumentos);
        // A single layout manager is reused every time a new adapter is installed on rvPedidos.
        layoutManager = new LinearLayoutManager(this);
        txtImporteTotal = (TextView) findViewById(R.id.lblDocumentosImporte);
        // Shows 0 until the first load fills in the grand total.
        txtImporteTotal.setText("0");
        spAgentes = (Spinner) findViewById(R.id.spDocumentosAgentes);
        switchPendientes=(Switch) findViewById(R.id.switchEstComparativoClientesAsignados);
        btnFiltrar = (Button) findViewById(R.id.btnFiltrarDocumentos);
        btnOrdenar = (Button) findViewById(R.id.btnOrdenarDocumentos);
        etFilterLines = (TextInputLayout) findViewById(R.id.etFilterDocumentos);
        btnBuscar = (Button) findViewById(R.id.btnBuscarDocumentos);
        toggleGroup = (MaterialButtonToggleGroup) findViewById(R.id.btnToogleOrdenarDocumentos);
        btnOrdenarCodigo = (Button) findViewById(R.id.btnOrdenarCodigoDocumentos);
        btnOrdenarNombre = (Button) findViewById(R.id.btnOrdenarNombreDocumentos);
        btnOrdenarNombreComercial = (Button) findViewById(R.id.btnOrdenarNombreComercialDocumentos);
        btnOrdenarServicios = (Button) findViewById(R.id.btnOrdenarFechaServicioDocumentos);

        // The filter field and the sort toggle group are mutually exclusive: opening either one
        // hides the other.
        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGroup.setVisibility(View.GONE);
                if (etFilterLines.getVisibility() == View.GONE) {
                    etFilterLines.setVisibility(View.VISIBLE);                    etFilterLines.requestFocus();
                } else {
                    etFilterLines.setVisibility(View.GONE);
                }
            }
        });

        // Reloads with an empty filter id, so the spinner's current selection decides which agents
        // are queried.
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               llenaPedidos("");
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

        // The filter is reapplied on every text change, as a case-insensitive substring match.
        etFilterLines.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filterPedidos(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The handler toggles between two sorts on code plus centre. On the first tap the code
        // becomes 11, the descending comparator runs and the button turns green with an up arrow.
        // On the second tap the code becomes 12, the ascending comparator runs and the arrow turns
        // red and down. A third tap goes back to 11. The list is sorted in place, either the
        // filtered subset or the full list, and the current adapter is then notified.
        btnOrdenarCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pedidos != null) {
                    if (ultimaSeleccionOrden == 11) {
                        ultimaSeleccionOrden = 12;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,CodigoAscComparator);
                        else
                            Collections.sort(pedidos, CodigoAscComparator);
                        cambiarTipoOrdenar(btnOrdenarCodigo, false);
                    } else {
                        ultimaSeleccionOrden = 11;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,CodigoDescComparator);
                        else
                            Collections.sort(pedidos, CodigoDescComparator);
                        cambiarTipoOrdenar(btnOrdenarCodigo, true);
                    }
                    adapterPedidos.notifyDataSetChanged();
                }
            }
        });

        // Same two-state toggle as the code button, using codes 21 and 22 and the fiscal name.
        // Agent subtotal rows are sorted along with the orders.
        btnOrdenarNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pedidos != null) {
                    if (ultimaSeleccionOrden == 21) {
                        ultimaSeleccionOrden = 22;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,NombreAscComparator);
                        else
                            Collections.sort(pedidos, NombreAscComparator);
                        cambiarTipoOrdenar(btnOrdenarNombre, false);
                    } else {
                        ultimaSeleccionOrden = 21;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,NombreDescComparator);
                        else
                            Collections.sort(pedidos, NombreDescComparator);
                        cambiarTipoOrdenar(btnOrdenarNombre, true);
                    }
                    adapterPedidos.notifyDataSetChanged();
                }
            }
        });

        // Same two-state toggle, using codes 31 and 32 and the commercial name.
        btnOrdenarNombreComercial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pedidos != null) {
                    if (ultimaSeleccionOrden == 31) {
                        ultimaSeleccionOrden = 32;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,NombreComercialAscComparator);
                        else
                            Collections.sort(pedidos, NombreComercialAscComparator);
                        cambiarTipoOrdenar(btnOrdenarNombreComercial, false);
                    } else {
                        ultimaSeleccionOrden = 31;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,NombreComercialDescComparator);
                        else
                            Collections.sort(pedidos, NombreComercialDescComparator);
                        cambiarTipoOrdenar(btnOrdenarNombreComercial, true);
                    }
                    adapterPedidos.notifyDataSetChanged();
                }
            }
        });

        // Same two-state toggle, using codes 41 and 42. fechaServicio is compared as text, so the
        // order follows the characters of the date string. Subtotal rows have a blank service
        // date, so they come first in ascending order.
        btnOrdenarServicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pedidos != null) {
                    if (ultimaSeleccionOrden == 41) {
                        ultimaSeleccionOrden = 42;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,FechaServicioAscComparator);
                        else
                            Collections.sort(pedidos, FechaServicioAscComparator);
                        cambiarTipoOrdenar(btnOrdenarServicios, false);
                    } else {
                        ultimaSeleccionOrden = 41;
                        if(pedidosReducidos.size()>0)
                            Collections.sort(pedidosReducidos,FechaServicioDescComparator);
                        else
                            Collections.sort(pedidos, FechaServicioDescComparator);
                        cambiarTipoOrdenar(btnOrdenarServicios, true);
                    }
                    adapterPedidos.notifyDataSetChanged();
                }
            }
        });

        // Captured before any sort can recolour a button, so it holds the untouched theme colours.
        defaultColors = btnOrdenarCodigo.getTextColors();

        // Changing the pending-only switch clears the sort selection and reloads with the
        // spinner's agent.
        switchPendientes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
               toggleGroup.clearChecked();
               llenaPedidos("");
            }
        });

        // Every path below needs the signed-in agent. Without one, the activity shows a toast and
        // closes.
        if (Comun.agenteActual != null) {
            //Si tiene permisos de responsable entonces muestro el filtro de diferentes agentes
            if (spAgentes != null) {
                // Only agents flagged as sales managers see the spinner. For everyone else it
                // stays in the layout but has no adapter, so it has no selected item.
                if (!Comun.agenteActual.getResponsableVentas())
                    spAgentes.setVisibility(View.GONE);
                else {
                    agentes = new ArrayList<>();
                    agentes.add(Comun.agenteActual);

                    Agente t = new Agente();
                    t.setIdAgente("");
                    t.setNombre("Todos");
                    agentes.add(t);

                    agentes.addAll(Comun.agentesSubordinados);

                    spAgentes.setAdapter(new AgenteAdapter(this, agentes));
                }

                // Unit column captions come from the agent. An empty name for unit 2 or 3 hides
                // both its caption and its total.
                txtUnid1Total = (TextView) findViewById(R.id.txtDocumentosTotalUnid1);
                txtUnid2Total = (TextView) findViewById(R.id.txtDocumentosTotalUnid2);
                txtUnid3Total = (TextView) findViewById(R.id.txtDocumentosTotalUnid3);

                TextView lblUnid1 = (TextView) findViewById(R.id.lblDocumentosTotalUnid1);
                lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
                TextView lblUnid2 = (TextView) findViewById(R.id.lblDocumentosTotalUnid2);
                TextView lblUnid3 = (TextView) findViewById(R.id.lblDocumentosTotalUnid3);
                if (Comun.agenteActual.getNombreUnidad2().equals("")) {
                    lblUnid2.setVisibility(View.GONE);
                    txtUnid2Total.setVisibility(View.GONE);
                } else {
                    lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
                }
                if (Comun.agenteActual.getNombreUnidad3().equals("")) {
                    lblUnid3.setVisibility(View.GONE);
                    txtUnid3Total.setVisibility(View.GONE);
                } else {
                    lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
                }

            }
            txtFechaIni = (TextInputLayout) findViewById(R.id.txtDocumentosFechaIni);
            txtFechaFin = (TextInputLayout) findViewById(R.id.txtDocumentosFechaFin);
            // Both ends of the range start at today, so the first load covers only the current
            // day.
            Calendar fechaIniCal = Calendar.getInstance();
            fechaIni = fechaIniCal.getTime();
            fechaFin = fechaIniCal.getTime();

            txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
            txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

            MaterialDatePicker.Builder<androidx.core.util.Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
            builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
            builder.setCalendarConstraints(new CalendarConstraints.Builder().build());

            datePicker = builder.build();
            txtFechaIni.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isVisible check avoids showing the same picker twice, for example on a
                    // quick double tap or when the other field is tapped while it is open.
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

            datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<androidx.core.util.Pair<Long, Long>>() {
                @Override
                public void onPositiveButtonClick(androidx.core.util.Pair<Long, Long> selection) {
                    // The picker's UTC values are converted with Fecha.utcALocal before they are
                    // displayed and sent in the request.
                    fechaIni = Fecha.utcALocal(datePicker.getSelection().first);
                    fechaFin = Fecha.utcALocal(datePicker.getSelection().second);

                    txtFechaIni.getEditText().setText(Fecha.formateaFechaCorta(fechaIni));
                    txtFechaFin.getEditText().setText(Fecha.formateaFechaCorta(fechaFin));

                    // A newly confirmed range reloads straight away with the spinner's agent.
                    llenaPedidos("");
                }
            });

            // The first load passes a non-empty id, so llenaPedidos ignores the spinner and
            // queries only the current agent.
            llenaPedidos(Comun.agenteActual.getIdAgente());
        } else {
            //Si no tiene agente entonces salgo
            Toast.makeText(this, "Error al cargar el Agente", Toast.LENGTH_SHORT).show();
            // Closes the activity when there is no current agent.
            this.finish();
        }
    }

    /**
     * Rebuilds pedidosReducidos from pedidos and installs a new adapter over either the subset or
     * the full list. The match is on the fiscal name or the commercial name, depending on
     * getVerNombreFiscal. Example: "ANA" is lowercased to "ana" and matches "Mariana SL" because
     * "mariana sl" contains it. If nothing matches, the adapter gets an empty list while
     * pedidosReducidos stays empty.
     */
    private void filterPedidos(String filtro) {
        filtro = filtro.toLowerCase();
        // Cleared first so an earlier subset never survives a new filter or a reload.
        pedidosReducidos.clear();
        // Before the first load there is nothing to filter, and the adapter is left as it is.
        if(pedidos!=null) {
            // An empty filter shows the full list again.
            if (!filtro.equals("")) {
                for (Pedido pedido : pedidos) {
                    if (Comun.agenteActual.getVerNombreFiscal()) {
                        if (pedido.getCliente().getNombreFiscal().toLowerCase().contains(filtro))
                            pedidosReducidos.add(pedido);
                    } else {
                        if (pedido.getCliente().getNombreComercial().toLowerCase().contains(filtro))
                            pedidosReducidos.add(pedido);
                    }
                }

                // Each adapter gets its own click listener that passes the position to
                // recyclerViewItemClick, which resolves it against the same list this adapter
                // shows.
                adapterPedidos = new PedidoAdapter(this, pedidosReducidos, this.getString(R.string.no_hay_datos), new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        recyclerViewItemClick(position);
                    }
                });
                rvPedidos.setLayoutManager(layoutManager);
                rvPedidos.setAdapter(adapterPedidos);

            } else {
                adapterPedidos = new PedidoAdapter(this, pedidos, this.getString(R.string.no_hay_datos), new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        recyclerViewItemClick(position);
                    }
                });
                rvPedidos.setLayoutManager(layoutManager);
                rvPedidos.setAdapter(adapterPedidos);
            }
        }
    }

    /**
     * Ascending by fiscal name using String.compareTo, which is case-sensitive, so "Zeta" sorts
     * before "alfa".
     */
    public static Comparator<Pedido> NombreAscComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            return pedido.getCliente().getNombreFiscal().compareTo(t1.getCliente().getNombreFiscal());
        }
    };

    /**
     * Descending by fiscal name, made by swapping the operands.
     */
    public static Comparator<Pedido> NombreDescComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            String s1 = pedido.getCliente().getNombreFiscal();
            String s2 = t1.getCliente().getNombreFiscal();
            return s2.compareTo(s1);
        }
    };
    /**
     * Ascending by commercial name, case-sensitive.
     */
    public static Comparator<Pedido> NombreComercialAscComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            return pedido.getCliente().getNombreComercial().compareTo(t1.getCliente().getNombreComercial());
        }
    };

    /**
     * Descending by commercial name.
     */
    public static Comparator<Pedido> NombreComercialDescComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            String s1 = pedido.getCliente().getNombreComercial();
            String s2 = t1.getCliente().getNombreComercial();
            return s2.compareTo(s1);
        }
    };

    /**
     * Code and centre are joined as text before comparing. For example, code 12 with centre 1
     * gives "121", which sorts before "21" from code 2 with centre 1. Subtotal rows join to "" and
     * come first.
     */
    public static Comparator<Pedido> CodigoAscComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            return (pedido.getCliente().getCodigo() + pedido.getCliente().getCentro()).compareTo(t1.getCliente().getCodigo() + t1.getCliente().getCentro());
        }
    };

    /**
     * Descending by the same joined code-plus-centre text.
     */
    public static Comparator<Pedido> CodigoDescComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            String s1 = pedido.getCliente().getCodigo() + pedido.getCliente().getCentro();
            String s2 = t1.getCliente().getCodigo() + t1.getCliente().getCentro();
            return s2.compareTo(s1);
        }
    };

    /**
     * Ascending by the service date text.
     */
    public static Comparator<Pedido> FechaServicioAscComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            return pedido.getFechaServicio().compareTo(t1.getFechaServicio());
        }
    };

    /**
     * Descending by the service date text.
     */
    public static Comparator<Pedido> FechaServicioDescComparator = new Comparator<Pedido>() {
        @Override
        public int compare(Pedido pedido, Pedido t1) {
            String f1 = pedido.getFechaServicio();
            String f2 = t1.getFechaServicio();
            return f2.compareTo(f1);
        }
    };

    /**
     * Clears the colour and arrow from all four sort buttons, then marks only the given button. A
     * true flag gives colorSucces and arrow_up; false gives rojo and arrow_down.
     */
    private void cambiarTipoOrdenar(Button btnOrdenar, boolean asc) {
        btnOrdenarCodigo.setTextColor(defaultColors);
        btnOrdenarCodigo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarNombre.setTextColor(defaultColors);
        btnOrdenarNombre.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarNombreComercial.setTextColor(defaultColors);
        btnOrdenarNombreComercial.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnOrdenarServicios.setTextColor(defaultColors);
        btnOrdenarServicios.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        if (asc) {
            btnOrdenar.setTextColor(getResources().getColor(R.color.colorSucces));
            btnOrdenar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            btnOrdenar.setTextColor(getResources().getColor(R.color.rojo));
            btnOrdenar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    private void recyclerViewItemClick(int position) {
        //Si la lista está filtrada la posición corresponde a la lista reducida
        pedidoActual = pedidosReducidos.size() > 0 ? pedidosReducidos.get(position) : pedidos.get(position);
        // Agent subtotal rows have a blank client code, so tapping them does nothing.
        if (pedidoActual != null&&!pedidoActual.getCliente().getCodigo().equals("")) {
            // Estado 0 offers the modify/delete choice. Any other estado shows a toast that the
            // order has been served and opens its lines read-only.
            if (pedidoActual.getEstado() == 0) {
                FragmentManager fm = getSupportFragmentManager();
                ModificarBorrarDialog dialog = ModificarBorrarDialog.newInstance("Pedido", "Elija la opción");
                dialog.show(fm, "tagConfirmacion");
            } else {
                Toast.makeText(getApplicationContext(), "No se puede modificar, ya se ha servido", Toast.LENGTH_LONG).show();
                new PedidosActivity.LlenaConsultaPedidoTask().execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both progress dialogs are closed here so they are not left attached to a destroyed
        // window. dialog may already be null after onPause.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dialogDocumento != null && dialogDocumento.isShowing()) {
            dialogDocumento.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Setting dialog to null after dismissing it makes the later onPostExecute of a running
        // task skip its own dismiss.
        super.onPause();        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onBackPressed() {
        // While read-only lines are shown, back returns to the order list instead of leaving the
        // activity.
        if (rvLineas.getVisibility() == View.VISIBLE) {
            rvPedidos.setVisibility(View.VISIBLE);
            rvLineas.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void llenaPedidos(String idAgenteFiltro) {
        String idAgente = Comun.agenteActual.getIdAgente();
        if (spAgentes != null) {
            if (idAgenteFiltro.isEmpty() && spAgentes.getSelectedItem() != null) {
                idAgente = ((Agente) spAgentes.getSelectedItem()).getIdAgente();
            }
        }

        String pendientes="0";
        if(switchPendientes!=null && switchPendientes.isChecked())
            pendientes="1";

        new PedidosActivity.LlenaPedidosTask().execute(idAgente, pendientes);
    }

    /**
     * Shows or hides the amount caption and value, both date fields and the pending switch
     * together.
     */
    private void togglePanelBusqueda(int visibility) {
        TextView txtlblImporte = (TextView) findViewById(R.id.lbllDocumentosImporte);
        TextView txtImporte = (TextView) findViewById(R.id.lblDocumentosImporte);
        txtlblImporte.setVisibility(visibility);
        txtImporte.setVisibility(visibility);

        txtFechaIni.setVisibility(visibility);
        txtFechaFin.setVisibility(visibility);
        switchPendientes.setVisibility(visibility);
    }

    /**
     * Loads orders off the main thread, with a progress dialog, and then refreshes the list,
     * totals and filter.
     */
    private class LlenaPedidosTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(PedidosActivity.this);
            dialog.setMessage("Cargando pedidos...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<Agente> agentes = new ArrayList<>();
            // An empty id means every agent the user can see: the current one followed by the
            // subordinates. Any other id becomes a single Agente built from that id.
            if (strings[0].isEmpty()) {
                agentes.add(Comun.agenteActual);
                //Si soy jefe añado sus subordinados
                agentes.addAll(Comun.agentesSubordinados);
            } else
                agentes.add(new Agente(strings[0]));

            // Blocking network call; it fills pedidosCargados and returns "" on success or an
            // error message.
            return llenaPedidos(agentes, strings[1]);
        }

        @Override
        protected void onPostExecute(String msg) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // pedidos is replaced even when msg reports an error, because pedidosCargados holds
            // whatever agents loaded before the failure.
            pedidos = pedidosCargados;
            if (pedidos != null) {
                // A fresh load drops any filtered subset and is filtered again below by the text
                // shown, so click positions refer to the list on screen.
                pedidosReducidos.clear();
                adapterPedidos = new PedidoAdapter(PedidosActivity.this, pedidos, PedidosActivity.this.getString(R.string.no_hay_datos), new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        recyclerViewItemClick(position);
                    }
                });

                rvPedidos.setLayoutManager(layoutManager);
                rvPedidos.setAdapter(adapterPedidos);

                // Grand totals skip rows with a blank fecha, which are the agent subtotals, so
                // nothing is counted twice. Example: agents with 100 and 50 in orders add subtotal
                // rows of 100 and 50, and the total shown is 150, not 300.
                float impTotal = 0f;
                Unidades totalUnids = new Unidades();
                for (Pedido pedido : pedidos) {
                    if(!pedido.getFecha().equals("")) {
                        impTotal += pedido.getImporte();
                        if (pedido.getUnids() != null) {
                            totalUnids.setUnid1(totalUnids.getUnid1() + pedido.getUnids().getUnid1());
                            totalUnids.setUnid2(totalUnids.getUnid2() + pedido.getUnids().getUnid2());
                            totalUnids.setUnid3(totalUnids.getUnid3() + pedido.getUnids().getUnid3());
                        }
                    }
                }

                // The amount total is shown without decimals. Units use the same formatter after
                // conversion to float.
                txtImporteTotal.setText(Comun.formateaNumeroSinDecimales(impTotal));
                if(txtUnid1Total!=null){
                    txtUnid1Total.setText(Comun.formateaNumeroSinDecimales(totalUnids.getUnid1().floatValue()));
                    txtUnid2Total.setText(Comun.formateaNumeroSinDecimales(totalUnids.getUnid2().floatValue()));
                    txtUnid3Total.setText(Comun.formateaNumeroSinDecimales(totalUnids.getUnid3().floatValue()));
                }


                // Every load returns the screen to the order list, closing any read-only lines
                // that were open.
                rvPedidos.setVisibility(View.VISIBLE);
                rvLineas.setVisibility(View.GONE);
                // Reapplies the text still in the filter field, which replaces the adapter set
                // above with one over the right list.
                filterPedidos(etFilterLines.getEditText().getText().toString());
            }
            // Error text is shown as a toast while the partial list stays on screen.
            if (!msg.equals("")) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the background thread. msg starts as the generic error and is overwritten on every
     * path inside the loop. With an empty agent list, no request is made, the generic error is
     * returned and pedidosCargados becomes an empty list.
     */
    private String llenaPedidos(List<Agente> agentes, String pendientes) {
        HttpURLConnection urlConnection;
        String msg = "Error en la ejecución del programa";
        InputStream in;

        List<Pedido> lista = new ArrayList<>();
        // One request is made per agent, appending to lista. The loop stops at the first agent
        // whose request leaves msg non-empty, and the orders gathered so far are kept.
        for (Agente agente : agentes) {
            urlConnection = null;
            try {
                // The base URL is urlexterna when that is set and urlws otherwise. When idCliente
                // is set, every iteration sends the same client query with a blank idAgente. Only
                // idCentro is URL-encoded. Dates are written with Fecha.formateaFechaEng.
                URL url=new URL((Comun.urlexterna.equals("") ? Comun.urlws : Comun.urlexterna)+"listapedidose"+Comun.paramsws+"&idAgente="+ (idCliente == null ? agente.getIdAgente() : "")+"&idCliente="+ (idCliente == null ? "" : idCliente)+"&idCentro="+ (idCentro == null ? "" : URLEncoder.encode(idCentro))+"&fechaIni="+ Fecha.formateaFechaEng(fechaIni)+"&fechaFin="+ Fecha.formateaFechaEng(fechaFin)+"&pendientes="+pendientes);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Read timeout of 30000 ms; no connect timeout is set here.
                urlConnection.setReadTimeout(30 * 1000);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                // Any status other than 200 puts the HTTP reason phrase into msg, which stops the
                // loop.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                    if (in != null) {
                        try {
                            // Convert to Objet!!!
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Unknown JSON fields are ignored, and a single object where a list is
                            // expected is read as a one-element list.
                            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                            ListaPedidosRespuesta r = objectMapper.readValue(in, ListaPedidosRespuesta.class);
                            // Respuesta id 1 means success. Any other id carries the server's
                            // message, which stops the loop.
                            if (r.getRespuesta().getId() == 1) {
                                // A successful reply with no order list adds nothing, not even a
                                // subtotal row.
                                if (r.getPedidos() != null){
                                    lista.addAll(r.getPedidos());



                                    //Si está consultando más de un agente a la vez añado el total por agente
                                    if(agentes.size()>1){
                                        // This synthetic row is an agent subtotal, with blank
                                        // fecha, fechaServicio (for the service-date sort),
                                        // codigo, centro and serie and numero 0. The blank
                                        // fecha keeps it out of the grand total in onPostExecute.
                                        // The blank codigo makes item clicks and consultarPedido
                                        // ignore it. It is only added when more than one agent is
                                        // queried, right after that agent's orders.
                                        Pedido totalAgente=new Pedido();
                                        totalAgente.setFecha("");
                                        totalAgente.setFechaServicio("");
                                        totalAgente.setCliente(new Cliente());
                                        totalAgente.getCliente().setCodigo("");
                                        totalAgente.getCliente().setCentro("");
                                        totalAgente.setSerie("");
                                        totalAgente.setNumero(0L);
                                        if(Comun.agenteActual.getVerNombreFiscal()) {
                                            totalAgente.getCliente().setNombreFiscal("Total Pedidos:");
                                            totalAgente.getCliente().setNombreComercial(agente.getIdAgente() + "-" + agente.getNombre());
                                        }
                                        else {
                                            totalAgente.getCliente().setNombreComercial("Total Pedidos:");
                                            totalAgente.getCliente().setNombreFiscal(agente.getIdAgente() + "-" + agente.getNombre());
                                        }
                                        // The subtotal sums only this agent's reply, not the
                                        // orders from earlier agents.
                                        float total=0;
                                        Unidades unidades=new Unidades();
                                        for (Pedido pedido : r.getPedidos()) {

                                            total+=pedido.getImporte();
                                            if(pedido.getUnids()!=null){
                                                unidades.setUnid1(unidades.getUnid1()+pedido.getUnids().getUnid1());
                                                unidades.setUnid2(unidades.getUnid2()+pedido.getUnids().getUnid2());
                                                unidades.setUnid3(unidades.getUnid3()+pedido.getUnids().getUnid3());
                                            }
                                        }
                                        totalAgente.setUnids(unidades);
                                        totalAgente.setImporte(total);

                                        lista.add(totalAgente);
                                    }





                                }
                                // Success clears msg so the loop moves on to the next agent.
                                msg = "";
                            } else {
                                msg = r.getRespuesta().getMensaje();
                            }

                        } catch (Exception ex) {
                            msg = "Error en la ejecución del programa";
                        } finally {
                            // The stream is closed whether parsing succeeded or failed.
                            in.close();
                        }
                    } else {
                        msg = "Error de conexión";
                    }
                } else {
                    msg = urlConnection.getResponseMessage();
                }

            } catch (IOException ex) {
                msg = "Error de conexión";
            } catch (Exception ex) {
                msg = "Error de conexión";
            } finally {
                // Each agent's connection is closed before the next request.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            if (!msg.equals("")) {
                break;
            }
        }
        // Assigned after the loop whether it finished or broke out, so partial results reach
        // onPostExecute.
        pedidosCargados = lista;
        return msg;
    }

    /**
     * Applies the same blank-code and estado checks as a tap. An editable order with a negative
     * amount, for example -20, skips the risk check and loads directly. An order with zero or a
     * positive amount goes through ControlVentaTask first, which may continue into
     * LlenaPedidoTask.
     */
    public void consultarPedido() {
        if (pedidoActual != null&&!pedidoActual.getCliente().getCodigo().equals("")) {
            if (pedidoActual.getEstado() == 0) {
                if (pedidoActual.getImporte() < 0)
                    new LlenaPedidoTask().execute();
                else
                    new ControlVentaTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), "No se puede modificar, ya se ha servido", Toast.LENGTH_LONG).show();
                new LlenaConsultaPedidoTask().execute();
            }
        }
    }

    /**
     * Loads the current order for editing with no risk-control step.
     */
    public void positiveClick() {
        new LlenaPedidoTask ().execute();
    }

    /**
     * Only asks for confirmation, using the BORRARPEDIDO type; nothing is deleted here.
     */
    public void borrarPedidoClick() {
        FragmentManager fm = getSupportFragmentManager();
        AceptarCancelarDialog dialog = AceptarCancelarDialog.newInstance("Borrar pedido", "¿Está seguro que desea borrar el pedido?", AceptarCancelarDialog.Tipo.BORRARPEDIDO);
        dialog.show(fm, "tagConfirmacion");
    }

    /**
     * Deletes pedidoActual on the server.
     */
    public void borrarPedido() {
        new PedidosActivity.BorrarPedidoTask().execute();
    }

    /**
     * Loads the tapped order as an editable document into Comun.doc and opens
     * NuevoDocumentoActivity with it.
     */
    private class LlenaPedidoTask extends AsyncTask<Void, Void, String> {
        /**
         * This task keeps its own dialog instead of the activity field, so onPause does not reach
         * it; onDestroy dismisses it through dialogDocumento.
         */
        private final ProgressDialog dialog = new ProgressDialog(PedidosActivity.this);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Preparando documento...");
            dialogDocumento = this.dialog;
            this.dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg="Error en la ejecución del programa";
            // The client must be known locally by code and centre. If it is not, the generic error
            // is returned without any request.
            Comun.clienteActual = Comun.getCliente(pedidoActual.getCliente().getCodigo(), pedidoActual.getCliente().getCentro());

            if(Comun.clienteActual!=null) {
                // Preset so that an exception caught by the empty handler below still returns a
                // connection error.
                msg = "Error de conexión";
                HttpURLConnection urlConnection = null;
                try {
                    String resultado;
                    // Built on urlws only, unlike the list request, which prefers urlexterna.
                    URL url = new URL(Comun.urlws+"documento_automaticoe"+Comun.paramsws+"&serie="+pedidoActual.getSerie()+ "&numero="+pedidoActual.getNumero());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.connect();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = urlConnection.getInputStream();
                        if (in != null) {
                            try {
                                // Convert to Objet!!!
                                ObjectMapper objectMapper = new ObjectMapper();
                                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                                DocumentoRespuesta r = objectMapper.readValue(in, DocumentoRespuesta.class);
                                if (r.getRespuesta().getId() == 1) {
                                    Comun.doc = r.getDocumento();
                                    // Each line is linked back to the document, negative stock is
                                    // raised to 0, and then the line's own units are added.
                                    // Example: stock -3 with 5 units in the line becomes 0 and
                                    // then 5; stock 10 with 5 units becomes 15. The stock shown
                                    // therefore includes the units this order already holds.
                                    for (DocumentoExtService.LineaDocumentoExt linea:Comun.doc.getLineasExt()) {
                                        linea.doc=Comun.doc;
                                        if(linea.getArticulo().getArticuloStock().getUnidad1()<0)
                                            linea.getArticulo().getArticuloStock().setUnidad1(0f);
                                        if(linea.getArticulo().getArticuloStock().getUnidad2()<0)
                                            linea.getArticulo().getArticuloStock().setUnidad2(0f);
                                        if(linea.getArticulo().getArticuloStock().getUnidad3()<0)
                                            linea.getArticulo().getArticuloStock().setUnidad3(0f);
                                        linea.getArticulo().getArticuloStock().setUnidad1(linea.getArticulo().getArticuloStock().getUnidad1()+linea.getUnidades().getUnid1());
                                        linea.getArticulo().getArticuloStock().setUnidad2(linea.getArticulo().getArticuloStock().getUnidad2()+linea.getUnidades().getUnid2());
                                        linea.getArticulo().getArticuloStock().setUnidad3(linea.getArticulo().getArticuloStock().getUnidad3()+linea.getUnidades().getUnid3());

                                        //si tarifa de articulo es igual a la tarifa pactada le pongo el precio automático
                                        if(linea.getPrecioNeto().floatValue()==linea.getArticulo().getPrecioPactado())
                                            linea.setPvpManual(false);
                                    }
                                    // Serie and numero come from the tapped order, and the
                                    // starting total is kept as totalImporteAnterior.
                                    Comun.doc.setSerie(pedidoActual.getSerie());
                                    Comun.doc.setNumero(pedidoActual.getNumero());
                                    Comun.doc.setModoNormal(true);
                                    Comun.doc.setTotalImporteAnterior(Comun.doc.getTotalImporte());
                                    resultado = "";
                                } else {
                                    resultado = r.getRespuesta().getMensaje();
                                }
                            } catch (Exception ex) {
                                // A parse failure returns the exception's own message.
                                resultado = ex.getMessage();
                            }

                            in.close();
                        } else {
                            resultado = "Error de conexión";
                        }
                    } else {
                        resultado = urlConnection.getResponseMessage();
                    }

                    msg = resultado;
                } catch (Exception e) {
                } finally {
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Dismissal errors from a dialog whose window is already gone are ignored.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }

            //Si la respuesta no es null entonces la cargo
            if (Comun.doc != null && Comun.clienteActual!=null && msg.equals("")) {
                Intent i = new Intent(getApplicationContext(), NuevoDocumentoActivity.class);

                //si es de proveedor y no ha sido seleccionado entonces compruebo el que tiene
                if (Comun.doc.getDistribucion() == 1) {
                    if (Comun.doc.getProveedor()!=null&& Comun.doc.getProveedor().getIdProveedor()!=null) {
                        i.putExtra("proveedor_distribucion", Comun.doc.getProveedor().getIdProveedor());
                    } else {
                        if (Comun.doc.getLineas().size() > 0) {
                            Comun.doc.setProveedor(new Proveedor());
                            Comun.doc.getProveedor().setIdProveedor(((DocumentoService.LineaDocumento) Comun.doc.getLineas().get(0)).getArticulo().getIdProveedor().getIdProveedor());
                            i.putExtra("proveedor_distribucion", Comun.doc.getProveedor().getIdProveedor());
                        }
                    }
                }

                startActivity(i);
            }else
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the order read-only, with bloqueo=0 and no progress dialog, and shows its lines in
     * rvLineas.
     */
    private class LlenaConsultaPedidoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String msg = "Error de conexión";
            // A null reply from CallRest.get leaves the connection error as the result.
            DocumentoRespuesta r= (DocumentoRespuesta) CallRest.get(Comun.urlws+"documentoe", Comun.paramsws+"&serie="+pedidoActual.getSerie()+ "&numero="+pedidoActual.getNumero()+ "&bloqueo="+0, DocumentoRespuesta.class);
            if (r != null) {
                // Here any id above 0 counts as success, unlike the id == 1 check used by the
                // other requests.
                if (r.getRespuesta().getId() > 0) {
                    pedidoConsulta = r.getDocumento();
                    pedidoConsulta.setSerie(pedidoActual.getSerie());
                    pedidoConsulta.setNumero(pedidoActual.getNumero());
                    // Marks the document as consultation mode, and each line's inner
                    // LineaDocumento is linked back to it below.
                    pedidoConsulta.setMododoConsulta(true);
                    for (DocumentoExtService.LineaDocumentoExt linea:pedidoConsulta.getLineasExt()) {
                        linea.getLineaDocumento().doc=r.getDocumento();
                    }
                    msg = "";
                } else {
                    msg = r.getRespuesta().getMensaje();
                }
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            if (pedidoConsulta != null && msg.equals("")) {
                // An empty line list changes nothing and shows no message.
                if (pedidoConsulta.getLineasExt() != null && pedidoConsulta.getLineasExt().size() == 0)
                    return;

                LineasResumenAdapter2 lineasDocumentoAdapter = new LineasResumenAdapter2(PedidosActivity.this, pedidoConsulta.getLineasExt());

                // Shows the lines and hides the orders. onBackPressed swaps them back.
                rvLineas.setAdapter(lineasDocumentoAdapter);
                rvLineas.setLayoutManager(new LinearLayoutManager(PedidosActivity.this));

                rvPedidos.setVisibility(View.GONE);
                rvLineas.setVisibility(View.VISIBLE);
            }else
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks Comun.controlRiesgo about the order's client with an amount of 1. The result decides
     * whether LlenaPedidoTask runs directly, after confirmation, or not at all.
     */
    public class ControlVentaTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String texto="";
            Respuesta r= Comun.controlRiesgo(new ClientePK(pedidoActual.getCliente().getCodigo(), pedidoActual.getCliente().getCentro()), 1f);
            autorizacionVenta=r.getId();
            texto=r.getMensaje();

            // A null message becomes "" so onPostExecute can call string methods on it.
            return texto==null ? "" : texto;
        }

        @Override
        protected void onPostExecute(String msg) {
            // With id 1, an empty message or one starting with "OK" loads the order at once. Any
            // other message M is kept and shown as "M¿Continuar?" in a DOCUMENTOS confirmation.
            // For any other id, a non-empty message is shown as information and the order is not
            // loaded. startsWith checks the untrimmed text, so " OK" does not count, while
            // whitespace alone counts as empty.
            if (autorizacionVenta == 1) {
                if (msg.startsWith("OK")||msg.trim().equals("")) {
                    new LlenaPedidoTask().execute();
                } else {
                    mensajeRespuesta = msg;
                    try {
                        // Exceptions from showing the dialog, such as after the activity state is
                        // saved, are swallowed.
                        FragmentManager fm = getSupportFragmentManager();
                        AceptarCancelarDialog dialog = AceptarCancelarDialog.newInstance("Confirmación", msg + "¿Continuar?", AceptarCancelarDialog.Tipo.DOCUMENTOS);
                        dialog.show(fm, "tagConfirmacion");
                    } catch (Exception ex) {
                    }
                }
            } else {
                if (!msg.equals("")) {
                    try {
                        FragmentManager fm = getSupportFragmentManager();
                        InfoDialog dialog = InfoDialog.newInstance("Información", msg);
                        dialog.show(fm, "tagAlerta");
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Deletes pedidoActual through borrardocumento, using the shared progress dialog.
     */
    public class BorrarPedidoTask extends AsyncTask<Void, Void, Respuesta> {
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(PedidosActivity.this);
            dialog.setMessage("Borrando pedido...");
            dialog.show();
        }

        @Override
        protected Respuesta doInBackground(Void... params) {
            // Returns null when CallRest.get gives no response.
            return (Respuesta) CallRest.get(Comun.urlws+"borrardocumento", Comun.paramsws+"&serie="+pedidoActual.getSerie()+"&numero="+pedidoActual.getNumero(), Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta msg) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }            if (msg != null) {
                // Id 1 means deleted, and the list is reloaded with the spinner's agent. Any other
                // id shows the server message. A null response skips both branches, so a failed
                // call shows nothing.
                if (msg.getId() == 1) {
                    Toast.makeText(getApplicationContext(), "Pedido Borrado", Toast.LENGTH_LONG).show();
                    //refresco la lista
                    llenaPedidos("");
                } else {
                    Toast.makeText(getApplicationContext(), msg.getMensaje(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

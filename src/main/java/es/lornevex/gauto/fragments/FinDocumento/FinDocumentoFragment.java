/*
 * Builds the final sales document from the shared draft in Comun.doc, lets the user fill in
 * service and preparation dates, references, observations and payment method, and then sends the
 * document to a REST service. onCreateView calls terminarDocumento to copy the draft's qualifying
 * lines into the static documentoFinal, fills the form from the draft, and wires the date pickers
 * and payment dropdown to write straight into documentoFinal. The Terminate menu item runs
 * finDocumentoTerminar, which validates the dates and either saves at once or first runs the risk
 * check in ControlVentaTask before GrabaDocumentoTask. The transaccionActiva flag blocks a second
 * submission while one is in progress. A Google API client, built only when the intent carries a
 * non-empty ticket, supplies the last known location that is recorded with the visit after a
 * successful save.
 */
package es.lornevex.gauto.fragments.FinDocumento;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.SeleccionCobrosActivity;
import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.dialogs.InfoDialog;
import es.lornevex.gauto.entities.Centro;
import es.lornevex.gauto.fragments.DatePickerFragment;
import es.lornevex.gauto.services.entities.DocumentoExtService;
import es.lornevex.gauto.services.entities.FormaPago;
import es.lornevex.gauto.services.entities.GrabarDocumento;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import lr.utiles.Fecha;

/**
 * Implements the Google API connection callbacks and the location listener itself, so the client
 * built in onCreateView reports straight to this fragment. Only onConnected and onLocationChanged
 * do any work; they store a location for the visit record.
 */
public class FinDocumentoFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private View view;
    /**
     * Static, so the static cargaLineas can return its lines without an instance.
     * terminarDocumento replaces it each time a view is built, so it always holds the document of
     * the latest view.
     */
    private static DocumentoExtService documentoFinal;
    private TextView lblTotal;

    private TextInputLayout txtFechaServicio;
    private TextInputLayout txtFechaPrepar;
    private TextInputLayout txtSuPedido;
    private TextInputLayout spFormasPago;
    private TextInputLayout txtSuDpto;
    private TextInputLayout txtObs;
    private TextInputLayout txtIdenTicket;

    private TextView lblTipoProcesamiento;
    private Spinner spTipoProcesamiento;
    /**
     * Items shown in spTipoProcesamiento. Their positions match the spinner's, and
     * finDocumentoTerminar relies on that to map the selection back to a code.
     */
    private ArrayList<Tabla> tiposProcesamiento = new ArrayList<Tabla>();
    private TextView lblCentroServicio;
    private Spinner spCentrosServicio;

    private Calendar fechaDia;
    /**
     * Read from the host activity's intent in onCreate. An empty value closes the activity at the
     * end of onCreateView. A non-empty value is sent along with the saved document.
     */
    private String ticket;

    /**
     * Id from the risk-check response. ControlVentaTask writes it on the background thread and
     * reads it in its onPostExecute. A value of 1 means the sale may go ahead, possibly after a
     * confirmation.
     */
    private int autorizacionVenta;
    private String mensajeRespuesta;
    /**
     * Progress dialog shown during the save. It is dismissed when the save finishes, and again in
     * onDestroy in case the fragment goes away before the task ends.
     */
    private ProgressDialog dialog;
    private GoogleApiClient mGoogleApiClient;
    private LocationManager manager;
    private Location mCurrentLocation;

    /**
     * Guards against double submission. It is set on entry to finDocumentoTerminar and cleared on
     * each path that ends without a successful save: a missing or inconsistent date, a risk
     * refusal, a risk warning the user has not yet confirmed, or a server error. Clearing it lets
     * the user press Terminate again.
     */
    private boolean transaccionActiva = false;


    public static FinDocumentoFragment newInstance() {
        return new FinDocumentoFragment();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setHasOptionsMenu(true);

        // Read once per fragment creation; the check at the end of onCreateView calls isEmpty on
        // it.
        ticket = requireActivity().getIntent().getStringExtra("ticket");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fin_documento, container, false);

        Fecha.formateaFechaCorta(new GregorianCalendar().getTime());

        this.lblTotal = view.findViewById(R.id.lblFinDocumentoTotal);
        this.txtFechaServicio = view.findViewById(R.id.txtFinDocumentoFechaServicio);
        this.txtFechaPrepar = view.findViewById(R.id.txtFinDocumentoFechaPrepar);
        this.spFormasPago = view.findViewById(R.id.spFinDocumentoFormaPago);
        this.txtSuPedido = view.findViewById(R.id.txtFinDocumentoSuPedido);
        this.txtSuDpto = view.findViewById(R.id.txtFinDocumentoSuDepartamento);
        this.txtObs = view.findViewById(R.id.txtFinDocumentoObs);
        this.txtIdenTicket = view.findViewById(R.id.txtFinDocumentoIdenticket);

        this.lblTipoProcesamiento = view.findViewById(R.id.lbllFinDocumentoTipoProcesamiento);
        this.spTipoProcesamiento = view.findViewById(R.id.spFinDocumentoTipoProcesamiento);
        this.lblCentroServicio = view.findViewById(R.id.lbllFinDocumentoCentroServicio);
        this.spCentrosServicio = view.findViewById(R.id.spFinDocumentoCentrosServicio);

        // fechaDia is the instant the view was built, including the time of day. It is the minimum
        // for both pickers and the limit below which a pick is not stored as chosen.
        fechaDia = Calendar.getInstance();
        // Captured once and reused by both picker listeners; when it is null the pickers are
        // simply not shown.
        final FragmentManager fm = getFragmentManager();

        // Must run before refrescarPie and before any listener is set up, because all of them read
        // documentoFinal, which terminarDocumento creates.
        terminarDocumento();

        refrescarPie();

        // The text fields are seeded from the draft. Their edited values are copied into
        // documentoFinal only when Terminate is pressed, not as the user types.
        this.txtSuPedido.getEditText().setText(Comun.doc.getSuPedido());
        this.txtSuDpto.getEditText().setText(Comun.doc.getSuDepartamento());
        this.txtIdenTicket.getEditText().setText(Comun.doc.getIdenticket());
        this.txtObs.getEditText().setText(Comun.doc.getObservaciones());

        this.txtFechaServicio.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fs = txtFechaServicio.getEditText().getText().toString();
                DatePickerFragment df = new DatePickerFragment(getContext(), fs,true);


                // The picker refuses days before the moment the view was built.
                df.setMinDate(fechaDia.getTimeInMillis());

                df.setOnDateSelect(new DatePickerFragment.DatePickerListener() {
                    @Override
                    public void getFecha(String fecha, GregorianCalendar date) {



                        // Empty text together with a null date means the picker closed without a
                        // choice, so nothing changes.
                        if (fecha.isEmpty() && date == null) {
                            return;
                        }

                        // fechaTope becomes today at 21:30:00 and fechaTopeMin today at 08:00:00.
                        // Milliseconds keep their current value.
                        Calendar fechaTope = Calendar.getInstance();
                        fechaTope.set(Calendar.HOUR_OF_DAY, 21);
                        fechaTope.set(Calendar.MINUTE, 30);
                        fechaTope.set(Calendar.SECOND, 0);

                        Calendar fechaTopeMin = Calendar.getInstance();
                        fechaTopeMin.set(Calendar.HOUR_OF_DAY, 8);
                        fechaTopeMin.set(Calendar.MINUTE, 0);
                        fechaTopeMin.set(Calendar.SECOND, 0);

                        Calendar hoy = Calendar.getInstance(new Locale("es-ES"));
                        // For one company identifier, a pick is refused when its date, formatted
                        // by Fecha.formateaFechaEng, equals today's and the current time is after
                        // 21:30 or before 08:00. The error dialog is shown and the field is left
                        // as it was. Example: at 22:00, a pick whose formatted date matches
                        // today's is rejected, while tomorrow's passes.
                        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                            if ((Fecha.formateaFechaEng(date.getTime()).equals(Fecha.formateaFechaEng(fechaTope.getTime())) && hoy.getTime().after(fechaTope.getTime()))
                                    || (Fecha.formateaFechaEng(date.getTime()).equals(Fecha.formateaFechaEng(fechaTopeMin.getTime())) && hoy.getTime().before(fechaTopeMin.getTime()))) {
                                FullScreenAlertDialog fullScreenAlertDialog = new FullScreenAlertDialog();
                                fullScreenAlertDialog.showDialogAceptar(requireActivity(), getString(R.string.error), getString(R.string.hora_actual_superior), FullScreenAlertDialog.TipoAdvertencia.ERROR);

                                return;
                            }
                        }

                        // A null date with non-empty text clears the service date in both the
                        // document and the field.
                        if (date == null) {
                            documentoFinal.setFechaServicio(null);
                            txtFechaServicio.getEditText().setText("");
                            return;
                        }


                        // fechaDia keeps the time of day at which the view was built. A picked
                        // value earlier than that instant is replaced by fechaDia itself, in both
                        // the field and the document. Example: view built at 10:15 and a picked
                        // value of midnight the same day, so 10:15 is stored.
                        if (fechaDia.after(date)) {
                            txtFechaServicio.getEditText().setText(Fecha.formateaFecha(fechaDia.getTime()));
                            documentoFinal.setFechaServicio(fechaDia.getTime());
                        } else {
                            txtFechaServicio.getEditText().setText(fecha);
                            documentoFinal.setFechaServicio(date.getTime());
                        }
                    }
                });

                if (fm != null) {
                    df.show(fm, "seleccionFecha");
                }
            }
        });


        // Same flow as the service-date picker, but it writes the preparation date and passes
        // false instead of true as the picker's third argument.
        this.txtFechaPrepar.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fp = txtFechaPrepar.getEditText().getText().toString();
                DatePickerFragment df = new DatePickerFragment(getContext(), fp,false);
                df.setMinDate(fechaDia.getTimeInMillis());

                df.setOnDateSelect(new DatePickerFragment.DatePickerListener() {
                    @Override
                    public void getFecha(String fecha, GregorianCalendar date) {
                        if (fecha.isEmpty() && date == null) {
                            return;
                        }

                        Calendar fechaTope = Calendar.getInstance();
                        fechaTope.set(Calendar.HOUR_OF_DAY, 21);
                        fechaTope.set(Calendar.MINUTE, 30);
                        fechaTope.set(Calendar.SECOND, 0);

                        Calendar fechaTopeMin = Calendar.getInstance();
                        fechaTopeMin.set(Calendar.HOUR_OF_DAY, 8);
                        fechaTopeMin.set(Calendar.MINUTE, 0);
                        fechaTopeMin.set(Calendar.SECOND, 0);

                        Calendar hoy = Calendar.getInstance(new Locale("es-ES"));
                        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                            if ((Fecha.formateaFechaEng(date.getTime()).equals(Fecha.formateaFechaEng(fechaTope.getTime())) && hoy.getTime().after(fechaTope.getTime()))
                                    || (Fecha.formateaFechaEng(date.getTime()).equals(Fecha.formateaFechaEng(fechaTopeMin.getTime())) && hoy.getTime().before(fechaTopeMin.getTime()))) {
                                FullScreenAlertDialog fullScreenAlertDialog = new FullScreenAlertDialog();
                                fullScreenAlertDialog.showDialogAceptar(requireActivity(), getString(R.string.error), getString(R.string.hora_actual_superior), FullScreenAlertDialog.TipoAdvertencia.ERROR);

                                return;
                            }
                        }

                        if (date == null) {
                            documentoFinal.setFechaPreparacion(null);
                            txtFechaPrepar.getEditText().setText("");
                            return;
                        }

                        // As with the service date, a picked value before the moment the view was
                        // built is raised to fechaDia.
                        if (fechaDia.after(date)) {
                            System.out.println("hoy"+ Fecha.formateaFecha(fechaDia.getTime()));
                            txtFechaPrepar.getEditText().setText(Fecha.formateaFecha(fechaDia.getTime()));
                            documentoFinal.setFechaPreparacion(fechaDia.getTime());
                        } else {
                            txtFechaPrepar.getEditText().setText(fecha);
                            documentoFinal.setFechaPreparacion(date.getTime());
                        }
                        System.out.println("documento final-->"+ documentoFinal.getFechaPreparacion());
                    }
                });

                if (fm != null) {
                    df.show(fm, "seleccionFecha");
                }
            }
        });

        // Restores the dates from the draft. Only the text formatting is guarded, so the document
        // value is set even when formatting throws.
        if (Comun.doc.getFechaServicio() != null) {
            try {
                txtFechaServicio.getEditText().setText(Fecha.formateaFecha(Comun.doc.getFechaServicio()));

            } catch (Exception e) {
                Log.d("ExceptionError", e.toString());
            }
            documentoFinal.setFechaServicio(Comun.doc.getFechaServicio());
        } else {
            this.txtFechaPrepar.getEditText().setText("");
        }

        if (Comun.doc.getFechaPreparacion() != null) {
            try {
                txtFechaPrepar.getEditText().setText(Fecha.formateaFecha(Comun.doc.getFechaPreparacion()));
            } catch (Exception e) {
                Log.d("ExceptionError", e.toString());
            }
            documentoFinal.setFechaPreparacion(Comun.doc.getFechaPreparacion());
        } else {
            this.txtFechaPrepar.getEditText().setText("");
        }

        // For this company identifier, the layout that wraps the payment dropdown is disabled.
        if (Comun.conf.getIdentificadorEmpresa().equals("TRENDING"))
            spFormasPago.setEnabled(false);

        if (Comun.listaFormasPago != null) {
            // Entries are "id-description" strings. The item listener below parses the id back out
            // of this format, so the two must stay in step.
            ArrayList<String> listaAcciones = new ArrayList<>(Comun.listaFormasPago.size());
            for (FormaPago fp : Comun.listaFormasPago) {
                String str = fp.getIdFormaPago() + "-" + fp.getDescripcion();
                listaAcciones.add(str);
            }

            // Se construye el adapter
            ArrayAdapter adapter = new ArrayAdapter(requireContext(),
                    R.layout.support_simple_spinner_dropdown_item, listaAcciones);

            // Asociar el layout del menú con el ExposedDropdown
            AutoCompleteTextView editTextFilledExposedDropdown =
                    view.findViewById(R.id.my_spinner_dropdown);
            editTextFilledExposedDropdown.setAdapter(adapter);

            // Preselects the draft's payment method, falling back to the customer's default. A
            // match also records that method in documentoFinal. With no match, this code leaves
            // documentoFinal's payment method untouched.
            int idFP = Comun.doc.getCliente().getIdFormaPago();
            if(Comun.doc.getFormaPago() != null){
                idFP = Comun.doc.getFormaPago().getIdFormaPago();
            }
            for (int i = 0; i < Comun.listaFormasPago.size(); i++) {
                if (Comun.listaFormasPago.get(i).getIdFormaPago().equals(idFP)) {
                    editTextFilledExposedDropdown.setText(Comun.listaFormasPago.get(i).getIdFormaPago() + "-" + Comun.listaFormasPago.get(i).getDescripcion(), false);
                    documentoFinal.setFormaPago(new es.lornevex.gauto.entities.FormaPago(idFP));
                    break;
                }
            }

            editTextFilledExposedDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the id from the text before the first hyphen, e.g. "12-Cash" gives 12.
                    // A text with no hyphen, or one that starts with a hyphen, leaves the id at 0.
                    String idString = editTextFilledExposedDropdown.getText().toString();
                    int pos = idString.indexOf("-");
                    int idFormaPago = 0;
                    if (pos > 0) {
                        idFormaPago = Integer.valueOf(idString.substring(0, pos));
                    }
                    documentoFinal.setFormaPago(new es.lornevex.gauto.entities.FormaPago(idFormaPago));
                }
            });
        }

        // For this company identifier, the ticket field is hidden and two spinners take its place.
        // The code of the chosen processing type is stored as identicket, and the chosen service
        // center is stored as well.
        if (Comun.conf.getIdentificadorEmpresa().equals("NAVARRO")) {
            txtIdenTicket.setVisibility(View.GONE);
            spTipoProcesamiento.setVisibility(View.VISIBLE);
            lblTipoProcesamiento.setVisibility(View.VISIBLE);
            spCentrosServicio.setVisibility(View.VISIBLE);
            lblCentroServicio.setVisibility(View.VISIBLE);

            // The processing-type list is filled only when Comun.listaFormasPago is non-null;
            // otherwise the spinner gets no adapter.
            if (Comun.listaFormasPago != null) {
                Tabla t1 = new Tabla();
                t1.setCodigo("1");
                t1.setNombre("Albarán");

                Tabla t2 = new Tabla();
                t2.setCodigo("2");
                t2.setNombre("Factura");

                Tabla t3 = new Tabla();
                t3.setCodigo("3");
                t3.setNombre("Varios");

                Tabla t4 = new Tabla();
                t4.setCodigo("4");
                t4.setNombre("Varios Repartidor");

                // Customers other than one specific id get all four types, unless their payment
                // method id is 50, in which case the list stays empty. That specific customer gets
                // only type 4.
                if (!Comun.clienteActual.getClientePK().getIdCliente().equals("430008826") && Comun.clienteActual.getIdFormaPago().intValue() != 50) {
                    tiposProcesamiento.add(t1);
                    tiposProcesamiento.add(t2);
                    tiposProcesamiento.add(t3);
                    tiposProcesamiento.add(t4);
                }else{
                    if(Comun.clienteActual.getClientePK().getIdCliente().equals("430008826")){
                        tiposProcesamiento.add(t4);
                    }
                }

                // With an empty list the spinner shows nothing, and finDocumentoTerminar then
                // leaves identicket unset.
                spTipoProcesamiento.setAdapter(new TablaAdapter(getContext(), tiposProcesamiento));
            }

            if (Comun.listaCentros != null) {
                // Centers map to Tabla entries in list order, so the spinner position indexes
                // Comun.listaCentros directly in finDocumentoTerminar.
                ArrayList<Tabla> tablas = new ArrayList<Tabla>();
                for (Centro c : Comun.listaCentros) {
                    Tabla t = new Tabla();
                    t.setCodigo(c.getCentroPK().getIdCentro());
                    t.setNombre(c.getNombre());
                    tablas.add(t);
                }

                spCentrosServicio.setAdapter(new TablaAdapter(getContext(), tablas));
            }

        } else {
            txtIdenTicket.setVisibility(View.VISIBLE);
            spTipoProcesamiento.setVisibility(View.GONE);
            lblTipoProcesamiento.setVisibility(View.GONE);
            spCentrosServicio.setVisibility(View.GONE);
            lblCentroServicio.setVisibility(View.GONE);
        }


        // If terminarDocumento filtered out every line, the document cannot be finished and the
        // activity returns RESULT_CANCELED. finish does not stop this method, so the code below
        // still runs.
        if (documentoFinal.getLineasExt().size() == 0) {
            Toast t = Toast.makeText(getContext(), R.string.documento_sin_lineas, Toast.LENGTH_LONG);
            t.show();
            requireActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        } else {
            enviarDatos(documentoFinal);
            cargaLineas();
        }

        // Without a ticket the activity closes. With one, the location client is built once here
        // and connected in onStart, which runs after this method.
        if (ticket.isEmpty()) {
            requireActivity().finish();
        } else {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(requireContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();
            }
        }

        return view;
    }

    /**
     * Hands the document to a newly created LineasFinDocumentoFragment through recibirDatos.
     */
    private void enviarDatos(DocumentoExtService d) {
        LineasFinDocumentoFragment frgmtLinea = new LineasFinDocumentoFragment();

        frgmtLinea.recibirDatos(d);
    }

    /**
     * Static accessor for the lines of the latest documentoFinal; it holds no reference to any
     * fragment instance.
     */
    public static List cargaLineas() {

        return documentoFinal.getLineasExt();
    }

    /**
     * Shows the total that calcularDocumento worked out in terminarDocumento. No other method in
     * this class calls it, so the label is set once per view.
     */
    private void refrescarPie() {
        this.lblTotal.setText(documentoFinal.getTotalImporte().toString());
    }

    /**
     * Rebuilds documentoFinal from the draft. Header fields are copied, the line list starts
     * empty, and only lines that pass the filter are added back before calcularDocumento computes
     * the totals.
     */
    private void terminarDocumento() {

        documentoFinal = new DocumentoExtService(Comun.doc.getCliente(), Comun.doc.getIva(), Comun.doc.getRecargo());
        documentoFinal.setObservaciones(Comun.doc.getObservaciones());
        documentoFinal.setSerie(Comun.doc.getSerie());
        documentoFinal.setNumero(Comun.doc.getNumero());
        documentoFinal.setLineas(new ArrayList<>());
        documentoFinal.setTipo((byte) 0);
        documentoFinal.setTotalImporteAnterior(Comun.doc.getTotalImporteAnterior());
        documentoFinal.setTipoVenta(Comun.doc.getTipoVenta());
        documentoFinal.setDistribucion(Comun.doc.getDistribucion());
        documentoFinal.setProveedor(Comun.doc.getProveedor());
        for (DocumentoExtService.LineaDocumentoExt ld : Comun.doc.getLineasExt()) {
            // Se descartan las líneas sin unidades de precio ni sin cargo, salvo que el agente no las exija y haya unidades
            if (!ld.tieneUnidadesPrecio() && ld.getUnidadPrecioSinCargo() == 0
                    && (!Comun.agenteActual.getUnidadPrecioNoObligatoria()
                    || ld.getUnidades().getUnid1() == 0 && ld.getUnidades().getUnid2() == 0 && ld.getUnidades().getUnid3() == 0)) {
                // Example: a line with no price units and no free units is dropped when the agent
                // requires price units. It is also dropped when the agent does not require them
                // but unid1, unid2 and unid3 are all 0. With the requirement off and unid2 = 3,
                // the line is kept.
                continue;
            }
            // A positive agreed price on the article overrides the line price and marks it as
            // manual, before the line is recalculated.
            if(ld.getArticulo().getPrecioPactado()>0){
                ld.setPrecioManual(ld.getArticulo().getPrecioPactado());
                ld.setPvpManual(true);
            }
            // Each line is pointed at the draft before calculaLinea runs. The same line objects
            // end up shared by the draft's list and documentoFinal's list.
            ld.doc = Comun.doc;
            ld.calculaLinea();
            documentoFinal.getLineasExt().add(ld);
        }
        documentoFinal.calcularDocumento();

    }

    /**
     * Copies the free-text fields into documentoFinal, then either the processing type and center
     * or the ticket text, checks the dates, and starts the save.
     */
    private void finDocumentoTerminar() {

        if (transaccionActiva) {
            return;
        }
        transaccionActiva = true;
        documentoFinal.setSuPedido(txtSuPedido.getEditText().getText().toString());
        documentoFinal.setSuDepartamento(this.txtSuDpto.getEditText().getText().toString());
        documentoFinal.setObservaciones(this.txtObs.getEditText().getText().toString());

        if (Comun.conf.getIdentificadorEmpresa().equals("NAVARRO")) {
            if (!tiposProcesamiento.isEmpty()) {
                // The spinner position indexes tiposProcesamiento directly; the code of that
                // entry, not a typed ticket, becomes the identicket.
                Tabla tipoProc = tiposProcesamiento.get(spTipoProcesamiento.getSelectedItemPosition());
                documentoFinal.setIdenticket(tipoProc.getCodigo());
            }

            if (Comun.listaCentros != null && Comun.listaCentros.size() > 0) {
                Centro centro = Comun.listaCentros.get(spCentrosServicio.getSelectedItemPosition());
                documentoFinal.setCentroServicio(centro.getCentroPK().getIdCentro());
            }
        } else {
            documentoFinal.setIdenticket(this.txtIdenTicket.getEditText().getText().toString());
        }


        // The service date is checked through the field's text, not documentoFinal. Preparation
        // may not be after service, but equal values pass. Example: preparation on the 5th with
        // service on the 4th is refused.
        if (this.txtFechaServicio.getEditText().getText().toString().equals("")) {
            transaccionActiva = false;
            Toast t = Toast.makeText(getContext(), "Debe introducir la fecha de servicio", Toast.LENGTH_LONG);
            t.show();

        } else {
            if (documentoFinal.getFechaPreparacion() != null && documentoFinal.getFechaPreparacion().after(documentoFinal.getFechaServicio())) {
                transaccionActiva = false;
                Toast t = Toast.makeText(getContext(), "La fecha de servicio debe ser igual o superior a la preparación", Toast.LENGTH_LONG);
                t.show();
            } else {
                // Sale type 1 skips the risk check and saves at once; every other type runs
                // ControlVentaTask first.
                if (Comun.doc.getTipoVenta() == 1) {
                    grabarDocumento();
                } else {
                    ControlVentaTask cvt = new ControlVentaTask();
                    cvt.execute();
                }
            }
        }
    }

    private void grabarDocumento() {
        new GrabaDocumentoTask().execute();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Stores the fused provider's last known location, which may be null. In that case the
        // visit is later recorded with empty coordinates.
        manager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fin_documento, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known items return true. Any other id also returns true, so every item is treated
        // as handled here.
        switch (item.getItemId()) {

            // Opens the collections screen without changing documentoFinal or the guard flag.
            case R.id.menuFinDocumentoCobrar:
                Intent cobros = new Intent(getContext(), SeleccionCobrosActivity.class);
                startActivity(cobros);
                return true;

            case R.id.menuFinDocumentoTerminar:

                finDocumentoTerminar();
                return true;
        }
        return true;
    }

    /**
     * Dismisses a save dialog that is still showing, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Connecting here and disconnecting in onStop ties the location client to the fragment's
     * visible lifetime. When no ticket was given the client is null and both calls are skipped.
     */
    @Override
    public void onStart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Sends documentoFinal on a background thread. On a response starting with "OK" it finishes
     * the activity with RESULT_OK; otherwise it shows the text and allows a retry.
     */
    public class GrabaDocumentoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            try {
                // No progress dialog is shown while the fragment is being removed. Exceptions here
                // are only logged, so the save still runs.
                if (!isRemoving()) {
                    dialog = new ProgressDialog(getContext());
                    dialog.setMessage("Grabando Documento...");
                    dialog.show();
                }
            } catch (Exception ex) {
                Log.d("ExpGrabDocPre", ex.toString());
            }
        }

        @Override
        protected String doInBackground(Void... unused) {
            // The request is sent as parallel name and value lists: empresa, doc (the credentials
            // plus documentoFinal) and ticket. The order must match between the two lists.
            GrabarDocumento gd = new GrabarDocumento();
            gd.setUsuario(Comun.usuario);
            gd.setPassword(Comun.password);
            gd.setDocumento(documentoFinal);

            String resultado = null;
            Respuesta r = new Respuesta();
            r.setMensaje(ticket);
            ArrayList<String> nombres = new ArrayList<String>();
            ArrayList<Object> parametros = new ArrayList<Object>();
            nombres.add("empresa");
            parametros.add(Comun.empresa);
            nombres.add("doc");
            parametros.add(gd);
            nombres.add("ticket");
            // With no external URL, the ticket is wrapped in a Respuesta and posted to the urlws
            // service, and the result counts only when the response id is 1. Otherwise the raw
            // ticket string is posted with postDelphi to the external URL.
            if (Comun.urlexterna.equals("")) {
                parametros.add(r);
                CallRest.RespuestaRest respuesta = CallRest.post(Comun.urlws + "guardardocumentotickete", nombres, parametros, String.class);
                if (respuesta.getId() == 1)
                    resultado = (String) respuesta.getClase();
            } else {
                parametros.add(ticket);
                resultado = (String) CallRest.postDelphi(Comun.urlexterna + "guardardocumentotickete", nombres, parametros, String.class);
            }
            // A null result becomes a fixed error text, so onPostExecute always gets a string and
            // shows it as the failure toast.
            return resultado == null ? "Error en la llamada al servicio" : resultado;
        }

        @Override
        protected void onPostExecute(String respuesta) {

            try {
                if (dialog != null)
                    dialog.dismiss();

            } catch (Exception ex) {
                Log.d("ExpGrabDocPost", ex.toString());
            }
            // "OK" is matched as a prefix, so "OK" followed by any text counts as success.
            if (respuesta.startsWith("OK")) {
                String longitud = "";
                String latitud = "";
                // The location is optional: without a fix, the visit is recorded with empty
                // latitude and longitude.
                if (mCurrentLocation != null) {
                    latitud = String.valueOf(mCurrentLocation.getLatitude());
                    longitud = String.valueOf(mCurrentLocation.getLongitude());
                }
                //Visita
                Comun.localizacion.grabarVisita(Comun.clienteActual.getClientePK(), "9999", "Venta realizada", latitud, longitud);
                Toast t = Toast.makeText(getContext(), "Enviado correctamente", Toast.LENGTH_SHORT);
                t.show();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                // Clearing the guard lets the user press Terminate again after a failed save.
                transaccionActiva = false;
                Toast t = Toast.makeText(getContext(), respuesta, Toast.LENGTH_LONG);
                t.show();
            }
        }
    }

    /**
     * Runs Comun.controlRiesgo on a background thread for the increase of this document over its
     * previous total. For example, a total of 150 with a previous total of 100 checks 50.
     */
    public class ControlVentaTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... unused) {
            Respuesta r = Comun.controlRiesgo(Comun.clienteActual.getClientePK(), documentoFinal.getTotalImporte() - documentoFinal.getTotalImporteAnterior());
            // This field is written off the main thread and read in onPostExecute, which AsyncTask
            // runs only after doInBackground returns.
            autorizacionVenta = r.getId();
            return r.getMensaje();

        }

        @Override
        protected void onPostExecute(String respuesta) {
            // Id 1 with an "OK" prefix or a blank message saves at once. Id 1 with any other
            // message asks for confirmation. Any other id blocks the sale and shows the message,
            // if there is one.
            if (autorizacionVenta == 1) {
                if (respuesta.startsWith("OK") || respuesta.trim().equals("")) {
                    grabarDocumento();
                } else {
                    transaccionActiva = false;
                    mensajeRespuesta = respuesta;
                    try {
                        String mensaje = "";
                        // For one company identifier, the warning gets an extra note, and the
                        // payment method is set to id 777 before the user answers. It therefore
                        // stays set even if the user cancels.
                        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")){
                            mensaje = ".\nSólo se permitirá forma de pago CONTADO REPARTIDOR ";
                            documentoFinal.setFormaPago(new es.lornevex.gauto.entities.FormaPago(777));
                        }


                        final FullScreenAlertDialog fullScreenAlertDialog = new FullScreenAlertDialog();
                        fullScreenAlertDialog.setOnSelectOption2(new FullScreenAlertDialog.SelectOption2() {
                            @Override
                            public void aceptar() {
                                // Sets the guard again, because it was cleared above and
                                // confirming starts a save.
                                transaccionActiva = true;
                                grabarDocumento();
                            }

                            @Override
                            public void cancelar() {

                            }
                        });
                        fullScreenAlertDialog.showDialog(getActivity(), "Confirmación", respuesta + mensaje + "\n¿Continuar?", FullScreenAlertDialog.TipoAdvertencia.DANGER, FullScreenAlertDialog.TipoBotones.SI_NO);
                    }catch (Exception ex){
                        Log.d("ExpControlVenta", ex.toString());
                    }
                }
            } else {
                transaccionActiva = false;
                // A blank refusal message shows no dialog, and the cleared guard lets the user
                // press Terminate again.
                if (!respuesta.equals("")) {
                    FragmentManager fm = getFragmentManager();
                    InfoDialog infoDialog = InfoDialog.newInstance("Información", respuesta);
                    if (fm != null) {
                        infoDialog.show(fm, "tagAlerta");
                    }
                }
            }

        }
    }
}

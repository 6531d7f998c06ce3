/*
 * Screen where an agent settles the pending receivables in Comun.cobros for the current client,
 * adding cash and document payment lines until nothing is left pending. The amount to settle is
 * the sum of the receivables' paid amounts minus a prompt-payment discount passed in the intent.
 * addEfectivo and addPago append or update lines, and refrescaValores shows the remainder.
 * Confirming saves only at a zero remainder: guardarCobro builds a receipt header with one payment
 * per document line and one line per receivable, and GrabaCobroTask posts it. On success it
 * records a visit with the last known location and finishes with RESULT_OK.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import es.lornevex.gauto.adapters.LineaCobroAdapter;
import es.lornevex.gauto.entities.DocumentoCobro;
import es.lornevex.gauto.entities.LineaCobro;
import es.lornevex.gauto.fragments.DatePickerFragment;
import es.lornevex.gauto.services.entities.Agente;
import es.lornevex.gauto.services.entities.CPend;
import es.lornevex.gauto.services.entities.CabCob;
import es.lornevex.gauto.services.entities.Cliente;
import es.lornevex.gauto.services.entities.ClientePK;
import es.lornevex.gauto.services.entities.GrabarCobro;
import es.lornevex.gauto.services.entities.LinCob;
import es.lornevex.gauto.services.entities.LinCobPK;
import es.lornevex.gauto.services.entities.ListaDocumentosCobroRespuesta;
import es.lornevex.gauto.services.entities.Pago;
import es.lornevex.gauto.services.entities.PagoPK;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import lr.utiles.Matematicas;

/**
 * Implements the Google API connection callbacks so that onConnected can store the last known
 * position, which is attached to the visit recorded after a successful save.
 */
public class LiquidacionCobrosActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener {

    //region Atributos

    private ListView lvPagos;
    //Float con el total a liquidar
    private Float totalALiquidar;
    /**
     * Total for the alternate settlement mode selected by liquidarN; getTotalLiquidadoN subtracts
     * the lineasN amounts from it.
     */
    private Float totalALiquidarN;
    //Float con el total a pagar
    private Float totalACobrar;
    /**
     * Prompt-payment discount read from the "dtopp" extra (0 when absent). It is subtracted from
     * the amount to settle and added back into the receipt total when saving.
     */
    private float dtopp;
    private TextView lblTotalLiquidar;
    /**
     * Starts equal to the total to settle and is rewritten by refrescaValores with what is still
     * uncovered after each added line.
     */
    private TextView lblTotalPendiente;
    private Button btnCobrarEfectivo;
    private Button btnCobrarDocumentos;

    private EditText txtImporteEfectivo;
    private EditText txtNumeroDocumento;
    private EditText txtImporteDocumento;
    private Spinner spDocumentosCobro;
    /**
     * The four bank account parts; addPago stores them on a line only when all four are filled,
     * otherwise all four are blanked.
     */
    private EditText txtEntidad;
    private EditText txtSucursal;
    private EditText txtControl;
    private EditText txtNumeroCuenta;
    //Boton con el vencimento
    Button btnVencimiento;

    //Lista con las lineas
    private List<LineaCobro> lineas=new ArrayList<>();
    /**
     * Lines for the alternate mode; the list view adapter is bound to lineas, not to this list.
     */
    private List<LineaCobro> lineasN=new ArrayList<>();
    private LineaCobroAdapter adapterLineasCobro;
    private ProgressDialog dialog;
    /**
     * Receipt header built by guardarCobro and read by GrabaCobroTask on its background thread, so
     * it must be assigned before the task runs.
     */
    private CabCob cobro;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Selects which line list and which total addPago, addEfectivo, refrescaValores, the confirm
     * check and guardarCobro work on.
     */
    private boolean liquidarN=false;
    private boolean todosCentros=false;
    private Location mCurrentLocation;
    private LocationManager manager;
    /**
     * Due date picked for the next document line; set to null when the picker returns no calendar,
     * and reset to now by limpiaCampos.
     */
    private Date vencimiento;
    //endregion

    //region Creación y menu

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the client with the Location Services API; onStart connects it and onStop
        // disconnects it, so the location is only fetched while the screen is visible.
        if (mGoogleApiClient == null) {

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

        }


        setContentView(R.layout.activity_liquidacion_cobros);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ic_launcher);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        // Both extras default when absent: false for all centres and 0 for the discount.
        todosCentros=getIntent().getBooleanExtra("todosCentros",false);
        dtopp=getIntent().getFloatExtra("dtopp",0);
        // The agent's setting decides whether the subtitle shows the client's fiscal name or trade
        // name.
        if (Comun.agenteActual.getVerNombreFiscal())
            ab.setSubtitle(Comun.clienteActual.getNombre());
        else
            ab.setSubtitle(Comun.clienteActual.getNombreComercial());
        lblTotalLiquidar = findViewById(R.id.lblLiquidacionCobrosTotalLiquidar);
        // Computed once at creation, so later changes to Comun.cobros are not reflected; both
        // labels show the same value because no lines exist yet.
        totalALiquidar = getTotalALiquidar();
        lblTotalLiquidar.setText(totalALiquidar.toString());
        lblTotalPendiente = findViewById(R.id.lblLiquidacionCobrosTotalPendiente);
        lblTotalPendiente.setText(totalALiquidar.toString());
        TextView lblDtopp=findViewById(R.id.lblLiquidacionCobrosDtopp);
        lblDtopp.setText(String.valueOf(dtopp));
        txtNumeroDocumento = findViewById(R.id.txtLiquidacionCobrosNumero);
        txtEntidad = findViewById(R.id.txtLiquidacionCobrosEntidad);
        txtSucursal = findViewById(R.id.txtLiquidacionCobrosSucursal);
        txtControl = findViewById(R.id.txtLiquidacionCobrosControl);
        txtNumeroCuenta = findViewById(R.id.txtLiquidacionCobrosCuenta);
        txtImporteEfectivo = findViewById(R.id.txtLiquidacionCobrosCobroEfectivo);
        txtImporteDocumento = findViewById(R.id.txtLiquidacionCobrosCobro);
        btnVencimiento=findViewById(R.id.btnLiquidacionCobrosVencimiento);
        // The text "Establecer" works as the marker for "no date chosen": onClick and addPago test
        // for it, and limpiaCampos restores it.
        btnVencimiento.setText("Establecer");
        btnVencimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is opened on the current button text, or on an empty string while the
                // marker is shown.
                String actual="";
                if (!btnVencimiento.getText().equals("Establecer"))
                    actual=btnVencimiento.getText().toString();
                DatePickerFragment fecha=new DatePickerFragment(LiquidacionCobrosActivity.this,actual);
                fecha.setOnDateSelect(new DatePickerFragment.DatePickerListener() {
                    @Override
                    public void getFecha(String fecha, GregorianCalendar calendario) {
                        // A null calendar clears both the text and the date; addPago then rejects
                        // document lines because the button text is empty.
                        if (calendario==null) {
                            btnVencimiento.setText("");
                            vencimiento = null;
                        }
                        else {
                            btnVencimiento.setText(fecha);
                            vencimiento = calendario.getTime();
                        }
                    }
                });
                fecha.show(getSupportFragmentManager(),"seleccionFecha");

            }
        });
        spDocumentosCobro = findViewById(R.id.spLiquidacionCobros);
        // With no cached document types the task loads them and fills the spinner; otherwise the
        // spinner is built from the cache in the same order, because addPago maps the selected
        // position straight to an index of Comun.documentosCobro.
        if (Comun.documentosCobro==null || Comun.documentosCobro.isEmpty()){
            //Cargar!!!
            LlenaDocumentosCobroTask llenaDocumentosCobroTask=new LlenaDocumentosCobroTask();
            llenaDocumentosCobroTask.execute();
        } else{
            List<String> documentosCobro =new ArrayList<>(Comun.documentosCobro.size());
            for (DocumentoCobro ad:Comun.documentosCobro)
                documentosCobro.add(ad.getDescripcion());
            ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,documentosCobro);
            spDocumentosCobro.setAdapter(adapter);

        }

        btnCobrarEfectivo = findViewById(R.id.btnLiquidacionCobrosPagoEfectivo);
        btnCobrarEfectivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEfectivo();
            }
        });
        btnCobrarDocumentos = findViewById(R.id.btnLiquidacionCobrosPagoDocumentos);
        btnCobrarDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPago();
            }
        });



        // The adapter receives the activity twice, as context and as this screen, and displays the
        // lineas list.
        adapterLineasCobro= new LineaCobroAdapter(this,this,lineas);
        lvPagos = findViewById(R.id.lvLiquidacionCobrosPagos);
        lvPagos.setAdapter(adapterLineasCobro);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aceptar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Saving is allowed only when the rounded remainder is exactly zero; for example a
            // total of 98 covered by lines of 50 and 48 gives 0 and saves, while an overpayment
            // gives a negative remainder and shows the warning.
            case R.id.menuAceptarOk:
                Float total=(liquidarN?getTotalLiquidadoN():getTotalLiquidado());
                if (total==0){
                    guardarCobro();
                }
                else
                {
                    Toast.makeText(this,"Debe liquidar el importe completo",Toast.LENGTH_LONG).show();
                }
                return true;
        }
        // Any other menu item is also reported as handled.
        return true;
    }

    //endregion

    //region Ciclo de vida

    @Override
    protected void onDestroy() {
        // The progress dialog is shared by both tasks and is dismissed here so it does not outlive
        // the activity window.
        if (dialog!=null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Conectarse al API de localizacion
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    //endregion

    //region Localizacion

    @Override
    public void onConnected(Bundle bundle) {

        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The fused provider may have no last location; GrabaCobroTask then records the visit with
        // empty coordinates.
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

    }


    @Override
    public void onLocationChanged(Location location) {

        // Replaces the stored position with the newest reported one, which is what the visit
        // record uses.
        mCurrentLocation = location;

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    //endregion

    //region Liquidar

    //Cobrar documentos
    public void addPago(){
        LineaCobro linea = new LineaCobro();
        // This local String is the button text and shadows the Date field; the field is read
        // through this.vencimiento below.
        String vencimiento = btnVencimiento.getText().toString();
        String entidad = txtEntidad.getText().toString();
        String sucursal = txtSucursal.getText().toString();
        String control = txtControl.getText().toString();
        String cuenta = txtNumeroCuenta.getText().toString();

        // An empty or non-numeric amount leaves importe null, which later defaults to the whole
        // remaining amount.
        Float importe = null;
        try {
            importe = Float.valueOf(txtImporteDocumento.getText().toString());
        } catch (Exception ignored) {}


        String documento = txtNumeroDocumento.getText().toString();
        if (documento != null) {
            linea.setNumeroDocumento(documento);
            // A document line needs a chosen date: the button text must be neither empty nor the
            // "Establecer" marker.
            if (!vencimiento.equals("") && !vencimiento.equals("Establecer")) {

                linea.setVencimiento(this.vencimiento);
                // The position is negative when the spinner has no items, for example when loading
                // the types failed; the method then returns without refreshing.
                int posicion = spDocumentosCobro.getSelectedItemPosition();
                if (posicion < 0) {
                    Toast.makeText(this, "Debe seleccionar el tipo de documento", Toast.LENGTH_LONG).show();
                    return;
                }
                linea.setIdDocumentoCobro(Comun.documentosCobro.get(posicion).getIdDocumentoCobro());

                // Fields are set only as a filled prefix entidad, sucursal, control, cuenta, and
                // the check below blanks them if any part is missing.
                if (!entidad.equals("")) {
                    linea.setEntidad(entidad);
                    if (!sucursal.equals("")) {
                        linea.setSucursal(sucursal);
                        if (!control.equals("")) {
                            linea.setControl(control);
                            if (!cuenta.equals("")) {
                                linea.setCuenta(cuenta);
                            }
                        }
                    }
                }

                // If any of the four parts is empty, all four are cleared; for example entidad and
                // sucursal filled with control empty leaves no account on the line.
                if (entidad.equals("") || sucursal.equals("") || control.equals("") || cuenta.equals("")) {
                    linea.setEntidad("");
                    linea.setSucursal("");
                    linea.setControl("");
                    linea.setCuenta("");
                }

                // Any type text other than "Efectivo" marks a document line, which is how
                // getTotalDocumentos, addEfectivo and guardarCobro tell the two kinds apart.
                linea.setTipoLiquidacion("Documento Vcto:" + vencimiento);
                // Without a typed amount the line covers the whole remainder; for example a total
                // of 150 with 100 already entered produces a line of 50.
                if (importe == null) {
                    importe=(liquidarN?getTotalLiquidadoN():getTotalLiquidado());
                }
                if (importe != null) {
                    linea.setImporte(importe);
                    if (liquidarN)
                        lineasN.add(linea);
                    else
                        lineas.add(linea);
                    // The inputs are cleared only after a line has been added, so a rejected entry
                    // keeps what the user typed.
                    limpiaCampos();
                }
            }else
            {
                // Shown when the date is missing; nothing is added.
                Toast.makeText(this, "Debe introducir el vencimiento", Toast.LENGTH_LONG).show();
            }
        }
        // Runs on every path except the missing-type return, keeping the pending label and the
        // list in step with the lines.
        refrescaValores();
    }

    //Cobro de efectivo
    public void addEfectivo(){


        Float importe = null;
        try {
            importe = Float.valueOf(txtImporteEfectivo.getText().toString());
        } catch (Exception ignored) {}
        // An empty or unparseable amount defaults to the whole amount still pending, counting the
        // cash line it replaces.
        if (importe==null){
            if (liquidarN)
                importe=getTotalLiquidadoN();
            else
                importe=getTotalLiquidado();
            // The remainder already has the current cash amount subtracted, so adding it back
            // gives the full amount the single cash line should hold; with total 100, a document
            // of 30 and cash of 50, the remainder 20 becomes 70.
            for (LineaCobro lin:lineas) {
                if (lin.getTipoLiquidacion().equals("Efectivo"))
                    importe=Matematicas.redondea(importe+lin.getImporte(), 2);
            }
        }

        if (importe!=null)   {
            LineaCobro linea = new LineaCobro();
            boolean encontrado=false;
            // Looks for an existing cash line so that a new cash entry replaces its amount rather
            // than adding a second cash line; typing 30 over a cash line of 50 leaves cash at 30.
            for (LineaCobro lin:lineas) {
                if (lin.getTipoLiquidacion().equals("Efectivo")){
                    encontrado=true;
                    linea=lin;
                    break;
                }
            }


            // Document-specific fields are cleared so a cash line never carries a number, due date
            // or account.
            linea.setNumeroDocumento(null);
            linea.setVencimiento(null);
            linea.setEntidad("");
            linea.setSucursal("");
            linea.setControl("");
            linea.setCuenta("");
            linea.setTipoLiquidacion("Efectivo");
            if (importe!=null) {
                linea.setImporte(importe);
                // A reused line is already in the list, so only a newly created one is appended.
                if (!encontrado){
                    if (liquidarN)
                        lineasN.add(linea);
                    else
                        lineas.add(linea);
                }
                limpiaCampos();
            }

        }
        refrescaValores();
        
    }

    private void limpiaCampos(){
        txtNumeroDocumento.setText("");
        btnVencimiento.setText("Establecer");
        // The Date is reset to now, but addPago ignores it until the button text differs from the
        // marker, that is until a date is picked again.
        vencimiento=new Date();
        txtImporteEfectivo.setText("");
        txtImporteDocumento.setText("");
        txtEntidad.setText("");
        txtSucursal.setText("");
        txtControl.setText("");
        txtNumeroCuenta.setText("");
        txtNumeroDocumento.setText("");
    }

    /**
     * Sums the paid amounts of all pending receivables, rounds to two decimals and then subtracts
     * the discount; for example 60.5 + 39.5 with a discount of 2 gives 98.
     */
    public Float getTotalALiquidar() {

        Float total=0f;
        for (CPend pend:Comun.cobros){
            total=total+pend.getImportePagado();
        }

        return (Matematicas.redondea(total, 2))-dtopp;
    }

    //Devuelve el total liquidado actualmente
    public Float getTotalLiquidado() {
        //Recorremos las líneas q tenemos guardadas y vamos sumandolo
        float total=0;
        // The remainder is the total to settle minus all line amounts, rounded to two decimals; it
        // is negative when the lines exceed the total.
        for(LineaCobro linea: lineas){
            total=total+linea.getImporte();
        }
        //Devolvemos el total a liquidar menos lo actual
        return Matematicas.redondea(totalALiquidar-total, 2);
    }

    /**
     * Same calculation as getTotalLiquidado, applied to lineasN and totalALiquidarN.
     */
    public Float getTotalLiquidadoN() {
        //Recorremos las líneas q tenemos guardadas y vamos sumandolo
        float total=0;
        for(LineaCobro linea: lineasN){
            total=total+linea.getImporte();
        }
        //Devolvemos el total a liquidar menos lo actual
        return Matematicas.redondea(totalALiquidarN-total, 2);
    }



    //Actualiza en pantalla el total pendiente de añadir y recarga el list view
    public void refrescaValores(){
        // Shows the remainder for the active mode and redraws the list so added or changed lines
        // appear.
        lblTotalPendiente.setText((liquidarN?getTotalLiquidadoN():getTotalLiquidado()).toString());
        adapterLineasCobro.notifyDataSetChanged();
    }

    //Devuelve la suma de las lineas que no son de efectivo
    public Float getTotalDocumentos() {
        float total=0;
        for (LineaCobro linea:lineas){
            if (!linea.getTipoLiquidacion().equals("Efectivo"))
                total=total+linea.getImporte();
        }
        return Matematicas.redondea(total,2);
    }



    /**
     * Builds a new header on every call, so each confirmation gets a fresh receipt id.
     */
    private void guardarCobro(){
        cobro= new CabCob();
        if (todosCentros)
            cobro.setCliente(new Cliente(new ClientePK(Comun.clienteActual.getClientePK().getIdCliente(),"")));
        else
            cobro.setCliente(new Cliente(new ClientePK(Comun.clienteActual.getClientePK().getIdCliente(),Comun.clienteActual.getClientePK().getIdCentro())));
        cobro.setFecha(new Date());
        cobro.setIdAgente(new Agente(Comun.agenteActual.getIdAgente()));
        // The receipt id combines the agent id with the current time in milliseconds, and each
        // payment key is built from it.
        cobro.setIdCobro(Comun.agenteActual.getIdAgente()+(new Date()).getTime());
        cobro.setPagoCollection(new ArrayList<Pago>());
        cobro.setLinCobCollection(new ArrayList<LinCob>());
        float importeEfectivo=0f;
        float importeDocumentos=0f;
        // Payment numbers start at 1 and advance only for document lines, in the order the lines
        // were added.
        int x=1;
        // Agregamos los pagos/cobros relacionados
        List<LineaCobro> lineasGuardar =(liquidarN?lineasN:lineas);
        for (LineaCobro lin: lineasGuardar) {
            // Cash lines produce no payment record; only their sum goes into importeEfectivo.
            if (!lin.getTipoLiquidacion().equals("Efectivo")){
                importeDocumentos+=lin.getImporte();
                Pago pago=new Pago();
                pago.setPagoPK(new PagoPK(cobro.getIdCobro(),x));
                pago.setNumero(lin.getNumeroDocumento());
                pago.setTipoEfecto(lin.getIdDocumentoCobro());
                pago.setFechaVencimiento(lin.getVencimiento());
                pago.setEntidad(String.valueOf(lin.getEntidad()));
                pago.setSucursal(String.valueOf(lin.getSucursal()));
                pago.setControl(String.valueOf(lin.getControl()));
                pago.setCuenta(String.valueOf(lin.getCuenta()));
                pago.setImporte(lin.getImporte());
                x++;
                cobro.getPagoCollection().add(pago);
            }
            else
            {
                importeEfectivo+=lin.getImporte();
            }

        }
        // Agregamos las lineas relacionadas
        for (CPend lin: Comun.cobros){
            LinCob lnc=new LinCob();
            lnc.setLinCobPK(new LinCobPK());
            lnc.getLinCobPK().setIdCobro(cobro.getIdCobro());
            lnc.getLinCobPK().setNumeroDocumento(lin.getCPendPK().getNumeroDocumento());
            lnc.getLinCobPK().setNumeroFactura(lin.getCPendPK().getNumeroFactura());
            lnc.getLinCobPK().setSerieFactura(lin.getCPendPK().getSerieFactura());
            lnc.getLinCobPK().setTipoEfecto(lin.getCPendPK().getTipoEfecto());
            lnc.setPagado(lin.getImportePagado());
            cobro.getLinCobCollection().add(lnc);
            // The ticket is overwritten on each pass, so the header keeps the ticket of the last
            // receivable in the list.
            cobro.setTicket(lin.getTicket());


        }
        cobro.setImporteCobradoDocumentos(importeDocumentos);
        cobro.setImporteCobradoEfectivo(importeEfectivo);
        // Adding the discount back makes the total equal the gross paid amounts; for example 98
        // collected plus a discount of 2 gives 100.
        cobro.setImporteTotal(importeDocumentos+importeEfectivo+dtopp);
        cobro.setDescuentoProntoPago(dtopp);
        cobro.setTipo(liquidarN);

        new GrabaCobroTask().execute(Comun.clienteActual.getClientePK().getIdCliente(),Comun.clienteActual.getClientePK().getIdCentro());
    }

    //Clase para guardar el cobro mediante un asynctask contra el server
    //Parametros: id del cliente e id del centro
    private class GrabaCobroTask extends AsyncTask<String, Void, String> {
        /**
         * Client key built from the task parameters and used in onPostExecute to record the visit.
         */
        private ClientePK pk;

        @Override
        protected void onPreExecute() {
            //Antes de grabar mostramos el dialogo
            dialog = new ProgressDialog(LiquidacionCobrosActivity.this);
            dialog.setMessage("Grabando Liquidación...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            pk=new ClientePK(params[0],params[1]);
            String resultado="";
            // Wraps the receipt together with the stored user credentials, which the service
            // receives as the "cobro" parameter next to "empresa".
            GrabarCobro grc=new GrabarCobro();
            grc.setUsuario(Comun.usuario);
            grc.setPassword(Comun.password);
            grc.setCobro(cobro);
            //Preparamos los parametros
            List<String> nombresParam=new ArrayList<>();
            List<Object> valoresParam=new ArrayList<>();
            nombresParam.add("cobro");
            valoresParam.add(grc);
            nombresParam.add("empresa");
            valoresParam.add(Comun.empresa);

            CallRest.RespuestaRest resp;
            //Hacemos las llamadas
            resp= CallRest.post(Comun.urlws+"guardarcobroe", nombresParam, valoresParam, String.class);
            if (resp.getId()==1) {
                resultado = (String) resp.getClase();
            } else {
                resultado = "Error en la llamada al servicio";
            }

            return resultado;
        }

        //Cuando se completa
        @Override
        protected void onPostExecute(String resultado) {
            //Matamos el dialogo
            if (dialog!=null)
                dialog.dismiss();
            //Si es correcto
            if (resultado.startsWith("OK")){
                // Records a visit for the client with the stored coordinates, or with empty
                // strings when no location is known.
                if (mCurrentLocation!=null) {
                    Comun.localizacion.grabarVisita(pk, "9998", "Cobro realizado", String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude()));
                } else{
                    Comun.localizacion.grabarVisita(pk, "9998", "Cobro realizado", "", "");
                }
                Toast.makeText(getApplicationContext(), "Enviado correctamente",
                        Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen the receipt was saved before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }else {
                // On failure the message is shown and the screen stays open with its lines, so the
                // user can confirm again.
                Toast.makeText(getApplicationContext(), resultado,
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    //endregion

    //region Rellenar spinner

    //Tarea asincrona para llenar el spinner de documentos de cobro
    private class LlenaDocumentosCobroTask extends AsyncTask<Void, Void, ListaDocumentosCobroRespuesta> {
        //Previo
        @Override
        protected void onPreExecute() {
            // From here on the list is non-null; later instances of this activity fill the
            // spinner from it once it has entries, and start this task again while it is empty.
            Comun.documentosCobro=new ArrayList<>();
            //Mostramos el dialogo a la espera de la respuesta
            dialog = new ProgressDialog(LiquidacionCobrosActivity.this);
            // The dialog blocks the screen while the document types load.
            dialog.setMessage("Cargando documentos cobro...");
            dialog.show();
        }

        @Override
        protected ListaDocumentosCobroRespuesta doInBackground(Void... params) {
            // Returns the parsed response, or null when the call gives nothing, which
            // onPostExecute reports with a generic error.
            ListaDocumentosCobroRespuesta ladrs;
            //Llamamos al servicio rest
            ladrs=(ListaDocumentosCobroRespuesta) CallRest.get(Comun.urlws+"listadocumentoscobroe", Comun.paramsws, ListaDocumentosCobroRespuesta.class);
            return ladrs;
        }
        //Cuando se completa
        @Override
        protected void onPostExecute(ListaDocumentosCobroRespuesta ladrs) {
            // Dismissed first so the dialog closes on every outcome.
            if (dialog!=null)
                dialog.dismiss();
            //Si no es nulo
            if (ladrs!=null){
                //Si recibimos 1 llamada correcta
                if (ladrs.getRespuesta().getId()==1){
                    // With a successful response but no list, the cache stays as the empty list
                    // set in onPreExecute and the spinner stays empty.
                    if (ladrs.getDocumentosCobro()!=null){
                        // Replaces the cache, so later instances of this screen build the spinner
                        // from memory without calling the service.
                        Comun.documentosCobro=ladrs.getDocumentosCobro();
                        List<String> docs2=new ArrayList<>(Comun.documentosCobro.size());
                        for (DocumentoCobro dc:Comun.documentosCobro){
                            docs2.add(dc.getDescripcion());
                        }
                        // The spinner shows the descriptions in cache order, keeping positions
                        // aligned with Comun.documentosCobro for addPago.
                        ArrayAdapter adapter = new ArrayAdapter(LiquidacionCobrosActivity.this,android.R.layout.simple_spinner_dropdown_item,docs2);
                        spDocumentosCobro.setAdapter(adapter);

                    }
                }else
                {
                    // Shows the service's own message when the response id is not 1.
                    Toast.makeText(getApplicationContext(), ladrs.getRespuesta().getMensaje(),
                            Toast.LENGTH_SHORT).show();
                }
            }else {
                // A null response means the call failed, so the generic call error string is
                // shown.
                Toast.makeText(getApplicationContext(), R.string.error_llamada,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    //endregion



}

/*
 * Shows the detail screen for the client held in Comun.clienteActual: it fills labels with code,
 * names, address, phone, email, credit figures, holidays and visit days, and wires buttons and a
 * navigation drawer to other screens. Potential clients (isPotencial) get a reduced drawer menu,
 * and their credit, holiday and visit-day views are skipped or hidden in favour of a
 * classification button. The new-order button runs ControlVentaTask, which calls
 * Comun.controlRiesgo on a worker thread and, from the returned id and message, opens
 * NuevoDocumentoActivity directly, opens it after a confirmation, or only shows the message. The
 * holiday and visit-day dialogs report back through the two onFinish callbacks, which write into
 * the shared client object and redraw the labels. LlenaNotasTask queries a notes endpoint and
 * reveals a notes label when the client has notes.
 */
package es.lornevex.gauto;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.dialogs.InfoDialog;
import es.lornevex.gauto.fragments.DialogoDiasVisita;
import es.lornevex.gauto.fragments.DialogoVacaciones;
import es.lornevex.gauto.services.entities.ClienteDiasVisita;
import es.lornevex.gauto.services.entities.ClienteVacaciones;
import es.lornevex.gauto.services.entities.ListaNotasRespuesta;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implementing both dialog listener interfaces lets DialogoVacaciones and DialogoDiasVisita hand
 * their results back through the two overloaded onFinish methods, which are told apart only by
 * their parameter types.
 */
public class ClienteActivity extends AppCompatActivity implements DialogoVacaciones.DialogoVacacionesListener,
        DialogoDiasVisita.DialogoDiasVisitaListener{

    private DrawerLayout drawerLayout;
    /**
     * Created in onCreate, synced in onPostCreate and given first chance at action bar clicks in
     * onOptionsItemSelected; all three uses are needed for the home button to open and close the
     * drawer.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private NavigationView navigationView;
    private TextView txtTelefono;
    private TextView txtEmail;
    /**
     * Request code passed to requestPermissions for CALL_PHONE and compared again in
     * onRequestPermissionsResult, so both places must keep using this same field.
     */
    private final int PERMISSION_REQ = 30;
    /**
     * Holds the id returned by the risk check; it is written in ControlVentaTask.doInBackground
     * and read in onPostExecute, where the value 1 means the sale may go ahead.
     */
    private int autorizacionVenta;
    /**
     * Set to the risk-check message when the sale is authorized but the message is neither blank
     * nor starts with "OK".
     */
    private String mensajeRespuesta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);

        // Together with the drawer toggle, this shows the home indicator that opens the drawer
        // instead of navigating up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerLayout = findViewById(R.id.dw_layout_clientes);
        // The two string resources are the accessibility descriptions for the open and closed
        // drawer states.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.opciones,
                R.string.clientes);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);

        navigationView = findViewById(R.id.navigation);

        // Header at index 0 of the navigation view; its name, credit and limit fields and its
        // background are filled further down from the client data.
        View headerView  =  navigationView.getHeaderView(0);
        TextView txtClienteHeader = headerView.findViewById(R.id.txtClienteHeader);
        final View viewClienteHeader = headerView.findViewById(R.id.viewClienteHeader);
        final TextView txtCreditoDisponibleHeader = headerView.findViewById(R.id.txtCreditoDisponibleHeader);
        final TextView txtLimiteSaldoHeader = headerView.findViewById(R.id.txtLimiteSaldoHeader);

        //Escuchamos los clic en los ítem del menú
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                // Comun.clienteActual is read at click time, not when the listener is attached.
                // Non-potential clients get the full menu, and any item id without a case here
                // does nothing.
                if (Comun.clienteActual.isPotencial() == false) {
                    // Manejo de los clic en los ítem de navegación
                    switch (menuItem.getItemId()) {
                        case R.id.menuClienteEnviarTarifa:
                            intent = new Intent(getApplicationContext(), EnviarTarifaActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClientePedidos:
                            intent = new Intent(getApplicationContext(), PedidosActivity.class);
                            // Only the orders and documents screens receive the client key as
                            // extras; the other entries start their screen without extras.
                            intent.putExtra("idCliente", Comun.clienteActual.getClientePK().getIdCliente());
                            intent.putExtra("idCentro", Comun.clienteActual.getClientePK().getIdCentro());
                            startActivity(intent);
                            break;
                        case R.id.menuClienteBolsa:
                            intent = new Intent(getApplicationContext(), ResumenBolsaActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteDocumentos:
                            intent = new Intent(getApplicationContext(), DocumentosActivity.class);
                            intent.putExtra("idCliente", Comun.clienteActual.getClientePK().getIdCliente());
                            intent.putExtra("idCentro", Comun.clienteActual.getClientePK().getIdCentro());
                            startActivity(intent);
                            break;
                        case R.id.menuClienteContactos:
                            intent = new Intent(getApplicationContext(), ContactosActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteEstadisticas:
                            intent = new Intent(getApplicationContext(), EstComparativoGruposFechaActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteEstadisticasMarcas:
                            intent = new Intent(getApplicationContext(), EstComparativoMarcasFechaActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteNotas:
                            intent = new Intent(getApplicationContext(), NotaActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteActualizar:
                            intent = new Intent(getApplicationContext(), ActualizarContactoClienteActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteVisitas:
                            intent = new Intent(getApplicationContext(), VisitaActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteListaNegra:
                            intent = new Intent(getApplicationContext(), ListaNegraSugerenciasArticulosActivity.class);
                            // The same screen serves two menu entries; the "sugerencias" extra,
                            // false here and true in the next case, selects which list it shows.
                            intent.putExtra("sugerencias", false);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteListaSugerencias:
                            intent = new Intent(getApplicationContext(), ListaNegraSugerenciasArticulosActivity.class);
                            intent.putExtra("sugerencias", true);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteNuevoDocumentoDistribucion:
                            intent = new Intent(getApplicationContext(), ProveedoresDistribucionActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteClientesPotenciales:
                            intent = new Intent(getApplicationContext(), ListaClientesPotencialesActivity.class);
                            startActivity(intent);
                            break;
                    }
                } else { // Cliente Potencial
                    switch (menuItem.getItemId()) {
                        case R.id.menuClienteClientesPotenciales:
                            intent = new Intent(getApplicationContext(), ListaClientesPotencialesActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.menuClienteVisitas:
                            intent = new Intent(getApplicationContext(), VisitaClientePotencialActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "Cliente Potencial. No permitido", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                // Returning true reports the click as handled, whichever branch ran.
                return true;
            }
        });
        TextView lblClienteCodigo = (TextView) findViewById(R.id.lblClienteCodigo);
        // All screen setup needs a client with a primary key; otherwise the else branch at the end
        // shows an error toast and closes the activity.
        if (Comun.clienteActual != null && Comun.clienteActual.getClientePK() != null) {
            // Builds the displayed code. For example, idCliente "123" with idCentro "" gives
            // "123", while idCentro "02" gives "123/02". getIdCentro is dereferenced here, so it
            // must be non-null.
            String cte = Comun.clienteActual.getClientePK().getIdCentro().equals("")
                    ? Comun.clienteActual.getClientePK().getIdCliente() :
                    Comun.clienteActual.getClientePK().getIdCliente() + "/" + Comun.clienteActual.getClientePK().getIdCentro();
            lblClienteCodigo.setText(cte);
            TextView lblClienteNombre = (TextView) findViewById(R.id.lblClienteNombre);
            lblClienteNombre.setText(Comun.clienteActual.getNombre());
            txtClienteHeader.setText(Comun.clienteActual.getNombre());

            TextView lblClienteNombreComercial = (TextView) findViewById(R.id.lblClienteNombreComercial);
            lblClienteNombreComercial.setText(Comun.clienteActual.getNombreComercial());

            TextView lblClienteDireccion = (TextView) findViewById(R.id.lblClienteDireccion);
            lblClienteDireccion.setText(Comun.clienteActual.getDireccion());

            txtTelefono = (TextView) findViewById(R.id.lbllClienteTelefono);
            txtEmail = (TextView) findViewById(R.id.lbllClienteEmail);
            // An empty phone or email hides its label; otherwise the label is shown with the
            // value.
            if (Comun.clienteActual.getTelefono().isEmpty() || Comun.clienteActual.getTelefono().equals("")) {
                txtTelefono.setVisibility(View.GONE);
            } else {
                txtTelefono.setVisibility(View.VISIBLE);
                txtTelefono.setText(Comun.clienteActual.getTelefono());
            }
            if (Comun.clienteActual.getEmail().isEmpty() || Comun.clienteActual.getEmail().equals("")) {
                txtEmail.setVisibility(View.GONE);
            } else {
                txtEmail.setVisibility(View.VISIBLE);
                txtEmail.setText(Comun.clienteActual.getEmail());
            }

            ImageButton btnLlamar = (ImageButton) findViewById(R.id.btnClienteLlamar);
            // On large or extra-large screens (see esTablet) the call button is hidden whatever
            // the phone value is.
            boolean tablet = esTablet(this);
            if (tablet) {
                btnLlamar.setVisibility(View.GONE);
            }
            // Without a phone the call button is hidden. With one, a click places a direct call to
            // the number read at click time.
            if (btnLlamar != null) {
                if (Comun.clienteActual.getTelefono() == null) {
                    btnLlamar.setVisibility(View.GONE);
                } else if (Comun.clienteActual.getTelefono().equals("")) {
                    btnLlamar.setVisibility(View.GONE);
                } else {
                    btnLlamar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + Comun.clienteActual.getTelefono()));
                            // ACTION_CALL needs the CALL_PHONE runtime permission. If it is
                            // missing, the click only requests it and does not call, so after
                            // granting the user has to tap again because
                            // onRequestPermissionsResult does not retry.
                            if (ContextCompat.checkSelfPermission(ClienteActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQ);
                            } else {
                                startActivity(callIntent);
                            }
                        }
                    });
                }
            }
            FloatingActionButton btnEmail = (FloatingActionButton) findViewById(R.id.btnClienteEmail);
            if (btnEmail != null) {
                // A null or empty email hides the email button; otherwise a click opens a chooser
                // over the intent that Comun.compartir builds for the current client, with two
                // empty strings passed.
                if (Comun.clienteActual.getEmail() == null) {
                    btnEmail.setVisibility(View.GONE);
                } else if (Comun.clienteActual.getEmail().equals("")) {
                    btnEmail.setVisibility(View.GONE);
                } else {
                    btnEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = Comun.compartir(Comun.clienteActual, "", "");
                            startActivity(Intent.createChooser(intent, "Enviar email"));
                        }
                    });
                }
            }
            FloatingActionButton btnNuevoPedido = (FloatingActionButton) findViewById(R.id.btnClienteNuevoPedido);
            btnNuevoPedido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new task is created on every click because an AsyncTask instance can run
                    // only once. The argument false means a normal document rather than a return.
                    new ControlVentaTask(false).execute();
                }
            });
            FloatingActionButton btnCobros = (FloatingActionButton) findViewById(R.id.btnCobroCliente);
            btnCobros.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), SeleccionCobrosActivity.class);
                    startActivity(intent);
                }
            });

            ImageButton btnClienteVacaciones = findViewById(R.id.btnClienteVacaciones);
            // The holiday dialog is offered only to non-potential clients and receives the client
            // key; its result comes back through onFinish(short, short, short, short).
            if (Comun.clienteActual.isPotencial() == false) {
                btnClienteVacaciones.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager manager = getSupportFragmentManager();
                        DialogoVacaciones dialogoVacaciones = DialogoVacaciones.newInstance(
                                Comun.clienteActual.getClientePK().getIdCliente(),
                                Comun.clienteActual.getClientePK().getIdCentro());
                        dialogoVacaciones.show(manager, "tagVacaciones");
                    }
                });
            } else {
                btnClienteVacaciones.setVisibility(View.GONE);
            }
            ImageButton btnClienteDiasVisita = findViewById(R.id.btnClienteDiasVisita);
            // The visit-day dialog follows the same pattern; its result arrives through the String
            // overload of onFinish.
            if (Comun.clienteActual.isPotencial() == false) {
                btnClienteDiasVisita.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager manager = getSupportFragmentManager();
                        DialogoDiasVisita dialogoDiasVisita = DialogoDiasVisita.newInstance(
                                Comun.clienteActual.getClientePK().getIdCliente(),
                                Comun.clienteActual.getClientePK().getIdCentro());
                        dialogoDiasVisita.show(manager, "tagDiasVisita");
                    }
                });
            } else {
                btnClienteDiasVisita.setVisibility(View.GONE);
            }
            // Potential clients skip the credit, insured amount, CIF, holiday, visit-day and notes
            // setup entirely, and the classification button is made visible only in this branch.
            if (Comun.clienteActual.isPotencial()) {
                TextView lbllClienteDiasVisita = (TextView) findViewById(R.id.lbllClienteDiasVisita);
                TextView lbllVacaciones = (TextView) findViewById(R.id.lbllVacaciones);
                lbllClienteDiasVisita.setVisibility(View.GONE);
                lbllVacaciones.setVisibility(View.GONE);
                btnClienteVacaciones.setVisibility(View.GONE);
                btnClienteDiasVisita.setVisibility(View.GONE);
                Button btnClasificacionGrupos = (Button) findViewById(R.id.btnClienteClasificacionGrupos);
                btnClasificacionGrupos.setVisibility(View.VISIBLE);
                btnClasificacionGrupos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), ClasificacionClientePotencialActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                if (Comun.clienteActual != null) {
                    TextView lblClienteLimiteCredito = (TextView) findViewById(R.id.lblClienteLimiteCredito);
                    // The limit is formatted through Comun.formateaNumero and copied to the drawer
                    // header, together with the current risk value shown as available credit.
                    String sLimiteCredito = Comun.formateaNumero(Comun.clienteActual.getLimiteCredito());
                    lblClienteLimiteCredito.setText(sLimiteCredito);
                    TextView lbllClienteCreditoDisponible = (TextView) findViewById(R.id.lbllClienteCreditoDisponible);
                    TextView lblClienteCreditoDisponible = (TextView) findViewById(R.id.lblClienteCreditoDisponible);
                    String sRiesgo = Comun.formateaNumero(Comun.clienteActual.getRiesgoActual());
                    lblClienteCreditoDisponible.setText(sRiesgo);
                    txtCreditoDisponibleHeader.setText(lblClienteCreditoDisponible.getText());
                    txtLimiteSaldoHeader.setText(lblClienteLimiteCredito.getText());

                    // Colour bands for available credit: above zero and above 25% of the limit is
                    // green, above zero but at most 25% is amber, and zero or below is red. With a
                    // limit of 1000, 300 is green, 200 is amber because 200 <= 250, and 0 or -50
                    // is red. With a limit of 0, any positive value is green.
                    if (Comun.clienteActual.getRiesgoActual() > 0) {
                        if (Comun.clienteActual.getRiesgoActual() > Comun.clienteActual.getLimiteCredito() * 0.25) { // Verde
                            lbllClienteCreditoDisponible.setTextColor(Color.rgb(0, 153, 0));
                            lblClienteCreditoDisponible.setTextColor(Color.rgb(0, 153, 0));
                            viewClienteHeader.setBackgroundResource(R.drawable.gradient_green);
                        } else { // Ambar
                            lbllClienteCreditoDisponible.setTextColor(Color.rgb(255, 162, 0));
                            lblClienteCreditoDisponible.setTextColor(Color.rgb(255, 162, 0));
                            viewClienteHeader.setBackgroundResource(R.drawable.gradient_orange);
                        }
                    } else {
                        lbllClienteCreditoDisponible.setTextColor(Color.RED);
                        lblClienteCreditoDisponible.setTextColor(Color.RED);
                        viewClienteHeader.setBackgroundResource(R.drawable.gradient_red);
                    }

                    TextView lbllClienteImporteAsegurado = (TextView) findViewById(R.id.lbllClienteImporteAsegurado);
                    TextView lblClienteImporteAsegurado = (TextView) findViewById(R.id.lblClienteImporteAsegurado);
                    // The insured amount and its caption are shown only when the amount is above
                    // zero; otherwise both are removed from the layout.
                    if (Comun.clienteActual.getImporteAsegurado() > 0) {
                        String sAsegurado = Comun.formateaNumero(Comun.clienteActual.getImporteAsegurado());
                        lblClienteImporteAsegurado.setText(sAsegurado);
                        lbllClienteImporteAsegurado.setVisibility(View.VISIBLE);
                        lblClienteImporteAsegurado.setVisibility(View.VISIBLE);
                    } else {
                        lbllClienteImporteAsegurado.setVisibility(View.GONE);
                        lblClienteImporteAsegurado.setVisibility(View.GONE);
                    }

                    TextView lblClienteCif = (TextView) findViewById(R.id.lblClienteCif);
                    lblClienteCif.setText(Comun.clienteActual.getCif());
                    // Draws the stored holidays and visit days. Both refresh methods also write
                    // the same values back into the client object, so passing its own fields
                    // leaves it unchanged.
                    if (Comun.clienteActual.getClienteVacaciones() != null) {
                        refrescaVacaciones(Comun.clienteActual.getClienteVacaciones().getDiaInicio(),
                                Comun.clienteActual.getClienteVacaciones().getMesInicio(),
                                Comun.clienteActual.getClienteVacaciones().getDiaFin(),
                                Comun.clienteActual.getClienteVacaciones().getMesFin());
                    }
                    if (Comun.clienteActual.getClienteDiasVisita() != null) {
                        refrescaDiasVisita(Comun.clienteActual.getClienteDiasVisita().getLunes(),
                                Comun.clienteActual.getClienteDiasVisita().getMartes(),
                                Comun.clienteActual.getClienteDiasVisita().getMiercoles(),
                                Comun.clienteActual.getClienteDiasVisita().getJueves(),
                                Comun.clienteActual.getClienteDiasVisita().getViernes(),
                                Comun.clienteActual.getClienteDiasVisita().getSabado(),
                                Comun.clienteActual.getClienteDiasVisita().getDomingo());
                    }

                    // Buscando notas del cliente
                    new LlenaNotasTask().execute();

                } else {
                    finish();
                }
            }
        } else {
            // Reached when there is no current client or it has no key; the screen cannot be
            // built, so it closes.
            Toast.makeText(this, getString(R.string.error_cargar_cliente), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle consumes home-button clicks to open or close the drawer; other items fall
        // through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState after the restore step lines up the indicator with the drawer's actual open or
        // closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Masks the size bits of screenLayout, so LARGE and XLARGE give true and SMALL, NORMAL or
     * undefined give false.
     */
    public static boolean esTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Inner (non-static) task, so it can show dialogs on this activity and write the
     * autorizacionVenta field.
     */
    public class ControlVentaTask extends AsyncTask<Void, Void, String> {

        private final ProgressDialog dialog = new ProgressDialog(ClienteActivity.this);
        /**
         * Chooses between nuevoDocumentoDevolucion and nuevoDocumento when the sale is authorized
         * without a warning.
         */
        private boolean devolucion;

        public ControlVentaTask(boolean dev) {
            devolucion = dev;
        }

        @Override
        protected void onPreExecute() {
            // Sets up the progress dialog through Comun.rellenaDialog; onPostExecute dismisses it
            // only if it is still showing.
            Comun.rellenaDialog(dialog, "Autorizando venta..."); // Progress bar personalizado
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The risk check is called for the current client key with an amount of 0f, and it
            // runs off the main thread.
            Respuesta r = Comun.controlRiesgo(Comun.clienteActual.getClientePK(), 0f);
            autorizacionVenta = r.getId();
            // A null message becomes "", so onPostExecute can call startsWith and equals without a
            // null check.
            return r.getMensaje() == null ? "" : r.getMensaje();
        }

        @Override
        protected void onPostExecute(String s) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Authorized (id 1) with a message starting "OK" or a blank one opens the document
            // directly. Authorized with any other message asks for confirmation first. Not
            // authorized with an empty message does nothing, and with a message only shows it.
            if (autorizacionVenta == 1) {// OK
                if (s.startsWith("OK") || s.trim().equals("")) {
                    if (devolucion == true) {
                        nuevoDocumentoDevolucion();
                    } else {
                        nuevoDocumento();
                    }
                } else { // No OK
                    mensajeRespuesta = s;
                    try {
                        // An extra warning about the payment method is appended only when the
                        // configured company identifier equals this literal; otherwise nothing is
                        // added.
                        String advertenciaLlinares = Comun.conf.getIdentificadorEmpresa().equals("LLINARES") ?
                                "\n. Sólo se permitirá forma de pago CONTADO REPARTIDOR " : "";
                        FullScreenAlertDialog fullScreenAlertDialog = new FullScreenAlertDialog();
                        fullScreenAlertDialog.setOnSelectOption2(new FullScreenAlertDialog.SelectOption2() {
                            @Override
                            public void aceptar() {
                                // Accepting the confirmation calls nuevoDocumento, whatever the
                                // devolucion flag is; cancelling does nothing.
                                nuevoDocumento();
                            }
                            @Override
                            public void cancelar() {
                            }
                        });
                        fullScreenAlertDialog.showDialog(ClienteActivity.this, "Confirmación",
                                s + advertenciaLlinares + "\n¿Continuar?",
                                FullScreenAlertDialog.TipoAdvertencia.DANGER,
                                FullScreenAlertDialog.TipoBotones.SI_NO);
                    } catch (Exception ex) {
                        // Errors while showing the confirmation are only printed, so the user sees
                        // no dialog and no document opens.
                        System.out.println("1->"+ex.getMessage());
                    }
                }
            } else if (s.equals("")) { // No OK
                // Ninguna advertencia (no hacemos nada)
            } else {
                try {
                    // Not authorized with a message: the text is shown in an InfoDialog and no
                    // document is opened.
                    FragmentManager manager = getSupportFragmentManager();
                    InfoDialog infoDialog = InfoDialog.newInstance("Información", s);
                    infoDialog.show(manager, "tagAlerta");
                } catch(Exception ex) {
                    System.out.println("2->"+ex.getMessage());
                }
            }
        }
    }

    /**
     * Clears the shared Comun.doc, which AutorizacionBolsaTask also reads, before
     * NuevoDocumentoActivity starts.
     */
    public void nuevoDocumento() {
        Comun.doc = null;
        Intent intent = new Intent(getApplicationContext(), NuevoDocumentoActivity.class);
        startActivity(intent);
    }

    /**
     * Same as nuevoDocumento but adds the "devolucion" extra set to true.
     */
    public void nuevoDocumentoDevolucion() {
        Comun.doc = null;
        Intent intent = new Intent(getApplicationContext(), NuevoDocumentoActivity.class);
        intent.putExtra("devolucion", true);
        startActivity(intent);
    }

    /**
     * Creates the holiday object on the client if it is missing, stores the four values, then
     * renders "day/month - day/month". For example, 1, 8, 31, 8 gives "1/8 - 31/8". A start day of
     * 0 or less blanks the label.
     */
    public void refrescaVacaciones(short diaInicio, short mesInicio, short diaFin, short mesFin) {
        TextView txtVacaciones = (TextView) findViewById(R.id.lblVacaciones);
        if (Comun.clienteActual.getClienteVacaciones() == null) {
            Comun.clienteActual.setClienteVacaciones(new ClienteVacaciones());
        }
        Comun.clienteActual.getClienteVacaciones().setDiaInicio(diaInicio);
        Comun.clienteActual.getClienteVacaciones().setDiaFin(diaFin);
        Comun.clienteActual.getClienteVacaciones().setMesInicio(mesInicio);
        Comun.clienteActual.getClienteVacaciones().setMesFin(mesFin);
        if (diaInicio > 0) {
            String vac = (int) Comun.clienteActual.getClienteVacaciones().getDiaInicio() + "/" + (int) Comun.clienteActual.getClienteVacaciones().getMesInicio() +
                    " - " + (int) Comun.clienteActual.getClienteVacaciones().getDiaFin() + "/" + (int) Comun.clienteActual.getClienteVacaciones().getMesFin();
            txtVacaciones.setText(vac);
        } else {
            txtVacaciones.setText("");
        }
    }

    /**
     * Stores the seven values on the client, creating the object if needed, then lists the
     * non-empty days with the letters L, M, X, J, V, S and D. For example, lunes "9:00" and
     * miercoles "T" with the rest null gives "L:9:00 X:T". Every day after Monday is prefixed with
     * a space, so the text starts with one when Monday is empty.
     */
    public void refrescaDiasVisita(String lunes, String martes, String miercoles, String jueves, String viernes,
                                   String sabado, String domingo) {
        TextView txtDiasVisita = (TextView) findViewById(R.id.lblClienteDiasVisita);
        if (Comun.clienteActual.getClienteDiasVisita() == null) {
            Comun.clienteActual.setClienteDiasVisita(new ClienteDiasVisita());
        }
        Comun.clienteActual.getClienteDiasVisita().setLunes(lunes);
        Comun.clienteActual.getClienteDiasVisita().setMartes(martes);
        Comun.clienteActual.getClienteDiasVisita().setMiercoles(miercoles);
        Comun.clienteActual.getClienteDiasVisita().setJueves(jueves);
        Comun.clienteActual.getClienteDiasVisita().setViernes(viernes);
        Comun.clienteActual.getClienteDiasVisita().setSabado(sabado);
        Comun.clienteActual.getClienteDiasVisita().setDomingo(domingo);
        txtDiasVisita.setText(
                (Comun.clienteActual.getClienteDiasVisita().getLunes() == null
                        || Comun.clienteActual.getClienteDiasVisita().getLunes().isEmpty() ? "" :
                        "L:" + Comun.clienteActual.getClienteDiasVisita().getLunes())
                        + (Comun.clienteActual.getClienteDiasVisita().getMartes() == null
                        || Comun.clienteActual.getClienteDiasVisita().getMartes().isEmpty() ? "" :
                        " M:" + Comun.clienteActual.getClienteDiasVisita().getMartes())
                        + (Comun.clienteActual.getClienteDiasVisita().getMiercoles() == null
                        || Comun.clienteActual.getClienteDiasVisita().getMiercoles().isEmpty() ? "" :
                        " X:" + Comun.clienteActual.getClienteDiasVisita().getMiercoles())
                        + (Comun.clienteActual.getClienteDiasVisita().getJueves() == null
                        || Comun.clienteActual.getClienteDiasVisita().getJueves().isEmpty() ? "" :
                        " J:" + Comun.clienteActual.getClienteDiasVisita().getJueves())
                        + (Comun.clienteActual.getClienteDiasVisita().getViernes() == null
                        || Comun.clienteActual.getClienteDiasVisita().getViernes().isEmpty() ? "" :
                        " V:" + Comun.clienteActual.getClienteDiasVisita().getViernes())
                        + (Comun.clienteActual.getClienteDiasVisita().getSabado() == null
                        || Comun.clienteActual.getClienteDiasVisita().getSabado().isEmpty() ? "" :
                        " S:" + Comun.clienteActual.getClienteDiasVisita().getSabado())
                        + (Comun.clienteActual.getClienteDiasVisita().getDomingo() == null
                        || Comun.clienteActual.getClienteDiasVisita().getDomingo().isEmpty() ? "" :
                        " D:" + Comun.clienteActual.getClienteDiasVisita().getDomingo())
        );
    }

    @Override
    public void onFinish(short diaInicio, short mesInicio, short diaFin, short mesFin) {
        // Callback from DialogoVacaciones; it updates the shared client object and the label in
        // one step.
        refrescaVacaciones(diaInicio, mesInicio, diaFin, mesFin);
    }

    @Override
    public void onFinish(String lunes, String martes, String miercoles, String jueves, String viernes, String sabado,
                         String domingo) {
        // Callback from DialogoDiasVisita, passed on unchanged to refrescaDiasVisita.
        refrescaDiasVisita(lunes, martes, miercoles, jueves, viernes, sabado, domingo);
    }

    public class AutorizacionBolsaTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Asks Comun.autorizacionBolsa about the shared Comun.doc; a null reply becomes a
            // fixed error message that is shown as a toast.
            ListaTablasRespuesta r = Comun.autorizacionBolsa(Comun.doc);
            if (r != null) {
                if (r.getRespuesta().getId() > 0) {
                    // Builds two parallel lists in which index i of textos and valores comes from
                    // the same Tabla row (codigo and nombre).
                    ArrayList<String> textos = new ArrayList<>();
                    ArrayList<String> valores = new ArrayList<>();
                    for (Tabla t : r.getTabla()) {
                        textos.add(t.getCodigo());
                        valores.add(t.getNombre());
                    }
                    // BolsaActivity is opened for result with Comun.REQ_BOLSA only when at least
                    // one row came back.
                    if (r.getTabla().size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), BolsaActivity.class);
                        intent.putExtra("resultado", r.getRespuesta().getId());
                        intent.putExtra("mensaje", r.getRespuesta().getMensaje());
                        intent.putStringArrayListExtra("textos", textos);
                        intent.putStringArrayListExtra("valores", valores);
                        startActivityForResult(intent, Comun.REQ_BOLSA);
                    }
                    // Returns "OK" followed by the row count, for example "OK3" or "OK0";
                    // onPostExecute tests only the prefix.
                    return "OK" + r.getTabla().size();
                } else {
                    // An id of zero or less passes the server's message through, and it is shown
                    // as a toast.
                    return r.getRespuesta().getMensaje();
                }
            } else {
                return "Error en el cálculo de bolsa";
            }
        }

        @Override
        protected void onPostExecute(String resultado) {
            // Any "OK" result needs no further feedback, whether or not BolsaActivity was opened.
            if (resultado.startsWith("OK")) {

            } else {
                Toast.makeText(getApplicationContext(), resultado, Toast.LENGTH_LONG).show();
            }
        }
    }

    public class LlenaNotasTask extends AsyncTask<Void, Void, ListaNotasRespuesta> {

        @Override
        protected ListaNotasRespuesta doInBackground(Void... voids) {
            ListaNotasRespuesta r;
            if (Comun.clienteActual.getClientePK() != null) {
                // The query string is Comun.paramsws followed by the client id and the URL-encoded
                // centre. For example, 123 and "A B" give "&idCliente=123&idCentro=A+B".
                r = CallRest.get(Comun.urlws + "notase",
                        Comun.paramsws + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente()
                                + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()),
                        ListaNotasRespuesta.class);

            } else {
                // Without a client key, both parameters are sent empty.
                r = CallRest.get(Comun.urlws + "notase",
                        Comun.paramsws + "&idCliente=" + "&idCentro=" + URLEncoder.encode(""),
                        ListaNotasRespuesta.class);
            }
            return r;
        }

        @Override
        protected void onPostExecute(ListaNotasRespuesta r) {
            // The notes label is only made visible here, when the reply id is 1 and the list is
            // non-empty; a null reply or any other case leaves the label as it is.
            if (r != null) {
                if (r.getRespuesta().getId() == 1) {
                    if (r.getNotas() != null && r.getNotas().size() > 0) {
                        TextView lblClienteNotas = findViewById(R.id.lblClienteNotas);
                        lblClienteNotas.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Opens a new document directly, without the risk check that ControlVentaTask performs.
     */
    public void positiveClick() {
        nuevoDocumento();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the CALL_PHONE request. A denial shows an error toast; a grant does nothing
        // more, so the call button must be tapped again.
        if (requestCode == PERMISSION_REQ) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_LONG).show();
            }
        }
    }
}

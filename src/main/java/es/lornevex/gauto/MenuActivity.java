/*
 * Main menu screen of the app. onCreate wires each menu button to start another activity, clearing
 * Comun.clienteActual for most of them so the next screen opens without a preselected client. It
 * then starts a background task for each shared reference list in Comun that is still null, so the
 * lists load once and are reused on later visits. Each time the screen starts, it fetches the
 * unread message count and redraws the header icon. It also shows the company logo, from local
 * storage or downloaded first, and an info dialog that offers to download published builds. The
 * dialog field is shared by ZonasTask, DescargaLogoTask and onDestroy.
 */
package es.lornevex.gauto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.entities.ClasificacionVenta1;
import es.lornevex.gauto.entities.Configuracion;
import es.lornevex.gauto.services.entities.AgentesRespuesta;
import es.lornevex.gauto.services.entities.ListaCentrosRespuesta;
import es.lornevex.gauto.services.entities.ListaConceptosVisitaRespuesta;
import es.lornevex.gauto.services.entities.ListaFormasPagoRespuesta;
import es.lornevex.gauto.services.entities.ListaServiciosProductosRespuesta;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.ListaZonasRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;
import es.lornevex.gauto.services.entities.VentaAnioMes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MenuActivity extends AppCompatActivity {

    /**
     * Progress dialog created by ZonasTask.onPreExecute. It is dismissed by ZonasTask and
     * DescargaLogoTask when they finish, and by onDestroy so the window is not leaked.
     */
    private android.app.ProgressDialog dialog;
    /**
     * Unread message count set by CompruebaMensajesTask. onCreateOptionsMenu reads it to choose
     * the header icon, so it must be set before invalidateOptionsMenu is called.
     */
    private int mNotificationsCount = 0;
    private List<VentaAnioMes> ventasAnioMes;

    /**
     * Evento onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        /* Clientes */
        Button btnMenuClientes = (Button) findViewById(R.id.btnMenuClientes);
        // Buttons looked up without a null check, like this one, are expected in the layout; if
        // one were missing, setOnClickListener would throw NullPointerException.
        btnMenuClientes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the order, payment and other buttons below, this one leaves
                // Comun.clienteActual unchanged before opening the client list.
                Intent i = new Intent(getApplicationContext(), ListaClientesActivity.class);
                startActivity(i);
            }
        });

        Button btnMenuPlantillas = (Button) findViewById(R.id.btnMenuPlantillas);
        // Buttons wrapped in a null check are optional, so layouts without them still load and
        // simply skip the listener.
        if (btnMenuPlantillas != null) {

            btnMenuPlantillas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), PlantillasActivity.class);
                    startActivity(i);
                }
            });


        }

        /* Pedidos */
        Button btnMenuDocumentos = (Button) findViewById(R.id.btnMenuDocumentos);
        btnMenuDocumentos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the current client makes the documents screen start with no client
                // selected instead of reusing the one picked last.
                Comun.clienteActual = null;
                Intent i = new Intent(getApplicationContext(), PedidosActivity.class);
                startActivity(i);
            }
        });

        /* Cobros */
        Button btnMenuCobros = (Button) findViewById(R.id.btnMenuCobrosPendientes);
        btnMenuCobros.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Comun.clienteActual = null;
                Intent i = new Intent(getApplicationContext(), ListaCobrosPendientesActivity.class);
                startActivity(i);
            }
        });

        /* Estadísticas */
        Button btnMenuEstadisticas = (Button) findViewById(R.id.btnMenuEstadisticas);
        if (btnMenuEstadisticas != null) {
            btnMenuEstadisticas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Comun.clienteActual = null;
                    Intent i = new Intent(getApplicationContext(), MenuEstadisticasActivity.class);
                    startActivity(i);
                }
            });


        }
        /* Liquidación RRVV */
        Button btnMenuLiquidacion = (Button) findViewById(R.id.btnMenuLiquidacion);
        if (btnMenuLiquidacion != null) {
            btnMenuLiquidacion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Comun.clienteActual = null;
                    Intent i = new Intent(getApplicationContext(), LiquidacionActivity.class);
                    startActivity(i);
                }

            });
        }
        Button btnMenuVisitas = (Button) findViewById(R.id.btnMenuVisitas);
        if (btnMenuVisitas != null) {
            btnMenuVisitas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Comun.clienteActual = null;
                    Intent i = new Intent(getApplicationContext(), VisitasActivity.class);
                    startActivity(i);
                }

            });

        }


        Button btnMenuResumenPeriodo = (Button) findViewById(R.id.btnMenuResumenPeriodo);
        if (btnMenuResumenPeriodo != null) {
            btnMenuResumenPeriodo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ResumenPeriodoActivity.class);
                    startActivity(i);
                }

            });
        }

        ImageButton btnInfoMenu = (ImageButton) findViewById(R.id.btnInfoMenu);
        // Opens the information dialog built by getInfo, which also offers the published builds
        // for download.
        btnInfoMenu.setOnClickListener(v -> {
            getInfo();
        });





        // Si no tenemos la lista de zonas, la obtenemos
        if (Comun.zonas == null) {
            // Each list is requested only while its Comun field is null. Once a task stores it,
            // later visits to this screen skip the request. Tasks started with execute() run one
            // after another on AsyncTask's shared serial executor.
            new ZonasTask().execute();
        }
        if (Comun.listaConceptosVisita == null) {
            new LlenaConceptosVisitaTask().execute();
        }
        if (Comun.listaFormasPago == null) {
            new LlenaFormasPagoTask().execute();
        }
        if (Comun.gruposVisita == null) {
            // GruposVisitaTask, ServiciosProductosTask and ClasificacionesVentaTask reset their
            // field to null on failure, so a failed load is retried the next time onCreate runs.
            new GruposVisitaTask().execute();
        }
        if (Comun.serviciosProductos == null) {
            new ServiciosProductosTask().execute();
        }
        if (Comun.clasificaciones == null) {
            new ClasificacionesVentaTask().execute();
        }

        // Obtenemos los agentes subordinados
        if (Comun.agenteActual == null) {
            // finish() only schedules the activity to close. The rest of onCreate, including the
            // configuration checks and logo loading, still runs.
            finish();
        } else {

            // Subordinate agents are fetched only when the current agent is a sales manager.
            // LlenaAgentesSubordinadosTask dereferences Comun.agenteActual, which this branch
            // guarantees is non-null.
            if (Comun.agenteActual.getResponsableVentas()) {
                new LlenaAgentesSubordinadosTask().execute();
            }
        }

        // Both company-specific steps below read Comun.conf.getIdentificadorEmpresa(), so they run
        // only when a configuration is loaded.
        if (Comun.conf != null) {

            // Si tenemos configuración de empresa, obtenemos los centros logísticos
            if (Comun.listaCentros == null && Comun.conf.getIdentificadorEmpresa().equals("NAVARRO")) {
                // Logistics centres are fetched only for one specific company identifier, and only
                // while Comun.listaCentros is still null.
                new LlenaCentrosTask().execute();

            }

            // Según la empresa configurada, dejamos ver las necesidades de fresco
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                // For another company identifier, both the card and its button are made visible
                // before the listener is attached; showing the button alone would leave its card
                // container hidden.
                Button btnMenuNecesidades = (Button) findViewById(R.id.btnMenuNecesidades);
                if (btnMenuNecesidades != null) {
                    CardView cardViewBtnMenuNecesidades = (CardView)findViewById(R.id.cardViewBtnMenuNecesidades);
                    cardViewBtnMenuNecesidades.setVisibility(View.VISIBLE);
                    btnMenuNecesidades.setVisibility(View.VISIBLE);
                    btnMenuNecesidades.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), NecesidadesFrescoActivity.class);
                            // The extra documentoVenta=false tells NecesidadesFrescoActivity it
                            // was opened from the menu rather than from a sales document.
                            i.putExtra("documentoVenta", false);
                            startActivity(i);
                        }
                    });
                }

            }

        } else {
            // Without a company configuration, a full-screen error is shown. The screen stays open
            // and the logo is still attempted afterwards.
            FullScreenAlertDialog fullScreenAlertDialog = new FullScreenAlertDialog();
            fullScreenAlertDialog.showDialog(this, getString(R.string.error),
                    getString(R.string.error_cargar_configuracion),
                    FullScreenAlertDialog.TipoAdvertencia.ERROR, FullScreenAlertDialog.TipoBotones.ACEPTAR);
        }

        // Passing true lets cargaLogo start a download when no logo file is stored for the current
        // company.
        cargaLogo(true);

    }

    /**
     * Muestra la información de la aplicación y permite descargar las versiones disponibles
     */
    private void getInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The same inflated view is passed to setView and queried below, so the texts and
        // listeners set after show() appear in the dialog that is already on screen.
        View mView = inflater.inflate(R.layout.fragment_info_dialog, null , false);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setView(mView);
        alertBuilder.setTitle(R.string.informacion_app);

        // The cancel button only closes the dialog; its listener does nothing else.
        alertBuilder.setNegativeButton(android.R.string.cancel, ((dialogInterface, i) -> {}));

        alertBuilder.show();


        CardView cvDesarrollo = mView.findViewById(R.id.cvDesarrollo);
        CardView cvEstable = mView.findViewById(R.id.cvEstable);
        TextView tvVersionDesarrollo = mView.findViewById(R.id.tvVersionDesarrolloMenu);
        TextView tvVersionEstable = mView.findViewById(R.id.tvVersionEstableMenu);
        TextView tvVersionActual = mView.findViewById(R.id.tvVersionActualMenu);
        TextView tvUrl = mView.findViewById(R.id.tvUrlMenu);

        // The current version is a text literal here and is not read from the installed package
        // information.
        tvVersionActual.setText("2.84");

        // Shows the web service base URL that every task in this screen uses.
        tvUrl.setText(Comun.urlws);


        // Empty defaults: if the configuration lacks a key, that card keeps its url and version as
        // empty strings and still passes them to descargaApp when clicked.
        String url = "";
        String urlEstable = "";
        String version = "";
        String versionEstable = "";
        if (Comun.conf != null)
        for (Configuracion conf : Comun.conf.getConfiguraciones()) {
            if (conf.getClave().equals("version_desarrollo")) {
                version = conf.getValor();
                // The APK address is built by appending the version and ".apk" to a fixed download
                // path, so a version value of 3.1 ends in GAuto-3.1.apk.
                url = "https://downloads.example/files/PDA/repo/GAuto/GAuto-" + version + ".apk";
                tvVersionDesarrollo.setText(getString(R.string.desarrollo) + " " + version);
            }
            if (conf.getClave().equals("version_estable")) {
                versionEstable = conf.getValor();
                urlEstable = "https://downloads.example/files/PDA/repo/GAuto/GAuto-" + versionEstable + ".apk";
                tvVersionEstable.setText(getString(R.string.estable) + " " + versionEstable);
            }
        }

        // Copies are needed because url and version are reassigned in the loop, and lambdas may
        // only capture effectively final locals.
        String url2 = url;
        String version2 = version;
        cvDesarrollo.setOnClickListener(v -> {
            descargaApp(url2, version2);
        });

        String urlE2 = urlEstable;
        String versionE2 = versionEstable;
        cvEstable.setOnClickListener(v -> {
            descargaApp(urlE2, versionE2);
        });
    }

    /**
     * Descarga la versión indicada de la aplicación
     *
     * @param url
     * @param version
     */
    private void descargaApp(String url, String version) {
        // The library's downloadOnly mode downloads from the given URL without checking versions
        // first. The title and content show in its dialog, and executeMission starts it with this
        // activity as context.
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create()
                                .setDownloadUrl(url)
                                .setTitle(getString(R.string.actualizarApp))
                                .setContent(getString(R.string.app_name) + ": " + version)
                )
                .executeMission(this);
    }

    /**
     * Si estamos en el evento OnStart, compruebo los mensajes
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, for example when returning
        // from MensajesActivity, so the unread count is refreshed each time.
        new CompruebaMensajesTask().execute();
    }

    /**
     * Si se va a destruir, cerramos la barra de diálogo y destruimos
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed; a dialog still showing at that
        // point leaks its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Crea el menú de mensajes de la cabecera
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.menuMenuMensajes);
        // A count above zero shows the new-mail icon; zero, including after a failed check, shows
        // the plain notifications icon.
        if (mNotificationsCount > 0 && item != null) {
            item.setIcon(getResources().getDrawable(R.drawable.ic_action_new_email));
        } else {
            item.setIcon(getResources().getDrawable(R.drawable.ic_menu_notifications));
        }

        return true;
    }

    /**
     * Gestiona la selección en la cabecera, en este caso sólo se gestiona el menú mensajes
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the messages item opens a screen. Returning true for every item marks any selection
        // as handled.
        if (item.getItemId() == R.id.menuMenuMensajes) {
            Intent i = new Intent(getApplicationContext(), MensajesActivity.class);
            startActivity(i);
        }
        return true;
    }

    /**
     * Carga el logo de la configuración. En caso de no tenerlo, lo descarga
     */
    private void cargaLogo(boolean descarga) {
        // The logo file is expected at <filesDir>/<idEmpresa>Biglogo.png, the same path
        // DescargaLogoTask writes to. For idEmpresa E1 that is .../E1Biglogo.png.
        ImageView imgLogo = (ImageView) findViewById(R.id.imgMenuLogo);

        if (Comun.empresas != null) { // Si tenemos empresas
            // Comun.empresa is used as a 1-based position in Comun.empresas, so a value of 1
            // selects the first company.
            String idEmpresa = Comun.empresas.get(Comun.empresa - 1).getIdEmpresa();
            String ruta = this.getFilesDir() + "/" + idEmpresa + "Biglogo.png";
            File fichero = new File(ruta);
            if (fichero.exists()) {
                imgLogo.setImageBitmap(BitmapFactory.decodeFile(fichero.getAbsolutePath()));
                imgLogo.setVisibility(View.VISIBLE);
            } else {
                imgLogo.setVisibility(View.GONE);
                // The descarga flag stops a loop: after a download, DescargaLogoTask calls
                // cargaLogo(false), so a file that is still missing hides the logo instead of
                // starting another download.
                if (descarga) {
                    new DescargaLogoTask().execute(idEmpresa);
                }
            }
        }
    }

    /**
     * Descarga el logo de la empresa
     */
    private class DescargaLogoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... idEmpresa) {
            String resultado = "";
            String errorMessage = "";

            // Saves to the exact path cargaLogo checks, so a later cargaLogo call finds the file.
            String ruta = MenuActivity.this.getFilesDir() + "/" + idEmpresa[0] + "Biglogo.png";
            try {
                // The image address comes from the web service base URL with "webresources"
                // replaced by "images", plus the file name. A base ending in /webresources/ gives
                // /images/E1Biglogo.png for company E1.
                URL url = new URL(Comun.urlws.replace("webresources", "images") + idEmpresa[0] + "Biglogo.png");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    urlConnection.connect();
                    int sc = urlConnection.getResponseCode();
                    if (sc == HttpURLConnection.HTTP_OK) {
                        // Try-with-resources closes both streams even if a read or write fails.
                        // The body is copied in chunks of up to 1024 bytes until read returns -1.
                        try (InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                             OutputStream output = new FileOutputStream(ruta)) {

                            byte[] data = new byte[1024];
                            int count;
                            while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                            }
                            output.flush();
                        }
                    } else {
                        // A non-200 reply returns the server's status message, which is non-empty.
                        // onPostExecute therefore calls cargaLogo(false), which finds no file and
                        // hides the logo.
                        return urlConnection.getResponseMessage();
                    }
                } finally {
                    // The connection is released in finally for every outcome, including the early
                    // return above.
                    urlConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                errorMessage = e.getMessage();
            } catch (IOException e) {
                errorMessage = e.getMessage();
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }

            // After an exception the message is only printed and an empty string is returned. A
            // successful copy returns the file path instead.
            if (!errorMessage.isEmpty()) {
                System.out.println(errorMessage);
            } else {
                resultado = ruta;
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses whatever progress dialog the shared field holds, which can be the one
            // ZonasTask created.
            if (dialog != null) {
                dialog.dismiss();
            }
            // An empty result means the download failed, so the logo stays hidden. Any other value
            // reloads it from disk with downloading disabled.
            if (!result.isEmpty()) {
                cargaLogo(false);
            }
        }

    }

    /**
     * class ZonasTask, llena la lista de zonas
     */
    public class ZonasTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the request, so the loading dialog appears
            // while zones are fetched and replaces any dialog held in the shared field.
            dialog = new android.app.ProgressDialog(MenuActivity.this);
            dialog.setMessage("Cargando datos...");
            dialog.show();
        }

        protected String doInBackground(Void... a) {
            // The default message is kept when an exception skips every later assignment, such as
            // when there is no connection.
            String resultado = "Error de conexión";
            HttpURLConnection urlConnection = null;
            try {
                // Query string: Comun.paramsws followed by &agente= and the current agent, so
                // zones are filtered by agent.
                String url = Comun.urlws + "listazonase" + Comun.paramsws + "&agente=" + Comun.agente;
                URL ruta = new URL(url);
                urlConnection = (HttpURLConnection) ruta.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                int sc = urlConnection.getResponseCode();
                if (sc == HttpURLConnection.HTTP_OK) {
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON fields are ignored, and a single object where a list is
                    // expected is read as a one-element list.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    ListaZonasRespuesta respuesta = mapper.readValue(urlConnection.getInputStream(), ListaZonasRespuesta.class);
                    // Set after a successful parse so that a reply whose status id is not 1 still
                    // reports an error instead of an empty result.
                    resultado = "Error al cargar los datos";
                    if (respuesta != null && respuesta.getRespuesta() != null) {
                        // Status id 1 is success. The zones are stored and the result is cleared
                        // to an empty string, which onPostExecute reads as success.
                        if (respuesta.getRespuesta().getId() == 1) {
                            Comun.zonas = respuesta.getZonas();
                            resultado = "";
                        }
                    }
                } else {
                    resultado = urlConnection.getResponseMessage();
                }
            } catch (Exception e) {
                // Cuando no hay conexión corta aquí
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Any non-empty result, whether default, HTTP status message or load error, is shown
            // as a short toast.
            if (!result.equals("")) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * class CompruebaMensajesTask, obtiene el número de mensajes sin leer
     */
    private class CompruebaMensajesTask extends AsyncTask<Void, Void, Respuesta> {

        @Override
        protected Respuesta doInBackground(Void... a) {
            if (Comun.agenteActual != null) {
                // The unread count is requested for the current agent. With no agent, the idAgente
                // parameter is sent empty.
                return CallRest.get(Comun.urlws + "mensajessinleere", Comun.paramsws + "&idAgente=" + Comun.agenteActual.getIdAgente(), Respuesta.class);
            } else {
                return CallRest.get(Comun.urlws + "mensajessinleere", Comun.paramsws + "&idAgente=", Respuesta.class);
            }
        }

        @Override
        protected void onPostExecute(Respuesta result) {
            // The count is reset first so a null or unsuccessful reply shows zero. On id 1, the
            // message text holds the count as a decimal number, such as "3" giving 3.
            mNotificationsCount = 0;
            if (result != null) {
                if (result.getId() == 1) {
                    mNotificationsCount = Integer.valueOf(result.getMensaje());
                }
            }
            // Invalidating the menu makes Android call onCreateOptionsMenu again, which picks the
            // icon from the new count.
            invalidateOptionsMenu();
        }

    }

    /**
     * class LlenaCentrosTask, obtiene los centros de la empresa seleccionada
     */
    private class LlenaCentrosTask extends AsyncTask<Void, Void, String> {


        /**
         * Follows the same pattern as LlenaFormasPagoTask and LlenaConceptosVisitaTask: HTTP GET,
         * JSON parse with lenient settings, store the list in Comun, and return a message string.
         */
        protected String doInBackground(Void... a) {
            String resultado = "Error de conexión";
            HttpURLConnection urlConnection = null;

            try {
                String url = Comun.urlws + "listacentros" + Comun.paramsws;
                URL ruta = new URL(url);
                urlConnection = (HttpURLConnection) ruta.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                int sc = urlConnection.getResponseCode();
                if (sc == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    String errorMessage = "";
                    if (inputStream != null) {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                            ListaCentrosRespuesta respuesta = mapper.readValue(inputStream, ListaCentrosRespuesta.class);
                            if (respuesta != null) {
                                // Status ids of 0 and 1 both store the centres here, while the
                                // other list tasks accept only id 1.
                                if (respuesta.getRespuesta().getId() <= 1) {
                                    Comun.listaCentros = respuesta.getCentros();
                                }
                            }

                            errorMessage = "Error en la ejecución del programa";
                        } catch (Exception e) {
                            errorMessage = e.getMessage();
                        }
                        // The inner catch means the stream is closed here whether parsing
                        // succeeded or threw.
                        inputStream.close();
                    } else {
                        errorMessage = "Error de conexión";
                    }

                    resultado = errorMessage;
                } else {
                    resultado = urlConnection.getResponseMessage();
                }
            } catch (Exception e) {
                // Cuando no hay conexión corta aquí
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return resultado;
        }

    }

    /**
     * class LlenaFormasPagoTask, obtenemos la lista de formas de pago
     */
    private class LlenaFormasPagoTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... a) {
            String resultado = "Error de conexión";
            HttpURLConnection urlConnection = null;
            try {
                String url = Comun.urlws + "listaformaspago" + Comun.paramsws;
                URL ruta = new URL(url);
                urlConnection = (HttpURLConnection) ruta.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                int sc = urlConnection.getResponseCode();
                if (sc == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    String errorMessage = "";
                    if (inputStream != null) {

                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                            ListaFormasPagoRespuesta respuesta = mapper.readValue(inputStream, ListaFormasPagoRespuesta.class);
                            if (respuesta != null) {
                                // Only status id 1 stores the payment methods; any other id leaves
                                // Comun.listaFormasPago as it was.
                                if (respuesta.getRespuesta().getId() == 1) {
                                    Comun.listaFormasPago = respuesta.getFormasPago();
                                }
                            }

                            errorMessage = "Error en la ejecución del programa";
                        } catch (Exception e) {
                            errorMessage = e.getMessage();
                        }
                        inputStream.close();
                    } else {
                        errorMessage = "Error de conexión";
                    }

                    resultado = errorMessage;
                } else {
                    resultado = urlConnection.getResponseMessage();
                }
            } catch (Exception e) {
                // Cuando no hay conexión corta aquí
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return resultado;
        }

    }

    /**
     * class LlenaConceptosVisitaTask, obtiene la lista de conceptos de visita existentes
     */
    private class LlenaConceptosVisitaTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... a) {
            String resultado = "Error de conexión";
            HttpURLConnection urlConnection = null;

            try {
                String url = Comun.urlws + "listaconceptosvisitae" + Comun.paramsws;
                URL ruta = new URL(url);
                urlConnection = (HttpURLConnection) ruta.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                int sc = urlConnection.getResponseCode();
                if (sc == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    String errorMessage = "";
                    if (inputStream != null) {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                            ListaConceptosVisitaRespuesta respuesta = mapper.readValue(inputStream, ListaConceptosVisitaRespuesta.class);
                            // A null response object or a null inner status throws here, and the
                            // inner catch turns that into errorMessage.
                            if (respuesta.getRespuesta().getId() == 1) {
                                Comun.listaConceptosVisita = respuesta.getConceptos();
                            }

                            errorMessage = "Error en la ejecución del programa";
                        } catch (Exception e) {
                            errorMessage = e.getMessage();
                        }
                        inputStream.close();
                    } else {
                        errorMessage = "Error de conexión";
                    }

                    resultado = errorMessage;
                } else {
                    resultado = urlConnection.getResponseMessage();
                }
            } catch (Exception e) {
                // Cuando no hay conexión corta aquí
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return resultado;
        }

    }

    /**
     * class GruposVisitaTask
     */
    public class GruposVisitaTask extends AsyncTask<Void, Void, ListaTablasRespuesta> {

        @Override
        protected ListaTablasRespuesta doInBackground(Void... a) {
            // CallRest.get takes the endpoint URL, the query parameters and the target class. Its
            // result is handled in onPostExecute on the UI thread.
            return CallRest.get(Comun.urlws + "listagruposvisita", Comun.paramsws, ListaTablasRespuesta.class);
        }

        @Override
        protected void onPostExecute(ListaTablasRespuesta result) {
            // Reset first, so a failed or unsuccessful reply leaves the groups null and onCreate
            // requests them again next time.
            Comun.gruposVisita = null;
            if (result != null) {
                if (result.getRespuesta().getId() == 1) {

                    Comun.gruposVisita = result.getTabla();

                    // A blank entry with empty code and name is inserted at position 0 as the
                    // first choice. A reply with three groups becomes four, with the blank one at
                    // index 0; this requires the returned list to accept insertion.
                    Tabla vacio = new Tabla();
                    vacio.setCodigo("");
                    vacio.setNombre("");
                    Comun.gruposVisita.add(0, vacio);
                }
            }

        }

    }

    /**
     * class ServiciosProductosTask
     */
    public class ServiciosProductosTask extends AsyncTask<Void, Void, ListaServiciosProductosRespuesta> {

        @Override
        protected ListaServiciosProductosRespuesta doInBackground(Void... a) {
            return CallRest.get(Comun.urlws + "listaserviciosproductos", Comun.paramsws, ListaServiciosProductosRespuesta.class);
        }

        @Override
        protected void onPostExecute(ListaServiciosProductosRespuesta result) {
            // Reset first, so only a reply with status id 1 leaves a non-null list. Otherwise
            // onCreate fetches again next time.
            Comun.serviciosProductos = null;
            if (result != null) {
                if (result.getRespuesta().getId() == 1) {
                    Comun.serviciosProductos = result.getServicios();
                }
            }

        }

    }

    /**
     * class ClasificacionesVentaTask
     */
    public class ClasificacionesVentaTask extends AsyncTask<Void, Void, List<ClasificacionVenta1>> {

        @Override
        protected List<ClasificacionVenta1> doInBackground(Void... a) {

            // The anonymous TypeReference keeps the generic element type, so the JSON array is
            // read as List<ClasificacionVenta1> instead of a raw list.
            return CallRest.get(Comun.urlws + "clasificacion-venta", Comun.paramsws, new TypeReference<List<ClasificacionVenta1>>() {
            });

        }

        @Override
        protected void onPostExecute(List<ClasificacionVenta1> result) {
            // The result is stored even when null, and a null value makes onCreate fetch the
            // classifications again.
            Comun.clasificaciones = result;
            if (Comun.clasificaciones != null) {
                System.out.println("-->" + Comun.clasificaciones.size());
            }
        }

    }

    /**
     * class LlenaAgentesSubordinadosTask, obtenemos la lista de agentes subordinados al actual
     */
    public class LlenaAgentesSubordinadosTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... a) {
            String resultado = "Error de conexión";
            HttpURLConnection urlConnection = null;
            try {
                String mensaje = "Error en la ejecución del programa";

                // Comun.agenteActual is dereferenced without a check; onCreate starts this task
                // only after confirming it is non-null.
                String url = Comun.urlws + "agentessubordinadose" + Comun.paramsws + "&idAgente=" + Comun.agenteActual.getIdAgente();
                URL ruta = new URL(url);
                urlConnection = (HttpURLConnection) ruta.openConnection();

                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.connect();

                int sc = urlConnection.getResponseCode();
                if (sc == HttpURLConnection.HTTP_OK) {
                    InputStream is = urlConnection.getInputStream();
                    if (is != null) {
                        //Procesamos la lista de agentes
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

                            AgentesRespuesta respuesta = mapper.readValue(is, AgentesRespuesta.class);
                            // The agents are stored only for status id 1 with a non-null list. Any
                            // other id takes the server's message instead.
                            if (respuesta.getRespuesta().getId() == 1) {
                                if (respuesta.getAgentes() != null) {
                                    Comun.agentesSubordinados = respuesta.getAgentes();
                                }
                            } else {
                                mensaje = respuesta.getRespuesta().getMensaje();
                            }

                            // The stream is closed on both the success path and in the catch.
                            is.close();
                        } catch (Exception e) {
                            mensaje = e.getMessage();
                            is.close();
                        }
                    } else {
                        mensaje = "Error de conexión";
                    }
                } else {
                    mensaje = urlConnection.getResponseMessage();
                }

                // The message ends up in resultado unless an exception escapes to the outer catch,
                // which leaves the connection error default.
                resultado = mensaje;
            } catch (Exception e) {
                // Cuando no hay conexión corta aquí
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return resultado;
        }

    }
}

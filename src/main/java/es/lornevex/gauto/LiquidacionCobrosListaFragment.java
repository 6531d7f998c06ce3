/*
 * Loads the current agent's collection records from the web service and shows them in a list, with
 * a toast reporting the outcome. onCreateView inflates the layout, resolves the context and starts
 * LlenaCobrosTask. The task shows a progress dialog, runs a blocking HTTP GET with a JSON Accept
 * header off the main thread and parses the body with Jackson into a ListaCobrosRespuesta. The
 * parsed list goes into the cobros field, which the background step writes and onPostExecute
 * reads; an adapter is attached only when that field is non-null.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.adapters.HistoricoCobroAdapter;
import es.lornevex.gauto.services.entities.CabCob;
import es.lornevex.gauto.services.entities.ListaCobrosRespuesta;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class LiquidacionCobrosListaFragment extends Fragment {

    private ProgressDialog dialog;
    private ListView lv;
    
    /**
     * Set only when the service answers with id 1 and a non-null list; otherwise it stays null and
     * onPostExecute leaves the list view without an adapter.
     */
    private List<CabCob> cobros;

    private Context context;

    public LiquidacionCobrosListaFragment() {
    }

    public LiquidacionCobrosListaFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_liquidacion, parent,
                false);

        lv = (ListView) view.findViewById(R.id.lvLiquidacion);
        
        // With the no-argument constructor the field is still null here, so the hosting activity
        // serves as context for the dialog, the adapter and the toast.
        if (context == null) {
            context = getActivity();
        }

        // Each call to onCreateView starts a new task, so recreating the view fetches the list
        // again.
        new LlenaCobrosTask().execute();

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private class LlenaCobrosTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(context);
            dialog.setMessage("Cargando cobros...");
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Returned as is if an exception escapes before respuesta is reassigned, for example
            // when the URL cannot be opened or connect fails.
            String respuesta = "Error de conexión";
            HttpURLConnection conexion = null;

            try {
                // Stays this text when parsing throws, since the inner catch swallows it, and when
                // the service reports success but sends no list.
                String msg = "Error en la ejecución del programa";

                String parametros = "&idAgente="
                        + URLEncoder.encode(Comun.agente)
                        + "&fechaInicial=2011/01/01&fechaFinal=2014/01/01";

                // Abrimos la conexion HTTP
                URL url = new URL(Comun.urlws + "listacobrose"
                        + Comun.paramsws + parametros);
                conexion = (HttpURLConnection) url
                        .openConnection();

                // Seleccionamos que queremos consumir JSON en la conexión
                conexion.setRequestProperty("Accept", "application/json");

                conexion.connect();

                int status = conexion.getResponseCode();

                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream in = conexion.getInputStream();

                    if (in != null) {

                        try {
                            ObjectMapper mapper = new ObjectMapper();

                            // Fields in the JSON that ListaCobrosRespuesta does not declare are
                            // ignored instead of aborting the parse.
                            mapper.configure(
                                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                                    false);

                            // A response holding a single cobro as a plain object rather than an
                            // array still becomes a one-element list.
                            mapper.configure(
                                    DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
                                    true);

                            // Leemos la respuesta y guardamos los cobros
                            // para poder utilizarlos posteriormente
                            ListaCobrosRespuesta respuestaJSON = mapper
                                    .readValue(in, ListaCobrosRespuesta.class);

                            // Id 1 means success; any other id makes the server's own message the
                            // toast text.
                            if (respuestaJSON.getRespuesta().getId() == 1) {

                                if (respuestaJSON.getCobros() != null) {

                                    cobros = respuestaJSON.getCobros();
                                    msg = "Cobros cargados correctamente";

                                }

                            } else {
                                msg = respuestaJSON.getRespuesta().getMensaje();
                            }

                            // Cerramos la respuesta
                            in.close();

                        } catch (Exception e) {

                        }
                    } else {
                        msg = "Error de conexión";
                    }
                } else {
                    // Any status other than 200 OK reports the HTTP reason phrase returned with
                    // it.
                    msg = conexion.getResponseMessage();
                }

                // Mandamos la respuesta de vuelta
                respuesta = msg;

            } catch (Exception e) {

            } finally {
                // Runs whether the request succeeded or threw, releasing the connection in both
                // cases.
                if (conexion != null) conexion.disconnect();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(String msg) {

            if (dialog != null) {
                dialog.dismiss();
            }

            // Si hemos recibido la información correctamente la metemos en la
            // lista
            if (cobros != null) {
                
                // Rellenamos los datos en la lista
                HistoricoCobroAdapter adapter = new HistoricoCobroAdapter(context, cobros);

                // The list appears only when cobros arrived. The toast is shown in every case.
                lv.setAdapter(adapter);

            }

            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

        }

    }
}

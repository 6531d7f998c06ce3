/*
 * Fetches, on a background thread, one document line from the web service per article in
 * Comun.articulosSeleccionados for the document in Comun.doc, and caches the result. deliverResult
 * keeps the last result in ret. onStartLoading hands a cached result straight back and calls
 * forceLoad only when ret is null. onReset cancels any load and clears ret, so the next start
 * fetches again.
 */
package es.lornevex.gauto.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.entities.Lineas;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.DocumentoExtService;
import es.lornevex.gauto.services.entities.LineaRespuesta;
import es.lornevex.gauto.services.entities.Unidades;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LineaLoader extends AsyncTaskLoader<Lineas> {

    private Context context;
    /**
     * Last delivered result; while it is null, onStartLoading starts a new fetch.
     */
    private Lineas ret;

    public LineaLoader(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public void deliverResult(Lineas lineas) {
        this.ret = lineas;
        super.deliverResult(lineas);
    }

    @Override
    protected void onStartLoading() {
        if (ret != null)
            super.deliverResult(ret);

        if((ret == null))
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        ret = null;
    }

    /**
     * Requests a document line from the web service for each selected article
     * and returns the lines that were accepted.
     */
    @Override
    public Lineas loadInBackground() {

        HttpURLConnection conn;
        URL url;
        Lineas lineas = new Lineas();

        // With no selection the loader returns an empty Lineas with no message.
        if(Comun.articulosSeleccionados != null) {

            for (ArticuloReducido art : Comun.articulosSeleccionados) {
                // Each article has its own try. A failed request or parse only skips that article,
                // and the result's message says so.
                conn = null;
                try {

                    // idCliente is appended as is, while idCentro and idArticulo go through
                    // URLEncoder.encode, so spaces or an ampersand in them can't break the query
                    // string.
                    url = new URL(Comun.urlws + "addlineadocumentoe" + Comun.paramsws + "&idCliente=" + Comun.doc.getCliente().getClientePK().getIdCliente() +
                            "&idCentro=" + URLEncoder.encode(Comun.doc.getCliente().getClientePK().getIdCentro()) +
                            "&idArticulo=" + URLEncoder.encode(art.getIdArticulo()));

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Accept", "application/json");
                    conn.connect();

                    // Any status other than 200 drops the article with a connection error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ObjectMapper mapper = new ObjectMapper();
                         // Unknown JSON fields are ignored and a single value is accepted where an
                         // array is expected, so extra fields in the reply don't fail the parse.
                         mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                                    false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
                                    true);

                        LineaRespuesta respuesta = mapper.readValue(conn.getInputStream(),
                                    LineaRespuesta.class);


                        // Only a reply whose respuesta id is 1 adds a line; any other id drops the
                        // article without setting a message.
                        if(respuesta.getRespuesta().getId() == 1){

                            // The selected quantity goes into the first unit and the other two are
                            // set to zero, replacing the units the service sent.
                            respuesta.getLinea().setUnidades(new Unidades(
                                    art.getCantidad(), 0d, 0d));

                            DocumentoExtService.LineaDocumentoExt nuevaLinea =
                                    respuesta.getLinea();

                            // The line is linked to Comun.doc before calculaCondicionesLinea is
                            // called.
                            nuevaLinea.doc = Comun.doc;

                            nuevaLinea.calculaCondicionesLinea();

                            lineas.getLineas().add(nuevaLinea);

                        }



                    } else
                        lineas.setMensaje("Error de conexión");


                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure sets the same text, so the message is the same whether one
                    // article failed or many.
                    lineas.setMensaje("Error de conexión");
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }

        return lineas;
    }

}

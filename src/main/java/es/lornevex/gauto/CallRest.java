package es.lornevex.gauto;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Calls to the web service. Replies are JSON read with Jackson, except when String is asked for:
 * then the reply text is returned as it is. Every failure (connection, HTTP status other than 2xx,
 * unreadable reply) gives null, or a RespuestaRest with id 0 from post.
 */
public class CallRest {

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

    /**
     * Result of a post: id 1 and the reply in clase, or id 0 and a null clase on failure.
     */
    public static class RespuestaRest {
        private final int id;
        private final Object clase;

        public RespuestaRest(int id, Object clase) {
            this.id = id;
            this.clase = clase;
        }

        public int getId() {
            return id;
        }

        public Object getClase() {
            return clase;
        }
    }

    /**
     * GET url + params, where params is the query string ("?usuario=...&..."), read as clase.
     */
    public static <T> T get(String url, String params, Class<T> clase) {
        return lee(llama(url + params, null, null), clase);
    }

    public static <T> T get(String url, String params, TypeReference<T> tipo) {
        return lee(llama(url + params, null, null), tipo.getType());
    }

    /**
     * POSTs the named values as form fields (application/x-www-form-urlencoded): a String goes as
     * it is, any other value as its JSON. The reply is read as clase.
     */
    public static RespuestaRest post(String url, List<String> nombres, List<?> valores, Class<?> clase) {
        Object o = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < nombres.size(); i++) {
                Object v = valores.get(i);
                sb.append(i == 0 ? "" : "&").append(URLEncoder.encode(nombres.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(v instanceof String ? (String) v : mapper.writeValueAsString(v), "UTF-8"));
            }
            o = lee(llama(url, "application/x-www-form-urlencoded; charset=UTF-8", sb.toString()), clase);
        } catch (IOException e) {
            Log.e("CallRest", url, e);
        }
        return new RespuestaRest(o == null ? 0 : 1, o);
    }

    /**
     * The same POST for the external (Delphi) server; returns the reply itself, or null.
     */
    public static Object postDelphi(String url, List<String> nombres, List<?> valores, Class<?> clase) {
        return post(url, nombres, valores, clase).getClase();
    }

    /**
     * POSTs obj as a JSON body; returns the reply text, or null.
     */
    public static Object postJson(String url, Object obj) {
        try {
            return llama(url, "application/json; charset=UTF-8", mapper.writeValueAsString(obj));
        } catch (IOException e) {
            Log.e("CallRest", url, e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T lee(String s, Type tipo) {
        if (s == null || tipo == String.class) {
            return (T) s;
        }
        try {
            return mapper.readValue(s, mapper.constructType(tipo));
        } catch (IOException e) {
            Log.e("CallRest", s, e);
            return null;
        }
    }

    /**
     * GET when cuerpo is null, else POST of cuerpo with the given content type. Returns the reply
     * text, or null.
     */
    private static String llama(String url, String tipo, String cuerpo) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(escapa(url)).openConnection();
            con.setReadTimeout(120000);
            con.setRequestProperty("Accept", "application/json");
            if (cuerpo != null) {
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", tipo);
                try (OutputStream out = con.getOutputStream()) {
                    out.write(cuerpo.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (con.getResponseCode() / 100 != 2) {
                Log.e("CallRest", url + ": HTTP " + con.getResponseCode());
                return null;
            }
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    res.write(buf, 0, n);
                }
            }
            return res.toString("UTF-8");
        } catch (IOException e) {
            Log.e("CallRest", url, e);
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Callers leave some query values unencoded (names, JSON arrays). Android's HttpURLConnection
     * escapes the characters a URL may not hold; this does the same on any JVM. '%' is kept.
     */
    private static String escapa(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= ' ' || c >= 127 || "\"<>[]{}|\\^`".indexOf(c) >= 0) {
                sb.append(String.format("%%%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}

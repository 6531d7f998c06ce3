/*
 * Tests CallRest against an in-process JDK HttpServer on a free loopback port. GET parses JSON
 * into the requested class, or returns the raw body when asked for String. POST sends form fields,
 * turning an object value into JSON. A failed GET gives null, while a failed POST gives a
 * RespuestaRest with id 0 and null clase. The handler records each request in recibido, which the
 * tests read after the call returns. Paths ending "error" answer HTTP 500, and paths ending "mal"
 * answer a body that is not JSON.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.lornevex.gauto.services.entities.Respuesta;

@RunWith(RobolectricTestRunner.class)
public class CallRestTest {

    HttpServer server;
    String url;
    /** Query of the last GET, body of the last POST. */
    String recibido;

    @Before
    public void arranca() throws Exception {
        // Port 0 lets the operating system pick a free port, so runs don't clash. The backlog of 0
        // asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean post = ex.getRequestMethod().equals("POST");
            // For GET this keeps the raw query, still percent-encoded. For POST it keeps the body
            // text, which is also still encoded, which is why the first test decodes it.
            recibido = post ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            // The JSON carries an "extra" property that Respuesta has no field for. The first test
            // passing therefore shows CallRest's parsing ignores unknown properties.
            byte[] res = (path.endsWith("mal") ? "no es json" : "{\"id\":1,\"mensaje\":\"ok\",\"extra\":0}").getBytes(StandardCharsets.UTF_8);
            // Sending the exact byte length makes this a fixed-length response, and the body is
            // then closed by try-with-resources.
            ex.sendResponseHeaders(path.endsWith("error") ? 500 : 200, res.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(res);
            }
        });
        server.start();
        // The base ends in "/ws/" so each test appends only the endpoint name.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/";
    }

    @After
    public void para() {
        // Stops at once with no grace period, so each test gets its own server on a new port.
        server.stop(0);
    }

    @Test
    public void getLeeLaClaseYPostEnviaCamposDeFormulario() throws Exception {
        // The caller passes the query with a leading "?" and a raw space.
        Respuesta r = CallRest.get(url + "clientee", "?usuario=a b&idCliente=1", Respuesta.class);
        assertEquals(1, r.getId());
        assertEquals("ok", r.getMensaje());
        // On the server the "?" is gone and the space arrives as %20. This shows CallRest encodes
        // the space and treats "?" as the query start.
        assertEquals("usuario=a%20b&idCliente=1", recibido);
        // Asking for String.class returns the unparsed body.
        assertTrue(CallRest.get(url + "clientee", "", String.class).startsWith("{\"id\":1"));

        Respuesta enviada = new Respuesta();
        enviada.setMensaje("hola");
        List<String> nombres = Arrays.asList("doc", "empresa");
        // Names and values pair up by position: doc carries the Respuesta object, serialized as
        // JSON, and empresa carries "3".
        CallRest.RespuestaRest rr = CallRest.post(url + "grabar", nombres, Arrays.asList(enviada, "3"), Respuesta.class);
        assertEquals(1, rr.getId());
        assertEquals("ok", ((Respuesta) rr.getClase()).getMensaje());
        // The body is form-encoded, so it is decoded before matching the JSON text inside it.
        String cuerpo = URLDecoder.decode(recibido, "UTF-8");
        assertTrue(cuerpo, cuerpo.startsWith("doc={") && cuerpo.contains("\"mensaje\":\"hola\"") && cuerpo.endsWith("&empresa=3"));
    }

    @Test
    public void errorHttpRespuestaIlegibleYConexionRechazadaDanNullOId0() throws Exception {
        List<String> nombres = Arrays.asList("doc");
        List<String> valores = Arrays.asList("x");
        // HTTP 500 gives null for both a typed read and a String read.
        assertNull(CallRest.get(url + "error", "", Respuesta.class));
        assertNull(CallRest.get(url + "error", "", String.class));
        // A 200 response whose body is not JSON also gives null rather than an exception.
        assertNull(CallRest.get(url + "mal", "", Respuesta.class));
        CallRest.RespuestaRest rr = CallRest.post(url + "error", nombres, valores, Respuesta.class);
        // POST never returns null here: failure shows as id 0 with no parsed object.
        assertEquals(0, rr.getId());
        assertNull(rr.getClase());

        int cerrado;
        // Binds a free port and closes it at the end of the try block, so nothing normally listens
        // there when the calls below run and the connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            cerrado = s.getLocalPort();
        }
        String sinServidor = "http://127.0.0.1:" + cerrado + "/ws/";
        assertNull(CallRest.get(sinServidor + "clientee", "", Respuesta.class));
        assertEquals(0, CallRest.post(sinServidor + "grabar", nombres, valores, Respuesta.class).getId());
    }
}

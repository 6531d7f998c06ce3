/*
 * Checks two things in Comun. Option lookup reads the static configuration and gives an empty
 * string when there is no configuration or no matching key. Number formatting follows the static
 * locale.
 */
package es.lornevex.gauto;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.lornevex.gauto.services.entities.Configuracion;

@RunWith(RobolectricTestRunner.class)
public class ComunTest {

    @Test
    public void getOpcionDevuelveElValorDeLaClaveOVacio() {
        // The null case runs first, before any configuration is loaded.
        Comun.conf = null;
        assertEquals("", Comun.getOpcion("A"));

        Comun.conf = new Configuracion();
        Comun.conf.setConfiguraciones(new ArrayList<>());
        es.lornevex.gauto.entities.Configuracion c = new es.lornevex.gauto.entities.Configuracion();
        c.setClave("A");
        c.setValor("1");
        Comun.conf.getConfiguraciones().add(c);
        assertEquals("1", Comun.getOpcion("A"));
        assertEquals("", Comun.getOpcion("B"));
    }

    @Test
    public void formateaNumeroEnElIdiomaDelDispositivo() {
        // locale is static, so each result depends on the locale set just before it. Spanish
        // groups with dots and uses a decimal comma, so 12345.678 becomes 12.345,68, or 12.346
        // with no decimals.
        Comun.locale = new Locale("es", "ES");
        assertEquals("12.345,68", Comun.formateaNumero(12345.678));
        assertEquals("12.346", Comun.formateaNumeroSinDecimales(12345.678));
        // The second argument sets the number of decimals, so 0.125 keeps all three.
        assertEquals("0,125", Comun.formateaNumero(0.125, 3));
        Comun.locale = Locale.US;
        assertEquals("12,345.68", Comun.formateaNumero(12345.678));
    }
}

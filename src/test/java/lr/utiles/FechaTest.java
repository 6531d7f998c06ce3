package lr.utiles;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FechaTest {

    @Test
    public void formateaFechasDeLasPantallasYNullDaVacio() {
        Date d = new GregorianCalendar(2024, 2, 5, 9, 7, 3).getTime();
        assertEquals("05/03/2024", Fecha.formateaFecha(d));
        assertEquals("05/03/24", Fecha.formateaFechaCorta(d));
        assertEquals("2024/03/05", Fecha.formateaFechaEng(d));
        assertEquals("05/03/2024 09:07:03", Fecha.formateaFechaHora(d));
        assertEquals("", Fecha.formateaFecha((Date) null));
        assertEquals("", Fecha.formateaFechaEng((Date) null));
    }

    @Test
    public void formateaFechaEngPasaDdMmAaATextoOrdenableYSiNoVacio() {
        assertEquals("2024/03/05", Fecha.formateaFechaEng("05/03/24"));
        assertEquals("", Fecha.formateaFechaEng("5/3"));
        assertEquals("", Fecha.formateaFechaEng("xx/03/24"));
    }
}

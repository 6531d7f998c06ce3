package lr.utiles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatematicasTest {

    @Test
    public void redondeaAMitadHaciaArribaYNaNDaCero() {
        assertEquals(2.35f, Matematicas.redondea(2.345f, 2), 0f);
        assertEquals(-1.5f, Matematicas.redondea(-1.45f, 1), 0f);
        assertEquals(7.365f, Matematicas.redondea(73.65f / 10, 3), 0f);
        assertEquals(0f, Matematicas.redondea(Float.NaN, 2), 0f);
        assertEquals(1.24, Matematicas.redondea(1.2351, 2), 0);
        assertEquals(0.0, Matematicas.redondea(Double.POSITIVE_INFINITY, 2), 0);
    }
}

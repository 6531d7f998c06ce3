package es.lornevex.gauto.services.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.services.entities.DocumentoExtService.LineaDocumentoExt;

@RunWith(RobolectricTestRunner.class)
public class DocumentoExtServiceTest {

    DocumentoExtService doc;

    @Before
    public void setUp() {
        Comun.conf = DocumentoServiceTest.json("{identificadorEmpresa:'E'}", Configuracion.class);
        Comun.agenteActual = new Agente();
        doc = new DocumentoExtService(DocumentoServiceTest.json("{idTarifa:'T1',compatibilidadDescuentoPromocion:'0'}", Cliente.class),
                new Unidades(21f, 10f, 4f), new Unidades(5.2f, 1.4f, 0.5f));
    }

    LineaDocumentoExt linea(int id) {
        LineaDocumentoExt l = new LineaDocumentoExt(doc);
        l.setIdLinea(id);
        return l;
    }

    @Test
    public void numeraPorEncimaDeTodasLasLineasYSustituyeLaDelMismoNumero() {
        assertEquals(1, (int) doc.nuevoNumeroLinea());
        doc.addLineaExt(linea(5));
        doc.addLineaExt(linea(1));
        assertTrue(doc.nuevoNumeroLinea() > 5);

        LineaDocumentoExt otra5 = linea(5);
        doc.addLineaExt(otra5);
        assertEquals(2, doc.getNumeroLineas());
        assertSame(otra5, doc.getLineas().get(0));

        LineaDocumentoExt nueva = linea(9);
        doc.addLineaExt(0, nueva);
        assertSame(nueva, doc.getLineasExt().get(0));
        assertEquals(3, doc.getLineas().size());
    }

    @Test
    public void lineaManualConCodigoManualPrecioATecleadoYSinAñadir() {
        doc.addLineaExt(linea(1));
        LineaDocumentoExt l = doc.lineaManual("Portes");
        assertEquals(1, doc.getNumeroLineas());
        assertEquals(2, (int) l.getIdLinea());
        assertTrue(l.isLineaManual());
        assertEquals("99950000", l.getArticulo().getIdArticulo());
        assertEquals("Portes", l.getArticulo().getDescripcion());

        l.getUnidades().setUnid1(2f);
        l.calculaLinea();
        assertEquals(0f, l.getNeto(), 0.001f);
        l.setPrecioManual(3f);
        l.setPvpManual(true);
        l.calculaLinea();
        assertEquals(6f, l.getNeto(), 0.001f);
    }
}

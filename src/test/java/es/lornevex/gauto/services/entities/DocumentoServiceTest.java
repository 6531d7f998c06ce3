package es.lornevex.gauto.services.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.entities.PromocionEscalada;
import es.lornevex.gauto.services.entities.DocumentoExtService.LineaDocumentoExt;

/** Pricing of document lines and totals, on objects read from JSON as the web service sends them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentoServiceTest {

    static final ObjectMapper M = new ObjectMapper()
            .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    /** Active from 1970 to 2100. */
    static final String VIGENTE = ",fechaInicio:0,fechaFin:4102444800000";
    static final float D = 0.001f;

    Cliente cliente;
    DocumentoExtService doc;

    static <T> T json(String s, Class<T> c) {
        try {
            return M.readValue(s, c);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void setUp() {
        Comun.conf = json("{identificadorEmpresa:'E'}", Configuracion.class);
        Comun.agenteActual = json("{unidadPrecioNoObligatoria:false}", Agente.class);
        cliente = json("{clientePK:{idCliente:'C1',idCentro:'0'},idTarifa:'T1',compatibilidadDescuentoPromocion:'0',"
                + "tipoRecargo:'0',descuentoGeneral:0,descuentoGeneral1:0,descuentoProntoPago:0,controlPrecios:'0'}", Cliente.class);
        doc = new DocumentoExtService(cliente, new Unidades(21f, 10f, 4f), new Unidades(5.2f, 1.4f, 0.5f));
    }

    /** A line as LineaLoader builds it: article A at pvp 10 in unit 1, plus the given JSON, tied to doc and calculated. */
    LineaDocumentoExt linea(String articulo, String resto, float unid1) {
        LineaDocumentoExt l = json("{articulo:{idArticulo:'A',unidadPrecio:'1',idIva:1,pvp:10" + articulo + "}" + resto + "}",
                LineaDocumentoExt.class);
        l.setIdLinea(doc.nuevoNumeroLinea());
        l.setUnidades(new Unidades(unid1, 0f, 0f));
        l.doc = doc;
        doc.addLineaExt(l);
        l.calculaLinea();
        return l;
    }

    @Test
    public void precioDeTarifaDelClienteOAplicadaYSiNoPvp() {
        assertEquals(20f, linea("", "", 2).getNeto(), D);

        LineaDocumentoExt l = linea(",tarifaArticuloCollection:[{tarifaArticuloPK:{idTarifa:'T2'},pvp:7},"
                + "{tarifaArticuloPK:{idTarifa:'T1'},pvp:8}]", "", 2);
        assertEquals(8f, l.getPrecio(), D);
        assertEquals(16f, l.getNeto(), D);

        l.cambiaTarifa(l.getTarifas().get(0));
        assertEquals(7f, l.getPrecio(), D);
        assertEquals(14f, l.getNeto(), D);
    }

    @Test
    public void promocionDePrecioDelClienteAntesQueLaDelArticuloSoloConUnidadesMinimasYVigente() {
        LineaDocumentoExt l = linea(",tarifaArticuloCollection:[{tarifaArticuloPK:{idTarifa:'T1'},pvp:8}],"
                + "promocionClienteCollection:[{tipo:'1',pvp:6,unidadesMinimasVenta:5,idPromocion:'PC'" + VIGENTE + "},"
                + "{tipo:'1',pvp:1,idPromocion:'CADUCADA',fechaInicio:0,fechaFin:1000}],"
                + "promocionArticuloCollection:[{tipo:'1',pvp:7,idPromocion:'PA'" + VIGENTE + "}]", "", 2);
        assertEquals("PA", l.gettPromocionPrecio());
        assertEquals(14f, l.getNeto(), D);

        l.getUnidades().setUnid1(5f);
        l.calculaLinea();
        assertEquals("PC", l.gettPromocionPrecio());
        assertEquals(30f, l.getNeto(), D);

        // below the minimum again: back to the tariff
        LineaDocumentoExt t = linea(",tarifaArticuloCollection:[{tarifaArticuloPK:{idTarifa:'T1'},pvp:8}],"
                + "promocionClienteCollection:[{tipo:'1',pvp:6,unidadesMinimasVenta:5,idPromocion:'PC'" + VIGENTE + "}]", "", 5);
        t.getUnidades().setUnid1(2f);
        t.calculaLinea();
        assertEquals(16f, t.getNeto(), D);
    }

    @Test
    public void tarifaEscaladaSegunCantidad() {
        LineaDocumentoExt l = linea(",tarifaArticuloEscaladaCollection:["
                + "{tarifaArticuloEscaladaPK:{idTarifa:'T2',unidadesMin:1},tipoUnidad:1,pvp:1},"
                + "{tarifaArticuloEscaladaPK:{idTarifa:'T1',unidadesMin:1},tipoUnidad:1,pvp:9},"
                + "{tarifaArticuloEscaladaPK:{idTarifa:'T1',unidadesMin:10},tipoUnidad:1,pvp:8}]", "", 5);
        assertEquals(45f, l.getNeto(), D);

        l.getUnidades().setUnid1(12f);
        l.calculaLinea();
        assertEquals(96f, l.getNeto(), D);
    }

    @Test
    public void precioPactadoSoloSinDescuentos() {
        assertEquals(18f, linea(",precioPactado:6", "", 3).getNeto(), D);

        LineaDocumentoExt conDescuento = linea(",precioPactado:6,descuentoClienteArticuloCollection:["
                + "{descuentoClienteArticuloPK:{idDescuento:'D'},tipo:'2',descuento:10}]", "", 3);
        assertEquals(10f, conDescuento.getPrecio(), D);
        assertEquals(27f, conDescuento.getNeto(), D);
    }

    @Test
    public void promocionesYDescuentosEnCadena() {
        LineaDocumentoExt l = linea(",promocionClienteCollection:[{tipo:'2',importeUnidad:0.5,idPromocion:'P2'" + VIGENTE + "}],"
                + "promocionArticuloCollection:[{tipo:'3',descuento:10,idPromocion:'P3'" + VIGENTE + "}],"
                + "descuentoClienteArticuloCollection:[{descuentoClienteArticuloPK:{idDescuento:'D1'},tipo:'1',descuento:0.2},"
                + "{descuentoClienteArticuloPK:{idDescuento:'D2'},tipo:'2',descuento:10},"
                + "{descuentoClienteArticuloPK:{idDescuento:'D3'},tipo:'3',descuento:2}]", "", 10);
        assertEquals(100f, l.getBruto(), D);
        assertEquals(5f, l.getImportePromocionImporte(), D);
        assertEquals(9.5f, l.getImportePromocionPorcentaje(), D);
        assertEquals(2f, l.getImporteDescuentoImporte(), D);
        assertEquals(8.35f, l.getImporteDescuentoPorcentaje1(), D);
        assertEquals(1.5f, l.getImporteDescuentoPorcentaje2(), D);
        assertEquals(73.65f, l.getNeto(), D);
        assertEquals(7.365f, l.getPrecioNeto(), D);
    }

    @Test
    public void compatibilidad1ConPromocionAnulaDescuentosYPromocionesDeArticulo() {
        cliente.setCompatibilidadDescuentoPromocion("1");
        LineaDocumentoExt l = linea(",promocionClienteCollection:[{tipo:'2',importeUnidad:0.5,idPromocion:'P2'" + VIGENTE + "}],"
                + "promocionArticuloCollection:[{tipo:'3',descuento:10,idPromocion:'P3'" + VIGENTE + "}],"
                + "descuentoClienteArticuloCollection:[{descuentoClienteArticuloPK:{idDescuento:'D2'},tipo:'2',descuento:10}]", "", 10);
        assertEquals(0f, l.getDescuentoPorcentaje1(), D);
        assertEquals(95f, l.getNeto(), D);
    }

    @Test
    public void descuentosDeGrupoCompletanLosQueFaltan() {
        LineaDocumentoExt l = linea(",grupoDescuentos:'G',descuentoClienteArticuloCollection:["
                        + "{descuentoClienteArticuloPK:{idDescuento:'D1'},tipo:'2',descuento:10}]",
                ",descuentosClienteGrupoArticulo:[{descuentoClienteGrupoArticuloPK:{idDescuento:'D2'},tipo:'3',descuento:4}]"
                        + ",descuentosGrupoClienteGrupoArticulo:[{descuentoGrupoClienteGrupoArticuloPK:{idDescuento:'D3'},tipo:'1',descuento:0.1}]",
                10);
        assertEquals("D1", l.gettDescuentoPorcentaje1());
        assertEquals("D2", l.gettDescuentoPorcentaje2());
        assertEquals("D3", l.gettDescuentoImporte());
        // 100 - 1 = 99, -10% = 89.1, -4% (3.56) = 85.54
        assertEquals(85.54f, l.getNeto(), D);
    }

    @Test
    public void promocionDeMercanciaCobraSoloLosGruposCompletosYLaDelClienteExcluyeLaDelArticulo() {
        LineaDocumentoExt l = linea(",promocionClienteCollection:[{tipo:'4',mercanciaEntrega:3,mercanciaCobra:2,idPromocion:'M'" + VIGENTE + "}],"
                + "promocionArticuloCollection:[{tipo:'4',mercanciaEntrega:5,mercanciaCobra:4,idPromocion:'MA'" + VIGENTE + "}]", "", 7);
        assertEquals("M", l.gettPromocionMercancia());
        assertEquals(5f, l.getCantidadCobrada(), D);
        assertEquals(50f, l.getNeto(), D);
        assertEquals(10f, l.getPrecioNeto(), D);
    }

    @Test
    public void promocionesEscaladasPorFamiliaOArticuloYPorEscalaDeCantidad() {
        doc.setPromocionesEscaladasCliente(Arrays.asList(
                json("{idPromocionEscalada:'E1',tipoEscala:'0',tipo:'3',descuento:15,promocionEscaladaDetalleCollection:[{idFamilia:'F1'}]}",
                        PromocionEscalada.class),
                json("{idPromocionEscalada:'E2',tipoEscala:'1',promocionEscaladaDetalleCollection:[{idArticulo:'B'}],"
                        + "promocionEscaladaEscalasCollection:[{promocionEscaladaEscalasPK:{desde:1,hasta:4},valor:1},"
                        + "{promocionEscaladaEscalasPK:{desde:5,hasta:99},valor:2}]}", PromocionEscalada.class)));

        LineaDocumentoExt familia = linea(",idFamilia:'F1'", "", 2);
        assertEquals("E1", familia.gettPromocionDescuento());
        assertEquals(17f, familia.getNeto(), D);

        LineaDocumentoExt escala = linea(",idArticulo:'B'", "", 5);
        assertEquals(40f, escala.getNeto(), D);
        escala.getUnidades().setUnid1(3f);
        escala.calculaLinea();
        assertEquals(27f, escala.getNeto(), D);
    }

    @Test
    public void precioManualConServicioYLineaSinCargo() {
        LineaDocumentoExt l = linea(",descuentoClienteArticuloCollection:[{descuentoClienteArticuloPK:{idDescuento:'D'},tipo:'2',descuento:10}]",
                ",servicio:{precio:0.5}", 3);
        // 3 x (10 + 0.5) - 10%
        assertEquals(28.35f, l.getNeto(), D);

        l.setPrecioManual(4f);
        l.setPvpManual(true);
        l.calculaLinea();
        assertEquals(13.5f, l.getNeto(), D);
        assertEquals(0f, l.getBruto(), D);

        l.setServicio(null);
        l.lineaSinCargo();
        assertEquals(0f, l.getNeto(), D);
        assertEquals(1, l.getTipoLinea());
    }

    @Test
    public void lineaSinUnidadesMuestraPrecioUnitarioYNoSumaImportes() {
        LineaDocumentoExt l = linea("", "", 0);
        assertEquals(10f, l.getPrecioNeto(), D);
        assertEquals(0f, l.getNeto(), D);
        assertEquals(0f, l.getBruto(), D);
    }

    @Test
    public void conversionesRedondeanALaUnidadMinimaYDerivanLasDemas() {
        LineaDocumentoExt l = linea(",unidadMinimaVenta:6,conversion1:0.5,conversion2:2", "", 0);
        Unidades u = l.getUnidades();
        l.calculaConversion1(8);
        assertEquals(12f, u.getUnid1(), D);
        assertEquals(6f, u.getUnid2(), D);
        assertEquals(12f, u.getUnid3(), D);

        l.calculaConversion1(0);
        assertEquals(12f, u.getUnid1(), D);

        l.getArticulo().setUnidadPrecio("2");
        l.calculaConversion2(7);
        assertEquals(12f, u.getUnid1(), D);
        assertEquals(12f, u.getUnid2(), D);
        assertEquals(24f, u.getUnid3(), D);

        l.getArticulo().setUnidadPrecio("3");
        l.calculaConversion3(13);
        assertEquals(18f, u.getUnid3(), D);
    }

    @Test
    public void incrementaYDecrementaEnUnidadMinimaSoloEnLaUnidadDePrecio() {
        LineaDocumentoExt l = linea(",unidadMinimaVenta:6", "", 0);
        Unidades u = l.getUnidades();
        l.incrementaUnidad(1);
        assertEquals(1f, u.getUnid1(), D);
        l.incrementaUnidad(1);
        l.incrementaUnidad(1);
        assertEquals(13f, u.getUnid1(), D);
        l.incrementaUnidad(2);
        l.incrementaUnidad(2);
        assertEquals(2f, u.getUnid2(), D);

        l.decrementaUnidad(1);
        assertEquals(7f, u.getUnid1(), D);
        l.decrementaUnidad(1);
        l.decrementaUnidad(1);
        assertEquals(0f, u.getUnid1(), D);
        l.decrementaUnidad(2);
        assertEquals(1f, u.getUnid2(), D);
    }

    @Test
    public void totalesConDescuentosDeDocumentoIvaYRecargoPorTipoDeIva() {
        cliente.setDescuentoGeneral(10f);
        cliente.setDescuentoGeneral1(5f);
        cliente.setDescuentoProntoPago(2f);
        cliente.setTipoRecargo("1");
        linea(",pvp:100", "", 2);
        linea(",pvp:100,idIva:2", "", 1);
        linea(",idIva:0", "", 1);
        linea("", "", 0);

        assertEquals("", doc.calcularDocumento());
        assertEquals(4f, doc.getUnidadesTotales().getUnid1(), D);
        assertEquals(167.58f, doc.getBases().getUnid1(), D);
        assertEquals(83.79f, doc.getBases().getUnid2(), D);
        assertEquals(31f, doc.getiDto1(), D);
        assertEquals(13.95f, doc.getiDto2(), D);
        assertEquals(5.30f, doc.getiDtoPP(), D);
        assertEquals(35.19f, doc.getImporteIva().getUnid1(), D);
        assertEquals(8.38f, doc.getImporteIva().getUnid2(), D);
        assertEquals(8.71f, doc.getImporteRecargo().getUnid1(), D);
        assertEquals(1.17f, doc.getImporteRecargo().getUnid2(), D);
        // bases + exempt 8.38
        assertEquals(259.75f, doc.getBruto(), D);
        assertEquals(313.20f, doc.getTotalImporte(), D);

        cliente.setTipoRecargo("9");
        doc.calcularDocumento();
        assertEquals(259.75f, doc.getTotalImporte(), D);

        cliente.setTipoRecargo("1");
        doc.setTipo((byte) 1);
        doc.calcularDocumento();
        assertEquals(259.75f, doc.getTotalImporte(), D);
    }

    @Test
    public void avisaDeLineaBajoPrecioMinimoSalvoClienteSinMinimo() {
        LineaDocumentoExt l = linea("", ",precioMinimo:12", 1);
        l.getArticulo().setDescripcion("Queso");
        assertTrue(doc.calcularDocumento().startsWith("Queso con precio inferior al mínimo 12.0€"));

        l.setPrecioManual(12f);
        l.setPvpManual(true);
        assertEquals("", doc.calcularDocumento());

        l.setPvpManual(false);
        cliente.setSinPrecioMinimo(true);
        assertEquals("", doc.calcularDocumento());
    }

    @Test
    public void lineasPedidasSonLasQueTienenUnidadesDePrecioOSinCargo() {
        linea("", "", 2);
        linea("", "", 0).getUnidadesSinCargo().setUnid1(1f);
        linea("", "", 0).getUnidades().setUnid2(3f);
        assertEquals(2, doc.getNumeroLineasPedidas());

        Comun.agenteActual.setUnidadPrecioNoObligatoria(true);
        assertEquals(3, doc.getNumeroLineasPedidas());
    }

    @Test
    public void puedeModificarPreciosSegunAgenteArticuloYCliente() {
        LineaDocumentoExt l = linea(",tipoPrecio:'1'", "", 1);
        Agente agente = new Agente();
        agente.setControlModificacionPrecios("0");
        assertFalse(l.puedeModificarPrecios(agente));
        agente.setControlModificacionPrecios("2");
        assertTrue(l.puedeModificarPrecios(agente));

        agente.setControlModificacionPrecios("1");
        assertFalse(l.puedeModificarPrecios(agente));
        cliente.setControlPrecios("1");
        assertTrue(l.puedeModificarPrecios(agente));
        cliente.setControlPrecios("0");
        l.getArticulo().setTipoPrecio("2");
        assertTrue(l.puedeModificarPrecios(agente));
    }
}

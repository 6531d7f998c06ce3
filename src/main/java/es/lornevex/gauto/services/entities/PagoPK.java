package es.lornevex.gauto.services.entities;

/**
 * Key of a Pago: the collection id and the payment's position in it.
 */
public class PagoPK {

    private String idCobro;
    private int linea;

    public PagoPK() {
    }

    public PagoPK(String idCobro, int linea) {
        this.idCobro = idCobro;
        this.linea = linea;
    }

    public String getIdCobro() {
        return idCobro;
    }

    public void setIdCobro(String idCobro) {
        this.idCobro = idCobro;
    }

    public int getLinea() {
        return linea;
    }

    public void setLinea(int linea) {
        this.linea = linea;
    }
}

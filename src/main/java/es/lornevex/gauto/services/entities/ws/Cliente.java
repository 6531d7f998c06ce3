/*
 * Web-service view of a client: a code, a centre and fiscal and commercial names, all plain
 * strings with public accessors. It is used as a nested field inside Pedido and Documento.
 */
package es.lornevex.gauto.services.entities.ws;

/**
 * Client as shown in orders and bag movements.
 */
public class Cliente {

    /**
     * The fields are protected, so subclasses can reach them directly as well as through the
     * accessors.
     */
    protected String codigo;
    protected String centro;
    protected String nombreFiscal;
    protected String nombreComercial;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getNombreFiscal() {
        return nombreFiscal;
    }

    public void setNombreFiscal(String nombreFiscal) {
        this.nombreFiscal = nombreFiscal;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }
}

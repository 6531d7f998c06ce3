/*
 * A mutable bean that groups a Tabla key and a Documento with eight double amounts, each reached
 * only through a plain getter and setter. The class does no arithmetic. saldoPeriodo and
 * saldoAcumulado are stored as given rather than derived from entradas, salidas or the other
 * amounts, so whoever fills an instance must keep them consistent. Unlike LineaArticulo, it does
 * not implement Serializable.
 */
package es.lornevex.gauto.services.entities.ws;

public class ResumenBolsa {
    /**
     * Both object fields start as null, and no setter rejects null.
     */
    protected Tabla clave;
    protected Documento documento;
    /**
     * Every amount defaults to 0.0 when unset, so a zero cannot be told apart from a value that
     * was never supplied.
     */
    protected double transporte;
    protected double baseBolsa;
    protected double bonificacion;
    protected double bonificacionTransporte;
    protected double entradas;
    protected double salidas;
    protected double saldoPeriodo;
    protected double saldoAcumulado;

    public Tabla getClave() {
        return clave;
    }

    public void setClave(Tabla clave) {
        this.clave = clave;
    }

    public Documento getDocumento() {
        return documento;
    }

    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

    public double getTransporte() {
        return transporte;
    }

    public void setTransporte(double transporte) {
        this.transporte = transporte;
    }

    public double getBaseBolsa() {
        return baseBolsa;
    }

    public void setBaseBolsa(double baseBolsa) {
        this.baseBolsa = baseBolsa;
    }

    public double getBonificacion() {
        return bonificacion;
    }

    public void setBonificacion(double bonificacion) {
        this.bonificacion = bonificacion;
    }

    public double getBonificacionTransporte() {
        return bonificacionTransporte;
    }

    public void setBonificacionTransporte(double bonificacionTransporte) {
        this.bonificacionTransporte = bonificacionTransporte;
    }

    public double getEntradas() {
        return entradas;
    }

    public void setEntradas(double entradas) {
        this.entradas = entradas;
    }

    public double getSalidas() {
        return salidas;
    }

    public void setSalidas(double salidas) {
        this.salidas = salidas;
    }

    public double getSaldoPeriodo() {
        return saldoPeriodo;
    }

    public void setSaldoPeriodo(double saldoPeriodo) {
        this.saldoPeriodo = saldoPeriodo;
    }

    public double getSaldoAcumulado() {
        return saldoAcumulado;
    }

    public void setSaldoAcumulado(double saldoAcumulado) {
        this.saldoAcumulado = saldoAcumulado;
    }
}

/*
 * Flat data holder for one client as it appears in a list, with plain getters and setters and no
 * validation or derived values. Flags and codes are stored exactly as set and read back unchanged.
 * It pairs the client key with contact and address text, status flags, a holiday record, an
 * operator id and two money figures. MarcarVisitas sends lists of these rows in its clientes
 * field.
 */
package es.lornevex.gauto.services.entities;

/**
 * Client row of the client lists. visita: 1 visit planned, 2 call made, -1 to remove, 0 none;
 * checkedVisita is the route screen's tick.
 */
public class ClienteReducido {

    /**
     * No constructor sets the key, so it stays null until setClientePK runs.
     */
    private ClientePK clientePK;
    private String nombre;
    private String nombreComercial;
    private String cif;
    private String contacto;
    private String direccion;
    private String cp;
    private String poblacion;
    private String provincia;
    private String telefono;
    /**
     * This is a primitive boolean, so it reads false when never set.
     */
    private boolean potencial;
    /**
     * Held as a byte, so the codes -1, 0, 1 and 2 fit directly, and a new row starts at 0, meaning
     * none. Nothing here rejects other byte values from -128 to 127.
     */
    private byte visita;
    /**
     * Another byte code with no meaning given here; like visita it starts at 0 and any byte value
     * is kept unchanged.
     */
    private byte pedido;
    private ClienteVacaciones clienteVacaciones;
    private String idOperador;
    /**
     * Both money figures are primitive doubles, so a value that was never set reads 0.0 rather
     * than null, and unset cannot be told apart from zero.
     */
    private double limiteCredito;
    private double riesgoActual;
    /**
     * Starts false and is kept apart from visita: setting the tick leaves the visita code alone,
     * and setting visita does not tick it.
     */
    private boolean checkedVisita;

    public ClientePK getClientePK() {
        return clientePK;
    }

    public void setClientePK(ClientePK clientePK) {
        this.clientePK = clientePK;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getPoblacion() {
        return poblacion;
    }

    public void setPoblacion(String poblacion) {
        this.poblacion = poblacion;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public boolean isPotencial() {
        return potencial;
    }

    public void setPotencial(boolean potencial) {
        this.potencial = potencial;
    }

    public byte getVisita() {
        return visita;
    }

    public void setVisita(byte visita) {
        this.visita = visita;
    }

    public byte getPedido() {
        return pedido;
    }

    public void setPedido(byte pedido) {
        this.pedido = pedido;
    }

    public ClienteVacaciones getClienteVacaciones() {
        return clienteVacaciones;
    }

    public void setClienteVacaciones(ClienteVacaciones clienteVacaciones) {
        this.clienteVacaciones = clienteVacaciones;
    }

    public String getIdOperador() {
        return idOperador;
    }

    public void setIdOperador(String idOperador) {
        this.idOperador = idOperador;
    }

    public double getLimiteCredito() {
        return limiteCredito;
    }

    public void setLimiteCredito(double limiteCredito) {
        this.limiteCredito = limiteCredito;
    }

    public double getRiesgoActual() {
        return riesgoActual;
    }

    public void setRiesgoActual(double riesgoActual) {
        this.riesgoActual = riesgoActual;
    }

    public boolean isCheckedVisita() {
        return checkedVisita;
    }

    public void setCheckedVisita(boolean checkedVisita) {
        this.checkedVisita = checkedVisita;
    }
}

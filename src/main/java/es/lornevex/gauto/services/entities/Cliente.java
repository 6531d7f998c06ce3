/*
 * Mutable client record with plain getters and setters and no logic or validation. Key, names,
 * contact data, commercial terms, credit figures, the four group classifications and the nested
 * visit days, holidays, contacts and pending items all sit side by side. Only email has a non-null
 * default; every other reference field starts null, and the primitive fields start at 0 or false.
 * The accessors of cPendCollection keep its lower-case c, so their names are getcPendCollection
 * and setcPendCollection.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Full client record as the web service sends it.
 */
public class Cliente {

    /**
     * Composite key; the one-argument constructor sets only this and leaves every other field at
     * its default.
     */
    private ClientePK clientePK;
    private String nombre;
    private String nombreComercial;
    /**
     * The identity and contact strings from here on are stored as given, without trimming or
     * checks.
     */
    private String cif;
    private String contacto;
    private String direccion;
    private String cp;
    private String poblacion;
    private String provincia;
    private String telefono;
    private String fax;
    /** Empty, not null, in a client made from a list row (a potential client): the card calls isEmpty() on it. */
    private String email = "";
    /**
     * Free text; it may be null.
     */
    private String observaciones;
    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int actividadCentro;
    /**
     * Boxed Integer, so an unset payment form stays null rather than 0, and unboxing a null throws
     * NullPointerException.
     */
    private Integer idFormaPago;
    /**
     * Tariff id as a string, null until set.
     */
    private String idTarifa;
    /**
     * The discounts are boxed Floats and may be null, so check them before doing arithmetic.
     */
    private Float descuentoGeneral;
    /**
     * A separate Float from descuentoGeneral; nothing here combines the two.
     */
    private Float descuentoGeneral1;
    private Float descuentoProntoPago;
    /**
     * These string settings are held as given; this class does not interpret them.
     */
    private String documentoInicial;
    private String tipoRecargo;
    private String compatibilidadDescuentoPromocion;
    private String controlPrecios;
    private String controlPlantillaCliente;
    /**
     * False by default.
     */
    private boolean sinPrecioMinimo;
    /**
     * False by default, so a client counts as potential only once this is set.
     */
    private boolean potencial;
    /**
     * The credit figures are doubles that default to 0.0, so an unset limit reads the same as a
     * zero limit.
     */
    private double limiteCredito;
    private double riesgoActual;
    private double importeAsegurado;
    /**
     * The four group fields are TipoAuxiliar objects with the same names as those of
     * entities.ClientePotencial.
     */
    private TipoAuxiliar idGrupoVisitas;
    private TipoAuxiliar idGrupoActividad;
    private TipoAuxiliar idGrupoConsumos;
    private TipoAuxiliar idGrupoSituacion;
    /**
     * Nested records, null until set.
     */
    private ClienteDiasVisita clienteDiasVisita;
    private ClienteVacaciones clienteVacaciones;
    /**
     * Both lists start null, not empty, so check them before iterating; the setters store the
     * given list itself.
     */
    private List<ContactoCliente> contactoClienteCollection;
    private List<CPend> cPendCollection;

    /**
     * Leaves every field at its default, with email empty.
     */
    public Cliente() {
    }

    /**
     * Builds a client that carries only its key.
     */
    public Cliente(ClientePK clientePK) {
        this.clientePK = clientePK;
    }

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

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Returns an empty string rather than null unless setEmail stored null.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getActividadCentro() {
        return actividadCentro;
    }

    public void setActividadCentro(int actividadCentro) {
        this.actividadCentro = actividadCentro;
    }

    public Integer getIdFormaPago() {
        return idFormaPago;
    }

    public void setIdFormaPago(Integer idFormaPago) {
        this.idFormaPago = idFormaPago;
    }

    public String getIdTarifa() {
        return idTarifa;
    }

    public void setIdTarifa(String idTarifa) {
        this.idTarifa = idTarifa;
    }

    public Float getDescuentoGeneral() {
        return descuentoGeneral;
    }

    public void setDescuentoGeneral(Float descuentoGeneral) {
        this.descuentoGeneral = descuentoGeneral;
    }

    public Float getDescuentoGeneral1() {
        return descuentoGeneral1;
    }

    public void setDescuentoGeneral1(Float descuentoGeneral1) {
        this.descuentoGeneral1 = descuentoGeneral1;
    }

    public Float getDescuentoProntoPago() {
        return descuentoProntoPago;
    }

    public void setDescuentoProntoPago(Float descuentoProntoPago) {
        this.descuentoProntoPago = descuentoProntoPago;
    }

    public String getDocumentoInicial() {
        return documentoInicial;
    }

    public void setDocumentoInicial(String documentoInicial) {
        this.documentoInicial = documentoInicial;
    }

    public String getTipoRecargo() {
        return tipoRecargo;
    }

    public void setTipoRecargo(String tipoRecargo) {
        this.tipoRecargo = tipoRecargo;
    }

    public String getCompatibilidadDescuentoPromocion() {
        return compatibilidadDescuentoPromocion;
    }

    public void setCompatibilidadDescuentoPromocion(String compatibilidadDescuentoPromocion) {
        this.compatibilidadDescuentoPromocion = compatibilidadDescuentoPromocion;
    }

    public String getControlPrecios() {
        return controlPrecios;
    }

    public void setControlPrecios(String controlPrecios) {
        this.controlPrecios = controlPrecios;
    }

    public String getControlPlantillaCliente() {
        return controlPlantillaCliente;
    }

    public void setControlPlantillaCliente(String controlPlantillaCliente) {
        this.controlPlantillaCliente = controlPlantillaCliente;
    }

    public boolean isSinPrecioMinimo() {
        return sinPrecioMinimo;
    }

    public void setSinPrecioMinimo(boolean sinPrecioMinimo) {
        this.sinPrecioMinimo = sinPrecioMinimo;
    }

    /**
     * True only after setPotencial(true).
     */
    public boolean isPotencial() {
        return potencial;
    }

    public void setPotencial(boolean potencial) {
        this.potencial = potencial;
    }

    /**
     * 0.0 when never set.
     */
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

    public double getImporteAsegurado() {
        return importeAsegurado;
    }

    public void setImporteAsegurado(double importeAsegurado) {
        this.importeAsegurado = importeAsegurado;
    }

    public TipoAuxiliar getIdGrupoVisitas() {
        return idGrupoVisitas;
    }

    public void setIdGrupoVisitas(TipoAuxiliar idGrupoVisitas) {
        this.idGrupoVisitas = idGrupoVisitas;
    }

    public TipoAuxiliar getIdGrupoActividad() {
        return idGrupoActividad;
    }

    public void setIdGrupoActividad(TipoAuxiliar idGrupoActividad) {
        this.idGrupoActividad = idGrupoActividad;
    }

    public TipoAuxiliar getIdGrupoConsumos() {
        return idGrupoConsumos;
    }

    public void setIdGrupoConsumos(TipoAuxiliar idGrupoConsumos) {
        this.idGrupoConsumos = idGrupoConsumos;
    }

    public TipoAuxiliar getIdGrupoSituacion() {
        return idGrupoSituacion;
    }

    public void setIdGrupoSituacion(TipoAuxiliar idGrupoSituacion) {
        this.idGrupoSituacion = idGrupoSituacion;
    }

    public ClienteDiasVisita getClienteDiasVisita() {
        return clienteDiasVisita;
    }

    public void setClienteDiasVisita(ClienteDiasVisita clienteDiasVisita) {
        this.clienteDiasVisita = clienteDiasVisita;
    }

    public ClienteVacaciones getClienteVacaciones() {
        return clienteVacaciones;
    }

    public void setClienteVacaciones(ClienteVacaciones clienteVacaciones) {
        this.clienteVacaciones = clienteVacaciones;
    }

    /**
     * Null until set; the getter returns the stored list itself.
     */
    public List<ContactoCliente> getContactoClienteCollection() {
        return contactoClienteCollection;
    }

    public void setContactoClienteCollection(List<ContactoCliente> contactoClienteCollection) {
        this.contactoClienteCollection = contactoClienteCollection;
    }

    /**
     * Null until set; the getter returns the stored list itself.
     */
    public List<CPend> getcPendCollection() {
        return cPendCollection;
    }

    public void setcPendCollection(List<CPend> cPendCollection) {
        this.cPendCollection = cPendCollection;
    }
}

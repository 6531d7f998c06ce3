/*
 * Holds one agent's settings as a plain bean. Every field is private, and its getter and setter
 * read or write it directly with no checks or conversion. Identity rests on idAgente alone:
 * equals, hashCode and toString look at no other field, so two agents with the same id but
 * different names or settings are equal.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

public class Agente{

    private String idAgente;
    private String nombre;
    private String nombreUnidad1;
    private String nombreUnidad2;
    private String nombreUnidad3;
    private String usuarioWS;
    private String passwordWS;
    private String idTarifa;
    private String idModoTrabajo;
    private String modoAccesoArticulos;
    private String controlModificacionPrecios;
    private String controlModificacionPromociones;
    private String controlModificacionDescuentos;
    private String modoAccesoDocumentoAutomatico;
    private String controlPrecioMinimo;
    private String controlVerCostos;
    private String idCentro;
    private String password;
    private String idTipoImpresora;
    /**
     * Boolean wrappers rather than boolean, so these flags are null until set; unboxing a null
     * value from their getters into a boolean throws NullPointerException.
     */
    private Boolean controlPlantilla;
    private Boolean responsableVentas;
    private Boolean unidadPrecioNoObligatoria;
    /**
     * A mutable Date held by reference, and getFechaMinimaOperacion returns this same instance, so
     * a caller that changes it changes the agent.
     */
    private Date fechaMinimaOperacion;
    private Boolean controlModificacionTipoContable;
    private Boolean verNombreFiscal;

    /**
     * Leaves every field null, including idAgente, which puts the agent in the null-id case of
     * equals and hashCode.
     */
    public Agente() {

    }

    /**
     * Sets only the id; e.g. new Agente("A1") already equals any other agent whose idAgente is
     * "A1", whatever else is set.
     */
    public Agente(String idAgente) {
        this.idAgente = idAgente;
    }

    public String getIdAgente() {
        return idAgente;
    }

    /**
     * The id can change at any time, and that changes hashCode, so an agent changed while held in
     * a HashSet or as a HashMap key is no longer found under its new hash.
     */
    public void setIdAgente(String idAgente) {
        this.idAgente = idAgente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIdModoTrabajo() {
        return idModoTrabajo;
    }

    public void setIdModoTrabajo(String idModoTrabajo) {
        this.idModoTrabajo = idModoTrabajo;
    }

    public Boolean getUnidadPrecioNoObligatoria() {
        return unidadPrecioNoObligatoria;
    }

    public void setUnidadPrecioNoObligatoria(Boolean unidadPrecioNoObligatoria) {
        this.unidadPrecioNoObligatoria = unidadPrecioNoObligatoria;
    }

    public Boolean getResponsableVentas() {
        return responsableVentas;
    }

    public void setResponsableVentas(Boolean responsableVentas) {
        this.responsableVentas = responsableVentas;
    }

    public String getIdTipoImpresora() {
        return idTipoImpresora;
    }

    public void setIdTipoImpresora(String idTipoImpresora) {
        this.idTipoImpresora = idTipoImpresora;
    }

    public String getControlPrecioMinimo() {
        return controlPrecioMinimo;
    }

    public void setControlPrecioMinimo(String controlPrecioMinimo) {
        this.controlPrecioMinimo = controlPrecioMinimo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;

    }

    public String getNombreUnidad1() {
        return nombreUnidad1;
    }

    public void setNombreUnidad1(String nombreUnidad1) {
        this.nombreUnidad1 = nombreUnidad1;
    }

    public String getNombreUnidad2() {
        return nombreUnidad2;
    }

    public void setNombreUnidad2(String nombreUnidad2) {
        this.nombreUnidad2 = nombreUnidad2;
    }

    public String getNombreUnidad3() {
        return nombreUnidad3;
    }

    public void setNombreUnidad3(String nombreUnidad3) {
        this.nombreUnidad3 = nombreUnidad3;
    }

    public String getIdTarifa() {
        return idTarifa;
    }

    public void setIdTarifa(String idTarifa) {
        this.idTarifa = idTarifa;
    }

    public Date getFechaMinimaOperacion() {
        return fechaMinimaOperacion;
    }

    /**
     * Keeps the caller's Date object, so later changes the caller makes to it show through this
     * agent.
     */
    public void setFechaMinimaOperacion(Date fechaMinimaOperacion) {
        this.fechaMinimaOperacion = fechaMinimaOperacion;
    }

    public Boolean getControlPlantilla() {
        return controlPlantilla;
    }

    public void setControlPlantilla(Boolean controlPlantilla) {
        this.controlPlantilla = controlPlantilla;
    }

    public String getModoAccesoArticulos() {
        return modoAccesoArticulos;
    }

    public void setModoAccesoArticulos(String modoAccesoArticulos) {
        this.modoAccesoArticulos = modoAccesoArticulos;
    }

    public String getModoAccesoDocumentoAutomatico() {
        return modoAccesoDocumentoAutomatico;
    }

    public void setModoAccesoDocumentoAutomatico(String modoAccesoDocumentoAutomatico) {
        this.modoAccesoDocumentoAutomatico = modoAccesoDocumentoAutomatico;
    }

    public String getControlModificacionPrecios() {
        return controlModificacionPrecios;
    }

    public void setControlModificacionPrecios(String controlModificacionPrecios) {
        this.controlModificacionPrecios = controlModificacionPrecios;
    }

    public String getControlModificacionPromociones() {
        return controlModificacionPromociones;
    }

    public void setControlModificacionPromociones(String controlModificacionPromociones) {
        this.controlModificacionPromociones = controlModificacionPromociones;
    }

    public String getControlModificacionDescuentos() {
        return controlModificacionDescuentos;
    }

    public void setControlModificacionDescuentos(String controlModificacionDescuentos) {
        this.controlModificacionDescuentos = controlModificacionDescuentos;
    }

    public String getControlVerCostos() {
        return controlVerCostos;
    }

    public void setControlVerCostos(String controlVerCostos) {
        this.controlVerCostos = controlVerCostos;
    }

    public Boolean getControlModificacionTipoContable() {
        return controlModificacionTipoContable;
    }

    public void setControlModificacionTipoContable(Boolean controlModificacionTipoContable) {
        this.controlModificacionTipoContable = controlModificacionTipoContable;
    }

    public Boolean getVerNombreFiscal() {
        return verNombreFiscal;
    }

    public void setVerNombreFiscal(Boolean verNombreFiscal) {
        this.verNombreFiscal = verNombreFiscal;
    }

    public String getUsuarioWS() {
        return usuarioWS;
    }

    public void setUsuarioWS(String usuarioWS) {
        this.usuarioWS = usuarioWS;
    }

    public String getPasswordWS() {
        return passwordWS;
    }

    public void setPasswordWS(String passwordWS) {
        this.passwordWS = passwordWS;
    }

    public String getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(String idCentro) {
        this.idCentro = idCentro;
    }


    @Override
    public int hashCode() {
        // Starts at 0 and adds the id's hash, so a null id hashes to 0 and agents with equal ids
        // always hash alike, as equals needs.
        int hash = 0;
        hash += (idAgente != null ? idAgente.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Agente)) {
            return false;
        }
        Agente other = (Agente) object;
        // Returns false when exactly one id is null, or when both are set and differ. When both
        // are null neither branch applies, so e.g. new Agente() equals new Agente().
        if ((this.idAgente == null && other.idAgente != null) || (this.idAgente != null && !this.idAgente.equals(other.idAgente))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, e.g. new Agente("7") gives lr.bd.Agente[ idAgente=7 ] and an agent
        // with no id gives idAgente=null.
        return "lr.bd.Agente[ idAgente=" + idAgente + " ]";
    }

}

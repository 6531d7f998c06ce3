/*
 * Holds figures for one EstalPK of idCliente, idCentro and idArticulo: three float unidades
 * values, ultimoPrecio and ultimoImporte, an ultimaVenta Date, several strings, and optional
 * Articulo and Cliente references. Identity and hashing come from the key alone, so none of the
 * figures or related objects affect equals.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

public class Estal {

    /**
     * Articulo and Cliente are excluded from equals and hashCode and stay null unless set.
     */
    private Articulo articulo;
    private Cliente cliente;
    private String idMarca;
    private String idProveedor;
    private String tipo;
    private String tipoVenta;
    /**
     * The same Date reference is stored and returned, so mutating the Date a caller passed in or
     * received also changes this entity.
     */
    private Date ultimaVenta;
    /**
     * Protected key, so subclasses can replace it without setEstalPK. Changing it while the object
     * is stored in a hashed collection strands the entry.
     */
    protected EstalPK estalPK;
    /**
     * Primitive floats default to 0.0, so an unset unidades value cannot be told apart from a real
     * zero.
     */
    private float unidades1;
    private float unidades2;
    private float unidades3;
    private float ultimoPrecio;
    private float ultimoImporte;

    public Estal() {
    }

    public Estal(EstalPK estalPK) {
        this.estalPK = estalPK;
    }

    /**
     * Sets the key and the five float figures; the strings, ultimaVenta and both references stay
     * null.
     */
    public Estal(EstalPK estalPK, float unidades1, float unidades2, float unidades3, float ultimoPrecio, float ultimoImporte) {
        this.estalPK = estalPK;
        this.unidades1 = unidades1;
        this.unidades2 = unidades2;
        this.unidades3 = unidades3;
        this.ultimoPrecio = ultimoPrecio;
        this.ultimoImporte = ultimoImporte;
    }

    /**
     * Builds the key in the order idCliente, idCentro, idArticulo.
     */
    public Estal(String idCliente, String idCentro, String idArticulo) {
        this.estalPK = new EstalPK(idCliente, idCentro, idArticulo);
    }

    public EstalPK getEstalPK() {
        return estalPK;
    }

    public void setEstalPK(EstalPK estalPK) {
        this.estalPK = estalPK;
    }

    public String getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(String idMarca) {
        this.idMarca = idMarca;
    }

    public String getIdProveedor() {
        return idProveedor;
    }

    public void setIdProveedor(String idProveedor) {
        this.idProveedor = idProveedor;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public float getUnidades1() {
        return unidades1;
    }

    public void setUnidades1(float unidades1) {
        this.unidades1 = unidades1;
    }

    public float getUnidades2() {
        return unidades2;
    }

    public void setUnidades2(float unidades2) {
        this.unidades2 = unidades2;
    }

    public float getUnidades3() {
        return unidades3;
    }

    public void setUnidades3(float unidades3) {
        this.unidades3 = unidades3;
    }

    public float getUltimoPrecio() {
        return ultimoPrecio;
    }

    public void setUltimoPrecio(float ultimoPrecio) {
        this.ultimoPrecio = ultimoPrecio;
    }

    public float getUltimoImporte() {
        return ultimoImporte;
    }

    public void setUltimoImporte(float ultimoImporte) {
        this.ultimoImporte = ultimoImporte;
    }

    public Date getUltimaVenta() {
        return ultimaVenta;
    }

    public void setUltimaVenta(Date ultimaVenta) {
        this.ultimaVenta = ultimaVenta;
    }

    public String getTipoVenta() {
        return tipoVenta;
    }

    public void setTipoVenta(String tipoVenta) {
        this.tipoVenta = tipoVenta;
    }

    public es.lornevex.gauto.entities.Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(es.lornevex.gauto.entities.Articulo articulo) {
        this.articulo = articulo;
    }

    public es.lornevex.gauto.entities.Cliente getCliente() {
        return cliente;
    }

    public void setCliente(es.lornevex.gauto.entities.Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     * Returns the key's hash, or 0 when the key is null, consistent with equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (estalPK != null ? estalPK.hashCode() : 0);
        return hash;
    }

    /**
     * Two instances are equal when their keys are equal or both null; instanceof accepts
     * subclasses and rejects null.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Estal)) {
            return false;
        }
        Estal other = (Estal) object;
        if ((this.estalPK == null && other.estalPK != null) || (this.estalPK != null && !this.estalPK.equals(other.estalPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.Estal[ estalPK=" + estalPK + " ]";
    }

}

/*
 * Holds an Integer idFormaPago with a descripcion and a tipoEfecto; only the id decides equality
 * and hashing.
 */
package es.lornevex.gauto.entities;

public class FormaPago {

    /**
     * Boxed Integer, so it may be null. A null id makes hashCode return 0, and such an object
     * equals any other FormaPago whose id is also null.
     */
    private Integer idFormaPago;
    private String descripcion;
    private String tipoEfecto;

    public FormaPago() {
    }

    public FormaPago(Integer idFormaPago) {
        this.idFormaPago = idFormaPago;
    }

    public FormaPago(Integer idFormaPago, String descripcion, String tipoEfecto) {
        this.idFormaPago = idFormaPago;
        this.descripcion = descripcion;
        this.tipoEfecto = tipoEfecto;
    }

    public Integer getIdFormaPago() {
        return idFormaPago;
    }

    public void setIdFormaPago(Integer idFormaPago) {
        this.idFormaPago = idFormaPago;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipoEfecto() {
        return tipoEfecto;
    }

    public void setTipoEfecto(String tipoEfecto) {
        this.tipoEfecto = tipoEfecto;
    }

    /**
     * Integer.hashCode returns the int value itself, so id 5 hashes to 5.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idFormaPago != null ? idFormaPago.hashCode() : 0);
        return hash;
    }

    /**
     * Uses Integer.equals, which compares values, so ids boxed separately, such as two Integer
     * 1000 instances, still match where == would not.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FormaPago)) {
            return false;
        }
        FormaPago other = (FormaPago) object;
        if ((this.idFormaPago == null && other.idFormaPago != null) || (this.idFormaPago != null && !this.idFormaPago.equals(other.idFormaPago))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.FormaPago[ idFormaPago=" + idFormaPago + " ]";
    }

}

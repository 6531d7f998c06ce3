/*
 * A detail row of a PromocionEscalada, with an Integer key, a date window and three String ids for
 * article, family and brand. Those three ids are plain text rather than object references. The
 * parent promotion is held as an object reference in the field idPromocionEscalada. Identity
 * depends only on idPromocionEscaladaDetalle, so hashCode, equals and toString ignore the parent,
 * the three ids and the dates.
 */
package es.lornevex.gauto.entities;

import java.util.Date;

public class PromocionEscaladaDetalle {

    /**
     * Stored as plain strings. Nothing here checks that they name existing rows, or that any of
     * the three is set.
     */
    private String idArticulo;
    private String idFamilia;
    private String idMarca;
    /**
     * Holds the parent object, not its key. Setting it does not add this row to the parent's
     * promocionEscaladaDetalleCollection, so that side must be updated separately.
     */
    private PromocionEscalada idPromocionEscalada;
    /**
     * This is the only identity field. Changing it after the row is stored in a HashSet or HashMap
     * leaves the row under its old hash.
     */
    private Integer idPromocionEscaladaDetalle;
    private Date fechaInicio;
    private Date fechaFin;

    public PromocionEscaladaDetalle() {
    }

    public PromocionEscaladaDetalle(Integer idPromocionEscaladaDetalle) {
        this.idPromocionEscaladaDetalle = idPromocionEscaladaDetalle;
    }

    public PromocionEscaladaDetalle(Integer idPromocionEscaladaDetalle, Date fechaInicio, Date fechaFin) {
        // Sets the key and both dates with no check on their order. The three ids and the parent
        // stay null.
        this.idPromocionEscaladaDetalle = idPromocionEscaladaDetalle;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
    }

    public Integer getIdPromocionEscaladaDetalle() {
        return idPromocionEscaladaDetalle;
    }

    public void setIdPromocionEscaladaDetalle(Integer idPromocionEscaladaDetalle) {
        this.idPromocionEscaladaDetalle = idPromocionEscaladaDetalle;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(String idArticulo) {
        this.idArticulo = idArticulo;
    }

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public String getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(String idMarca) {
        this.idMarca = idMarca;
    }

    public PromocionEscalada getIdPromocionEscalada() {
        return idPromocionEscalada;
    }

    public void setIdPromocionEscalada(PromocionEscalada idPromocionEscalada) {
        this.idPromocionEscalada = idPromocionEscalada;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Returns the Integer key's hash, for example 42 for key 42, or 0 when the key is null.
        hash += (idPromocionEscaladaDetalle != null ? idPromocionEscaladaDetalle.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PromocionEscaladaDetalle)) {
            return false;
        }
        PromocionEscaladaDetalle other = (PromocionEscaladaDetalle) object;
        // Two null keys count as equal, a null key against a set one counts as different, and
        // otherwise Integer.equals decides. Rows with the same key are equal even if their article
        // or parent differ.
        if ((this.idPromocionEscaladaDetalle == null && other.idPromocionEscaladaDetalle != null) || (this.idPromocionEscaladaDetalle != null && !this.idPromocionEscaladaDetalle.equals(other.idPromocionEscaladaDetalle))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the detail key is printed, not the parent or the article, family and brand ids.
        return "lr.bd.PromocionEscaladaDetalle[ idPromocionEscaladaDetalle=" + idPromocionEscaladaDetalle + " ]";
    }

}

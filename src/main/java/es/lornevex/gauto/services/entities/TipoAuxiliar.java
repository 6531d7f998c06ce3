/*
 * Holds one type record keyed by an Integer identifier plus three descriptive strings. Equality
 * and hashing use only the identifier, so two records with the same id but different tipo, codigo
 * or nombre are equal. All records without an id equal one another and hash to 0, and toString
 * shows only the identifier.
 */
package es.lornevex.gauto.services.entities;

/**
 * {@link TipoAuxiliar TipoAuxiliar.java }
 * <br><br>
 * Clase encargada de almacenar los datos de un tipo concreto al que se pueden asociar los clientes y los proveedores.<br>
 *
 */
public class TipoAuxiliar {

    private Integer idTipoAuxiliar;
    private String tipo;
    private String codigo;
    private String nombre;

    public TipoAuxiliar() {
    }

    public TipoAuxiliar(Integer idTipoAuxiliar) {
        this.idTipoAuxiliar = idTipoAuxiliar;
    }

    public TipoAuxiliar(Integer idTipoAuxiliar, String tipo, String codigo, String nombre) {
        this.idTipoAuxiliar = idTipoAuxiliar;
        this.tipo = tipo;
        this.codigo = codigo;
        this.nombre = nombre;
    }

    public Integer getIdTipoAuxiliar() {
        return idTipoAuxiliar;
    }

    public void setIdTipoAuxiliar(Integer idTipoAuxiliar) {
        this.idTipoAuxiliar = idTipoAuxiliar;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode returns the int value itself, so id 7 hashes to 7.
        hash += (idTipoAuxiliar != null ? idTipoAuxiliar.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TipoAuxiliar)) {
            return false;
        }
        TipoAuxiliar other = (TipoAuxiliar) object;
        // The ids are compared with equals, not ==, so boxed ids outside the small-value cache
        // still match by value.
        if ((this.idTipoAuxiliar == null && other.idTipoAuxiliar != null) || (this.idTipoAuxiliar != null && !this.idTipoAuxiliar.equals(other.idTipoAuxiliar))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "es.lornevex.gauto.entities.TipoAuxiliar[ idTipoAuxiliar=" + idTipoAuxiliar + " ]";
    }

}

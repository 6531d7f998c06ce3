package es.lornevex.gauto.services.entities;

/**
 * Code and name pair from a web-service table. Equality uses codigo alone, so a Tabla holding
 * only a code finds its row with indexOf.
 */
public class Tabla {

    private String codigo;
    private String nombre;

    public Tabla() {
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
        return codigo != null ? codigo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tabla)) {
            return false;
        }
        Tabla other = (Tabla) object;
        return this.codigo == null ? other.codigo == null : this.codigo.equals(other.codigo);
    }
}

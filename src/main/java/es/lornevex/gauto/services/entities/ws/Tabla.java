/*
 * Plain code-and-name pair for web-service rows. Unlike entities.Tabla it defines no equals or
 * hashCode, so indexOf on a list of these matches only the very same instance.
 */
package es.lornevex.gauto.services.entities.ws;

/**
 * Code and name pair.
 */
public class Tabla {

    protected String codigo;
    protected String nombre;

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
}

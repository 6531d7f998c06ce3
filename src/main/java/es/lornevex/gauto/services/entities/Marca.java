/*
 * Pairs a brand id string with its name, each behind an unchecked getter and setter; both start
 * null after the empty constructor.
 */
package es.lornevex.gauto.services.entities;

/**
 * Brand of an article.
 */
public class Marca {

    private String idMarca;
    private String nombre;

    public Marca() {
    }

    public String getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(String idMarca) {
        this.idMarca = idMarca;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}

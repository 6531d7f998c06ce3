/*
 * Pairs a department id with its name, each behind an unchecked getter and setter.
 */
package es.lornevex.gauto.services.entities;

/**
 * Department of a client contact; id -1 means none.
 */
public class ContactoDepartamento {

    /**
     * This is a boxed Integer, so it can be null as well as -1. Use equals or unbox after a null
     * check, not ==.
     */
    private Integer idContactoDepartamento;
    private String nombre;

    public ContactoDepartamento() {
    }

    public Integer getIdContactoDepartamento() {
        return idContactoDepartamento;
    }

    public void setIdContactoDepartamento(Integer idContactoDepartamento) {
        this.idContactoDepartamento = idContactoDepartamento;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}

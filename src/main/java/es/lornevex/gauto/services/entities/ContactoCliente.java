/*
 * Plain holder for one client contact: a department object plus nombre, apellidos, telefono and
 * email strings, each behind an unchecked getter and setter.
 */
package es.lornevex.gauto.services.entities;

/**
 * Contact person of a client.
 */
public class ContactoCliente {

    /**
     * Holds a whole ContactoDepartamento object, not a number. In that class an id of -1 means no
     * department, so code reading this field may need to treat both null and -1 as none.
     */
    private ContactoDepartamento idContactoDepartamento;
    private String nombre;
    private String apellidos;
    private String telefono;
    private String email;

    public ContactoCliente() {
    }

    public ContactoDepartamento getIdContactoDepartamento() {
        return idContactoDepartamento;
    }

    public void setIdContactoDepartamento(ContactoDepartamento idContactoDepartamento) {
        this.idContactoDepartamento = idContactoDepartamento;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

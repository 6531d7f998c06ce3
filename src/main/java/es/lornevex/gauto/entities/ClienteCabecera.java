/*
 * Short client record of key and names, with plain getters and setters that accept any value, null
 * included.
 */
package es.lornevex.gauto.entities;

/**
 * Client header: key and the two names.
 */
public class ClienteCabecera {
    /**
     * Protected, so subclasses and classes of this package can reach the key without the getter.
     */
    protected ClientePK clientePK;
    private String nombre;
    private String nombreComercial;

    public ClienteCabecera() {
    }

    public ClientePK getClientePK() {
        return clientePK;
    }

    public void setClientePK(ClientePK clientePK) {
        this.clientePK = clientePK;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }
}

/*
 * Request holder that bundles usuario and password with a list of ClienteReducido rows. The list
 * is stored by reference, so each row's visita code and checkedVisita tick are read from the same
 * objects the caller holds.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Body part "visitas" of marcarvisitase: the route clients with the credentials.
 */
public class MarcarVisitas {

    private String usuario;
    private String password;
    private List<ClienteReducido> clientes;

    /**
     * The empty constructor leaves all fields null, so each must be set before the body is sent.
     */
    public MarcarVisitas() {
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<ClienteReducido> getClientes() {
        return clientes;
    }

    public void setClientes(List<ClienteReducido> clientes) {
        this.clientes = clientes;
    }
}

/*
 * Request holder that bundles usuario and password with one CabCob collection. All three are
 * unchecked and stay null until set.
 */
package es.lornevex.gauto.services.entities;

/**
 * Body part "cobro" of guardarcobroe: the collection with the credentials.
 */
public class GrabarCobro {

    private String usuario;
    private String password;
    private CabCob cobro;

    /**
     * The empty constructor leaves usuario, password and cobro null, so each setter has to run to
     * fill the body.
     */
    public GrabarCobro() {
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

    public CabCob getCobro() {
        return cobro;
    }

    public void setCobro(CabCob cobro) {
        this.cobro = cobro;
    }
}

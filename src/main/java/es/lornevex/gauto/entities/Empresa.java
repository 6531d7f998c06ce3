/*
 * Plain record of a company id and display name, with getters and setters and no checks.
 */
package es.lornevex.gauto.entities;

/**
 * Company offered at login. idEmpresa names its logo file.
 */
public class Empresa {
    private String idEmpresa;
    private String nombre;

    public Empresa() {
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}

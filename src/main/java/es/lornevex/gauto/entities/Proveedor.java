package es.lornevex.gauto.entities;

import java.io.Serializable;

/**
 * Supplier. Serializable, since it is passed between screens as an intent extra.
 */
public class Proveedor implements Serializable {
    private String idProveedor;
    private String nombre;

    public Proveedor() {
    }

    public String getIdProveedor() {
        return idProveedor;
    }

    public void setIdProveedor(String idProveedor) {
        this.idProveedor = idProveedor;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}

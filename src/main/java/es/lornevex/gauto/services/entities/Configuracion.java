package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Holds a list of the Configuracion class from the es.lornevex.gauto.entities package. That
 * type has to be fully qualified because it shares this class's simple name.
 */
public class Configuracion {
    private String identificadorEmpresa;
    /**
     * Defaults to 0 when never set.
     */
    private int rol;
    private List<es.lornevex.gauto.entities.Configuracion> configuraciones;

    public String getIdentificadorEmpresa() {
        return identificadorEmpresa;
    }

    public void setIdentificadorEmpresa(String identificadorEmpresa) {
        this.identificadorEmpresa = identificadorEmpresa;
    }

    public int getRol() {
        return rol;
    }

    public void setRol(int rol) {
        this.rol = rol;
    }

    public List<es.lornevex.gauto.entities.Configuracion> getConfiguraciones() {
        return configuraciones;
    }

    public void setConfiguraciones(List<es.lornevex.gauto.entities.Configuracion> configuraciones) {
        this.configuraciones = configuraciones;
    }
}

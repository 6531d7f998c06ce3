/*
 * Reply holder that pairs the call's Respuesta with the departamentos list. Each element is a
 * ContactoDepartamento whose id may be -1 for none. Both fields start null.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the departamentos list and the Respuesta of the call.
 */
public class ListaContactoDepartamentosRespuesta {

    private Respuesta respuesta;
    private List<ContactoDepartamento> departamentos;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ContactoDepartamento> getDepartamentos() {
        return departamentos;
    }

    public void setDepartamentos(List<ContactoDepartamento> departamentos) {
        this.departamentos = departamentos;
    }
}

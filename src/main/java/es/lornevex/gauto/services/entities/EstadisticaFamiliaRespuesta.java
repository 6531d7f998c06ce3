/*
 * Reply holder that pairs the call's Respuesta with the family-level statistics rows. Both fields
 * stay null until their setters run.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the lineas list and the Respuesta of the call.
 */
public class EstadisticaFamiliaRespuesta {

    private Respuesta respuesta;
    /**
     * Each element is a leaf row whose getChildNode returns null. The list is stored as given, not
     * copied.
     */
    private List<LineaEstadisticasClienteGrupoFamilia> lineas;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<LineaEstadisticasClienteGrupoFamilia> getLineas() {
        return lineas;
    }

    public void setLineas(List<LineaEstadisticasClienteGrupoFamilia> lineas) {
        this.lineas = lineas;
    }
}

/*
 * Reply holder that pairs the call's Respuesta with group-level statistics rows. Both fields stay
 * null until set.
 */
package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the est list and the Respuesta of the call.
 */
public class EstadisticaGrupoRespuesta {

    private Respuesta respuesta;
    /**
     * This list field is named est, not lineas as in EstadisticaFamiliaRespuesta; the two names
     * are not interchangeable.
     */
    private List<LineaEstadisticasClienteGrupo> est;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<LineaEstadisticasClienteGrupo> getEst() {
        return est;
    }

    public void setEst(List<LineaEstadisticasClienteGrupo> est) {
        this.est = est;
    }
}

/*
 * Reply holder that pairs the call's Respuesta with an incidencias list of IncidenciaDocumento
 * objects from gauto.entities. Both fields start null, and the setter keeps the given list itself.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.IncidenciaDocumento;

import java.util.List;

/**
 * Reply with the incidencias list and the Respuesta of the call.
 */
public class ListaIncidenciaDocumentoRespuesta {

    private Respuesta respuesta;
    private List<IncidenciaDocumento> incidencias;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<IncidenciaDocumento> getIncidencias() {
        return incidencias;
    }

    public void setIncidencias(List<IncidenciaDocumento> incidencias) {
        this.incidencias = incidencias;
    }
}

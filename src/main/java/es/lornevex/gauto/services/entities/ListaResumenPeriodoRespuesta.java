package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the agentes list and the Respuesta of the call.
 */
public class ListaResumenPeriodoRespuesta {

    private Respuesta respuesta;
    private List<ResumenAgente> agentes;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<ResumenAgente> getAgentes() {
        return agentes;
    }

    public void setAgentes(List<ResumenAgente> agentes) {
        this.agentes = agentes;
    }
}

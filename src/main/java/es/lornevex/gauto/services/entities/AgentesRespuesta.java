package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the agentes list and the Respuesta of the call.
 */
public class AgentesRespuesta {

    private Respuesta respuesta;
    private List<Agente> agentes;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Agente> getAgentes() {
        return agentes;
    }

    public void setAgentes(List<Agente> agentes) {
        this.agentes = agentes;
    }
}

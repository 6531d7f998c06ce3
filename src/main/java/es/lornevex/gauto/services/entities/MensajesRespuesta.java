package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the mensajes list and the Respuesta of the call.
 */
public class MensajesRespuesta {

    private Respuesta respuesta;
    private List<Mensaje> mensajes;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<Mensaje> getMensajes() {
        return mensajes;
    }

    public void setMensajes(List<Mensaje> mensajes) {
        this.mensajes = mensajes;
    }
}

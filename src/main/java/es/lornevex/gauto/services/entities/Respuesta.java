package es.lornevex.gauto.services.entities;

/**
 * Result of a web-service call: id 1 is success, otherwise mensaje tells why.
 */
public class Respuesta {

    private int id;
    private String mensaje;

    public Respuesta() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

/*
 * Holds a sender agent id, a java.util.Date and the message text, all stored unchecked.
 */
package es.lornevex.gauto.services.entities;

import java.util.Date;

/**
 * Message sent to the agent by another agent.
 */
public class Mensaje {

    private String idAgente;
    /**
     * Date is mutable, and getFecha returns the stored object itself, so changing the returned
     * Date changes this message.
     */
    private Date fecha;
    private String texto;

    public String getIdAgente() {
        return idAgente;
    }

    public void setIdAgente(String idAgente) {
        this.idAgente = idAgente;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}

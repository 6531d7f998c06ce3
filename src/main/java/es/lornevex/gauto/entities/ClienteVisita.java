/*
 * Extends ClienteCabecera with one Visita reference, held in a package-visible field with
 * accessors.
 */
package es.lornevex.gauto.entities;

public class ClienteVisita extends ClienteCabecera{
    Visita visita;

    public Visita getVisita() {
        return visita;
    }

    public void setVisita(Visita visita) {
        this.visita = visita;
    }
    
    
}

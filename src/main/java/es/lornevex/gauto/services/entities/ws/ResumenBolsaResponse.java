/*
 * Holds a Respuesta and a lazily created list of ResumenBolsa entries.
 */
package es.lornevex.gauto.services.entities.ws;

import es.lornevex.gauto.services.entities.Respuesta;

import java.util.ArrayList;
import java.util.List;

public class ResumenBolsaResponse {
    protected Respuesta respuesta;
    protected List<ResumenBolsa> resumenBolsa;

    /**
     * Creates an empty ArrayList on the first call and then keeps returning that same live list,
     * so callers add entries to it directly; no setter exists for it.
     */
    public List<ResumenBolsa> getResumenBolsa() {
        if(resumenBolsa == null){
            resumenBolsa = new ArrayList<>();
        }
        return this.resumenBolsa;
    }

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }
}

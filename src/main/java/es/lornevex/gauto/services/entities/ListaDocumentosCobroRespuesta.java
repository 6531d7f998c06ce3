/*
 * Reply holder that pairs the call's Respuesta with a documentosCobro list of DocumentoCobro
 * objects from gauto.entities. Both fields start null, and the list is stored by reference.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.entities.DocumentoCobro;

import java.util.List;

/**
 * Reply with the documentosCobro list and the Respuesta of the call.
 */
public class ListaDocumentosCobroRespuesta {

    private Respuesta respuesta;
    private List<DocumentoCobro> documentosCobro;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<DocumentoCobro> getDocumentosCobro() {
        return documentosCobro;
    }

    public void setDocumentosCobro(List<DocumentoCobro> documentosCobro) {
        this.documentosCobro = documentosCobro;
    }
}

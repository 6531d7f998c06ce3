package es.lornevex.gauto.services.entities;

import java.util.List;

/**
 * Reply with the documentos list and the Respuesta of the call.
 */
public class ListaDocumentosRespuesta {

    private Respuesta respuesta;
    private List<CabDoc> documentos;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public List<CabDoc> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<CabDoc> documentos) {
        this.documentos = documentos;
    }
}

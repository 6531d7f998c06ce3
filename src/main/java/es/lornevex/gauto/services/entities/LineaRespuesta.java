package es.lornevex.gauto.services.entities;

/**
 * Reply with one document line and the Respuesta of the call.
 */
public class LineaRespuesta {

    private Respuesta respuesta;
    private DocumentoExtService.LineaDocumentoExt linea;

    public Respuesta getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(Respuesta respuesta) {
        this.respuesta = respuesta;
    }

    public DocumentoExtService.LineaDocumentoExt getLinea() {
        return linea;
    }

    public void setLinea(DocumentoExtService.LineaDocumentoExt linea) {
        this.linea = linea;
    }
}

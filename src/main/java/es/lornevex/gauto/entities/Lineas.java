package es.lornevex.gauto.entities;

import es.lornevex.gauto.services.entities.DocumentoExtService.LineaDocumentoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines that LineaLoader builds for the document editor. The list starts empty, never null; mensaje
 * tells why an article's line is missing, empty when none is.
 */
public class Lineas {
    private List<LineaDocumentoExt> lineas = new ArrayList<>();
    private String mensaje = "";

    public Lineas() {
    }

    public List<LineaDocumentoExt> getLineas() {
        return lineas;
    }

    public void setLineas(List<LineaDocumentoExt> lineas) {
        this.lineas = lineas;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

package es.lornevex.gauto.entities;

/**
 * Kind of payment document (cheque, promissory note...). Its id becomes the tipoEfecto of a Pago.
 */
public class DocumentoCobro {
    private String idDocumentoCobro;
    private String descripcion;

    public DocumentoCobro() {
    }

    public String getIdDocumentoCobro() {
        return idDocumentoCobro;
    }

    public void setIdDocumentoCobro(String idDocumentoCobro) {
        this.idDocumentoCobro = idDocumentoCobro;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}

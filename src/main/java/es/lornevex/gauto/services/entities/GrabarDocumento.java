/*
 * Request holder that bundles usuario and password with one DocumentoExtService document. The
 * document is stored as given, and nothing is checked here.
 */
package es.lornevex.gauto.services.entities;

/**
 * Body part "doc" of guardardocumentotickete and autorizacionbolsa: the document with the
 * credentials.
 */
public class GrabarDocumento {

    private String usuario;
    private String password;
    private DocumentoExtService documento;

    /**
     * The empty constructor leaves all three fields null. A body built without calling every
     * setter carries nulls for the missing parts.
     */
    public GrabarDocumento() {
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DocumentoExtService getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoExtService documento) {
        this.documento = documento;
    }
}

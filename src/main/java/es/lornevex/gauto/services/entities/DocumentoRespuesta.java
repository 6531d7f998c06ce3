/*
 * Pairs a DocumentoExtService with a Respuesta so both travel as one object, using plain accessors
 * with no checks.
 */
package es.lornevex.gauto.services.entities;

public class DocumentoRespuesta {

	private DocumentoExtService documento;
	private Respuesta respuesta;
	
	public DocumentoExtService getDocumento() {
		return documento;
	}
	public void setDocumento(DocumentoExtService documento) {
		this.documento = documento;
	}
	public Respuesta getRespuesta() {
		return respuesta;
	}
	public void setRespuesta(Respuesta respuesta) {
		this.respuesta = respuesta;
	}
	
	
}

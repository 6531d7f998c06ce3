package es.lornevex.gauto;

import android.content.Context;
import android.os.AsyncTask;

import es.lornevex.gauto.services.entities.ClientePK;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;

/**
 * Starts the background tasks that record visits for existing or potential clients.
 */
public class Localizacion {

	public Localizacion (Context context) {
  	}
  	/**
	 * grabarVisita
	 * 
	 * Graba una visita para el cliente indicado
	 * @param idConceptoVisita 
	 * @param observaciones Observaciones
	 */
  	public void grabarVisita(ClientePK clientePK, String idConceptoVisita, String observaciones) {
  		// Empty latitude and longitude make the task send blank coordinates.
  		new GrabaVisitaTask().execute(idConceptoVisita, observaciones, "", "", clientePK.getIdCliente(), clientePK.getIdCentro());
  	}
  	/**
	 * grabarVisita
	 * 
	 * Graba una visita para el cliente indicado
	 * @param idConceptoVisita 
	 * @param observaciones Observaciones
	 */
  	public void grabarVisita(ClientePK clientePK, String idConceptoVisita, String observaciones, String latitud, String longitud) {
  		// Argument order is concept, observations, latitude, longitude, idCliente, idCentro.
  		// GrabaVisitaTask reads them by these positions.
  		new GrabaVisitaTask().execute(idConceptoVisita, observaciones, latitud, longitud, clientePK.getIdCliente(), clientePK.getIdCentro());
  	}
  	/**
	 * grabarVisitaClientePotencial
	 * 
	 * Graba una visita para el cliente potencial indicado
	 * @param idConceptoVisita 
	 * @param observaciones Observaciones
	 */
  	public void grabarVisitaClientePotencial(String idCliente, String idConceptoVisita, String observaciones, String tipoVisita, String latitud, String longitud) {
  		// Argument order is idCliente, concept, observations, visit type, latitude, longitude,
  		// matching the task's indexes.
  		new GrabaVisitaClientePotencialTask().execute(idCliente, idConceptoVisita, observaciones, tipoVisita, latitud, longitud);
  	}
  	/**
	 * GrabaVisitaClientePotencialTask
	 * 
	 * Es una clase que hereda de asyncTask y es la encargada de grabar las visitas a través de la clase CallRest
	 * 
	 */
	public class GrabaVisitaClientePotencialTask extends AsyncTask<String, Void, Respuesta> {

	   	@Override
    	protected Respuesta doInBackground(String... params) {
    		
			String coordenadas = "";
  			// Coordinates are sent only when both are non-empty. For example, latitude "40.1" with
  			// an empty longitude sends "&latitud=&longitud=".
  			if (!params[4].equals("") && !params[5].equals("")) {
  				coordenadas = "&latitud=" + params[4] + "&longitud=" + params[5];
  			} else {
  				coordenadas = "&latitud=&longitud=";
  			}

  			// Only observaciones and tipoVisita are URL-encoded, and no idCentro is sent. No
  			// onPostExecute is defined, so the Respuesta is not acted on.
  			return (Respuesta) CallRest.get(Comun.urlws + "grabarvisitaclientepotencial"
    				, Comun.paramsws + "&idCliente=" + params[0] + "&idConceptoVisita=" + params[1]
    						+ "&observaciones=" + URLEncoder.encode(params[2]) + "&tipoVisita=" + URLEncoder.encode(params[3]) + coordenadas, Respuesta.class);
    			            	
	    }
    	
    }
  	/**
	 * GrabaVisitaTask
	 * 
	 * Es una clase que hereda de asyncTask y es la encargada de grabar las visitas a través de la clase CallRest
	 * 
	 */
	public class GrabaVisitaTask extends AsyncTask<String, Void, Respuesta> {

	   	@Override
    	protected Respuesta doInBackground(String... params) {
    		
			String coordenadas = "";
  			// Both values must be non-empty, otherwise blank coordinates are sent.
  			if (!params[2].equals("") && !params[3].equals("")) {
  				coordenadas = "&latitud=" + params[2] + "&longitud=" + params[3];
  				
  			} else {
  				coordenadas = "&latitud=&longitud=";
  			}

  			// idCentro and observaciones are URL-encoded. The returned Respuesta is not read by
  			// any caller shown.
  			return (Respuesta) CallRest.get(Comun.urlws + "grabarvisitae"
    				, Comun.paramsws + "&idCliente=" + params[4] + "&idCentro=" 
    				+ URLEncoder.encode(params[5]) + "&idConceptoVisita=" + params[0]
  						+ "&observaciones=" + URLEncoder.encode(params[1]) + coordenadas, Respuesta.class);
    			            	
	    }
    	
    }
}

/*
 * Rows of two lines for messages, built on DosLineasAdapter.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;

import es.lornevex.gauto.services.entities.Mensaje;

import java.util.List;

import lr.utiles.Fecha;

/**
 * One row per message: date and sending agent, then the text.
 */
public class MensajeAdapter extends DosLineasAdapter<Mensaje> {

	public MensajeAdapter(Context context, List<Mensaje> mensajes) {
		super(context, mensajes);
	}

	@Override
	protected String titulo(Mensaje item) {
		// Two spaces separate the formatted date and time from the agent id.
		return Fecha.formateaFechaHora(item.getFecha()) + "  " + item.getIdAgente();
	}

	@Override
	protected String texto(Mensaje item) {
		return item.getTexto();
	}
}

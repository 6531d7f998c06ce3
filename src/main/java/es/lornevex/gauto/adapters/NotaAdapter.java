package es.lornevex.gauto.adapters;

import android.content.Context;

import es.lornevex.gauto.services.entities.Nota;

import java.util.List;

import lr.utiles.Fecha;

/**
 * One row per client note: its vigencia date, then the note text.
 */
public class NotaAdapter extends DosLineasAdapter<Nota> {

	public NotaAdapter(Context context, List<Nota> notas) {
		super(context, notas);
	}

	@Override
	protected String titulo(Nota item) {
		return Fecha.formateaFecha(item.getVigencia());
	}

	@Override
	protected String texto(Nota item) {
		return item.getObservaciones();
	}
}

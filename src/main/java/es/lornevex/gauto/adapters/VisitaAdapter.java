package es.lornevex.gauto.adapters;

import android.content.Context;

import es.lornevex.gauto.services.entities.Visita;

import java.util.List;

import lr.utiles.Fecha;

/**
 * One row per visit: date and time, then the concept and observations.
 */
public class VisitaAdapter extends DosLineasAdapter<Visita> {

	public VisitaAdapter(Context context, List<Visita> visitas) {
		super(context, visitas);
	}

	@Override
	protected String titulo(Visita item) {
		return Fecha.formateaFechaHora(item.getFecha());
	}

	@Override
	protected String texto(Visita item) {
		// Concept "0000" means no concept, so only the observations are shown.
		String concepto = "";
		if (item.getIdConceptoVisita() != null && !item.getIdConceptoVisita().getIdConceptoVisita().equals("0000")) {
			concepto = item.getIdConceptoVisita().getNombre();
		}
		return concepto + " " + (item.getObservaciones() != null ? item.getObservaciones() : "");
	}
}

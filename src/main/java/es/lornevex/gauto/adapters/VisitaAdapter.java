package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.Visita;

import java.util.List;

import lr.utiles.Fecha;

/**
 * One row per visit: date and time, then the concept and observations.
 */
public class VisitaAdapter extends BaseAdapter {
	private final Context context;
	private List<Visita> visitas;

	public VisitaAdapter(Context context, List<Visita> visitas) {
		this.context = context;
		this.visitas = visitas;
	}

	@Override
	public int getCount() {
		return visitas != null ? visitas.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return visitas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_dos_lineas, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.txtTitulo = (TextView) rowView.findViewById(R.id.lblItemTitulo);
			holder.txtTexto = (TextView) rowView.findViewById(R.id.lblItemTexto);
			rowView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		Visita item = visitas.get(position);
		holder.txtTitulo.setText(Fecha.formateaFechaHora(item.getFecha()));
		// Concept "0000" means no concept, so only the observations are shown.
		String concepto = "";
		if (item.getIdConceptoVisita() != null && !item.getIdConceptoVisita().getIdConceptoVisita().equals("0000")) {
			concepto = item.getIdConceptoVisita().getNombre();
		}
		holder.txtTexto.setText(concepto + " " + (item.getObservaciones() != null ? item.getObservaciones() : ""));
		return rowView;
	}

	static class ViewHolder {
		public TextView txtTitulo;
		public TextView txtTexto;
	}
}

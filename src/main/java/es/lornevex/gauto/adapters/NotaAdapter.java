package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.Nota;

import java.util.List;

import lr.utiles.Fecha;

/**
 * One row per client note: its vigencia date, then the note text.
 */
public class NotaAdapter extends BaseAdapter {
	private final Context context;
	private List<Nota> notas;

	public NotaAdapter(Context context, List<Nota> notas) {
		this.context = context;
		this.notas = notas;
	}

	@Override
	public int getCount() {
		return notas != null ? notas.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return notas.get(i);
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
		Nota item = notas.get(position);
		holder.txtTitulo.setText(Fecha.formateaFecha(item.getVigencia()));
		holder.txtTexto.setText(item.getObservaciones());
		return rowView;
	}

	static class ViewHolder {
		public TextView txtTitulo;
		public TextView txtTexto;
	}
}

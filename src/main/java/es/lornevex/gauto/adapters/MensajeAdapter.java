package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.Mensaje;

import java.util.List;

import lr.utiles.Fecha;

/**
 * One row per message: date and sending agent, then the text.
 */
public class MensajeAdapter extends BaseAdapter {
	private final Context context;
	private List<Mensaje> mensajes;

	public MensajeAdapter(Context context, List<Mensaje> mensajes) {
		this.context = context;
		this.mensajes = mensajes;
	}

	@Override
	public int getCount() {
		return mensajes != null ? mensajes.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return mensajes.get(i);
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
		Mensaje item = mensajes.get(position);
		holder.txtTitulo.setText(Fecha.formateaFechaHora(item.getFecha()) + "  " + item.getIdAgente());
		holder.txtTexto.setText(item.getTexto());
		return rowView;
	}

	static class ViewHolder {
		public TextView txtTitulo;
		public TextView txtTexto;
	}
}

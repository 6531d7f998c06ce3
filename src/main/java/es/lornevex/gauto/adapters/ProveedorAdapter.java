package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.Proveedor;

import java.util.List;

/**
 * One row per supplier: name, then code.
 */
public class ProveedorAdapter extends BaseAdapter {
	private final Context context;
	private List<Proveedor> proveedores;

	public ProveedorAdapter(Context context, List<Proveedor> proveedores) {
		this.context = context;
		this.proveedores = proveedores;
	}

	/**
	 * Shows another list, such as a filtered one. The list given before is left untouched.
	 */
	public void setProveedor(List<Proveedor> proveedores) {
		this.proveedores = proveedores;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return proveedores != null ? proveedores.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return proveedores.get(i);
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
		Proveedor item = proveedores.get(position);
		holder.txtTitulo.setText(item.getNombre());
		holder.txtTexto.setText(item.getIdProveedor());
		return rowView;
	}

	static class ViewHolder {
		public TextView txtTitulo;
		public TextView txtTexto;
	}
}

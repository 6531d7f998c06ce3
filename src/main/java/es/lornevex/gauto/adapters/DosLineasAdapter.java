/*
 * Base adapter for rows of two lines. Subclasses supply titulo and texto for an item, and getView
 * writes both strings into item_dos_lineas. A new row is inflated only when no recycled view is
 * given, and its two TextViews are cached in a ViewHolder kept as the view's tag. The list is read
 * again on every call.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;

import java.util.List;

/**
 * A list of rows of two lines (item_dos_lineas): a title and a text taken from each item.
 */
public abstract class DosLineasAdapter<T> extends BaseAdapter {
	private final Context context;
	/**
	 * Protected so that a subclass can swap the list; ProveedorAdapter does this and then calls
	 * notifyDataSetChanged.
	 */
	protected List<T> lista;

	public DosLineasAdapter(Context context, List<T> lista) {
		this.context = context;
		this.lista = lista;
	}

	protected abstract String titulo(T item);

	protected abstract String texto(T item);

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not called for it.
		return lista != null ? lista.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return lista.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids change when items move.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Only a freshly inflated row gets a holder; a recycled convertView already carries its
		// holder in the tag.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_dos_lineas, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.txtTitulo = (TextView) rowView.findViewById(R.id.lblItemTitulo);
			holder.txtTexto = (TextView) rowView.findViewById(R.id.lblItemTexto);
			rowView.setTag(holder);
		}

		// Both paths reach this line, and the tag is set on every row built here.
		ViewHolder holder = (ViewHolder) rowView.getTag();
		T item = lista.get(position);
		holder.txtTitulo.setText(titulo(item));
		holder.txtTexto.setText(texto(item));
		return rowView;
	}

	static class ViewHolder {
		public TextView txtTitulo;
		public TextView txtTexto;
	}
}

/*
 * Adapter for spinners and lists that shows each Tabla's name. getView and getDropDownView share
 * fila and differ only in layout. The closed spinner uses simple_spinner_item and the open list
 * uses simple_spinner_dropdown_item. Both platform layouts hold the android.R.id.text1 TextView
 * that fila fills.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.services.entities.Tabla;

import java.util.List;

/**
 * Shows the name of each Tabla, in lists and spinners. Position i is tablas.get(i), so callers
 * map a spinner's selected position straight back to their list.
 */
public class TablaAdapter extends BaseAdapter {
	private final Context context;
	private final List<Tabla> tablas;

	public TablaAdapter(Context context, List<Tabla> tablas) {
		this.context = context;
		this.tablas = tablas;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return tablas != null ? tablas.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return tablas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the list index, which fits how callers read the selected position.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return fila(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return fila(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Reuses convertView when given; otherwise inflates the requested layout. Either way it writes
	 * the name of the Tabla at position into text1.
	 */
	private View fila(int position, View convertView, ViewGroup parent, int layout) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) rowView.findViewById(android.R.id.text1)).setText(tablas.get(position).getNombre());
		return rowView;
	}
}

/*
 * Simple ListView adapter that shows each template's getNombre in the platform layout
 * simple_list_item_1.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.services.entities.Plantilla;

import java.util.List;

/**
 * One row per template, showing its name.
 */
public class PlantillaAdapter extends BaseAdapter {
	private final Context context;
	private final List<Plantilla> plantillas;

	public PlantillaAdapter(Context context, List<Plantilla> plantillas) {
		this.context = context;
		this.plantillas = plantillas;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return plantillas != null ? plantillas.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return plantillas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled convertView is reused as it is; only a missing row is inflated.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// simple_list_item_1 has a single TextView with the id android.R.id.text1, which is
			// filled below.
			rowView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) rowView.findViewById(android.R.id.text1)).setText(plantillas.get(position).getNombre());
		return rowView;
	}
}

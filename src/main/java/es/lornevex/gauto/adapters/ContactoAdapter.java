/*
 * Fills a ListView with a client's contacts, one row per ContactoCliente showing department, full
 * name, phone and email. Rows are recycled: a ViewHolder is created and tagged only when a row is
 * first inflated, and later calls take it back from the tag. A null list counts as zero rows.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ContactoCliente;

import java.util.List;

public class ContactoAdapter extends BaseAdapter {
	private final Context context;
	private final List<ContactoCliente> contactos;

	public ContactoAdapter(Context context, List<ContactoCliente> contactos) {
		this.context = context;
		this.contactos = contactos;
	}

	@Override
	public int getCount() {
		if (contactos != null) {
			return contactos.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {
		return contactos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressWarnings("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Only a fresh row needs inflating and view lookups; a recycled convertView already
		// carries its ViewHolder in the tag.
		if (rowView == null) {
			// 1. Create inflater
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 2. Get rowView from inflater
			rowView = inflater.inflate(R.layout.listcontactos, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.txtDepartamento = (TextView) rowView.findViewById(R.id.lblListContactosDepartamento);
			holder.txtNombre = (TextView) rowView.findViewById(R.id.lblListContactosNombre);
			holder.txtEmail = (TextView) rowView.findViewById(R.id.lblListContactosEmail);
			holder.txtTelefono = (TextView) rowView.findViewById(R.id.lblListContactosTelefono);
			rowView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder)rowView.getTag();

		// A contact with no department shows an empty string instead of calling getNombre on null.
		holder.txtDepartamento.setText(contactos.get(position).getIdContactoDepartamento() != null ? contactos.get(position).getIdContactoDepartamento().getNombre() : "");
		holder.txtNombre.setText(contactos.get(position).getNombre() + " " + contactos.get(position).getApellidos());
		holder.txtTelefono.setText(contactos.get(position).getTelefono());
		holder.txtEmail.setText(contactos.get(position).getEmail());

		return rowView;
	}

	static class ViewHolder {
		public TextView txtDepartamento;
		public TextView txtNombre;
		public TextView txtEmail;
		public TextView txtTelefono;
	}
}

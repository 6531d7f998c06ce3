/*
 * Lists route customers with two checkboxes per row that write straight into each customer's
 * visita value. Ticking Visitar sets 1 and unticking it sets 0; ticking Borrar sets -1 and
 * unticking it sets 0. A customer with visita 2 has both boxes disabled, and the listeners ignore
 * changes while the boxes are disabled. Listeners are attached once per inflated view and reach
 * the current customer through the position that getView stores in the holder.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ClienteReducido;

import java.util.List;

public class ClienteRutaAdapter extends BaseAdapter
{
	private final List<ClienteReducido> clientes;
	private final Context context;
	/**
	 * -1 means no row is highlighted; getView compares this value with each position.
	 */
	private int indiceSeleccionado;

	static class ViewHolder {
		public TextView txtCodigo;
		public TextView txtNombre;
		public TextView txtNombreC;
		public CheckBox chkVisitar;
		public CheckBox chkBorrar;
		/**
		 * Position the row currently shows. It is updated on every getView, so the listeners of a
		 * recycled view write to the right customer.
		 */
		public int position;
	}

	public ClienteRutaAdapter(Context context, List<ClienteReducido> clientes)
	{
		this.context = context;
		this.clientes = clientes;
		this.indiceSeleccionado = -1;
	}
	@Override
	public int getCount()
	{
		if (clientes!=null)
		{
			return clientes.size();
		}
		else
		{
			return 0;
		}
	}

	public void setIndiceSeleccionado(int posicion)
	{
		indiceSeleccionado = posicion;
	}


	public int getIndiceSeleccionado()
	{
		return indiceSeleccionado;
	}

	@Override
	public Object getItem(int posicion) {
		return clientes.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		// Joins the customer and centre codes as text and parses the result, so 123 and 2 give
		// 1232. Long.valueOf throws NumberFormatException if the joined text is not a number.
		return Long.valueOf(clientes.get(posicion).getClientePK().getIdCliente() + clientes.get(posicion).getClientePK().getIdCentro());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.listclientes_ruta, parent, false);
			holder = new ViewHolder();
			holder.txtCodigo = convertView.findViewById(R.id.txtListClientesRutaCodigo);
			holder.txtNombre = convertView.findViewById(R.id.txtListClientesRutaNombre);
			holder.txtNombreC = convertView.findViewById(R.id.txtListClientesRutaNombreComercial);
			holder.chkVisitar = convertView.findViewById(R.id.chkVisitar);
			// A final copy, so the anonymous listeners can capture this holder.
			final ViewHolder nuevoHolder = holder;
			holder.chkVisitar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton btn, boolean isChecked)
				{
					// Visitar writes only while it is enabled, so rows with visita 2 keep that
					// value.
					if (nuevoHolder.chkVisitar.isEnabled())
					{
						clientes.get(nuevoHolder.position).setVisita(isChecked?(byte) 1:(byte) 0);
					}
				}
			});
			holder.chkBorrar = convertView.findViewById(R.id.chkListClientesRutaBorrar);
			holder.chkBorrar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton btn, boolean isChecked)
				{
					// Borrar checks both boxes, so a disabled row is never changed.
					if (nuevoHolder.chkVisitar.isEnabled() && nuevoHolder.chkBorrar.isEnabled())
					{
						clientes.get(nuevoHolder.position).setVisita(isChecked?(byte) -1:(byte) 0);
					}
				}
			});
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		String strIdCentro = "";
		if (!clientes.get(position).getClientePK().getIdCentro().equals("")) strIdCentro = "/" + clientes.get(position).getClientePK().getIdCentro();
		holder.txtCodigo.setText(clientes.get(position).getClientePK().getIdCliente() + strIdCentro);
		if (Comun.agenteActual.getVerNombreFiscal())
		{
			holder.txtNombre.setText(clientes.get(position).getNombre());
			if (clientes.get(position).getNombre().equals(clientes.get(position).getNombreComercial()))
			{
				holder.txtNombreC.setVisibility(View.GONE);
			}
			else
			{
				holder.txtNombreC.setText(clientes.get(position).getNombreComercial());
				holder.txtNombreC.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.txtNombre.setText(clientes.get(position).getNombreComercial());
			if (clientes.get(position).getNombre().equals(clientes.get(position).getNombreComercial()))
			{
				holder.txtNombreC.setVisibility(View.GONE);
			}
			else
			{
				holder.txtNombreC.setText(clientes.get(position).getNombre());
				holder.txtNombreC.setVisibility(View.VISIBLE);
			}
		}

		// The enabled state is set before the boxes are checked, so for visita 2 the listeners
		// ignore the setChecked calls below.
		if (clientes.get(position).getVisita()==2) // Si ya hay una llamada
		{
			holder.chkVisitar.setEnabled(false);
			holder.chkBorrar.setEnabled(false);
		}
		else
		{
			holder.chkVisitar.setEnabled(true);
			holder.chkBorrar.setEnabled(true);
		}

		// visita is read before setChecked and written back after it, because on enabled boxes
		// setChecked fires the listeners whenever the state changes. Without this restore, a
		// recycled view whose Borrar box was ticked would, on being unticked for a customer with
		// visita 1, reset that customer to 0.
		byte visita = clientes.get(position).getVisita();
		holder.chkVisitar.setChecked(visita>0);
		holder.chkBorrar.setChecked(visita==-1);
		clientes.get(position).setVisita(visita);

		// The highlighted position gets the highlight colour and other rows are made transparent;
		// this is reset on every call because views are recycled.
		if (indiceSeleccionado != -1 && position == indiceSeleccionado)
		{
			convertView.setBackgroundColor(Color.parseColor("#f8ea84"));
		}
		else
		{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}

/*
 * Feeds an expandable list in which each group is a customer and its children are that customer's
 * pending collection documents (CPend). A group row shows the customer code and names, the sum of
 * unpaid amounts across its documents, and an arrow that follows the expanded state. A child row
 * shows dates, description, document and invoice numbers, the unpaid remainder and the total. Both
 * row kinds reuse convertView and keep their looked-up views in a tag holder. The customer list
 * passed in is used directly, and every lookup indexes into it by group position.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.CPend;
import es.lornevex.gauto.services.entities.Cliente;

import java.util.ArrayList;
import java.util.List;

import lr.utiles.Fecha;
import lr.utiles.Matematicas;

public class ClienteCobroAdapter extends BaseExpandableListAdapter  {
	private final List<Cliente> clientes;
	private final Context context;
	/**
	 * -1 means no group is highlighted; getGroupView compares this value with groupPosition.
	 */
	private int indiceSeleccionado;

	/**
	 * Looked-up views of a group row, stored as the row's tag so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		public TextView txtCodigo;
		public TextView txtNombre;
		public TextView txtNombreC;
		public TextView txtImporte;
		public ImageView ivFlecha;
	}

	/**
	 * Looked-up views of a child (document) row, kept the same way as the group ones.
	 */
	static class ViewHolder2 {
		public TextView txtFecha;
		public TextView txtVcto;
		public TextView txtDesc;
		public TextView txtNumeroDocumento;
		public TextView txtFactura;
		public TextView txtPendiente;
		public TextView txtImporte;
		public TextView txtPagado;
		public Button btnCobrarLinea;

	}

	public ClienteCobroAdapter(Context context, List<Cliente> clientes)
	{
		this.context = context;
		this.clientes = clientes;
		this.indiceSeleccionado = -1;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		ArrayList<CPend> lista;
		// The collection is copied into a list on every call so it can be indexed. Child order is
		// therefore the collection's iteration order, and getChildrenCount uses the size of that
		// same collection.
		lista = new ArrayList<>(clientes.get(groupPosition).getcPendCollection());
		return lista.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder2 holder2;
		// Only a fresh view is inflated and tagged; a recycled view brings its ViewHolder2 back
		// through getTag.
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.listcobros, parent, false);
			holder2 = new ViewHolder2();
			holder2.txtFecha = convertView.findViewById(R.id.lblListCobrosFecha);
			holder2.txtVcto = convertView.findViewById(R.id.lblListCobrosVcto);
			holder2.txtDesc = convertView.findViewById(R.id.lblListCobrosDesc);
			holder2.txtNumeroDocumento = convertView.findViewById(R.id.lblListCobrosNumeroDocumento);
			holder2.txtFactura = convertView.findViewById(R.id.lblListCobrosFactura);
			holder2.txtPendiente = convertView.findViewById(R.id.lblListCobrosPendiente);
			holder2.txtImporte = convertView.findViewById(R.id.lblListCobrosImporte);
			holder2.txtPagado = convertView.findViewById(R.id.txtListCobrosCobrar);
			holder2.btnCobrarLinea = convertView.findViewById(R.id.btnListCobrosCobrar);
			convertView.setTag(holder2);
		}
		else
		{
			holder2 = (ViewHolder2) convertView.getTag();
		}
		CPend bc = (CPend) getChild(groupPosition, childPosition);
		
		holder2.txtFecha.setText(Fecha.formateaFecha(bc.getFechaDocumento()));
		holder2.txtVcto.setText(Fecha.formateaFecha(bc.getFechaVencimiento()));
		holder2.txtDesc.setText(bc.getDescripcion());
		holder2.txtNumeroDocumento.setText(String.valueOf(bc.getCPendPK().getNumeroDocumento()));
		holder2.txtFactura.setText(bc.getCPendPK().getSerieFactura() + "/" + bc.getCPendPK().getNumeroFactura());
		// Pendiente is the unpaid remainder rounded to two decimals: 100.5 pending with 20.25 paid
		// shows 80.25€. Importe shows the document total.
		holder2.txtPendiente.setText(String.valueOf(Matematicas.redondea(bc.getImportePendiente() - bc.getImportePagado(),2)).trim() + "€");
		holder2.txtImporte.setText(String.valueOf(Matematicas.redondea(bc.getImporteTotal(),2)).trim() + "€");
		// The paid-amount field is hidden on every bind, recycled or not.
		holder2.txtPagado.setVisibility(View.GONE);

		// Por ahora hacemos no visible el botón
		holder2.btnCobrarLinea.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return clientes.get(groupPosition).getcPendCollection().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return clientes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return clientes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.listclientescobros, parent, false);
			holder = new ViewHolder();
			holder.txtCodigo = convertView.findViewById(R.id.txtListClientesCobrosCodigo);
			holder.txtNombre = convertView.findViewById(R.id.txtListClientesCobrosNombre);
			holder.txtNombreC = convertView.findViewById(R.id.txtListClientesCobrosNombreComercial);
			holder.txtImporte = convertView.findViewById(R.id.txtListClientesCobrosImporte);
			holder.ivFlecha = convertView.findViewById(R.id.flechaCobros);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String strIdCentro = "";
		if (!clientes.get(groupPosition).getClientePK().getIdCentro().equals(""))
		{
			strIdCentro = "/" + clientes.get(groupPosition).getClientePK().getIdCentro();
		}
		holder.txtCodigo.setText(clientes.get(groupPosition).getClientePK().getIdCliente() + strIdCentro);
		if (Comun.agenteActual.getVerNombreFiscal())
		{
			holder.txtNombre.setText(clientes.get(groupPosition).getNombre());
			if (clientes.get(groupPosition).getNombre().equals(clientes.get(groupPosition).getNombreComercial())) {
				holder.txtNombreC.setVisibility(View.GONE);
			}
			else {
				holder.txtNombreC.setText(clientes.get(groupPosition).getNombreComercial());
				holder.txtNombreC.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.txtNombre.setText(clientes.get(groupPosition).getNombreComercial());
			if (clientes.get(groupPosition).getNombre().equals(clientes.get(groupPosition).getNombreComercial())) {
				holder.txtNombreC.setVisibility(View.GONE);
			}
			else {
				holder.txtNombreC.setText(clientes.get(groupPosition).getNombre());
				holder.txtNombreC.setVisibility(View.VISIBLE);
			}
		}
		Float importeTotal = new Float(0);
		// The group total adds importePendiente minus importePagado, as the child rows do. For
		// example, documents pending 50 and 30 with nothing paid show 80€.
		for (CPend cp : clientes.get(groupPosition).getcPendCollection())
		{
			importeTotal+=cp.getImportePendiente() - cp.getImportePagado();
		}
		// The sum is rounded only once, after every document has been added.
		holder.txtImporte.setText(Matematicas.redondea(importeTotal,2).toString().trim() + "€");
		// The selected group gets the highlight colour and the rest get plain white; this is set
		// on every call because views are recycled.
		if (indiceSeleccionado != -1 && groupPosition == indiceSeleccionado)
		{
            convertView.setBackgroundColor(Color.parseColor("#f8ea84"));
        }
        else
        {
            convertView.setBackgroundColor(Color.WHITE);
        }
        // The arrow points up while the group is open and down while it is closed.
        if (isExpanded){
            holder.ivFlecha.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_arrow_upward_24));
        }
        else{
            holder.ivFlecha.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_arrow_downward_24 ));
        }
		return convertView;
	}

	/**
	 * false tells the list that group and child ids, which are plain positions, do not survive
	 * data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are reported as not selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}

/*
 * Shows each CabCob payment in a row of the listhistoricocobros layout with the customer code, the
 * formatted date and the total amount. getView inflates a fresh row on every call instead of
 * reusing convertView, and item ids are the list positions.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.CabCob;

import java.util.List;

import lr.utiles.Fecha;

public class HistoricoCobroAdapter extends BaseAdapter {
	private final Context context;
	private final List<CabCob> cobros;
	
	public HistoricoCobroAdapter(Context context, List<CabCob> cobros){
		super();
		this.context = context;
		this.cobros = cobros;
	}

	@Override
	public int getCount() {
		// A null payment list is treated as empty.
		return cobros != null ? cobros.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cobros.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Inflamos la vista
		View rowView = inflater.inflate(R.layout.listhistoricocobros, parent, false);
		String sCodigo;
		// The customer's centre is appended after a slash only when it is not empty; customer 45
		// with centre "1" shows 45/1, and with an empty centre shows just 45.
		sCodigo = cobros.get(position).getCliente().getClientePK().getIdCentro().equals("") ? "" : "/" + cobros.get(position).getCliente().getClientePK().getIdCentro();
		
		((TextView)rowView.findViewById(R.id.txtHistoricoCobrosClienteCodigo)).setText(cobros.get(position).getCliente().getClientePK().getIdCliente() + sCodigo);
		((TextView)rowView.findViewById(R.id.txtHistoricoCobrosFecha)).setText(Fecha.formateaFecha(cobros.get(position).getFecha()));	
		((TextView)rowView.findViewById(R.id.txtHistoricoCobrosImporte)).setText(String.valueOf(cobros.get(position).getImporteTotal()) + "?");
	
		
		return rowView;
	}
}

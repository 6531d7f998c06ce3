/*
 * Presents a two-level list where each CabCob payment is a group and the lines of its LinCob
 * collection are its children. Group rows use the listhistoricocobros layout with customer code,
 * name, date, total in euros and an arrow that points up when expanded and down when collapsed.
 * Child rows show the document number, the invoice series and number, and the amount paid. Both
 * kinds of row are inflated anew on each call. Children are located by copying the group's
 * collection into a list and indexing it, so child order follows the collection's iteration order.
 */
package es.lornevex.gauto.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.CabCob;
import es.lornevex.gauto.services.entities.LinCob;

import java.util.ArrayList;
import java.util.List;

import lr.utiles.Fecha;
import lr.utiles.Matematicas;

public class HistoricoCobroExpandableAdapter extends BaseExpandableListAdapter {
	private Activity context;
	private List<CabCob> cobros;

	public HistoricoCobroExpandableAdapter(Activity context, List<CabCob> cobros) {
		super();
		this.context = context;
		this.cobros = cobros;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		//Para tratar o conxunto de elementos Collection (que son os datos hijos) convertiremos eses datos
		//nun ArrayList.
		List<LinCob> elLineaCobro = new ArrayList<LinCob>(cobros.get(groupPosition).getLinCobCollection());
		// Copying into an ArrayList gives index access to the collection. The copy is made again
		// on every call, so childPosition must stay below getChildrenCount for the same group.
		return elLineaCobro.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LinCob elLineaCobro = (LinCob) getChild(groupPosition, childPosition);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Inflamos la vista
		View rowView = inflater.inflate(R.layout.listchildlineascobros, parent, false);
		TextView txtNombreComercial = (TextView) rowView.findViewById(R.id.lblListClientesVisitaNombreComercial);
		TextView txtNumeroDocumento = (TextView) rowView.findViewById(R.id.lblListChildLineasCobrosNumeroDocumento);
		TextView txtPagado = (TextView) rowView.findViewById(R.id.lbllListChildLineasCobrosPagado);
		// The view found through the lblListClientesVisitaNombreComercial id receives the document
		// number. The document field gets the series and invoice number joined as series/number.
		txtNombreComercial.setText(String.valueOf(elLineaCobro.getLinCobPK().getNumeroDocumento()));
		txtNumeroDocumento.setText(elLineaCobro.getLinCobPK().getSerieFactura() + "/" + elLineaCobro.getLinCobPK().getNumeroFactura());
		// The paid amount goes through Matematicas.redondea with 2 as its second argument before
		// String.valueOf turns it into text.
		txtPagado.setText(String.valueOf(Matematicas.redondea(elLineaCobro.getPagado(), 2)));

		return rowView;
	}

	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's line collection, which is the same collection
		// getChild copies and indexes.
		return cobros.get(groupPosition).getLinCobCollection().size();
	}

	public Object getGroup(int groupPosition) {
		return cobros.get(groupPosition);
	}
	
	public int getGroupCount() {
		return cobros.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//Inflamos la vista
		View rowView = inflater.inflate(R.layout.listhistoricocobros, parent, false);
		
		ImageView imgFlecha = (ImageView) rowView.findViewById(R.id.flechaMostrar);
		String sCodigo;
		// A non-empty centre is added after a slash to the customer id; for example customer 45
		// with centre "3" shows 45/3.
		sCodigo = cobros.get(groupPosition).getCliente().getClientePK().getIdCentro().equals("") ? "" : "/" + cobros.get(groupPosition).getCliente().getClientePK().getIdCentro();		
		((TextView)rowView.findViewById(R.id.txtHistoricoCobrosClienteCodigo)).setText(cobros.get(groupPosition).getCliente().getClientePK().getIdCliente() + sCodigo);
		((TextView)rowView.findViewById(R.id.lblListClientesVisitaNombreComercial)).setText(cobros.get(groupPosition).getCliente().getNombre());
		((TextView)rowView.findViewById(R.id.txtHistoricoCobrosFecha)).setText(Fecha.formateaFecha(cobros.get(groupPosition).getFecha()));	
		((TextView)rowView.findViewById(R.id.txtHistoricoCobrosImporte)).setText(String.valueOf(cobros.get(groupPosition).getImporteTotal()) + "\u20ac");
		
		// The arrow image reflects the expansion state the list passes in, so it is updated each
		// time the group row is redrawn.
		if (isExpanded) {			
			imgFlecha.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
	    } else {
	    	imgFlecha.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
	    }
		return rowView;
	}
	
	public boolean hasStableIds() {
		return true;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static class ViewHolder {
		public TextView txtCodigo;
		public TextView txtNombre;
	}
}

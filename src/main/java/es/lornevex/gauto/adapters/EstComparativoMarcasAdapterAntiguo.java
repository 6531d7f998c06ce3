/*
 * Binds LineaEstadisticasClienteGrupoFamilia entries to rows of the listestcomparativoarticulos
 * layout, each row comparing current and previous amounts, deviations and up to three unit
 * quantities. getView inflates a row and caches its text views in a ViewHolder kept as the view's
 * tag, and reuses that holder when the list hands back a recycled view. Row values come from the
 * list by position on every call. The unit labels, and which unit columns show, are taken from the
 * shared Comun.agenteActual.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.util.List;

import lr.utiles.Matematicas;

public class EstComparativoMarcasAdapterAntiguo extends BaseAdapter {
	private final Context context;
	private final List<LineaEstadisticasClienteGrupoFamilia> est;
	
	public EstComparativoMarcasAdapterAntiguo(Context context, List<LineaEstadisticasClienteGrupoFamilia> est) {
		this.context= context;
		this.est = est;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested from it.
		return est != null ? est.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return est.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so the id of an entry changes whenever entries before it are
		// added or removed.
		return (position); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		// Only a missing convertView triggers inflation and view lookup. Recycled rows must
		// already carry the ViewHolder tag set below, or the cast in the else branch fails.
		if(rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//Inflamos la vista
			rowView = inflater.inflate(R.layout.listestcomparativoarticulos, parent, false);
			holder = new ViewHolder();
			holder.txtCodigo = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosCodigo);
			holder.txtNombre = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosNombre);
			holder.txtImporteAct = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosImporteAct);
			holder.txtImporteAnt = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosImporteAnt);
			holder.txtUnid1Act = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosUnidades1Act);
			holder.txtUnid1Ant = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosUnidades1Ant);
			holder.txtUnid2Act = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosUnidades2Act);
			holder.txtUnid2Ant = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosUnidades2Ant);
			holder.txtUnid3Act = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosUnidades3Act);
			holder.txtUnid3Ant = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosUnidades3Ant);
			holder.txtPDesviacion = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosPDesviacion);
			holder.txtTDesviacion = (TextView) rowView
					.findViewById(R.id.txtListEstCompArticulosTDesviacion);
			
			holder.lblUnid1 = (TextView) rowView
					.findViewById(R.id.lblListEstCompArticulosUnidades1);
			holder.lblUnid2 = (TextView) rowView
					.findViewById(R.id.lblListEstCompArticulosUnidades2);
			holder.lblUnid3 = (TextView) rowView
					.findViewById(R.id.lblListEstCompArticulosUnidades3);
			
			// The holder stored as the tag is what lets later calls for this row skip the
			// findViewById lookups.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The code column shows the family id and the name column shows the entry's name, with no
		// centre suffix and no choice between names.
		holder.txtCodigo.setText(est.get(position).getIdFamilia());
		holder.txtNombre.setText(est.get(position).getNombre());
		holder.txtImporteAct.setText(Comun.formateaNumeroSinDecimales(est.get(position).getImporteAct()));
		// The current amount is green when it is equal to or above the previous one and red when
		// below; for example 500 against 480 is green and 470 against 480 is red.
		if (est.get(position).getImporteAct() >= est.get(position).getImporteAnt())
			holder.txtImporteAct.setTextColor(Color.rgb(0, 205, 0));
		else holder.txtImporteAct.setTextColor(Color.RED);
		holder.txtImporteAnt.setText(Comun.formateaNumeroSinDecimales(est.get(position).getImporteAnt()));
		// The percentage deviation goes through Matematicas.redondea with 0 as its second
		// argument, then Comun.formateaNumero, and gets a percent sign appended.
		holder.txtPDesviacion.setText(Comun.formateaNumero(Matematicas.redondea(est.get(position).getpDesviacion(), 0).floatValue()) + "%");
		holder.txtTDesviacion.setText(Comun.formateaNumeroSinDecimales(est.get(position).getDesviacion()));
			
		// Quantities are converted with floatValue before being formatted without decimals.
		holder.txtUnid1Act.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAct().getUnid1().floatValue()));
		holder.txtUnid1Ant.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAnt().getUnid1().floatValue()));
		// The first unit label is always set from the current agent, whatever the row holds.
		holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
		// If the agent has no name for the second unit, both of its quantity views and its label
		// are set to GONE. Otherwise they are filled from the current and previous unit totals.
		if (Comun.agenteActual.getNombreUnidad2().equals("")) {
			holder.txtUnid2Act.setVisibility(View.GONE);
			holder.txtUnid2Ant.setVisibility(View.GONE);
			holder.lblUnid2.setVisibility(View.GONE);
		} 
		else {
			holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
			holder.txtUnid2Act.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAct().getUnid2().floatValue()));
			holder.txtUnid2Ant.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAnt().getUnid2().floatValue()));
		}
		// The same visibility rule applies to the third unit, keyed on the agent's third unit name
		// being empty.
		if (Comun.agenteActual.getNombreUnidad3().equals("")) {
			holder.txtUnid3Act.setVisibility(View.GONE);
			holder.txtUnid3Ant.setVisibility(View.GONE);
			holder.lblUnid3.setVisibility(View.GONE);
		}
		else {
			holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
			holder.txtUnid3Act.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAct().getUnid3().floatValue()));
			holder.txtUnid3Ant.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAnt().getUnid3().floatValue()));
		}
		return rowView;
	}
	
	/**
	 * Holds the row's text views so that binding a recycled row needs no view lookups.
	 */
	static class ViewHolder {
		public TextView txtCodigo;
		public TextView txtNombre;
		public TextView txtImporteAnt;
		public TextView txtImporteAct;
		public TextView txtLineasAnt;
		public TextView txtLineasAct;
		public TextView txtPDesviacion;
		public TextView txtTDesviacion;
		public TextView txtUnid1Act;
		public TextView txtUnid1Ant;
		public TextView txtUnid2Act;
		public TextView txtUnid2Ant;
		public TextView txtUnid3Act;
		public TextView txtUnid3Ant;
		public TextView lblUnid1;
		public TextView lblUnid2;
		public TextView lblUnid3;
  }
}

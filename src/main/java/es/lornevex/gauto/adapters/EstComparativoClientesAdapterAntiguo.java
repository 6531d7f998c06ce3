/*
 * Binds a list of TEstadisticas entries to rows of the listestcomparativoclientes layout, each row
 * comparing a customer's current and previous amounts, deviations and up to three unit quantities.
 * getView inflates a row once, caches its text views in a ViewHolder stored as the view's tag, and
 * reuses that holder when the list hands back a recycled view. Every value is read again from the
 * list by position on each call. The name shown first and which unit columns appear depend on the
 * shared Comun.agenteActual settings at the moment the row is drawn.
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
import es.lornevex.gauto.services.entities.TEstadisticas;

import java.util.List;

import lr.utiles.Matematicas;

public class EstComparativoClientesAdapterAntiguo extends BaseAdapter {
	private final Context context;
	/**
	 * The list is kept as given, by reference; a null list makes the adapter report no rows.
	 */
	private final List<TEstadisticas> est;
	
	public EstComparativoClientesAdapterAntiguo(Context context, List<TEstadisticas> est) {
		this.context= context;
		this.est = est;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows nothing instead of calling size on
		// null.
		return est != null ? est.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return est.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id comes from the entry's own id through Long.valueOf, not from its position in
		// the list.
		return Long.valueOf(est.get(position).getId()); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is reused, which only
		// works because every row built here carries a ViewHolder tag.
		if(rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//Inflamos la vista
			rowView = inflater.inflate(R.layout.listestcomparativoclientes, parent, false);
			holder = new ViewHolder();
			holder.txtCodigo = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesCodigo);
			holder.txtNombre = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesNombre);
			holder.txtNombreC = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesNombreComercial);
			holder.txtImporteAct = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesImporteAct);
			holder.txtImporteAnt = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesImporteAnt);
			holder.txtUnid1Act = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesUnidades1Act);
			holder.txtUnid1Ant = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesUnidades1Ant);
			holder.txtUnid2Act = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesUnidades2Act);
			holder.txtUnid2Ant = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesUnidades2Ant);
			holder.txtUnid3Act = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesUnidades3Act);
			holder.txtUnid3Ant = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesUnidades3Ant);
			holder.txtPDesviacion = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesPDesviacion);
			holder.txtTDesviacion = (TextView) rowView
					.findViewById(R.id.txtListEstCompClientesTDesviacion);
			holder.lblUnid1 = (TextView) rowView
					.findViewById(R.id.lblListEstCompClientesUnidades1);
			holder.lblUnid2 = (TextView) rowView
					.findViewById(R.id.lblListEstCompClientesUnidades2);
			holder.lblUnid3 = (TextView) rowView
					.findViewById(R.id.lblListEstCompClientesUnidades3);
			
			// Storing the holder as the tag lets later calls for this recycled row skip all the
			// findViewById lookups.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		String idCentro;
		// The centre is appended after a slash only when it is not empty: id 123 with centre "2"
		// shows 123/2, and with centre "" it shows just 123.
		idCentro=est.get(position).getIdCentro().equals("") ? "" : "/" + est.get(position).getIdCentro();
		holder.txtCodigo.setText(est.get(position).getId() + idCentro);
		//Mostraremos el nombre fiscal o comercial en función del valor que tenga el usuario
		if (Comun.agenteActual.getVerNombreFiscal()) {
			holder.txtNombre.setText(est.get(position).getNombre());
			// The secondary name line is hidden when the fiscal and commercial names are equal.
			// Otherwise it is made visible again, since a recycled row may have hidden it for an
			// earlier entry.
			if (est.get(position).getNombre().equals(est.get(position).getNombreComercial()))
				holder.txtNombreC.setVisibility(View.GONE);
			else {
				holder.txtNombreC.setText(est.get(position).getNombreComercial());
				holder.txtNombreC.setVisibility(View.VISIBLE);
			}
		} else {
			// Here the commercial name leads and the fiscal name goes in the secondary line, with
			// the same hiding rule when both names match.
			holder.txtNombre.setText(est.get(position).getNombreComercial());
			if (est.get(position).getNombre().equals(est.get(position).getNombreComercial()))
				holder.txtNombreC.setVisibility(View.GONE);
			else {
				holder.txtNombreC.setText(est.get(position).getNombre());
				holder.txtNombreC.setVisibility(View.VISIBLE);
			}			
		}
		holder.txtImporteAct.setText(Comun.formateaNumeroSinDecimales(est.get(position).getImporteAct()));
		// The current amount turns green when it is at least the previous one and red otherwise;
		// for example 1000 against 1000 is green and 999 against 1000 is red.
		if (est.get(position).getImporteAct() >= est.get(position).getImporteAnt())
			holder.txtImporteAct.setTextColor(Color.rgb(0, 205, 0));
		else holder.txtImporteAct.setTextColor(Color.RED);
		holder.txtImporteAnt.setText(Comun.formateaNumeroSinDecimales(est.get(position).getImporteAnt()));
		// The percentage deviation is passed through Matematicas.redondea with 0 as its second
		// argument, formatted with Comun.formateaNumero and suffixed with a percent sign.
		holder.txtPDesviacion.setText(Comun.formateaNumero(Matematicas.redondea(est.get(position).getpDesviacion(), 0).floatValue()) + "%");
		holder.txtTDesviacion.setText(Comun.formateaNumeroSinDecimales(est.get(position).gettDesviacion()));
			
		// The first pair of unit quantities is always filled. Its label text comes from the
		// current agent, not from the row.
		holder.txtUnid1Act.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAct().getUnid1().floatValue()));
		holder.txtUnid1Ant.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAnt().getUnid1().floatValue()));
		holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
		// An empty name for the agent's second unit hides both of that unit's values and its
		// label. Otherwise the label and both quantities are filled from the current and previous
		// unit totals.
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
		// The third unit follows the same rule: an empty unit name hides its columns, and any
		// other name fills the label and both quantities.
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
	 * Caches the text views of one inflated row, so that recycled rows can be rebound without
	 * searching the view tree again.
	 */
	static class ViewHolder {
		public TextView txtCodigo;
		public TextView txtNombre;
		public TextView txtNombreC;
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

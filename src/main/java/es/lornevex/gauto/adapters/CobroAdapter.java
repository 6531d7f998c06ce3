/*
 * Lists pending collections (CPend) inside a SeleccionCobrosActivity and lets the user set how
 * much of each one is paid. Each row shows the dates, description, document and invoice numbers,
 * the total, and the pending amount minus what has been paid. The row button sets the paid amount
 * from the typed value or the whole pending amount, and tapping the paid field opens a
 * DialogoUnidadRet whose listener callback is returnData. After either change the activity's paid
 * and pending totals are recomputed, so context and activity must both be a
 * SeleccionCobrosActivity or the casts fail.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import es.lornevex.gauto.R;
import es.lornevex.gauto.SeleccionCobrosActivity;
import es.lornevex.gauto.fragments.DialogoUnidadRet;
import es.lornevex.gauto.services.entities.CPend;

import java.util.List;

import lr.utiles.Fecha;
import lr.utiles.Matematicas;

public class CobroAdapter extends BaseAdapter implements DialogoUnidadRet.Listener {
	private final Context context;
	private final FragmentActivity activity;
	private final List<CPend> cobros;

	public CobroAdapter(Context context, FragmentActivity fragmentActivity, List<CPend> cobros) {
		this.context = context;
		this.activity = fragmentActivity;
		this.cobros = cobros;
	}

	@Override
	public int getCount() {
		if (cobros != null) {
			return cobros.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int i) {
		return cobros.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressWarnings("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 1. Create inflater
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. Get rowView from inflater
		final View rowView = inflater.inflate(R.layout.listcobros, parent, false);
		final ViewHolder holder = new ViewHolder();

		holder.txtFecha = (TextView) rowView.findViewById(R.id.lblListCobrosFecha);
		holder.txtVcto = (TextView) rowView.findViewById(R.id.lblListCobrosVcto);
		holder.txtDesc = (TextView) rowView.findViewById(R.id.lblListCobrosDesc);
		holder.txtNumeroDocumento = (TextView) rowView.findViewById(R.id.lblListCobrosNumeroDocumento);
		holder.txtFactura = (TextView) rowView.findViewById(R.id.lblListCobrosFactura);
		holder.txtPendiente = (TextView) rowView.findViewById(R.id.lblListCobrosPendiente);
		holder.txtImporte = (TextView) rowView.findViewById(R.id.lblListCobrosImporte);
		holder.txtPagado = (TextView) rowView.findViewById(R.id.txtListCobrosCobrar);
		holder.btnCobrarLinea = (Button) rowView.findViewById(R.id.btnListCobrosCobrar);

		holder.btnCobrarLinea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts from the stored paid amount, so if the typed text cannot be parsed as a
				// float the exception is swallowed and the previous value is kept.
				float importePagado = cobros.get(position).getImportePagado();
				try {
					// A blank field means pay the whole pending amount, e.g. pending 100 left
					// blank gives paid 100 and pending shown 0, while typing "40" gives paid 40
					// and pending 60.
					if (holder.txtPagado.getText().toString().trim().equals("")) {
						importePagado = cobros.get(position).getImportePendiente();
					} else {
						importePagado = Float.valueOf(holder.txtPagado.getText().toString());
					}
				} catch (Exception e) {}

				cobros.get(position).setImportePagado(importePagado);
				holder.txtPendiente.setText(String.valueOf(Matematicas.redondea(cobros.get(position).getImportePendiente() - importePagado, 2)));
				holder.txtPagado.setText(String.valueOf(Matematicas.redondea(cobros.get(position).getImportePagado(), 2)));
				((SeleccionCobrosActivity) context).actualizaTotalPagado();
				((SeleccionCobrosActivity) context).actualizaTotalPendiente();
			}
		});

		holder.txtPagado.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fm = activity.getSupportFragmentManager();
				// Opens the dialog with the row position, the current paid amount and 0.1f, and
				// registers this adapter as its listener, whose callback here is returnData.
				DialogoUnidadRet dialogo = DialogoUnidadRet.newInstance(position, cobros.get(position).getImportePagado(), 0.1f);
				dialogo.setListener(CobroAdapter.this);
				dialogo.show(fm, "tagUnidad");
			}
		});

		rowView.setTag(holder);

		holder.position = position;

		holder.txtFecha.setText(Fecha.formateaFecha(cobros.get(position).getFechaDocumento()));
		if (cobros.get(position).getFechaVencimiento() != null) {
			holder.txtVcto.setText(Fecha.formateaFecha(cobros.get(position).getFechaVencimiento()));
		} else {
			holder.txtVcto.setText("");
		}
		holder.txtDesc.setText(cobros.get(position).getDescripcion());
		holder.txtNumeroDocumento.setText(String.valueOf(cobros.get(position).getCPendPK().getNumeroDocumento()));
		holder.txtFactura.setText(cobros.get(position).getCPendPK().getSerieFactura() + "/" + cobros.get(position).getCPendPK().getNumeroFactura());
		// Pending is shown net of what has already been paid, rounded to two decimals.
		holder.txtPendiente.setText(String.valueOf(Matematicas.redondea(cobros.get(position).getImportePendiente()- cobros.get(position).getImportePagado(), 2)));
		holder.txtImporte.setText(String.valueOf(Matematicas.redondea(cobros.get(position).getImporteTotal(), 2)));
		// A zero paid amount is shown as an empty field, which the row button then reads as pay in
		// full.
		if (cobros.get(position).getImportePagado() != 0) {
			holder.txtPagado.setText(String.valueOf(cobros.get(position).getImportePagado()));
		} else {
			holder.txtPagado.setText("");
		}

		return rowView;
	}

	@Override
	public void returnData(final int p, final float importe) {
		// Stores the amount for row p, then refreshes the activity's adapterCobros so that row is
		// rebuilt with the new pending and paid values, and updates both totals.
		cobros.get(p).setImportePagado(importe);
		((SeleccionCobrosActivity)activity).adapterCobros.notifyDataSetChanged();
		((SeleccionCobrosActivity) context).actualizaTotalPagado();
		((SeleccionCobrosActivity) context).actualizaTotalPendiente();
	}

	static class ViewHolder {
		public int position;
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


}

/*
 * Shows a list of ClienteVisita entries in a RecyclerView, one row per client with its code,
 * names, visit date and visit concept. When the list is empty, getItemCount reports a single item
 * and onCreateViewHolder inflates a no-data layout showing the constructor's text, which
 * onBindViewHolder leaves untouched. Every callback checks clientes.size() again, so the list must
 * not change between empty and non-empty while rows are created and bound.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.ClienteVisita;

import java.util.List;

import lr.utiles.Fecha;

public class ClienteVisitaAdapter extends RecyclerView.Adapter<ClienteVisitaAdapter.ClienteVisita1ViewHolder> {
	private final Context context;
	private final List<ClienteVisita> clientes;
	/**
	 * Message written into the placeholder row's txtNoData when there are no clients.
	 */
	private String texto = null; 

	public ClienteVisitaAdapter(Context ctx, List<ClienteVisita> clientes, String texto) {
		this.context = ctx;
		this.clientes = clientes;
		this.texto = texto;
	}
	
	@Override
    public ClienteVisita1ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView;
		// The layout is picked from the list size, not from viewType; an empty list gets the
		// placeholder layout, which getItemCount makes the only row.
		if (clientes.size()>0) itemView = inflater.inflate(R.layout.listclientesvisita, parent, false);
		else {
			itemView = inflater.inflate(R.layout.activity_no_datos, parent, false);
			TextView txtNoData = (TextView)itemView.findViewById(R.id.txtNoData);
			txtNoData.setText(texto);
		}
        return new ClienteVisita1ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClienteVisita1ViewHolder holder, final int position) {
		if (clientes.size()>0) {
			String centro;
			if (clientes.get(position).getClientePK().getIdCentro().equals("")) centro = ""; else centro = "/" + clientes.get(position).getClientePK().getIdCentro();

			// The code is idCliente, followed by "/" and idCentro only when the centre is
			// non-empty, e.g. client "123" with centre "02" gives "123/02", and with centre ""
			// gives "123".
			holder.txtCodigo.setText(clientes.get(position).getClientePK().getIdCliente() + (centro.equals("")?"":"/" + clientes.get(position).getClientePK().getIdCentro()));
			// getVerNombreFiscal() decides which name leads: true puts getNombre() on the main
			// line and getNombreComercial() on the second, false swaps them; the second line is
			// hidden whenever both names are equal.
			if (Comun.agenteActual.getVerNombreFiscal()) {
				holder.txtNombre.setText(clientes.get(position).getNombre());
				if ((clientes.get(position).getNombre()).equals((clientes.get(position).getNombreComercial())))
					holder.txtNombreC.setVisibility(TextView.GONE);
				else {
					holder.txtNombreC.setText(clientes.get(position).getNombreComercial());
					holder.txtNombreC.setVisibility(TextView.VISIBLE);
				}
			} else {
				holder.txtNombre.setText(clientes.get(position).getNombreComercial());
				if ((clientes.get(position).getNombre()).equals((clientes.get(position).getNombreComercial())))
					holder.txtNombreC.setVisibility(TextView.GONE);
				else {
					holder.txtNombreC.setText(clientes.get(position).getNombre());
					holder.txtNombreC.setVisibility(TextView.VISIBLE);
				}
			}
			
			holder.txtFecha.setText(Fecha.formateaFechaHora(clientes.get(position).getVisita().getFecha()));
			String txtConcepto = "";
			// The concept name is prefixed only when the concept id is not "0000"; otherwise the
			// text is a space followed by the observations.
			if (!clientes.get(position).getVisita().getIdConceptoVisita().getIdConceptoVisita().equals("0000")) {
				txtConcepto = clientes.get(position).getVisita().getIdConceptoVisita().getNombre();
			}
			holder.txtConcepto.setText(txtConcepto + " " + clientes.get(position).getVisita().getObservaciones());
		}
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row still appears.
        return clientes.size() > 0 ? clientes.size() : 1;
    }

	public class ClienteVisita1ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtCodigo;
		public TextView txtNombre;
		public TextView txtNombreC;
		public TextView txtFecha;
		public TextView txtConcepto;
    
		public ClienteVisita1ViewHolder(View v) {
			super(v);
			// These fields are read only by onBindViewHolder when the list is non-empty, that is,
			// on the client-row layout.
			txtCodigo = (TextView) v.findViewById(R.id.lblListClientesVisitaCodigo);
			txtNombre = (TextView) v.findViewById(R.id.lblListClientesVisitaNombre);
			txtNombreC = (TextView) v.findViewById(R.id.lblListClientesVisitaNombreComercial);
			txtFecha = (TextView) v.findViewById(R.id.lblListClientesVisitaFecha);
			txtConcepto = (TextView) v.findViewById(R.id.lblListClientesVisitaConcepto);
		}
	}

}

/*
 * Shows one row per agent summary with counts and amounts for orders, documents and collections,
 * or a single placeholder row with the given message when the list is empty. As in the other list
 * adapters, the list size is checked when creating the view, inside the holder and when binding,
 * so the placeholder row gets no view lookups and no binding. A null list shows no rows.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ResumenAgente;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ResumenAgenteAdapter extends RecyclerView.Adapter<ResumenAgenteAdapter.ResumenAgenteViewHolder> {
    private final Context context;
    private final List<ResumenAgente> agentes;
    /**
     * Message placed in the placeholder row; it is set once at creation because binding skips that
     * row.
     */
    private String textNoDataFound;

    public ResumenAgenteAdapter(Context context, List<ResumenAgente> agentes, String textNoDataFound) {
        this.context = context;
        this.agentes = agentes;
        this.textNoDataFound = textNoDataFound;
    }

    @NonNull
    @Override
    public ResumenAgenteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (agentes.size() > 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_resumen_periodo, parent, false);
        }
        else {  //En caso de que no haya datos en la consulta, se muestra un mínimo de layout
            // con una etiqueta en mitad de la página.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_no_datos, parent, false);
            TextView textView = view.findViewById(R.id.txtNoData);
            textView.setText(textNoDataFound);
        }
        return new ResumenAgenteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResumenAgenteViewHolder holder, int position) {
        if (agentes.size() > 0) {
            // A Spanish-locale formatter with pattern ###,###,##0 prints whole numbers with dot
            // grouping: 1234567.8 becomes 1.234.568 under DecimalFormat's default half-even
            // rounding. It is rebuilt on every bind.
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("es", "ES"));
            df.applyPattern("###,###,##0");

            //Cargamos los elementos al layout
            holder.txtAgente.setText(agentes.get(position).getAgente().getIdAgente() + "-" + agentes.get(position).getAgente().getNombre());
            // Counts are printed as plain numbers, while amounts go through the formatter above.
            holder.txtPedidos.setText(String.valueOf(agentes.get(position).getNumeroPedidos()));
            holder.txtPedidosImporte.setText(df.format(agentes.get(position).getImportePedidos()));
            holder.txtDocumentos.setText(String.valueOf(agentes.get(position).getNumeroDocumentos()));
            holder.txtDocumentosImporte.setText(df.format(agentes.get(position).getImporteDocumentos()));
            holder.txtCobros.setText(String.valueOf(agentes.get(position).getNumeroCobros()));
            holder.txtCobrosImporte.setText(df.format(agentes.get(position).getImporteCobros()));
        }
    }

    @Override
    public int getItemCount() {
        if (agentes != null) {
            //Nos aseguramos que el adaptador no está vacio para que no pete
            // en caso de no haber datos para mostrar.
            if (agentes.size() > 0) {
                return agentes.size();
            }
            // An empty list still yields one row so the placeholder is shown.
            return 1;
        }
        return 0;
    }

    public class ResumenAgenteViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAgente;
        public TextView txtPedidos;
        public TextView txtPedidosImporte;
        public TextView txtDocumentos;
        public TextView txtDocumentosImporte;
        public TextView txtCobros;
        public TextView txtCobrosImporte;

        public ResumenAgenteViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only data rows have these views; in the placeholder row the fields stay null.
            if (agentes.size() > 0) {
                txtAgente = itemView.findViewById(R.id.txtListResumenPeriodoAgente);
                txtPedidos = itemView.findViewById(R.id.txtListResumenPeriodoPedidos);
                txtPedidosImporte = itemView.findViewById(R.id.txtListResumenPeriodoPedidosImporte);
                txtDocumentos = itemView.findViewById(R.id.txtListResumenPeriodoDocumentos);
                txtDocumentosImporte = itemView.findViewById(R.id.txtListResumenPeriodoDocumentosImporte);
                txtCobros = itemView.findViewById(R.id.txtListResumenPeriodoCobros);
                txtCobrosImporte = itemView.findViewById(R.id.txtListResumenPeriodoCobrosImporte);
            }
        }
    }
}

/*
 * Fills a RecyclerView with brand comparison rows, or with a single no-data row when the list is
 * empty. Whether the list is empty decides the layout in onCreateViewHolder, which field lookups
 * the holder does, and the row count. viewType is not used for this choice. Unit labels, and
 * whether units 2 and 3 are shown at all, come from the shared Comun.agenteActual, so every row
 * follows the same agent.
 */
package es.lornevex.gauto.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.util.List;

import lr.utiles.Matematicas;

/**
 * Lists brand comparison rows (code and name, current and previous amounts, deviation and units);
 * an empty list is shown as a single row carrying textNoDataFound.
 */
public class EstComparativoMarcasAdapter extends RecyclerView.Adapter<EstComparativoMarcasAdapter.ComparativoMarcasViewHolder> {

    /**
     * Callback a host implements to learn which row was tapped; it receives the row view and its
     * adapter position.
     */
    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    private final Activity context;
    private final List<LineaEstadisticasClienteGrupoFamilia> est;
    /**
     * Text for the no-data row. It is shown only when est is empty.
     */
    private String textNoDataFound;
    /**
     * May be null; onClick checks it before calling.
     */
    private RecyclerViewClickListener itemListener;

    public EstComparativoMarcasAdapter(Activity context, List<LineaEstadisticasClienteGrupoFamilia> est, String textNoDataFound, RecyclerViewClickListener itemListener) {
        this.context = context;
        this.est = est;
        this.textNoDataFound = textNoDataFound;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ComparativoMarcasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The layout is picked from est's size, not from viewType. An empty list inflates
        // activity_no_datos with textNoDataFound, and any other list inflates the data row.
        if (est.size() > 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listestcomparativoarticulos, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_no_datos, parent, false);
            TextView t = (TextView) v.findViewById(R.id.txtNoData);
            t.setText(textNoDataFound);
        }
        return new ComparativoMarcasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ComparativoMarcasViewHolder holder, int position) {
        // The no-data row has no fields to bind.
        if (est.size() > 0) {
            // Reached only when est is not empty, so position is a real index into est.
            LineaEstadisticasClienteGrupoFamilia l = est.get(position);
            // Although the field is named for a family, it is shown in the code column.
            holder.txtCodigo.setText(l.getIdFamilia());
            holder.txtNombre.setText(l.getNombre());
            holder.txtImporteAct.setText(Comun.formateaNumeroSinDecimales(l.getImporteAct()));
            // Equal amounts count as growth: 100 now against 100 before shows green, and 99
            // against 100 shows red.
            if (l.getImporteAct() >= l.getImporteAnt())
                holder.txtImporteAct.setTextColor(Color.rgb(0, 205, 0));
            else
                holder.txtImporteAct.setTextColor(Color.RED);
            holder.txtImporteAnt.setText(Comun.formateaNumeroSinDecimales(l.getImporteAnt()));
            // The percent deviation goes through Matematicas.redondea with 0 digits, then
            // formateaNumero, then gets a "%" sign. The absolute deviation next to it uses
            // formateaNumeroSinDecimales.
            holder.txtPDesviacion.setText(Comun.formateaNumero(Matematicas.redondea(l.getpDesviacion(), 0).floatValue()) + "%");
            holder.txtTDesviacion.setText(Comun.formateaNumeroSinDecimales(l.getDesviacion()));
            // The unit values are number objects, turned into floats for the formatter.
            holder.txtUnid1Act.setText(Comun.formateaNumeroSinDecimales(l.getUnidadesAct().getUnid1().floatValue()));
            holder.txtUnid1Ant.setText(Comun.formateaNumeroSinDecimales(l.getUnidadesAnt().getUnid1().floatValue()));
            // The unit names are read from the current agent, not from the row.
            holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
            // An empty name for unit 2 hides its label and both of its values. Otherwise the label
            // takes the name and both values are filled.
            if (Comun.agenteActual.getNombreUnidad2().equals("")) {
                holder.txtUnid2Act.setVisibility(View.GONE);
                holder.txtUnid2Ant.setVisibility(View.GONE);
                holder.lblUnid2.setVisibility(View.GONE);
            }
            else {
                holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
                holder.txtUnid2Act.setText(Comun.formateaNumeroSinDecimales(l.getUnidadesAct().getUnid2().floatValue()));
                holder.txtUnid2Ant.setText(Comun.formateaNumeroSinDecimales(l.getUnidadesAnt().getUnid2().floatValue()));
            }
            // Unit 3 follows the same rule as unit 2.
            if (Comun.agenteActual.getNombreUnidad3().equals("")) {
                holder.txtUnid3Act.setVisibility(View.GONE);
                holder.txtUnid3Ant.setVisibility(View.GONE);
                holder.lblUnid3.setVisibility(View.GONE);
            }
            else {
                holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
                holder.txtUnid3Act.setText(Comun.formateaNumeroSinDecimales(l.getUnidadesAct().getUnid3().floatValue()));
                holder.txtUnid3Ant.setText(Comun.formateaNumeroSinDecimales(l.getUnidadesAnt().getUnid3().floatValue()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list returns 1 for the no-data row; a null list returns 0.
        if (est != null) {
            if (est.size() > 0) return est.size();
            else return 1;
        }
        else return 0;
    }

    /**
     * An inner class, not a static one, so that it can read est and itemListener from the adapter.
     */
    public class ComparativoMarcasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * All of these fields stay null in the no-data row.
         */
        public TextView txtCodigo, txtNombre;
        public TextView txtImporteAct, txtImporteAnt;
        public TextView txtUnid1Act, txtUnid1Ant;
        public TextView txtUnid2Act, txtUnid2Ant;
        public TextView txtUnid3Act, txtUnid3Ant;
        public TextView txtPDesviacion, txtTDesviacion;
        public TextView lblUnid1, lblUnid2, lblUnid3;

        public ComparativoMarcasViewHolder(@NonNull View view) {
            super(view);
            // The no-data row keeps every field null and takes no clicks.
            if (est.size() > 0) {
                txtCodigo = (TextView) view.findViewById(R.id.txtListEstCompArticulosCodigo);
                txtNombre = (TextView) view.findViewById(R.id.txtListEstCompArticulosNombre);
                txtImporteAct = (TextView) view.findViewById(R.id.txtListEstCompArticulosImporteAct);
                txtImporteAnt = (TextView) view.findViewById(R.id.txtListEstCompArticulosImporteAnt);
                txtUnid1Act = (TextView) view.findViewById(R.id.txtListEstCompArticulosUnidades1Act);
                txtUnid1Ant = (TextView) view.findViewById(R.id.txtListEstCompArticulosUnidades1Ant);
                txtUnid2Act = (TextView) view.findViewById(R.id.txtListEstCompArticulosUnidades2Act);
                txtUnid2Ant = (TextView) view.findViewById(R.id.txtListEstCompArticulosUnidades2Ant);
                txtUnid3Act = (TextView) view.findViewById(R.id.txtListEstCompArticulosUnidades3Act);
                txtUnid3Ant = (TextView) view.findViewById(R.id.txtListEstCompArticulosUnidades3Ant);
                txtPDesviacion = (TextView) view.findViewById(R.id.txtListEstCompArticulosPDesviacion);
                txtTDesviacion = (TextView) view.findViewById(R.id.txtListEstCompArticulosTDesviacion);
                lblUnid1 = (TextView) view.findViewById(R.id.lblListEstCompArticulosUnidades1);
                lblUnid2 = (TextView) view.findViewById(R.id.lblListEstCompArticulosUnidades2);
                lblUnid3 = (TextView) view.findViewById(R.id.lblListEstCompArticulosUnidades3);
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change is still
            // pending layout. The listener gets that value as it is.
            if (itemListener != null) itemListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }
}

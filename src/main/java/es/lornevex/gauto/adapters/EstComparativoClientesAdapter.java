/*
 * Fills a RecyclerView with one row per TEstadisticas customer record, comparing current and
 * previous amounts, the deviation and up to three unit columns. An empty list still produces a
 * single row, inflated from activity_no_datos, that shows the text given to the constructor, while
 * a null list produces no rows at all. onCreateViewHolder, the ViewHolder constructor and
 * onBindViewHolder each branch on est.size(), so that placeholder row gets no view lookups and no
 * binding. How the customer name appears depends on Comun.agenteActual.getVerNombreFiscal() and on
 * whether a commercial name exists and differs from the fiscal one.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.TEstadisticas;

import java.util.List;

import lr.utiles.Matematicas;

public class EstComparativoClientesAdapter extends RecyclerView.Adapter<EstComparativoClientesAdapter.ComparativosClientesViewHolder>  {




    private final Context context;
    /**
     * Held as passed, not copied; whether it is empty decides both the row count and which layout
     * each row uses.
     */
    private final List<TEstadisticas> est;
    /**
     * Shown in the placeholder row when the list is empty.
     */
    private String textNoDataFound;



    public EstComparativoClientesAdapter(Context contexto, List<TEstadisticas> est, String textNoDataFound) {
        this.context = contexto;
        this.est = est;
        this.textNoDataFound = textNoDataFound;

    }

    @NonNull
    @Override
    public ComparativosClientesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // viewType is ignored, and the layout choice rests on the list size at creation time; with
        // a null list getItemCount returns 0, so this line is never reached with null.
        if (est.size() > 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listestcomparativoclientes, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_no_datos, parent, false);
            TextView t = (TextView) v.findViewById(R.id.txtNoData);
            t.setText(textNoDataFound);
        }
        return new EstComparativoClientesAdapter.ComparativosClientesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ComparativosClientesViewHolder holder, int position) {
        if (est.size() > 0) {
            String sCentro;
            // Builds the center part of the prefix: an empty center id adds nothing, otherwise "/"
            // and the id are added, so id C01 with center 2 gives the prefix C01/2-. getIdCentro
            // must be non-null because equals is called on it.
            if (est.get(position).getIdCentro().equals("")) sCentro = "";
            else sCentro = "/" + est.get(position).getIdCentro();
            holder.txtCodigo.setVisibility(View.GONE);
            // In fiscal-name mode, the prefixed fiscal name goes on txtNombre, and the prefixed
            // commercial name is shown beneath it only when it exists and differs from the fiscal
            // name.
            if (Comun.agenteActual.getVerNombreFiscal()) {
                holder.txtNombre.setText(est.get(position).getId() + sCentro + "-" + est.get(position).getNombre());
                if (est.get(position).getNombreComercial() == null || est.get(position).getNombre().equals(est.get(position).getNombreComercial()))
                    holder.txtNombreC.setVisibility(View.GONE);
                else {
                    holder.txtNombreC.setText(est.get(position).getId() + sCentro + "-" + est.get(position).getNombreComercial());
                    holder.txtNombreC.setVisibility(View.VISIBLE);
                }
            }
            else {
                // In commercial-name mode, a missing commercial name moves the prefixed fiscal
                // name to txtNombreC and hides txtNombre; equal names show only the commercial
                // line; different names show both, with the fiscal one unprefixed.
                if (est.get(position).getNombreComercial() == null) {
                    holder.txtNombreC.setText(est.get(position).getId() + sCentro + "-" + est.get(position).getNombre());
                    holder.txtNombre.setVisibility(View.GONE);
                }
                else {
                    if (est.get(position).getNombre().equals(est.get(position).getNombreComercial())) {
                        holder.txtNombreC.setText(est.get(position).getId() + sCentro +  "-" +  est.get(position).getNombreComercial());
                        holder.txtNombreC.setVisibility(View.VISIBLE);
                        holder.txtNombre.setVisibility(View.GONE);
                    }
                    else {
                        holder.txtNombre.setText(est.get(position).getNombre());
                        holder.txtNombreC.setText(est.get(position).getId() + sCentro +  "-" + est.get(position).getNombreComercial());
                        holder.txtNombreC.setVisibility(View.VISIBLE);
                        holder.txtNombre.setVisibility(View.VISIBLE);
                    }
                }
            }
            holder.txtImporteAct.setText(Comun.formateaNumeroSinDecimales(est.get(position).getImporteAct()));
            // The current amount is green when it is at least the previous one and red otherwise,
            // so 500 against 500 stays green.
            if (est.get(position).getImporteAct() >= est.get(position).getImporteAnt())
                holder.txtImporteAct.setTextColor(Color.rgb(0, 205, 0));
            else
                holder.txtImporteAct.setTextColor(Color.RED);
            holder.txtImporteAnt.setText(Comun.formateaNumeroSinDecimales(est.get(position).getImporteAnt()));
            // The percentage passes through Matematicas.redondea with 0 before formatting and gets
            // % appended.
            holder.txtPDesviacion.setText(Comun.formateaNumero(Matematicas.redondea(est.get(position).getpDesviacion(),0).floatValue()) + "%");
            holder.txtTDesviacion.setText(Comun.formateaNumeroSinDecimales(est.get(position).gettDesviacion()));
            holder.txtUnid1Act.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAct().getUnid1().floatValue()));
            holder.txtUnid1Ant.setText(Comun.formateaNumeroSinDecimales(est.get(position).getUnidadesAnt().getUnid1().floatValue()));
            holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
            // The second and third unit columns are hidden when the agent has no name for them;
            // equals requires those names to be non-null.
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
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, an empty list gives one row for the no-data message, and
        // any other list gives one row per record.
        if (est != null) {
            if (est.size() > 0) return est.size();
            else return 1;
        }
        else return 0;
    }

    /**
     * Non-static so it can read est; for the placeholder layout it looks nothing up and leaves
     * every field null, which is why onBindViewHolder skips binding when the list is empty.
     */
    public class ComparativosClientesViewHolder extends RecyclerView.ViewHolder  {

        public TextView txtCodigo,txtNombre;
        public TextView txtNombreC;
        public TextView txtImporteAct,txtImporteAnt;
        public TextView txtLineasAct,txtLineasAnt;
        public TextView txtUnid1Act,txtUnid1Ant;
        public TextView txtUnid2Act,txtUnid2Ant;
        public TextView txtUnid3Act,txtUnid3Ant;
        public TextView txtPDesviacion,txtTDesviacion;

        public TextView lblUnid1, lblUnid2, lblUnid3;

        public ComparativosClientesViewHolder(@NonNull View view) {
            super(view);

            if (est.size() > 0) {
                txtCodigo = (TextView) view.findViewById(R.id.txtListEstCompClientesCodigo);
                txtNombre = (TextView) view.findViewById(R.id.txtListEstCompClientesNombre);
                txtNombreC = (TextView) view.findViewById(R.id.txtListEstCompClientesNombreComercial);

                txtImporteAct = (TextView) view.findViewById(R.id.txtListEstCompClientesImporteAct);
                txtImporteAnt = (TextView) view.findViewById(R.id.txtListEstCompClientesImporteAnt);

                txtUnid1Act = (TextView) view.findViewById(R.id.txtListEstCompClientesUnidades1Act);
                txtUnid1Ant = (TextView) view.findViewById(R.id.txtListEstCompClientesUnidades1Ant);

                txtUnid2Act = (TextView) view.findViewById(R.id.txtListEstCompClientesUnidades2Act);
                txtUnid2Ant = (TextView) view.findViewById(R.id.txtListEstCompClientesUnidades2Ant);

                txtUnid3Act = (TextView) view.findViewById(R.id.txtListEstCompClientesUnidades3Act);
                txtUnid3Ant = (TextView) view.findViewById(R.id.txtListEstCompClientesUnidades3Ant);

                txtPDesviacion = (TextView) view.findViewById(R.id.txtListEstCompClientesPDesviacion);
                txtTDesviacion = (TextView) view.findViewById(R.id.txtListEstCompClientesTDesviacion);

                lblUnid1 = (TextView) view.findViewById(R.id.lblListEstCompClientesUnidades1);
                lblUnid2 = (TextView) view.findViewById(R.id.lblListEstCompClientesUnidades2);
                lblUnid3 = (TextView) view.findViewById(R.id.lblListEstCompClientesUnidades3);
            }

        }

    }






}

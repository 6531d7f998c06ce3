/*
 * Binds a group statistics node comparing a current period with an earlier one: code, name,
 * current and earlier amounts, percentage and total deviation, and up to three unit counts for
 * each period. The current amount turns green when it is at least the earlier one and red when it
 * is lower. Unit labels come from the current agent in Comun, and an empty name for unit 2 or 3
 * hides that unit's values and label. Tapping the row toggles its expansion, and the arrow shows
 * the state.
 */
package es.lornevex.gauto;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;

import java.util.Objects;

import lr.utiles.Matematicas;

public class ProviderLineaEstadisticasClienteGrupo extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        LineaEstadisticasClienteGrupo li = (LineaEstadisticasClienteGrupo) baseNode;
        baseViewHolder.setText(R.id.txtListEstCompArticulosCodigo, li.getIdGrupo());
        baseViewHolder.setText(R.id.txtListEstCompArticulosNombre, li.getNombre());
        baseViewHolder.setText(R.id.txtListEstCompArticulosImporteAct, Comun.formateaNumeroSinDecimales(li.getImporteAct()));
        // Equal amounts count as green: 100 against 100 is green, while 99 against 100 is red.
        if (li.getImporteAct()>=li.getImporteAnt()){
            baseViewHolder.setTextColor(R.id.txtListEstCompArticulosImporteAct,Color.rgb(0,205,0));
        }else{
            baseViewHolder.setTextColor(R.id.txtListEstCompArticulosImporteAct,Color.RED);
        }
        baseViewHolder.setText(R.id.txtListEstCompArticulosImporteAnt, Comun.formateaNumeroSinDecimales(li.getImporteAnt()));
        // The percentage deviation is rounded to two decimals before formatting and then gets a
        // percent sign.
        baseViewHolder.setText(R.id.txtListEstCompArticulosPDesviacion, Comun.formateaNumero(Matematicas.redondea(li.getpDesviacion(), 2).floatValue()) + "%");
        baseViewHolder.setText(R.id.txtListEstCompArticulosTDesviacion, Comun.formateaNumeroSinDecimales(li.getDesviacion()));
        // Unit 1 counts are rounded to whole numbers before formatting, while units 2 and 3 below
        // are passed on without that rounding.
        baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades1Act, Comun.formateaNumeroSinDecimales(Matematicas.redondea(li.getUnidadesAct().getUnid1().floatValue(), 0).floatValue()));
        baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades1Ant, Comun.formateaNumeroSinDecimales(Matematicas.redondea(li.getUnidadesAnt().getUnid1().floatValue(), 0).floatValue()));
        baseViewHolder.setText(R.id.lblListEstCompArticulosUnidades1, Comun.agenteActual.getNombreUnidad1());

        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades2Act).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades2Ant).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.lblListEstCompArticulosUnidades2).setVisibility(View.GONE);
        } else {
            baseViewHolder.setText(R.id.lblListEstCompArticulosUnidades2, Comun.agenteActual.getNombreUnidad2());
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades2Act, Comun.formateaNumeroSinDecimales(li.getUnidadesAct().getUnid2().floatValue()));
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades2Ant, Comun.formateaNumeroSinDecimales(li.getUnidadesAnt().getUnid2().floatValue()));
        }
        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades3Act).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades3Ant).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.lblListEstCompArticulosUnidades3).setVisibility(View.GONE);
        } else {
            baseViewHolder.setText(R.id.lblListEstCompArticulosUnidades3, Comun.agenteActual.getNombreUnidad3());
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades3Act, Comun.formateaNumeroSinDecimales(li.getUnidadesAct().getUnid3().floatValue()));
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades3Ant, Comun.formateaNumeroSinDecimales(li.getUnidadesAnt().getUnid3().floatValue()));
        }
        // The arrow is made visible on every bind and points up for an expanded row and down for a
        // collapsed one.
        baseViewHolder.itemView.findViewById(R.id.flechaMostrar).setVisibility(View.VISIBLE);
        if (li.isExpanded()) {
            baseViewHolder.setImageResource(R.id.flechaMostrar, R.drawable.ic_baseline_arrow_upward_24);
        } else {
            baseViewHolder.setImageResource(R.id.flechaMostrar, R.drawable.ic_baseline_arrow_downward_24);
        }
    }

    /**
     * Type 1 marks group rows; family rows use type 2 with the same layout.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listestcomparativoarticulos;
    }

    /**
     * An open row collapses on tap; a closed one expands, and any other expanded row collapses.
     */
    @Override
    public void onClick(BaseViewHolder helper, View btn, BaseNode data, int position) {
        if (((LineaEstadisticasClienteGrupo) data).isExpanded()) {
            Objects.requireNonNull(getAdapter()).collapse(position);
        } else {
            Objects.requireNonNull(getAdapter()).expandAndCollapseOther(position);
        }
    }
}

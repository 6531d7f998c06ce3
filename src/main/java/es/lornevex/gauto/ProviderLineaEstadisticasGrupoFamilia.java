/*
 * Binds a family statistics node into the same comparison layout used for group rows, showing the
 * family code and name, amounts for both periods, deviations, and up to three unit counts. The
 * family name gets an orange rounded background. The current amount is green when it is at least
 * the earlier one and red when it is lower. Unit labels come from the current agent in Comun, and
 * an empty name for unit 2 or 3 hides that unit's values and label. Unlike the group provider, it
 * handles no taps and sets no arrow.
 */
package es.lornevex.gauto;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupo;
import es.lornevex.gauto.services.entities.LineaEstadisticasClienteGrupoFamilia;

import java.util.Date;
import java.util.List;

import lr.utiles.Matematicas;

public class ProviderLineaEstadisticasGrupoFamilia extends BaseNodeProvider {
Date fechaIni;
Date fechaFin;
List<LineaEstadisticasClienteGrupo> est;
boolean checked;

/**
 * The constructor only stores the two dates, the group list and the flag in fields.
 */
public ProviderLineaEstadisticasGrupoFamilia(Date f1, Date f2, List<LineaEstadisticasClienteGrupo> est,boolean checked){
    fechaIni=f1;
    fechaFin=f2;
    this.est=est;
    this.checked=checked;
}

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        LineaEstadisticasClienteGrupoFamilia familia = (LineaEstadisticasClienteGrupoFamilia) baseNode;
        baseViewHolder.setText(R.id.txtListEstCompArticulosCodigo, familia.getIdFamilia());
        baseViewHolder.setText(R.id.txtListEstCompArticulosNombre, familia.getNombre());
        // Only family rows set this orange rounded background on the name view.
        baseViewHolder.setBackgroundResource(R.id.txtListEstCompArticulosNombre, R.drawable.round_corner_orange);
        baseViewHolder.setText(R.id.txtListEstCompArticulosImporteAct, Comun.formateaNumeroSinDecimales(familia.getImporteAct()));
        // Equal amounts show green; only a drop below the earlier amount shows red.
        if (familia.getImporteAct()>=familia.getImporteAnt()){
            baseViewHolder.setTextColor(R.id.txtListEstCompArticulosImporteAct,Color.rgb(0,205,0));
        }else{
            baseViewHolder.setTextColor(R.id.txtListEstCompArticulosImporteAct,Color.RED);
        }
        baseViewHolder.setText(R.id.txtListEstCompArticulosImporteAnt, Comun.formateaNumeroSinDecimales(familia.getImporteAnt()));
        // The percentage deviation is rounded to a whole number here, unlike the two decimals on
        // group rows, so 12.6 becomes 13 before formatting.
        baseViewHolder.setText(R.id.txtListEstCompArticulosPDesviacion, Comun.formateaNumero(Matematicas.redondea(familia.getpDesviacion(), 0).floatValue()) + "%");
        baseViewHolder.setText(R.id.txtListEstCompArticulosTDesviacion, Comun.formateaNumeroSinDecimales(familia.getDesviacion()));
        // Unit counts are formatted without the prior whole-number rounding that group rows apply
        // to unit 1.
        baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades1Act, Comun.formateaNumeroSinDecimales(familia.getUnidadesAct().getUnid1().floatValue()));
        baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades1Ant, Comun.formateaNumeroSinDecimales(familia.getUnidadesAnt().getUnid1().floatValue()));
        baseViewHolder.setText(R.id.lblListEstCompArticulosUnidades1, Comun.agenteActual.getNombreUnidad1());

        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades2Act).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades2Ant).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.lblListEstCompArticulosUnidades2).setVisibility(View.GONE);
        } else {
            baseViewHolder.setText(R.id.lblListEstCompArticulosUnidades2, Comun.agenteActual.getNombreUnidad2());
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades2Act, Comun.formateaNumeroSinDecimales(familia.getUnidadesAct().getUnid2().floatValue()));
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades2Ant, Comun.formateaNumeroSinDecimales(familia.getUnidadesAnt().getUnid2().floatValue()));
        }
        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades3Act).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.txtListEstCompArticulosUnidades3Ant).setVisibility(View.GONE);
            baseViewHolder.itemView.findViewById(R.id.lblListEstCompArticulosUnidades3).setVisibility(View.GONE);
        } else {
            baseViewHolder.setText(R.id.lblListEstCompArticulosUnidades3, Comun.agenteActual.getNombreUnidad3());
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades3Act, Comun.formateaNumeroSinDecimales(familia.getUnidadesAct().getUnid3().floatValue()));
            baseViewHolder.setText(R.id.txtListEstCompArticulosUnidades3Ant, Comun.formateaNumeroSinDecimales(familia.getUnidadesAnt().getUnid3().floatValue()));
        }
    }

    /**
     * Type 2 lets the adapter tell family rows from group rows (type 1), even though both use the
     * same layout.
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listestcomparativoarticulos;
    }
}

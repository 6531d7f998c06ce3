/*
 * Binds one document line node: article code and description, observations, three prices, and up
 * to three unit quantities with their labels from the current agent. It also highlights the
 * quantity box the article is priced by. A line with no article shows an empty code, the
 * no-description string, and no highlighted box. Quantities of zero or less print as empty text,
 * and whole values lose their trailing ".0". Unit 2 and 3 boxes are hidden when the agent has no
 * name for that unit, and this provider handles no taps.
 */
package es.lornevex.gauto;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.lornevex.gauto.services.entities.LinDoc;

public class ProviderLineaDocumento extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        LinDoc linDoc = (LinDoc) baseNode;
        if (linDoc.getIdArticulo() != null) {
            baseViewHolder.setText(R.id.txtListLineasDocumentoCodigo, linDoc.getIdArticulo().getIdArticulo());
            baseViewHolder.setText(R.id.lblListLineasDocumentoDescripcion, linDoc.getIdArticulo().getDescripcion());
        } else {
            baseViewHolder.setText(R.id.txtListLineasDocumentoCodigo, "");
            baseViewHolder.setText(R.id.lblListLineasDocumentoDescripcion, R.string.sin_descripcion);
        }

        // Observations are hidden when empty and shown otherwise, so a recycled row never keeps
        // the visibility left by the line it showed before.
        baseViewHolder.setText(R.id.txtListLineasDocumentoObservaciones, linDoc.getObservaciones());
        if (linDoc.getObservaciones().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoObservaciones).setVisibility(View.GONE);
        } else {
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoObservaciones).setVisibility(View.VISIBLE);
        }

        // Prices are printed with String.valueOf, with no rounding and no currency sign.
        baseViewHolder.setText(R.id.lblListLineasDocumentoPVP, String.valueOf(linDoc.getPvp()));
        baseViewHolder.setText(R.id.lblListLineasDocumentoPVPNeto, String.valueOf(linDoc.getPvpNeto()));
        baseViewHolder.setText(R.id.lblListLineasDocumentoNeto, String.valueOf(linDoc.getNeto()));

        // Only positive quantities are shown. String.valueOf renders a whole value such as 3.0 as
        // "3.0", which is trimmed to "3", while 2.5 stays "2.5" and 0 leaves the box empty.
        String unid1 = "";
        if (linDoc.getUnid1() > 0) {
            unid1 = String.valueOf(linDoc.getUnid1());

            if (unid1.endsWith(".0")) {
                unid1 = unid1.substring(0, unid1.length() - 2);
            }
        }
        baseViewHolder.setText(R.id.txtListLineasDocumentoUnidades1, unid1);

        String unid2 = "";
        if (linDoc.getUnid2() > 0) {
            unid2 = String.valueOf(linDoc.getUnid2());

            if (unid2.endsWith(".0")) {
                unid2 = unid2.substring(0, unid2.length() - 2);
            }
        }
        baseViewHolder.setText(R.id.txtListLineasDocumentoUnidades2, unid2);

        String unid3 = "";
        if (linDoc.getUnid3() > 0) {
            unid3 = String.valueOf(linDoc.getUnid3());
            if (unid3.endsWith(".0")) {
                unid3 = unid3.substring(0, unid3.length() - 2);
            }
        }
        baseViewHolder.setText(R.id.txtListLineasDocumentoUnidades3, unid3);

        // The article's price unit picks the orange box: "1" marks unit 1, "2" marks unit 2, and
        // any other value marks unit 3. Every other box gets the plain background, so each bind
        // resets all three.
        if (linDoc.getIdArticulo() != null) {
            if (linDoc.getIdArticulo().getUnidadPrecio().equals("1")) {
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades1).setBackgroundResource(R.drawable.textlines_orange);
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades2).setBackgroundResource(R.drawable.textlines);
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades3).setBackgroundResource(R.drawable.textlines);
            } else if (linDoc.getIdArticulo().getUnidadPrecio().equals("2")) {
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades1).setBackgroundResource(R.drawable.textlines);
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades2).setBackgroundResource(R.drawable.textlines_orange);
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades3).setBackgroundResource(R.drawable.textlines);
            } else {
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades1).setBackgroundResource(R.drawable.textlines);
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades2).setBackgroundResource(R.drawable.textlines);
                baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades3).setBackgroundResource(R.drawable.textlines_orange);
            }
        } else {
            // With no article, all three boxes get the plain background and none is highlighted.
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades1).setBackgroundResource(R.drawable.textlines);
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades2).setBackgroundResource(R.drawable.textlines);
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades3).setBackgroundResource(R.drawable.textlines);
        }

        // All three boxes are made visible first and only then hidden by the checks below. Hiding
        // therefore depends only on the current unit names, not on what a recycled view showed
        // before.
        baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades1).setVisibility(View.VISIBLE);
        baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades2).setVisibility(View.VISIBLE);
        baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades3).setVisibility(View.VISIBLE);

        baseViewHolder.setText(R.id.lblListLineasDocumentoUnidades1, Comun.agenteActual.getNombreUnidad1());
        baseViewHolder.setText(R.id.lblListLineasDocumentoUnidades2, Comun.agenteActual.getNombreUnidad2());
        baseViewHolder.setText(R.id.lblListLineasDocumentoUnidades3, Comun.agenteActual.getNombreUnidad3());

        // An empty unit name hides the quantity box for units 2 and 3, while their labels are
        // still set to that empty name.
        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades2).setVisibility(View.GONE);
        }
        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.txtListLineasDocumentoUnidades3).setVisibility(View.GONE);
        }
    }

    /**
     * The node adapter matches view type 2 to pick this provider for a node; the document header
     * provider uses 1.
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_lineas_documento;
    }
}

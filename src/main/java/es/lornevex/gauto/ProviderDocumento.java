/*
 * Binds a document header node into one row of an expandable tree list: client names, client and
 * centre code, document type and number, service date, amount, up to three unit totals, and an
 * arrow showing whether the row is open. Its display settings come from the shared current agent
 * in Comun: whether the fiscal name leads, and the names of units 2 and 3, where an empty name
 * hides that unit. Tapping the row collapses it if open, or else opens it and closes any other
 * open header. The next bind then flips the arrow to match the node's expanded flag.
 */
package es.lornevex.gauto;

import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.lornevex.gauto.services.entities.CabDoc;

import java.util.Objects;

import lr.utiles.Fecha;

public class ProviderDocumento extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        CabDoc cabDoc = (CabDoc) baseNode;
        // When the agent prefers the fiscal name, it leads and the commercial name goes second;
        // otherwise the two swap places. In both cases the second line is hidden when both names
        // are equal, so a client with the same text in both shows only one line.
        if (Comun.agenteActual.getVerNombreFiscal()){
            baseViewHolder.setText(R.id.txtDocumentosClienteNombre, cabDoc.getCliente().getNombre());
            if (cabDoc.getCliente().getNombre().equals(cabDoc.getCliente().getNombreComercial())) {
                baseViewHolder.itemView.findViewById(R.id.txtDocumentosClienteNombreComercial).setVisibility(View.GONE);

            } else {
                baseViewHolder.setText(R.id.txtDocumentosClienteNombreComercial, cabDoc.getCliente().getNombreComercial());
                baseViewHolder.itemView.findViewById(R.id.txtDocumentosClienteNombreComercial).setVisibility(View.VISIBLE);

            }
        }else{
            baseViewHolder.setText(R.id.txtDocumentosClienteNombre, cabDoc.getCliente().getNombreComercial());
            if (cabDoc.getCliente().getNombre().equals(cabDoc.getCliente().getNombreComercial())) {
                baseViewHolder.itemView.findViewById(R.id.txtDocumentosClienteNombreComercial).setVisibility(View.GONE);

            } else {
                baseViewHolder.setText(R.id.txtDocumentosClienteNombreComercial, cabDoc.getCliente().getNombre());
                baseViewHolder.itemView.findViewById(R.id.txtDocumentosClienteNombreComercial).setVisibility(View.VISIBLE);
            }
        }

        // The centre is appended after a slash only when present: client "123" with centre "4"
        // shows "123/4", and with an empty centre just "123".
        String cc = "";
        if (!cabDoc.getCliente().getClientePK().getIdCentro().equals("")) {
            cc = "/" + cabDoc.getCliente().getClientePK().getIdCentro();
        }

        baseViewHolder.setText(R.id.txtDocumentosClienteCodigo, cabDoc.getCliente().getClientePK().getIdCliente() + cc);

        // A row with an empty client code gets a tinted background, and its document number text
        // is left empty.
        if (cabDoc.getCliente().getClientePK().getIdCliente().equals("")) {
            baseViewHolder.itemView.findViewById(R.id.constraintListPedidos).setBackgroundColor(Color.parseColor("#FFFDEC"));
            baseViewHolder.setText(R.id.txtDocumentosPedido, "");
        } else {
            baseViewHolder.itemView.findViewById(R.id.constraintListPedidos).setBackgroundColor(Color.TRANSPARENT);
            // Type "2" adds an Albarán prefix and type "3" a Factura prefix, while any other type
            // shows no prefix. A null series prints as empty, so type "2", series "A", number 15
            // gives "Albarán: A/15", and a null series gives "Albarán: /15".
            String tipoDoc = "";
            if (cabDoc.getCabDocPK().getIdTipoDocumento().equals("2")) {
                tipoDoc = "Albarán: ";
            } else if (cabDoc.getCabDocPK().getIdTipoDocumento().equals("3")) {
                tipoDoc = "Factura: ";
            }
            String serie=cabDoc.getCabDocPK().getSerie()==null?"":cabDoc.getCabDocPK().getSerie();
            baseViewHolder.setText(R.id.txtDocumentosPedido, tipoDoc + serie + "/" + cabDoc.getCabDocPK().getNumero());
        }

        baseViewHolder.setText(R.id.lblDocumentosFecha, "Fecha: ");

        baseViewHolder.setText(R.id.txtDocumentosFecha, Fecha.formateaFecha(cabDoc.getFechaServicio()));
        // The amount is formatted to two decimals and followed by the euro sign built from an HTML
        // entity.
        baseViewHolder.setText(R.id.txtDocumentosImporte, Comun.formateaNumero(cabDoc.getImporte(), 2) + Html.fromHtml("&euro"));
        // The unit fields are filled only when the inflated layout contains the first unit view,
        // since findViewById returns null when that view is absent.
        if (baseViewHolder.itemView.findViewById(R.id.txtDocumentosUnid1)!=null) {
            baseViewHolder.setText(R.id.txtDocumentosUnid1, Comun.formateaNumero(cabDoc.getUnid1(), 2));
            baseViewHolder.setText(R.id.lblDocumentosUnid1, Comun.agenteActual.getNombreUnidad1());

            if (Comun.agenteActual.getNombreUnidad2().equals("")) {
                baseViewHolder.itemView.findViewById(R.id.txtDocumentosUnid2).setVisibility(View.GONE);
                baseViewHolder.itemView.findViewById(R.id.lblDocumentosUnid2).setVisibility(View.GONE);
            } else {
                baseViewHolder.setText(R.id.lblDocumentosUnid2, Comun.agenteActual.getNombreUnidad2());
                baseViewHolder.setText(R.id.txtDocumentosUnid2, Comun.formateaNumero(cabDoc.getUnid2(), 2));
            }

            if (Comun.agenteActual.getNombreUnidad3().equals("")) {
                baseViewHolder.itemView.findViewById(R.id.lblDocumentosUnid3).setVisibility(View.GONE);
                baseViewHolder.itemView.findViewById(R.id.txtDocumentosUnid3).setVisibility(View.GONE);
            } else {
                baseViewHolder.setText(R.id.lblDocumentosUnid3, Comun.agenteActual.getNombreUnidad3());
                baseViewHolder.setText(R.id.txtDocumentosUnid3, Comun.formateaNumero(cabDoc.getUnid3(), 2));
            }
        }
        baseViewHolder.itemView.findViewById(R.id.flechaPedidos).setVisibility(View.VISIBLE);
        if (cabDoc.isExpanded()) {
            baseViewHolder.setImageResource(R.id.flechaPedidos, R.drawable.ic_baseline_arrow_upward_24);

        } else {
            baseViewHolder.setImageResource(R.id.flechaPedidos, R.drawable.ic_baseline_arrow_downward_24);

        }
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listpedidos;
    }

    /**
     * Tapping an open header collapses it; tapping a closed one expands it and collapses any other
     * expanded header.
     */
    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        if (((CabDoc)data).isExpanded()) {
            Objects.requireNonNull(getAdapter()).collapse(position);
        }else{
            Objects.requireNonNull(getAdapter()).expandAndCollapseOther(position);
        }
    }
}

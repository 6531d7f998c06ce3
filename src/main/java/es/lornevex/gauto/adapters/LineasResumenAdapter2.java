/*
 * Binds each document line to a row of the listlineasresumen2 layout in a RecyclerView. Each row
 * shows the article code and description, observations, the charged quantity times the net price
 * with its rounded amount, any free units, and discount and promotion values only when they are
 * above zero. Unit names come from the shared Comun.agenteActual and are chosen by the article's
 * price unit: "1", "2", or any other value for the third. Each optional view is set to VISIBLE or
 * GONE on every bind, because RecyclerView reuses holders for other lines.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.DocumentoExtService;

import java.util.List;

import lr.utiles.Matematicas;

/**
 * Keeps the caller's list by reference and never changes it, so the caller must notify the adapter
 * after changing the list.
 */
public class LineasResumenAdapter2 extends RecyclerView.Adapter<LineasResumenAdapter2.RecyclerViewHolder> {

    private Context context;
    private List<DocumentoExtService.LineaDocumentoExt> lineas;
    /**
     * A null list is accepted and shows as an empty list through getItemCount.
     */
    public LineasResumenAdapter2(Context context, List<DocumentoExtService.LineaDocumentoExt> lineas) {

        this.context = context;
        this.lineas = lineas;

    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // holder's constructor does all view lookups once, so binding does none.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listlineasresumen2, parent, false);
        RecyclerViewHolder rcv = new RecyclerViewHolder(v);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Records the position this holder was last bound to; the value only changes on a rebind.
        holder.position=position;
        holder.txtCodigo.setText(lineas.get(position).getArticulo().getIdArticulo());
        holder.lblDescripcion.setText(lineas.get(position).getArticulo().getDescripcion());
        String observaciones=lineas.get(position).getObservaciones();
        // The incidence name is put in front only when the incidence exists and its name is
        // neither null nor empty, e.g. name "DAMAGED" and observations "box 3" give "DAMAGED box
        // 3".
        if (lineas.get(position).getIncidenciaLinea()!=null && lineas.get(position).getIncidenciaLinea().getNombre()!=null && !lineas.get(position).getIncidenciaLinea().getNombre().equals("")) {
            observaciones = lineas.get(position).getIncidenciaLinea().getNombre() + " " + observaciones;
        }
        // Empty text hides the observations view, so a reused row does not keep the previous
        // line's text.
        if (observaciones.equals("")==false) {
            holder.txtObs.setText(observaciones);
            holder.txtObs.setVisibility(View.VISIBLE);
        }
        else holder.txtObs.setVisibility(View.GONE);

        // Maps the article's price unit code to the agent's name for that unit; any code other
        // than "1" or "2" takes the third name.
        String nombre_unidadprecio = "";
        if (lineas.get(position).getArticulo().getUnidadPrecio().equals("1"))
            nombre_unidadprecio = Comun.agenteActual.getNombreUnidad1();
        else if (lineas.get(position).getArticulo().getUnidadPrecio().equals("2"))
            nombre_unidadprecio = Comun.agenteActual.getNombreUnidad2();
        else
            nombre_unidadprecio = Comun.agenteActual.getNombreUnidad3();

        // The float product of charged quantity and net price, e.g. 3 × 1.5 = 4.5, goes to
        // Matematicas.redondea with 2.
        String importe = String.valueOf(Matematicas.redondea(lineas.get(position).getCantidadCobrada().floatValue() * lineas.get(position).getPrecioNeto().floatValue(), 2));

        // Html.fromHtml makes only the amount bold, e.g. "3 kg x 1.5= <b>4.5</b>" with quantity 3,
        // unit name "kg" and net price 1.5.
        holder.txtUnidadesCobradas.setText(Html.fromHtml(lineas.get(position).getCantidadCobrada().toString() + " " + nombre_unidadprecio + " x " + lineas.get(position).getPrecioNeto() + "=" + "<b> " + importe + "</b> "));
        // Priced units that differ from charged units are shown as a free line, e.g. 12 priced and
        // 10 charged give "2.0 kg x 0=0"; when both are equal the line is hidden.
        if (lineas.get(position).getUnidadesPrecio().floatValue() != lineas.get(position).getCantidadCobrada().floatValue()) {
            holder.txtUnidadesSinCargo.setText (String.valueOf(lineas.get(position).getUnidadesPrecio().floatValue() - lineas.get(position).getCantidadCobrada().floatValue()) + " " + nombre_unidadprecio + " x 0=0");
            holder.txtUnidadesSinCargo.setVisibility(View.VISIBLE);
        }
        else holder.txtUnidadesSinCargo.setVisibility(View.GONE);

        // Each discount or promotion value is shown with its label only when above zero; otherwise
        // both views are hidden, so zero or negative values never appear.
        if (lineas.get(position).getDescuentoImporte()>0) {
            holder.txtDescuentoImporte.setText(String.valueOf(lineas.get(position).getDescuentoImporte()));
            holder.lblDescuentoImporte.setVisibility(View.VISIBLE);
            holder.txtDescuentoImporte.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblDescuentoImporte.setVisibility(View.GONE);
            holder.txtDescuentoImporte.setVisibility(View.GONE);
        }
        if (lineas.get(position).getDescuentoPorcentaje1()>0) {
            holder.txtDescuentoPorcentaje.setText(String.valueOf(lineas.get(position).getDescuentoPorcentaje1()));
            holder.lblDescuentoPorcentaje.setVisibility(View.VISIBLE);
            holder.txtDescuentoPorcentaje.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblDescuentoPorcentaje.setVisibility(View.GONE);
            holder.txtDescuentoPorcentaje.setVisibility(View.GONE);
        }
        // The second percentage goes into the views whose names end in 1, and the first percentage
        // into the unsuffixed ones.
        if (lineas.get(position).getDescuentoPorcentaje2()>0) {
            holder.txtDescuentoPorcentaje1.setText(String.valueOf(lineas.get(position).getDescuentoPorcentaje2()));
            holder.lblDescuentoPorcentaje1.setVisibility(View.VISIBLE);
            holder.txtDescuentoPorcentaje1.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblDescuentoPorcentaje1.setVisibility(View.GONE);
            holder.txtDescuentoPorcentaje1.setVisibility(View.GONE);
        }

        if (lineas.get(position).getPromocionPrecio()>0) {
            holder.txtPromocionPrecio.setText(String.valueOf(lineas.get(position).getPromocionPrecio()));
            holder.lblPromocionPrecio.setVisibility(View.VISIBLE);
            holder.txtPromocionPrecio.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblPromocionPrecio.setVisibility(View.GONE);
            holder.txtPromocionPrecio.setVisibility(View.GONE);
        }
        if (lineas.get(position).getPromocionImporte()>0) {
            holder.txtPromocionImporte.setText(String.valueOf(lineas.get(position).getPromocionImporte()));
            holder.lblPromocionImporte.setVisibility(View.VISIBLE);
            holder.txtPromocionImporte.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblPromocionImporte.setVisibility(View.GONE);
            holder.txtPromocionImporte.setVisibility(View.GONE);
        }
        if (lineas.get(position).getPromocionDescuento()>0) {
            holder.txtPromocionDescuento.setText(String.valueOf(lineas.get(position).getPromocionDescuento()));
            holder.lblPromocionDescuento.setVisibility(View.VISIBLE);
            holder.txtPromocionDescuento.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblPromocionDescuento.setVisibility(View.GONE);
            holder.txtPromocionDescuento.setVisibility(View.GONE);
        }

        // The unit breakdown runs only when lblUnid1 has been set on the holder; the constructor
        // does not look up the unit views.
        if(holder.lblUnid1 != null) {

            String wvalorunid1 = "";
            // Zero or negative quantities leave the box empty, and a whole number loses its ".0",
            // e.g. 5.0 shows "5" while 2.5 stays "2.5".
            if (lineas.get(position).getUnidades().getUnid1() > 0) {
                wvalorunid1 = String.valueOf(lineas.get(position).getUnidades().getUnid1());
                if (wvalorunid1.endsWith(".0"))
                    wvalorunid1 = wvalorunid1.substring(0, wvalorunid1.length() - 2);
            }
//mostrar unidad2
            String wvalorunid2 = "";
            if (lineas.get(position).getUnidades().getUnid2() > 0) {
                wvalorunid2 = String.valueOf(lineas.get(position).getUnidades().getUnid2());
                if (wvalorunid2.endsWith(".0"))
                    wvalorunid2 = wvalorunid2.substring(0, wvalorunid2.length() - 2);
            }
            //mostrar unidad3
            String wvalorunid3 = "";
            if (lineas.get(position).getUnidades().getUnid3() > 0) {
                wvalorunid3 = String.valueOf(lineas.get(position).getUnidades().getUnid3());
                if (wvalorunid3.endsWith(".0"))
                    wvalorunid3 = wvalorunid3.substring(0, wvalorunid3.length() - 2);
            }


            // Setting empty strings clears values left over from the line this holder showed
            // before.
            holder.txtUnid1.setText(wvalorunid1);
            holder.txtUnid2.setText(wvalorunid2);
            holder.txtUnid3.setText(wvalorunid3);
            // Exactly one of the three boxes gets the highlight colour, the one matching the price
            // unit; the other two are reset to white so reused rows lose an old highlight.
            if (lineas.get(position).getArticulo().getIdArticulo() != null) {
                if (lineas.get(position).getArticulo().getUnidadPrecio().equals("1")) {
                    holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                    holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
                } else if (lineas.get(position).getArticulo().getUnidadPrecio().equals("2")) {

                    holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                    holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
                } else {

                    holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                    holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                }
            }

            if (holder.lblUnid1 != null) {
                holder.txtUnid1.setVisibility(View.VISIBLE);
                holder.txtUnid2.setVisibility(View.VISIBLE);
                holder.txtUnid3.setVisibility(View.VISIBLE);
                holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
                holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
                holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
                // The second or third box is hidden when the agent has no name for that unit; the
                // first box always stays visible.
                if (Comun.agenteActual.getNombreUnidad2().equals("")) {
                    holder.txtUnid2.setVisibility(View.GONE);
                }
                if (Comun.agenteActual.getNombreUnidad3().equals("")) {
                    holder.txtUnid3.setVisibility(View.GONE);                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the RecyclerView shows nothing instead of failing.
        if (lineas!=null) return lineas.size();
        else return 0;
    }

    /**
     * Public fields are filled once per inflated row and reused for each line bound to it.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {


        public int position;
        public TextView txtCodigo;
        public TextView lblDescripcion;
        public TextView txtObs;
        public TextView txtUnidadesCobradas;
        public TextView txtUnidadesSinCargo;

        public TextView lblUnid1;
        public TextView lblUnid2;
        public TextView lblUnid3;
        public TextView txtUnid1;
        public TextView txtUnid2;
        public TextView txtUnid3;

        public TextView txtDescuentoImporte;
        public TextView lblDescuentoImporte;
        public TextView txtDescuentoPorcentaje;
        public TextView lblDescuentoPorcentaje;
        public TextView txtDescuentoPorcentaje1;
        public TextView lblDescuentoPorcentaje1;

        public TextView txtPromocionPrecio;
        public TextView lblPromocionPrecio;
        public TextView txtPromocionImporte;
        public TextView lblPromocionImporte;
        public TextView txtPromocionDescuento;
        public TextView lblPromocionDescuento;

        public RecyclerViewHolder(View itemView) {

            super(itemView);

            // Only the fields assigned below are looked up; the unit label and box fields stay
            // null unless assigned from outside.
            txtCodigo = itemView.findViewById(R.id.txtListLineasResumenCodigo);
            lblDescripcion = itemView.findViewById(R.id.txtListLineasResumenDescripcion);
            txtObs = itemView.findViewById(R.id.lblListLineasResumenObservaciones);

            txtUnidadesCobradas = itemView.findViewById(R.id.lblListLineasResumenUnidadesCobradas);
            txtUnidadesSinCargo = itemView.findViewById(R.id.lblListLineasResumenUnidadesSinCargo);
            txtDescuentoImporte = itemView.findViewById(R.id.lblListLineasResumenDescuentoImporte);
            lblDescuentoImporte = itemView.findViewById(R.id.lbllListLineasResumenDescuentoImporte);
            txtDescuentoPorcentaje = itemView.findViewById(R.id.lblListLineasResumenDescuentoPorcentaje);
            lblDescuentoPorcentaje = itemView.findViewById(R.id.lbllListLineasResumenDescuentoPorcentaje);
            txtDescuentoPorcentaje1 = itemView.findViewById(R.id.lblListLineasResumenDescuentoPorcentaje1);
            lblDescuentoPorcentaje1 = itemView.findViewById(R.id.lbllListLineasResumenDescuentoPorcentaje1);

            txtPromocionPrecio = itemView.findViewById(R.id.lblListLineasResumenPromocionPrecio);
            lblPromocionPrecio = itemView.findViewById(R.id.lbllListLineasResumenPromocionPrecio);
            txtPromocionImporte = itemView.findViewById(R.id.lblListLineasResumenPromocionImporte);
            lblPromocionImporte = itemView.findViewById(R.id.lbllListLineasResumenPromocionImporte);
            txtPromocionDescuento = itemView.findViewById(R.id.lblListLineasResumenPromocionDescuento);
            lblPromocionDescuento = itemView.findViewById(R.id.lbllListLineasResumenPromocionDescuento);


        }



    }
}

/*
 * Shows the lines of a document as a summary list, binding each
 * DocumentoExtService.LineaDocumentoExt to a row built from the listlineasresumen2 layout.
 * getCount, getItem and getItemId read the list given to the constructor. getView inflates a row
 * only when no recycled one is passed in and caches its TextViews in a ViewHolder stored as the
 * row's tag. It then fills the row from the line and from the unit names of Comun.agenteActual.
 * Every optional field is set to VISIBLE or GONE on each bind, so a recycled row never keeps state
 * from the line it showed before.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.DocumentoExtService;

import java.util.List;

import lr.utiles.Matematicas;

public class LineaResumenAdapter extends BaseAdapter {

	/**
	 * Used only to get the LayoutInflater when a new row has to be built.
	 */
	private final Context context;
	/**
	 * Kept as the same reference the caller passed in; may be null, which getCount treats as an
	 * empty list.
	 */
	private final List<DocumentoExtService.LineaDocumentoExt>  lineas;

	public LineaResumenAdapter(Context context, List<DocumentoExtService.LineaDocumentoExt> lineas) {

		this.context = context;
		this.lineas = lineas;
	}

	@Override
	public int getCount() {
        if (lineas != null) {
            return lineas.size();
        } else {
            return 0;
        }
	}

	@Override
	public Object getItem(int position) {

		return lineas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return lineas.get(position).getIdLinea().intValue();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Finding the TextViews is done once per inflated row; recycled rows take them back from
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false lets the layout params resolve without adding
            // the row, which the list view attaches itself.
            convertView = inflater.inflate( R.layout.listlineasresumen2,
                    parent, false);
            // configure view holder
            holder = new ViewHolder();

            holder.txtCodigo = (TextView) convertView.findViewById(R.id.txtListLineasResumenCodigo);
            holder.lblDescripcion = (TextView) convertView.findViewById(R.id.txtListLineasResumenDescripcion);
            holder.txtObs = (TextView) convertView.findViewById(R.id.lblListLineasResumenObservaciones);
            holder.txtUnidadesCobradas = (TextView) convertView.findViewById(R.id.lblListLineasResumenUnidadesCobradas);
            holder.txtUnidadesSinCargo = (TextView) convertView.findViewById(R.id.lblListLineasResumenUnidadesSinCargo);
            holder.txtDescuentoImporte = (TextView) convertView.findViewById(R.id.lblListLineasResumenDescuentoImporte);
            holder.lblDescuentoImporte = (TextView) convertView.findViewById(R.id.lbllListLineasResumenDescuentoImporte);
            holder.txtDescuentoPorcentaje = (TextView) convertView.findViewById(R.id.lblListLineasResumenDescuentoPorcentaje);
            holder.lblDescuentoPorcentaje = (TextView) convertView.findViewById(R.id.lbllListLineasResumenDescuentoPorcentaje);
            holder.txtDescuentoPorcentaje1 = (TextView) convertView.findViewById(R.id.lblListLineasResumenDescuentoPorcentaje1);
            holder.lblDescuentoPorcentaje1 = (TextView) convertView.findViewById(R.id.lbllListLineasResumenDescuentoPorcentaje1);
            holder.txtPromocionPrecio = (TextView) convertView.findViewById(R.id.lblListLineasResumenPromocionPrecio);
            holder.lblPromocionPrecio = (TextView) convertView.findViewById(R.id.lbllListLineasResumenPromocionPrecio);
            holder.txtPromocionImporte = (TextView) convertView.findViewById(R.id.lblListLineasResumenPromocionImporte);
            holder.lblPromocionImporte = (TextView) convertView.findViewById(R.id.lbllListLineasResumenPromocionImporte);
            holder.txtPromocionDescuento = (TextView) convertView.findViewById(R.id.lblListLineasResumenPromocionDescuento);
            holder.lblPromocionDescuento = (TextView) convertView.findViewById(R.id.lbllListLineasResumenPromocionDescuento);

            // The tag is what lets the else branch below recover this holder when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
                // Stored again on every bind, because a recycled holder still holds the position
                // it showed before.
                holder.position = position;

                holder.txtCodigo.setText(lineas.get(position).getArticulo().getIdArticulo());
                holder.lblDescripcion.setText(lineas.get(position).getArticulo().getDescripcion());
                String observaciones = lineas.get(position).getObservaciones();
                // A non-empty incidence name goes in front of the remarks, joined by a space, e.g.
                // "Rotura" and "caja" give "Rotura caja". With empty remarks the result is "Rotura
                // ", which is still not empty and is shown.
                if (lineas.get(position).getIncidenciaLinea()!=null && lineas.get(position).getIncidenciaLinea().getNombre()!=null && !lineas.get(position).getIncidenciaLinea().getNombre().equals("")){
                    observaciones = lineas.get(position).getIncidenciaLinea().getNombre()+" "+observaciones;
                }
                // Remarks that are empty after the merge hide the field, so no blank line takes up
                // space.
                if (!observaciones.equals("")) {
                    holder.txtObs.setText(observaciones);
                    holder.txtObs.setVisibility(View.VISIBLE);
                } else {
                    holder.txtObs.setVisibility(View.GONE);
                }
                // Price unit code "1" or "2" selects the agent's first or second unit name; any
                // other code falls back to the third.
                String unidadesPrecio;
                if (lineas.get(position).getArticulo().getUnidadPrecio().equals("1")) unidadesPrecio=Comun.agenteActual.getNombreUnidad1();
                else if (lineas.get(position).getArticulo().getUnidadPrecio().equals("2")) unidadesPrecio=Comun.agenteActual.getNombreUnidad2();
                else unidadesPrecio=Comun.agenteActual.getNombreUnidad3();

                // Line total is charged quantity times net price, passed to Matematicas.redondea
                // with 2, e.g. 3 and 1.25 give 3.75.
                String sImporte = String.valueOf(Matematicas.redondea(lineas.get(position).getCantidadCobrada().floatValue()*lineas.get(position).getPrecioNeto().floatValue(), 2));
                // Parsed as HTML so the total shows in bold, e.g. "3 Caja x 1.25=<b> 3.75</b> ".
                holder.txtUnidadesCobradas.setText(Html.fromHtml(lineas.get(position).getCantidadCobrada().toString() + " " + unidadesPrecio + " x " + lineas.get(position).getPrecioNeto()+"=<b> "+sImporte+"</b> "));
                // Priced units above the charged quantity are shown as free units at zero price,
                // e.g. 5 priced and 3 charged give "2.0 Caja x 0=0". When the two match, the row
                // is hidden.
                if (lineas.get(position).getUnidadesPrecio().floatValue()!= lineas.get(position).getCantidadCobrada().floatValue()) {
                    holder.txtUnidadesSinCargo.setText(String.valueOf(lineas.get(position).getUnidadesPrecio().floatValue() - lineas.get(position).getCantidadCobrada().floatValue()) + " " + unidadesPrecio+" x 0=0");
                    holder.txtUnidadesSinCargo.setVisibility(View.VISIBLE);
                }else{
                    holder.txtUnidadesSinCargo.setVisibility(View.GONE);
                }

                // The same pattern holds for every discount and promotion below: only a value
                // above zero shows the field and its label. Otherwise both are set to GONE.
                if (lineas.get(position).getDescuentoImporte()>0){
                    holder.txtDescuentoImporte.setText(String.valueOf(lineas.get(position).getDescuentoImporte()));
                    holder.lblDescuentoImporte.setVisibility(View.VISIBLE);
                    holder.txtDescuentoImporte.setVisibility(View.VISIBLE);
                }else{
                    holder.lblDescuentoImporte.setVisibility(View.GONE);
                    holder.txtDescuentoImporte.setVisibility(View.GONE);
                }
                // txtDescuentoPorcentaje shows the first percentage discount.
                if(lineas.get(position).getDescuentoPorcentaje1()>0){
                    holder.txtDescuentoPorcentaje.setText(String.valueOf(lineas.get(position).getDescuentoPorcentaje1()));
                    holder.lblDescuentoPorcentaje.setVisibility(View.VISIBLE);
                    holder.txtDescuentoPorcentaje.setVisibility(View.VISIBLE);
                }else{
                    holder.lblDescuentoPorcentaje.setVisibility(View.GONE);
                    holder.txtDescuentoPorcentaje.setVisibility(View.GONE);
                }

                // txtDescuentoPorcentaje1 shows the second percentage discount, one number off
                // from the getter name.
                if(lineas.get(position).getDescuentoPorcentaje2()>0){
                    holder.txtDescuentoPorcentaje1.setText(String.valueOf(lineas.get(position).getDescuentoPorcentaje2()));
                    holder.lblDescuentoPorcentaje1.setVisibility(View.VISIBLE);
                    holder.txtDescuentoPorcentaje1.setVisibility(View.VISIBLE);
                }else{
                    holder.lblDescuentoPorcentaje1.setVisibility(View.GONE);
                    holder.txtDescuentoPorcentaje1.setVisibility(View.GONE);
                }
                if (lineas.get(position).getPromocionPrecio()> 0){
                    holder.txtPromocionPrecio.setText(String.valueOf(lineas.get(position).getPromocionPrecio()));
                    holder.lblPromocionPrecio.setVisibility(View.VISIBLE);
                    holder.txtPromocionPrecio.setVisibility(View.VISIBLE);
                }else{
                    holder.lblPromocionPrecio.setVisibility(View.GONE);
                    holder.txtPromocionPrecio.setVisibility(View.GONE);
                }
                if (lineas.get(position).getPromocionImporte()> 0){
                    holder.txtPromocionImporte.setText(String.valueOf(lineas.get(position).getPromocionImporte()));
                    holder.lblPromocionImporte.setVisibility(View.VISIBLE);
                    holder.txtPromocionImporte.setVisibility(View.VISIBLE);
                }else{
                    holder.lblPromocionImporte.setVisibility(View.GONE);
                    holder.txtPromocionImporte.setVisibility(View.GONE);
                }

                if (lineas.get(position).getPromocionDescuento() > 0){
                    holder.txtPromocionDescuento.setText(String.valueOf(lineas.get(position).getPromocionDescuento()));
                    holder.lblPromocionDescuento.setVisibility(View.VISIBLE);
                    holder.txtPromocionDescuento.setVisibility(View.VISIBLE);
                }else{
                    holder.lblPromocionDescuento.setVisibility(View.GONE);
                    holder.txtPromocionDescuento.setVisibility(View.GONE);
                }

                // This unit block runs only when the holder has unit labels. A unit at zero or
                // below gives an empty text.
                if(holder.lblUnid1!=null) {
                    String sUnid1 = "";
                    if(lineas.get(position).getUnidades().getUnid1()>0)
                        sUnid1 = String.valueOf(lineas.get(position).getUnidades().getUnid1());
                        // The brace-less if above covers only the assignment, so this check runs
                        // on the empty string too, where it does nothing. It trims a trailing
                        // ".0", e.g. "4.0" becomes "4".
                        if (sUnid1.endsWith(".0")) sUnid1 = sUnid1.substring(0,sUnid1.length()-2);
                    holder.txtUnid1.setText(sUnid1);
                    String sUnid2 = "";
                    if(lineas.get(position).getUnidades().getUnid2()>0)
                        sUnid2 = String.valueOf(lineas.get(position).getUnidades().getUnid2());
                        if (sUnid2.endsWith(".0")) sUnid2 = sUnid2.substring(0,sUnid2.length()-2);
                    holder.txtUnid2.setText(sUnid2);
                    String sUnid3 = "";
                    if(lineas.get(position).getUnidades().getUnid3()>0)
                        sUnid3 = String.valueOf(lineas.get(position).getUnidades().getUnid3());
                        if (sUnid3.endsWith(".0")) sUnid3 = sUnid3.substring(0,sUnid3.length()-2);
                    holder.txtUnid3.setText(sUnid3);

                    // Of the three unit fields, only the one matching the article's price unit
                    // code gets Comun.COLOR_FONDO_UNIDADES. The other two are reset to white so a
                    // recycled row loses its old highlight.
                    if (lineas.get(position).getArticulo().getIdArticulo()!=null ){
                        if (lineas.get(position).getArticulo().getUnidadPrecio().equals("1")){
                            holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                            holder.txtUnid2.setBackgroundColor(Color.rgb(255,255,255));
                            holder.txtUnid3.setBackgroundColor(Color.rgb(255,255,255));
                        }else if (lineas.get(position).getArticulo().getUnidadPrecio().equals("2")){
                            holder.txtUnid1.setBackgroundColor(Color.rgb(255,255,255));
                            holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                            holder.txtUnid3.setBackgroundColor(Color.rgb(255,255,255));
                        }else{
                            holder.txtUnid1.setBackgroundColor(Color.rgb(255,255,255));
                            holder.txtUnid2.setBackgroundColor(Color.rgb(255,255,255));
                            holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                        }


                    }
                }
                // Unit labels take the agent's unit names. Unit fields 2 and 3 are hidden when the
                // agent has no name for them, after first being made visible so that a recycled
                // row is reset.
                if (holder.lblUnid1!=null) {
                    holder.txtUnid1.setVisibility(View.VISIBLE);
                    holder.txtUnid2.setVisibility(View.VISIBLE);
                    holder.txtUnid3.setVisibility(View.VISIBLE);
                    holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
                    holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
                    holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
                    if (Comun.agenteActual.getNombreUnidad2().equals("")) holder.txtUnid2.setVisibility(View.GONE);
                    if (Comun.agenteActual.getNombreUnidad3().equals("")) holder.txtUnid3.setVisibility(View.GONE);
                }

		return convertView;
	}

    /**
     * Caches the row's TextViews so rebinding a recycled row does not search the view tree again.
     */
    static class ViewHolder {
        /**
         * Position of the line this row last showed, set again on each bind.
         */
        public int    position;
        public TextView txtCodigo;
        public TextView lblDescripcion;
        public TextView txtObs;
        public TextView txtUnidadesCobradas;
        public TextView txtUnidadesSinCargo;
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

        /**
         * The unit fields are only read in getView after a null check on lblUnid1.
         */
        public TextView txtUnid1;
        public TextView txtUnid2;
        public TextView txtUnid3;
        public TextView lblUnid1;
        public TextView lblUnid2;
        public TextView lblUnid3;
    }
}

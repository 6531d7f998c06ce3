/*
 * Shows a list of LineaArticulo rows, each with the article code and description plus ordered
 * quantity and stock for up to three units whose names come from the shared Comun.agenteActual.
 * getView follows the holder pattern: a row layout is inflated only when no recycled view is
 * passed in, its TextViews are cached in a ViewHolder kept as the view's tag, and every call then
 * rewrites all values. Units two and three are hidden when the agent's name for them is empty, and
 * one unit column is highlighted according to the article's getTipoUnidad.
 */
package es.lornevex.gauto.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ws.LineaArticulo;

import java.util.List;

import lr.utiles.Matematicas;

/**
 * Adaptador para la lista de LineaArticulo
 * 
 * @see LineaArticulo
 *
 */
public class LineaArticuloAdapter extends BaseAdapter {
     
    /**
     * Used only to obtain the LayoutInflater system service when a row has to be inflated.
     */
    private Activity activity;
    /**
     * Kept exactly as passed in, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<LineaArticulo> articulos;

    /**
     * Constructor.
     * @param a Activity
     * @param articulos Lista de LineaArticulo
     */
    public LineaArticuloAdapter(Activity a, List<LineaArticulo> articulos) {
        activity = a;
        this.articulos=articulos;
    }

    /**
     * A null list counts as zero rows, so getItem and getView are never asked to read from it.
     */
    public int getCount() {            
    	if (articulos!=null)
    		return articulos.size();
    	else
    		return 0;
    }

    public Object getItem(int position) {
    	return articulos.get(position);
    }

    /**
     * The position itself is the id, so a row's id changes whenever rows are inserted or removed
     * before it.
     */
    public long getItemId(int position) {
    	return position;
    }
    /**
     * Caches the row's TextViews so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {
        public int position;
        public TextView txtCodigo;
        public TextView txtDescripcion;
        public TextView lblUnid1;
        public TextView txtUnid1;
        public TextView txtUnidStock1;
        public TextView lblUnid2;
        public TextView txtUnid2;
        public TextView txtUnidStock2;
        public TextView lblUnid3;
        public TextView txtUnid3;
        public TextView txtUnidStock3;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listarticulosstock, parent, false);
            
            holder = new ViewHolder();
            holder.txtCodigo= (TextView) convertView.findViewById(R.id.lblListaArticulosStockId);
            holder.txtDescripcion = (TextView) convertView.findViewById(R.id.lblListaArticulosStockDescripcion);
            holder.lblUnid1=(TextView)convertView.findViewById(R.id.lbllListaArticulosStockUnidad1);
            holder.txtUnid1=(TextView)convertView.findViewById(R.id.lblListaArticulosStockUnidad1);
            holder.txtUnidStock1=(TextView)convertView.findViewById(R.id.lblListaArticulosStockUnidadSt1);
            holder.lblUnid2=(TextView)convertView.findViewById(R.id.lbllListaArticulosStockUnidad2);
            holder.txtUnid2=(TextView)convertView.findViewById(R.id.lblListaArticulosStockUnidad2);
            holder.txtUnidStock2=(TextView)convertView.findViewById(R.id.lblListaArticulosStockUnidadSt2);
            holder.lblUnid3=(TextView)convertView.findViewById(R.id.lbllListaArticulosStockUnidad3);
            holder.txtUnid3=(TextView)convertView.findViewById(R.id.lblListaArticulosStockUnidad3);
            holder.txtUnidStock3=(TextView)convertView.findViewById(R.id.lblListaArticulosStockUnidadSt3);
            
            //guardo las referencias a los controles en la vista
            convertView.setTag(holder);
            
        } else {
            // En este caso el objeto View ha sido creado e inicializado anteriormente
            // por lo que vamos simplemente a rescatar las referencias a los TextView
            // para poder acceder directamente a ellos eliminando el correspondiente
            // findViewById
            holder= (ViewHolder) convertView.getTag();
            
        }
        holder.position=position;
        holder.txtCodigo.setText(articulos.get(position).getArticulo().getIdArticulo());
        holder.txtDescripcion.setText(articulos.get(position).getArticulo().getDescripcion());
        holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
        // Quantities and stock are each passed through Matematicas.redondea with 2 and turned into
        // text with toString before display.
        holder.txtUnid1.setText(Matematicas.redondea(articulos.get(position).getUnidad1(),2).toString());
        holder.txtUnidStock1.setText(Matematicas.redondea(articulos.get(position).getUnidadStock1(),2).toString());
        // An empty name for unit two hides its label and quantity; the else branch has to set both
        // back to VISIBLE because a recycled row may have been hidden for an earlier binding.
        if (Comun.agenteActual.getNombreUnidad2().equals("")) {
        	holder.txtUnid2.setVisibility(View.GONE);
        	holder.lblUnid2.setVisibility(View.GONE);
        	
        } else {
        	holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
        	holder.txtUnid2.setVisibility(View.VISIBLE);
        	holder.lblUnid2.setVisibility(View.VISIBLE);
        	holder.txtUnid2.setText(Matematicas.redondea(articulos.get(position).getUnidad2(),2).toString());
        	holder.txtUnidStock2.setText(Matematicas.redondea(articulos.get(position).getUnidadStock2(),2).toString());
        }
        if (Comun.agenteActual.getNombreUnidad3().equals("")) {
        	holder.txtUnid3.setVisibility(View.GONE);
        	holder.lblUnid3.setVisibility(View.GONE);
        	
        } else {
        	holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
        	holder.txtUnid3.setVisibility(View.VISIBLE);
        	holder.lblUnid3.setVisibility(View.VISIBLE);
        	holder.txtUnid3.setText(Matematicas.redondea(articulos.get(position).getUnidad3(),2).toString());
        	holder.txtUnidStock3.setText(Matematicas.redondea(articulos.get(position).getUnidadStock3(),2).toString());
        }
        // Each branch sets all three backgrounds, painting the chosen unit with
        // Comun.COLOR_FONDO_UNIDADES and the other two white, so a recycled row never keeps the
        // previous article's highlight; tipo 2 highlights unit two, and any value other than 1 or
        // 2, such as 0, highlights unit three.
        if (articulos.get(position).getArticulo().getTipoUnidad()==1) {
        	holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
        	holder.txtUnid2.setBackgroundColor(Color.rgb(255,255, 255));
        	holder.txtUnid3.setBackgroundColor(Color.rgb(255,255, 255));
        } else if (articulos.get(position).getArticulo().getTipoUnidad()==2) {
        	holder.txtUnid1.setBackgroundColor(Color.rgb(255,255, 255));
        	holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
        	holder.txtUnid3.setBackgroundColor(Color.rgb(255,255, 255));
        } else  {
        	holder.txtUnid1.setBackgroundColor(Color.rgb(255,255, 255));
        	holder.txtUnid2.setBackgroundColor(Color.rgb(255,255, 255));
        	holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
        }
        
        return convertView;
    }
}

/*
 * Shows LineaCobro entries, each with its liquidation type, its rounded amount and a delete
 * button. Rows are inflated fresh on every getView call with no reuse, and the delete button edits
 * the shared list and asks the owning LiquidacionCobrosActivity to recompute its values.
 */
package es.lornevex.gauto.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.lornevex.gauto.LiquidacionCobrosActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.LineaCobro;

import java.util.List;

import lr.utiles.Matematicas;

/**
 * Adaptador para la lista de LineaCobro
 * 
 * @see LineaCobro
 *
 */
public class LineaCobroAdapter extends BaseAdapter {
     
	/**
	 * Supplies the inflater; the activity field is used only for the refresh call after a delete.
	 */
	private final Context context;
    private Activity activity;
    private final List<LineaCobro> lineas;

    /**
     * Constructor.
     * @param c Context
     * @param a Activity
     * @param lineas lista de LineaCobro
     */
    public LineaCobroAdapter(Context c, Activity a, List<LineaCobro> lineas) {
    	context=c;
        activity = a;
        this.lineas=lineas;
    }

    public int getCount() {            
    	if (lineas!=null)
            return lineas.size();
        else
        	return 0;
    }

    public Object getItem(int position) {
    	return lineas.get(position);
    }

    public long getItemId(int position) {
    	return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_lineas_cobro, parent, false);
        TextView tipo = (TextView) rowView.findViewById(R.id.txtLineasCobroTipo);
        tipo.setText(lineas.get(position).getTipoLiquidacion());
        TextView importe= (TextView) rowView.findViewById(R.id.txtLineasCobroImporte);
        // The amount is converted to float, passed through Matematicas.redondea with 2 and shown
        // via String.valueOf.
        importe.setText(String.valueOf(Matematicas.redondea(lineas.get(position).getImporte().floatValue(),2)));
        
        ImageView imgBorrar = (ImageView) rowView.findViewById(R.id.btnLineasCobroBorrar);
        imgBorrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
		        // Removes the line at the position captured when this row was built;
		        // notifyDataSetChanged then rebuilds every row so the remaining buttons capture
		        // their new positions, and only then is the activity refreshed, which requires it
		        // to be a LiquidacionCobrosActivity for the cast to succeed.
		        lineas.remove(position);
		        LineaCobroAdapter.this.notifyDataSetChanged();
		        ((LiquidacionCobrosActivity) activity).refrescaValores();
			}
		});
        
        return rowView;
    }
}

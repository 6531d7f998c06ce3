/*
 * Shows LinDoc document lines with article code and description, optional observations, price, net
 * price and net amount, and up to three unit quantities. getView reuses rows through a cached
 * ViewHolder and rewrites every field and visibility on each bind, since a recycled row still
 * carries the state of the line it showed before. The unit used for pricing is highlighted, with
 * solid background colours on large screens and drawables on smaller ones, and unit fields two and
 * three disappear when the shared agent has no name for them. indiceLinea is only stored for
 * callers.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.LinDoc;

import java.util.List;

/**
 * Adaptador para la lista de LinDoc
 * 
 * @see LinDoc
 *
 */
public class LineaDocumentoAdapter extends BaseAdapter {
     
	private final Context context;
	/**
	 * Kept as passed in; a null list is treated as empty by getCount.
	 */
	private final List<LinDoc> l;
	/**
	 * Never read or written by the adapter itself; it starts as null and is held only for callers
	 * of the accessors.
	 */
	private Integer indiceLinea;

    /**
     * Constructor.
     * @param c Context
     * @param l Lista de LinDoc
     */
    public LineaDocumentoAdapter(Context c, List<LinDoc> l) {
    	context=c;
        this.l=l;
    }

    public int getCount() {            
    	if (l!=null)
    		return l.size();
    	else
    		return 0;
    }

    public Object getItem(int position) {
    	return l.get(position);
    }

    /**
     * The id is the line number from the line's primary key rather than the position, so a line
     * keeps its id when lines before it are removed.
     */
    public long getItemId(int position) {
    	return l.get(position).getLinDocPK().getNumeroLinea();
    }
    /**
     * Caches the row's views so findViewById runs only when a layout is inflated.
     */
    static class ViewHolder {
        public int position;
        public TextView txtCodigo;
        public TextView lblDescripcion;
        public TextView txtObs;
        public TextView txtPVP;
        public TextView txtNeto;
        public TextView txtPVPNeto;
        public TextView lblPVPNeto;
        public TextView lblUnid1;
        public TextView lblUnid2;
        public TextView lblUnid3;
        public TextView txtUnid1;
        public TextView txtUnid2;
        public TextView txtUnid3;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_lineas_documento, parent, false);
            
            holder = new ViewHolder();
            holder.txtCodigo= (TextView) convertView.findViewById(R.id.txtListLineasDocumentoCodigo);
            holder.lblDescripcion = (TextView) convertView.findViewById(R.id.lblListLineasDocumentoDescripcion);
            holder.txtObs = (TextView) convertView.findViewById(R.id.txtListLineasDocumentoObservaciones);
            holder.txtPVP = (TextView) convertView.findViewById(R.id.lblListLineasDocumentoPVP);
            holder.txtPVPNeto= (TextView) convertView.findViewById(R.id.lblListLineasDocumentoPVPNeto);
            holder.txtNeto = (TextView) convertView.findViewById(R.id.lblListLineasDocumentoNeto);
            holder.lblPVPNeto = (TextView) convertView.findViewById(R.id.lbllListLineasDocumentoPVPNeto);
            holder.lblUnid1=(TextView)convertView.findViewById(R.id.lblListLineasDocumentoUnidades1);
            holder.lblUnid2=(TextView)convertView.findViewById(R.id.lblListLineasDocumentoUnidades2);
            holder.lblUnid3=(TextView)convertView.findViewById(R.id.lblListLineasDocumentoUnidades3);
            holder.txtUnid1=(TextView)convertView.findViewById(R.id.txtListLineasDocumentoUnidades1);
            holder.txtUnid2=(TextView)convertView.findViewById(R.id.txtListLineasDocumentoUnidades2);
            holder.txtUnid3=(TextView)convertView.findViewById(R.id.txtListLineasDocumentoUnidades3);
            
            //guardo las referencias a los controles en la vista
            convertView.setTag(holder);
            
        } else {
            // la vista ya fue creada, recupero las referencias a los controles
            holder= (ViewHolder) convertView.getTag();
        }
        
        holder.position=position;
        
        // Lines without an article show an empty code and the sin_descripcion string resource; the
        // empty code is set explicitly so a recycled row does not keep an old code.
        if (l.get(position).getIdArticulo()!=null) {
            holder.txtCodigo.setText(l.get(position).getIdArticulo().getIdArticulo());
            holder.lblDescripcion.setText(l.get(position).getIdArticulo().getDescripcion());
            
        } else {
        	holder.txtCodigo.setText("");
        	holder.lblDescripcion.setText(R.string.sin_descripcion);
        	
        }
        String sObs=l.get(position).getObservaciones();
        holder.txtObs.setText(sObs);
        
        // Observations take up space only when non-empty; otherwise the field is GONE.
        if (!sObs.equals(""))
            holder.txtObs.setVisibility(View.VISIBLE);
        else
            holder.txtObs.setVisibility(View.GONE);
        
        // Prices and the net amount are shown through String.valueOf with no rounding.
        holder.txtPVP.setText(String.valueOf(l.get(position).getPvp()));
        holder.txtPVPNeto.setText(String.valueOf(l.get(position).getPvpNeto()));
        holder.txtNeto.setText(String.valueOf(l.get(position).getNeto()));
        //pongo las unidades
        String s;
        // A quantity above zero is shown with a trailing ".0" stripped, so 3.0 reads "3" while 2.5
        // stays "2.5"; zero or a negative quantity leaves the field blank.
        if (l.get(position).getUnid1()>0) {
        	s=String.valueOf(l.get(position).getUnid1());
        	
        	if (s.endsWith(".0")) 
            	s=s.substring(0, s.length()-2); //elimino .0, no es necesario
        } else {
        	s="";
        }
        holder.txtUnid1.setText(s);
        if (l.get(position).getUnid2()>0) {
        	s=String.valueOf(l.get(position).getUnid2());
        	
        	if (s.endsWith(".0")) 
            	s=s.substring(0, s.length()-2); //elimino .0, no es necesario
        } else {
        	s="";
        }
        holder.txtUnid2.setText(s);
        if (l.get(position).getUnid3()>0) {
        	s=String.valueOf(l.get(position).getUnid3());
        	
        	if (s.endsWith(".0")) 
            	s=s.substring(0, s.length()-2); //elimino .0, no es necesario
        } else {
        	s="";
        }
        holder.txtUnid3.setText(s);
        
        // d keeps only the screen size bits of the configuration, so comparing it with
        // SCREENLAYOUT_SIZE_LARGE selects large and extra-large screens.
        int d = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The article's getUnidadPrecio picks the highlighted unit: "1" the first, "2" the second,
        // any other string the third; each branch sets all three backgrounds so no earlier
        // highlight survives reuse.
        if (l.get(position).getIdArticulo()!=null) {
        	if (l.get(position).getIdArticulo().getUnidadPrecio().equals("1")) {
        		if (d>=Configuration.SCREENLAYOUT_SIZE_LARGE) {
        			holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                	holder.txtUnid2.setBackgroundColor(Color.rgb(255,255, 255));
                	holder.txtUnid3.setBackgroundColor(Color.rgb(255,255, 255));
        		} else {
        			holder.txtUnid1.setBackgroundResource(R.drawable.textlines_orange);
                	holder.txtUnid2.setBackgroundResource(R.drawable.textlines);
                	holder.txtUnid3.setBackgroundResource(R.drawable.textlines);
        		}
        	} else if (l.get(position).getIdArticulo().getUnidadPrecio().equals("2")) {
        		if (d>=Configuration.SCREENLAYOUT_SIZE_LARGE) {
        			holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
        			holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
        			holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
        		} else {
        			holder.txtUnid1.setBackgroundResource(R.drawable.textlines);
                	holder.txtUnid2.setBackgroundResource(R.drawable.textlines_orange);
                	holder.txtUnid3.setBackgroundResource(R.drawable.textlines);
        		}
        	} else  {
        		if (d>=Configuration.SCREENLAYOUT_SIZE_LARGE) {
        			holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
                	holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
                	holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
        		} else {
        			holder.txtUnid1.setBackgroundResource(R.drawable.textlines);
        			holder.txtUnid2.setBackgroundResource(R.drawable.textlines);
        			holder.txtUnid3.setBackgroundResource(R.drawable.textlines_orange);
        		}
        	}
        } else if (d>=Configuration.SCREENLAYOUT_SIZE_LARGE) {
        	holder.txtUnid1.setBackgroundColor(Color.rgb(255, 255, 255));
        	holder.txtUnid2.setBackgroundColor(Color.rgb(255, 255, 255));
        	holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
        	holder.txtUnid1.setBackgroundResource(R.drawable.textlines);
        	holder.txtUnid2.setBackgroundResource(R.drawable.textlines);
        	holder.txtUnid3.setBackgroundResource(R.drawable.textlines);
        }
        
        // All unit fields are made visible first and two and three are hidden again when the
        // agent's unit name is empty, so a row recycled from another line ends up correct; the
        // labels are always filled in and never hidden here.
        holder.txtUnid1.setVisibility(View.VISIBLE);
        holder.txtUnid2.setVisibility(View.VISIBLE);
        holder.txtUnid3.setVisibility(View.VISIBLE);
        holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
        holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
        holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());
        if (Comun.agenteActual.getNombreUnidad2().equals(""))
            holder.txtUnid2.setVisibility(View.GONE);
        if (Comun.agenteActual.getNombreUnidad3().equals(""))
            holder.txtUnid3.setVisibility(View.GONE);
        
        return convertView;
    }

	/**
	 * Devuelve el índice de la línea.
	 * @return the indiceLinea
	 */
	public Integer getIndiceLinea() {
		return indiceLinea;
	}

	/**
	 * Guarda el índice de la línea.
	 * @param indiceLinea the indiceLinea to set
	 */
	public void setIndiceLinea(Integer indiceLinea) {
		this.indiceLinea = indiceLinea;
	}
}

/*
 * Feeds a RecyclerView with LineaArticulo rows that show code, description, stock, ordered
 * quantity, quantity pending receipt and the resulting available amount for the third unit, with
 * an optional selection checkbox. An empty list still produces one row, inflated from the no-data
 * layout with the caller's message, and the holder creation, binding and view-type methods each
 * check the list size so that row is built and bound differently. When selection is enabled the
 * checkbox writes straight back into each LineaArticulo, and getArticulos returns the same list so
 * the caller can read what was selected.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ws.LineaArticulo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lr.utiles.Matematicas;

/**
 * Se crea el adaptador para el control RecyclerView.
 *
 */
public class LineaKilosDisponiblesAdapter extends RecyclerView.Adapter<LineaKilosDisponiblesAdapter.LineaKilosDisponiblesViewHolder>{
    
    private Context context;
    private FragmentManager fragmentManager;
    private List<LineaArticulo> articulos=null;
    /**
     * When false the checkbox is hidden and no listener is attached, so selection flags stay as
     * they were passed in.
     */
    private boolean seleccion;
    /**
     * Message shown in the single no-data row.
     */
    private String textNoDataFound;

    /**
     * Constructor de la clase.
     * @param fragmentManager
     * @param c
     * @param articulos
     * @param seleccion
     * @param textNoDataFound
     */
    public LineaKilosDisponiblesAdapter(FragmentManager fragmentManager,Context c, List<LineaArticulo> articulos, boolean seleccion, String textNoDataFound) {
    	this.fragmentManager=fragmentManager;
    	this.context=c;
        this.articulos=articulos;
        this.seleccion=seleccion;
        this.textNoDataFound=textNoDataFound;
    }

    /**
     * Este método crea el LineaKilosDisponiblesViewHolder y lo inicializa.
     */
    @Override
    public LineaKilosDisponiblesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	View itemView=null;
    	// Chooses the layout from the list size; the no-data layout only has txtNoData, which
    	// receives textNoDataFound.
    	if (articulos.size()>0) 
    		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.listarticuloskilosdisponibles, viewGroup, false);
    	else { 
    		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
    	                R.layout.activity_no_datos, viewGroup, false);
    		TextView lblNoData=(TextView) itemView.findViewById(R.id.txtNoData);
    		lblNoData.setText(textNoDataFound);
    	}
    	
        LineaKilosDisponiblesViewHolder viewHolder = new LineaKilosDisponiblesViewHolder(itemView);
        return viewHolder;
    }
    
    public class LineaKilosDisponiblesViewHolder extends RecyclerView.ViewHolder {
        public CheckBox chkSeleccionado;
        public TextView txtCodigo;
        public TextView txtDescripcion;
        public TextView txtUnidStock;
        public TextView txtUnidPedidos;
        public TextView txtUnidPdteRecibir;
        public TextView txtUnidDisponible;

        public int position;
        
         
        public LineaKilosDisponiblesViewHolder(View itemView) {
            super(itemView);
            // For the no-data row these fields stay null, which is why onBindViewHolder repeats
            // the size check before touching them.
            if (articulos.size()>0) {
            	//pongo el selector que va de primero
            	chkSeleccionado=(CheckBox) itemView.findViewById(R.id.checkboxArticulosKilosDisponiblesCodigo);
                txtCodigo= (TextView) itemView.findViewById(R.id.txtArticulosKilosDisponiblesCodigo);
                txtDescripcion = (TextView) itemView.findViewById(R.id.txtArticulosKilosDisponiblesDescripcion);
                txtUnidStock = (TextView) itemView.findViewById(R.id.txtArticulosKilosDisponiblesStock);
                txtUnidPedidos = (TextView) itemView.findViewById(R.id.txtArticulosKilosDisponiblesPedidos);
                txtUnidPdteRecibir = (TextView) itemView.findViewById(R.id.txtArticulosKilosDisponiblesCompras);
                txtUnidDisponible = (TextView) itemView.findViewById(R.id.txtArticulosKilosDisponiblesDisponible);
            }
        }
    }
     
    @Override
    public void onBindViewHolder(final LineaKilosDisponiblesViewHolder holder, final int i) {
    	if (articulos.size()>0) {
	        // Marks the holder as not recyclable, so RecyclerView does not reuse this view for
	        // another position and the listener attached below for index i stays with the row it
	        // was made for.
	        holder.setIsRecyclable(false);
	        DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(new Locale("es-ES"));
	        df.applyPattern("###,###,##0");
	        holder.position=i;
	        
	        // Available is stock plus pending receipt minus ordered, all in unit three; for
	        // example 100 in stock, 20 pending and 130 ordered gives -10, shown in red with the
	        // red-cornered description.
	        double disponible=articulos.get(i).getUnidadStock3()+articulos.get(i).getUnidadPdteRecibir3()-articulos.get(i).getUnidad3();
	        holder.chkSeleccionado.setChecked(articulos.get(i).isSeleccionado());
	        holder.txtCodigo.setText(articulos.get(i).getArticulo().getIdArticulo());
	        holder.txtDescripcion.setText(articulos.get(i).getArticulo().getDescripcion());
	        
	        holder.txtUnidPedidos.setText(Matematicas.redondea(articulos.get(i).getUnidad3(),2).toString());
	        	
	        holder.txtUnidStock.setText(Matematicas.redondea(articulos.get(i).getUnidadStock3(),2).toString());
	        holder.txtUnidPdteRecibir.setText(Matematicas.redondea(articulos.get(i).getUnidadPdteRecibir3(),2).toString());
	        //pongo el disponible
	        holder.txtUnidDisponible.setText(Matematicas.redondea(disponible,2).toString());
	        // Zero counts as unavailable, so only a strictly positive amount gets black text and
	        // the normal background.
	        if (disponible<=0) {
	        	holder.txtUnidDisponible.setTextColor(Color.RED);
	        	holder.txtDescripcion.setBackgroundResource(R.drawable.round_corner_red);
	        } else {
	        	holder.txtUnidDisponible.setTextColor(Color.BLACK);
	        	holder.txtDescripcion.setBackgroundResource(R.drawable.round_corner);
	        }
	        
	       if (seleccion)  {
		        holder.chkSeleccionado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The guard skips the write if the list has shrunk below this row's index
						// since the listener was attached.
						if (i<articulos.size())
							articulos.get(i).setSeleccionado(holder.chkSeleccionado.isChecked());
					}
				});
		       holder.chkSeleccionado.setVisibility(View.VISIBLE);
	       } else
	    	   holder.chkSeleccionado.setVisibility(View.GONE);
    	}
    }

    @Override
    public int getItemViewType(int position) {
    	// Data rows and the no-data row use different layouts, so they must not share holders.
    	return (articulos!=null && articulos.size()>0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
    	// A null list yields no rows at all, while an empty one yields the single no-data row.
    	if (articulos!=null) {
    		if (articulos.size()>0)
    			return articulos.size();
    		else
    			return 1;  //lo pongo para que salga un item con el mensaje de datos no encontrados
    	} else
    		return 0;
    }

    /**
     * Devuelve la lista de articulos.
     * @return Lista de articulos
     */
	public ArrayList<LineaArticulo> getArticulos() {
		// The cast requires the list passed to the constructor to be an ArrayList; a null list is
		// returned as null.
		if (articulos!=null)
			return (ArrayList<LineaArticulo>) articulos;
		else
			return null;
	}
}

/*
 * Binds a list of ArticuloAtributo entries to rows inflated from list_articulos_atributos_content,
 * and each row shows an attribute name and its value. When the list exists but is empty, a single
 * row is still created and keeps the layout's own content. A null list gives no rows.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.ArticuloAtributo;

import java.util.List;

public class ArticuloAtributoContentAdapter  extends RecyclerView.Adapter<ArticuloAtributoContentAdapter.ArticuloAtributoContentAdapterViewHolder> {
    private final Context context;
    private final List<ArticuloAtributo> articuloAtributos;


    public ArticuloAtributoContentAdapter(Context c, List<ArticuloAtributo> articuloAtributos )
    {
        context = c;
        this.articuloAtributos=articuloAtributos;
    }

    @Override
    public int getItemCount() {
        // For example, 3 entries give 3 rows, and 0 entries give 1 row, so onBindViewHolder must
        // handle an index that has no entry behind it.
        int ret;
        if (articuloAtributos != null){
            if (articuloAtributos.size() > 0 )
                ret = articuloAtributos.size();
            else
                ret = 1; // una fila vacía cuando no hay atributos
        }
        else
            ret = 0;
        return ret;
    }

    @Override
    public ArticuloAtributoContentAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_articulos_atributos_content, parent, false);

        return new ArticuloAtributoContentAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticuloAtributoContentAdapterViewHolder holder, int position) {
        // Keeps the holder out of the recycle pool, so a GONE set below on a later row never
        // carries over to the first row.
        holder.setIsRecyclable(false);
        // Skips binding for the single placeholder row that getItemCount reports when the list is
        // empty.
        if (articuloAtributos.size()>0){
            holder.txtValor.setText(articuloAtributos.get(position).getArticuloAtributoPK().getValor());
            holder.txtNombre.setText(articuloAtributos.get(position).getAtributo().getNombre());
            // The lyt layout stays visible on the first row only and is hidden from position 1 on.
            if (position>0)
                holder.lyt.setVisibility(View.GONE);
        }

    }

    public static class  ArticuloAtributoContentAdapterViewHolder extends RecyclerView.ViewHolder{
        public TextView txtValor,txtNombre;
        public RelativeLayout lyt;
        public ArticuloAtributoContentAdapterViewHolder(View v)
        {
            super(v);
            txtValor = v.findViewById(R.id.lblListaArticuloAtributosValor);
            txtNombre = v.findViewById(R.id.lblListaArticuloAtributosNombre);
            lyt=v.findViewById(R.id.lytNombreArticuloAtributo);

        }
    }
}

/*
 * List adapter whose rows are groups of article attributes. Each item is a list of
 * ArticuloAtributo, and each row contains its own vertical RecyclerView, driven by
 * ArticuloAtributoContentAdapter over that group. A null outer list gives no rows, and item ids
 * are simply positions.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.ArticuloAtributo;

import java.util.List;

public class ArticuloAtributoAdapter extends BaseAdapter {


    private final List<List<ArticuloAtributo>> articuloAtributos;
    private final Context context;

    /**
     * Holds the nested RecyclerView for one row. getView builds it on every call and does not
     * attach it to the view, so it is never reused.
     */
    static class ViewHolder {
        public RecyclerView rv;

    }

    public ArticuloAtributoAdapter(Context context, List<List<ArticuloAtributo>> articuloAtributos) {

        this.context = context;
        this.articuloAtributos = articuloAtributos;

    }

    @Override
    public int getCount() {

        int ret = 0;
        if (articuloAtributos != null) ret = articuloAtributos.size();
        return ret;

    }

    @Override
    public Object getItem(int position) {
        return articuloAtributos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        // A new row is always inflated; the recycled view is not reused
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView2 = inflater.inflate(R.layout.list_articulo_atributos, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.rv = (RecyclerView) rowView2.findViewById(R.id.lvArticuloAtributosContent);


        viewHolder.rv.setLayoutManager(new LinearLayoutManager(context));
        // Each call creates a new layout manager and content adapter. For example, position 2
        // shows the attributes of the third group.
        viewHolder.rv.setAdapter(new ArticuloAtributoContentAdapter(context, articuloAtributos.get(position)));
        return rowView2;

    }

}

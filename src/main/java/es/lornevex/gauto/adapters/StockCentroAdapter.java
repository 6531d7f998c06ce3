/*
 * Backs a ListView with one row per center showing an article's stock in up to three units. Rows
 * are recycled: a new row is inflated and its views are cached in a ViewHolder stored as the row's
 * tag, and a reused row gets its holder back from that tag. Unit names come from the shared
 * Comun.agenteActual, and a unit whose name is empty has its label and value hidden in every row
 * alike. A null list gives zero rows.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.ArticuloStockCentro;

import java.util.List;

import lr.utiles.Matematicas;

public class StockCentroAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference; positions passed to getView index straight into it.
     */
    private final List<ArticuloStockCentro> articulos;

    public StockCentroAdapter(Context context, List<ArticuloStockCentro> articulos) {
        this.context = context;
        this.articulos = articulos;
    }

    @Override
    public int getCount() {
        if (articulos != null) {
            return articulos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the list element itself; getCount keeps the requested positions below the list
        // size.
        return articulos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than articles.
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null rowView means there is no row to recycle, so one is inflated and its views are
        // looked up once.
        if (rowView == null) {
            //Cargamos el listado
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_articulos_centros_stock, parent, false);

            //El holder nos ayuda a optimizar el cargado del listado para que vaya más fluido
            viewHolder = new StockCentroAdapter.ViewHolder();
            viewHolder.txtCentro = rowView.findViewById(R.id.lblListaArticulosCentrosStockCentro);
            viewHolder.lblUnidad1 = rowView.findViewById(R.id.lbllListaArticulosCentrosStockUnidad1);
            viewHolder.lblUnidad2 = rowView.findViewById(R.id.lbllListaArticulosCentrosStockUnidad2);
            viewHolder.lblUnidad3 = rowView.findViewById(R.id.lbllListaArticulosCentrosStockUnidad3);
            viewHolder.txtStock1 = rowView.findViewById(R.id.lblListaArticulosCentrosStockUnidad1);
            viewHolder.txtStock2 = rowView.findViewById(R.id.lblListaArticulosCentrosStockUnidad2);
            viewHolder.txtStock3 = rowView.findViewById(R.id.lblListaArticulosCentrosStockUnidad3);

            //Y añadimos las etiquetas al tag layout
            rowView.setTag(viewHolder);
        } else {
            //Recuperamos las etiquetas
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Every field is set on each call because a recycled row still shows the previous
        // position's data.
        viewHolder.txtCentro.setText(articulos.get(position).getCentro().getNombre());
        // With a unit name, the label shows that name and the value shows the stock passed through
        // Matematicas.redondea with 2 as its second argument; an empty name hides both views.
        if (!Comun.agenteActual.getNombreUnidad1().isEmpty()) {
            viewHolder.lblUnidad1.setText(Comun.agenteActual.getNombreUnidad1());
            viewHolder.txtStock1.setText(Matematicas.redondea(articulos.get(position).getUnidad1(), 2).toString());
        } else {
            viewHolder.lblUnidad1.setVisibility(View.GONE);
            viewHolder.txtStock1.setVisibility(View.GONE);
        }

        if (!Comun.agenteActual.getNombreUnidad2().isEmpty()) {
            viewHolder.lblUnidad2.setText(Comun.agenteActual.getNombreUnidad2());
            viewHolder.txtStock2.setText(Matematicas.redondea(articulos.get(position).getUnidad2(), 2).toString());
        } else {
            viewHolder.lblUnidad2.setVisibility(View.GONE);
            viewHolder.txtStock2.setVisibility(View.GONE);
        }

        if (!Comun.agenteActual.getNombreUnidad3().isEmpty()) {
            viewHolder.lblUnidad3.setText(Comun.agenteActual.getNombreUnidad3());
            viewHolder.txtStock3.setText(Matematicas.redondea(articulos.get(position).getUnidad3(), 2).toString());
        } else {
            viewHolder.lblUnidad3.setVisibility(View.GONE);
            viewHolder.txtStock3.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Static because it only caches view references and needs nothing from the adapter.
     */
    static class ViewHolder {
        public TextView txtCentro;
        public TextView lblUnidad1;
        public TextView lblUnidad2;
        public TextView lblUnidad3;
        public TextView txtStock1;
        public TextView txtStock2;
        public TextView txtStock3;
    }
}

/*
 * RecyclerView adapter for article lists, in modes chosen by the constructor. One mode shows
 * details and can show a lots button; the others add checkboxes and can show only code and name.
 * An empty list still produces one row from a no-data layout, while a null list produces none.
 * Checked positions are kept in articulosSeleccionados and copied into each article's seleccionado
 * flag. After each change, the optional BuscaArticulosActivity is told whether any selection
 * remains. A long press stores the row in posicion for the context menu, and a tap goes to the
 * supplied listener with the adapter position.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import es.lornevex.gauto.BuscaArticulosActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.ArticuloReducido;

import java.util.ArrayList;
import java.util.List;

public class ArticuloAdapter extends RecyclerView.Adapter<ArticuloAdapter.ArticuloAdapterViewHolder> {

    private List<ArticuloReducido> articulos;
    private final Context context;
    /**
     * Only the first constructor sets this. When true, each article row gets a button that lists
     * its lots.
     */
    private boolean verLotes = false;
    /**
     * Chooses the checkbox layout and turns on selection tracking in onBindViewHolder.
     */
    private boolean seleccion;
    /**
     * When true, price, net price and stock are hidden, leaving code and name.
     */
    private boolean soloNombre;
    private String textNoDataFound;
    /**
     * Only the seven-argument constructor sets this. Without it, selection changes notify no
     * screen.
     */
    private BuscaArticulosActivity buscaArticulosActivity;
    /**
     * Row positions of the checked articles, with no duplicates, because adds are guarded by
     * contains.
     */
    private List<Integer> articulosSeleccionados = new ArrayList<>();
    AdapterView.AdapterContextMenuInfo menuInfo;

    /**
     * Last long-pressed row. It is written in onLongClick, before the context menu opens, so
     * whoever handles the Eliminar item can tell which row it targets.
     */
    public int posicion;
    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;

    }

    public interface RecyclerViewOnClickListener {
        void recyclerViewListClicked(View v, int position);
    }
    /**
     * Listener passed to this adapter; each holder it creates keeps its own reference.
     */
    private RecyclerViewOnClickListener itemListener;

    public ArticuloAdapter(Context context, List<ArticuloReducido> articulos, boolean verLotes, String textNoDataFound, RecyclerViewOnClickListener itemListener) {
        this.context = context;
        this.articulos = articulos;
        this.verLotes = verLotes;
        this.textNoDataFound = textNoDataFound;
        this.itemListener = itemListener;
    }

    public ArticuloAdapter(Context context, List<ArticuloReducido> articulos,
                           boolean seleccion, String textNoDataFound, boolean soloNombre,
                           BuscaArticulosActivity buscaArticulosActivity, RecyclerViewOnClickListener itemListener) {
        this.context = context;
        this.articulos = articulos;
        this.seleccion = seleccion;
        this.soloNombre = soloNombre;
        this.buscaArticulosActivity = buscaArticulosActivity;
        this.itemListener = itemListener;
        this.textNoDataFound = textNoDataFound;
    }

    public ArticuloAdapter(Context context, List<ArticuloReducido> articulos, boolean seleccion,
                           String textNoDataFound, boolean soloNombre, RecyclerViewOnClickListener itemListener) {
        this.context = context;
        this.articulos = articulos;
        this.seleccion = seleccion;
        this.soloNombre = soloNombre;
        this.itemListener = itemListener;
        this.textNoDataFound = textNoDataFound;
    }

    /**
     * Replaces the list and rebuilds the selection from the articles' own flags. For example,
     * articles flagged at indexes 0 and 3 give [0, 3]. A null list leaves the selection empty and
     * makes getItemCount return 0.
     */
    public void setListaArticulos(List<ArticuloReducido> art) {
        this.articulos = art;
        // Positions refer to the list shown, so they are rebuilt from its articles' own flags.
        articulosSeleccionados.clear();
        for (int i = 0; art != null && i < art.size(); i++) {
            if (art.get(i).isSeleccionado()) {
                articulosSeleccionados.add(i);
            }
        }
        if (buscaArticulosActivity != null) {
            buscaArticulosActivity.mostrarBoton(articulosSeleccionados.size() != 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public ArticuloAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen per holder from the list size. With no articles, the single row is
        // the no-data message. Its holder then finds none of the article views, which is why
        // onBindViewHolder fills them only when the list is non-empty.
        if (articulos.size() > 0) {
            if (seleccion) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_articulos_seleccion, parent, false);
            } else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listarticulos, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_no_datos, parent, false);
            TextView clienteNoEncontrado = (TextView) view.findViewById(R.id.txtNoData);
            clienteNoEncontrado.setText(textNoDataFound);
        }

        return new ArticuloAdapterViewHolder(view, itemListener);
    }

    @Override
    public void onBindViewHolder(ArticuloAdapterViewHolder holder, int position) {
        // Holders are marked non-recyclable, so the visibility changes and listeners set for one
        // position are not passed on to another row.
        holder.setIsRecyclable(false);
        if (articulos.size() > 0) {
            holder.position = position;
            holder.txtCodigo.setText(articulos.get(position).getIdArticulo());
            holder.txtNombre.setText(articulos.get(position).getDescripcion());
            holder.txtNombre.setBackgroundResource(R.drawable.round_corner_fondo_login);
            if (!soloNombre) {
                // Price and net price are shown with their toString form. A null net price hides
                // both its label and its value.
                holder.txtPvp.setText(articulos.get(position).getPvp().toString());
                if (articulos.get(position).getPvpNeto() == null) {
                    holder.lblPvpNeto.setVisibility(View.GONE);
                    holder.txtPvpNeto.setVisibility(View.GONE);
                } else
                    holder.txtPvpNeto.setText(articulos.get(position).getPvpNeto().toString());
                if (articulos.get(position).getStock() == null) {
                    holder.lblStock.setVisibility(View.GONE);
                    holder.txtStock.setVisibility(View.GONE);
                } else {
                    holder.lblStock.setVisibility(View.VISIBLE);
                    holder.txtStock.setVisibility(View.VISIBLE);

                    holder.txtStock.setText(articulos.get(position).getStock().toString());
                    // Stock is parsed back from its displayed text. A value of zero or less, such
                    // as 0.0 or -2, turns the name background red.
                    if (Double.parseDouble(holder.txtStock.getText().toString()) <= 0.0) {
                        holder.txtNombre.setBackgroundResource(R.drawable.round_corner_red);
                    }
                }
                if (articulos.get(position).getReferencia() == null || articulos.get(position).getReferencia().isEmpty()) {
                    holder.lblReferencia.setVisibility(View.GONE);
                    holder.txtReferencia.setVisibility(View.GONE);
                } else {
                    holder.lblReferencia.setVisibility(View.VISIBLE);
                    holder.txtReferencia.setVisibility(View.VISIBLE);
                    holder.txtReferencia.setText(articulos.get(position).getReferencia());
                }
            } else {
                holder.lblPvp.setVisibility(View.GONE);
                holder.txtPvp.setVisibility(View.GONE);
                holder.lblPvpNeto.setVisibility(View.GONE);
                holder.txtPvpNeto.setVisibility(View.GONE);
                holder.lblStock.setVisibility(View.GONE);
                holder.txtStock.setVisibility(View.GONE);
                // This branch does not fill txtStock from the article, so the check uses whatever
                // text the view already holds. An empty text skips the check.
                String stock = holder.txtStock.getText().toString();
                if (!stock.isEmpty()) {
                    if (Double.parseDouble(stock) <= 0.0) {
                        holder.txtNombre.setBackgroundResource(R.drawable.round_corner_red);
                    }
                }
            }
            if (seleccion) {
                // setChecked runs before this bind's listener is attached, so restoring the state
                // from the article does not go through that listener.
                holder.chkSeleccionado.setChecked(articulos.get(position).isSeleccionado());
                holder.chkSeleccionado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // position is captured at bind time. The size check stops a shortened list
                        // from being indexed out of range.
                        if (position < articulos.size()) {
                            articulos.get(position).setSeleccionado(holder.chkSeleccionado.isChecked());
                        }
                        if (isChecked) {
                            if (!articulosSeleccionados.contains(position)) {
                                articulosSeleccionados.add(position);
                            }
                        } else {
                            try {
                                if (articulosSeleccionados.contains(position)) {
                                    // Integer.valueOf makes remove drop the value rather than an
                                    // index. Removing position 5 from [2, 5] leaves [2], whereas
                                    // remove(5) would read 5 as an index.
                                    articulosSeleccionados.remove(Integer.valueOf(position));
                                }
                            } catch (Exception ex) {
                            }
                        }
                        if (buscaArticulosActivity != null) {
                            // The screen's button tracks whether at least one article is checked.
                            buscaArticulosActivity.mostrarBoton(articulosSeleccionados.size() != 0);
                        }
                    }
                });
            }
            if (verLotes) {
                holder.btnVerLotes.setVisibility(View.VISIBLE);
                holder.btnVerLotes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a dialog titled with the article code that lists its lots through
                        // LoteAdapter. There is no item click handler, only a close button.
                        final AlertDialog alert = new AlertDialog.Builder(context)
                                .setTitle("Lotes - " + articulos.get(position).getIdArticulo())
                                .setAdapter(new LoteAdapter(
                                        articulos.get(position).getLotes(), context)
                                        , null)
                                .setPositiveButton(context.getString(R.string.cerrar), null)
                                .create();
                        alert.show();
                    }
                });
            }

        }

        // This is set for every row, including the no-data row, where a long press stores position
        // 0.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setPosicion(position);
                return false;
            }
        });
    }


    /**
     * For example, 3 articles give 3 rows, an empty list gives 1 no-data row, and null gives 0
     * rows.
     */
    @Override
    public int getItemCount() {
        if (articulos != null)
            if (articulos.size() > 0)
                return articulos.size();
            else
                return 1;
        else
            return 0;
    }

    public static class ArticuloAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public TextView txtCodigo;
        public TextView txtNombre;
        public TextView lblPvp;
        public TextView txtPvp;
        public TextView lblPvpNeto;
        public TextView txtPvpNeto;
        public TextView lblStock;
        public TextView txtStock;
        public TextView lblReferencia;
        public TextView txtReferencia;
        public MaterialButton btnVerLotes;
        public CheckBox chkSeleccionado;
        public int position;
        private final RecyclerViewOnClickListener itemListener;

        public ArticuloAdapterViewHolder(View itemView, RecyclerViewOnClickListener itemListener) {
            super(itemView);
            this.itemListener = itemListener;
            txtCodigo = (TextView) itemView.findViewById(R.id.lblListaArticulosId);
            txtNombre = (TextView) itemView.findViewById(R.id.lblListaArticulosDescripcion);
            lblPvp = (TextView) itemView.findViewById(R.id.lbllListaArticulosPvp);
            txtPvp = (TextView) itemView.findViewById(R.id.lblListaArticulosPvp);
            lblPvpNeto = (TextView) itemView.findViewById(R.id.lbllListaArticulosPvpNeto);
            txtPvpNeto = (TextView) itemView.findViewById(R.id.lblListaArticulosPvpNeto);
            lblStock = (TextView) itemView.findViewById(R.id.lbllListaArticulosStock);
            txtStock = (TextView) itemView.findViewById(R.id.lblListaArticulosStock);
            lblReferencia = (TextView) itemView.findViewById(R.id.lbllListaArticulosReferencia);
            txtReferencia = (TextView) itemView.findViewById(R.id.lblListaArticulosReferencia);
            btnVerLotes = (MaterialButton) itemView.findViewById(R.id.btnListaArticulosVerLotes);
            chkSeleccionado = (CheckBox) itemView.findViewById(R.id.chkListArticulosSeleccion);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // Adds one item with group, id and order all 0. The row it applies to is the one
            // stored in posicion by the preceding long press.
            menu.add(0, 0, 0, "Eliminar");

        }

        @Override
        public void onClick(View v) {
            // Taps are reported to the screen that gave a listener. getAdapterPosition can be -1 if
            // the row is no longer bound.
            if (itemListener != null)
                itemListener.recyclerViewListClicked(v, this.getAdapterPosition());
        }
    }
}

/*
 * Shows ArticuloReducido items as photo cards with description, prices, stock and up to three unit
 * fields, and lets the user change the first unit quantity with plus and minus buttons. Each
 * change is written to the item and mirrored into the shared Comun.articulosSeleccionados list.
 * The hosting BuscaArticulosActivity is told through mostrarBoton whether to show its button.
 * Tapping a unit field opens DialogoUnidades for that position, and tapping the photo starts
 * FichaComercialActivity. The list must hold items before holders are created, since
 * onCreateViewHolder and the holder constructor only build views when it is non-empty.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.card.MaterialCardView;

import es.lornevex.gauto.BuscaArticulosActivity;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.FichaComercialActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.fragments.DialogoUnidadRet;
import es.lornevex.gauto.fragments.DialogoUnidades;
import es.lornevex.gauto.services.entities.ArticuloReducido;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArticuloRecyclerAdapterFoto extends RecyclerView.Adapter<ArticuloRecyclerAdapterFoto.ArticuloFotoViewHolder> implements DialogoUnidadRet.Listener {

    private Integer indiceLinea;
    /**
     * Held by reference, so quantities set by the click handlers change the caller's own
     * ArticuloReducido objects.
     */
    private List<ArticuloReducido> articuloReducidos;
    private final BuscaArticulosActivity activity;



    @Override
    public void returnData(int cantidad, float stock) {
    }

    private List<String> fotos =new ArrayList<String>();
    private final Context context;

    /**
     * Swaps in a new list and rebinds every row; a null list then gives zero rows through
     * getItemCount.
     */
    public void setListaArticulos(List<ArticuloReducido> articulos)
    {
        articuloReducidos=articulos;
        notifyDataSetChanged();
    }

    public ArticuloRecyclerAdapterFoto(Context c, BuscaArticulosActivity a, List<ArticuloReducido> articulos)
    {
        context = c;
        activity=a;
        articuloReducidos = articulos;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows, so no holder is created or bound for them.
        int count;
        if (articuloReducidos != null && articuloReducidos.size() > 0)
            count = articuloReducidos.size();
        else
            count = 0;
        return count;
    }



    @Override
    public ArticuloFotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=null;

        // Inflates the gallery layout only for a non-empty list, matching the size check in the
        // holder constructor.
        if (articuloReducidos.size()>0)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_galeria, parent, false);

        return new ArticuloFotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArticuloFotoViewHolder holder, final int position) {
        // Screen metrics feed the diagonal size estimate used below to narrow cards on phones.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Must run before the unit-name checks at the end of this method. It makes txtUnid2 and
        // txtUnid3 visible, and those checks then hide them when a unit has no name.
        mostrarInputUnidades(holder);



        holder.txtPvp.setText(String.valueOf(articuloReducidos.get(position).getPvp()));
        holder.txtUnid1.setText(String.valueOf(articuloReducidos.get(position).getCantidad()));

        // The click handlers below iterate over this shared list and add to it, so it is created
        // here if it does not exist yet.
        if (Comun.articulosSeleccionados==null)
        {
            Comun.articulosSeleccionados=new ArrayList<>();
        }

        holder.lblPVp.setText("PVP");
        if(holder.cardView.getLayoutParams().width!=150){
            float yInches= metrics.heightPixels/metrics.ydpi;
            float xInches= metrics.widthPixels/metrics.xdpi;
            // Physical size in inches is pixels over dots per inch on each axis. For example,
            // 1080x2340 px at 420 dpi gives about 2.57 by 5.57 inches and a 6.14 inch diagonal,
            // which is below 6.5, so the phone width applies.
            double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
            if (diagonalInches<6.5){
                // 6.5inch device or smaller (phone)
                int dpPixels = 150;

                final float scale = context.getResources().getDisplayMetrics().density;
                // Converts 150 dp to pixels rounded to the nearest whole value: with density
                // 2.625, 150*2.625+0.5 = 394.25, so 394 px. Both the card and the image get this
                // width, and requestLayout makes it take effect.
                int pixels = (int) (dpPixels * scale + 0.5f);
                holder.cardView.getLayoutParams().width=pixels;
                holder.galeria.getLayoutParams().width=pixels;
                holder.galeria.requestLayout();
                holder.cardView.requestLayout();
            }
        }

        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        // Only a FlexboxLayoutManager gives cards these params; a flex grow of 0.5 lets a card
        // take part of a row's spare space.
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(0.5f);
        }

        // Captures the bound position, which DialogoUnidades receives as its index; all three unit
        // fields open the same dialog.
        View.OnClickListener listUnidades= new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = activity.getSupportFragmentManager();
                DialogoUnidades.newInstance(position).show(fm,"tagUnidades");
            }
        };

        holder.txtUnid1.setOnClickListener(listUnidades);
        holder.txtUnid2.setOnClickListener(listUnidades);
        holder.txtUnid3.setOnClickListener(listUnidades);

        holder.btnObs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The plus and minus handlers are wired only when the layout has the plus button.
        if (holder.btnIncUnidades1 != null) {
            holder.btnIncUnidades1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is the working value: it is parsed as a double, raised by 1 and
                    // written back, so "2.0" becomes "3.0". Text that is not a number throws
                    // NumberFormatException.
                    holder.txtUnid1.setText(String.valueOf(Double.parseDouble(holder.txtUnid1.getText().toString())+1));

                    articuloReducidos.get(position).setCantidad(Double.parseDouble(holder.txtUnid1.getText().toString()));
                    boolean esta=false;
                    // Every selected entry with the same idArticulo gets the new quantity, because
                    // the loop does not stop at the first match. If none matches, the item object
                    // itself is added, so later changes to it are already in the list.
                    for (ArticuloReducido l:Comun.articulosSeleccionados)
                    {
                        if (l.getIdArticulo().equals(articuloReducidos.get(position).getIdArticulo())) {
                            l.setCantidad(articuloReducidos.get(position).getCantidad());
                            esta=true;
                        }
                    }

                    if (!esta)
                        Comun.articulosSeleccionados.add(articuloReducidos.get(position));



                    // At least one item now has a quantity, so the activity is told to show its
                    // button.
                    activity.mostrarBoton(true);


                }

            });

            holder.btnDecUnidades1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lowers the value only while it is above zero; for example, 1.0 becomes 0.0,
                    // and the matching entries are then removed below.
                    if (Double.parseDouble(holder.txtUnid1.getText().toString()) > 0) {
                        holder.txtUnid1.setText(String.valueOf(Double.parseDouble(holder.txtUnid1.getText().toString()) - 1));
                        articuloReducidos.get(position).setCantidad(Double.parseDouble(holder.txtUnid1.getText().toString()));

                        boolean eliminado=false;
                        // Copies the new quantity into the entries for this article and removes
                        // them once it reaches 0. The loop checks every entry for a positive
                        // quantity. If it finds none, the button is hidden.
                        Iterator<ArticuloReducido> it = Comun.articulosSeleccionados.iterator();
                        while (it.hasNext())
                        {
                            ArticuloReducido l = it.next();
                            if (l.getIdArticulo().equals(articuloReducidos.get(position).getIdArticulo())) {
                                l.setCantidad(articuloReducidos.get(position).getCantidad());
                                if (articuloReducidos.get(position).getCantidad()==0)
                                    it.remove();
                            }
                            if (l.getCantidad()>0) {
                                eliminado=true;
                            }
                        }
                        if (!eliminado)
                            activity.mostrarBoton(false);


                    }
                }
            });
        }

        // The photo listener made in the holder constructor reads this field at click time, so it
        // must hold the row's current position.
        holder.position=position;

        // In access mode "4" the description is prefixed by the reference, otherwise by
        // idArticulo, joined with a dash, as in "A12-Tornillo".
        if (Comun.agenteActual.getModoAccesoArticulos().equals("4"))
            holder.lblDescripcion.setText(articuloReducidos.get(position).getReferencia() + "-" + articuloReducidos.get(position).getDescripcion());
        else
            holder.lblDescripcion.setText(articuloReducidos.get(position).getIdArticulo() + "-" + articuloReducidos.get(position).getDescripcion());

        holder.lblDescripcion.setVisibility(View.VISIBLE);

        // Glide loads the photo URL into the image view; a null URL shows the sin_imagen drawable
        // instead.
        if (articuloReducidos.get(position).getUrlFoto()!=null)
            Glide.with(context).load(articuloReducidos.get(position).getUrlFoto()).into(holder.galeria);
        else
            holder.galeria.setImageDrawable(ContextCompat.getDrawable(this.context,R.drawable.sin_imagen));



        holder.txtPVPNeto.setText(String.valueOf(articuloReducidos.get(position).getPvpNeto()));


        float stock = articuloReducidos.get(position).getStock();
        // Zero or negative stock, such as 0.0 or -2.0, is shown in red, and any positive amount in
        // black.
        if (stock<=0.0f)
            holder.txtStock.setTextColor(Color.RED);
        else
            holder.txtStock.setTextColor(Color.BLACK);

        // The unit type is compared as text, whatever type getTipoUnidad returns. Types 1, 2 and 3
        // make the matching unit label bold and give its field the COLOR_FONDO_UNIDADES
        // background, and any other value is shown like type 1.
        switch (String.valueOf(articuloReducidos.get(position).getTipoUnidad())) {
            case "1":
                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.BOLD);
                holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                holder.txtUnid2.setBackgroundColor(Color.rgb(255,255,255));
                holder.txtUnid3.setBackgroundColor(Color.rgb(255,255,255));
                break;
            case "2":
                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid2.setTypeface(null, Typeface.BOLD);
                holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                holder.txtUnid1.setBackgroundColor(Color.rgb(255,255,255));
                holder.txtUnid2.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                holder.txtUnid3.setBackgroundColor(Color.rgb(255, 255,255));
                break;
            case "3":
                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid3.setTypeface(null, Typeface.BOLD);
                holder.txtUnid1.setBackgroundColor(Color.rgb(255,255,255));
                holder.txtUnid2.setBackgroundColor(Color.rgb(255,255,255));
                holder.txtUnid3.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                break;
            default:
                holder.txtStock.setText(String.valueOf(stock));
                holder.lblUnid1.setTypeface(null, Typeface.BOLD);
                holder.lblUnid2.setTypeface(null, Typeface.NORMAL);
                holder.lblUnid3.setTypeface(null, Typeface.NORMAL);
                holder.txtUnid1.setBackgroundColor(Comun.COLOR_FONDO_UNIDADES);
                holder.txtUnid2.setBackgroundColor(Color.rgb(255,255,255));
                holder.txtUnid3.setBackgroundColor(Color.rgb(255,255,255));
        }

        // These checks only hide views and never set them back to visible.
        if (Comun.getOpcion("no_mostrar_stock").equals("1")){
            holder.lblStock.setVisibility(View.GONE);
            holder.txtStock.setVisibility(View.GONE);
        }
        // A unit with an empty name has both its txtUnidE field and its quantity field hidden,
        // here for unit 2 and below for unit 3.
        if (Comun.agenteActual.getNombreUnidad2().equals("")){
            holder.txtUnidE2.setVisibility(View.GONE);
            holder.txtUnid2.setVisibility(View.GONE);

        }
        if (Comun.agenteActual.getNombreUnidad3().equals("")){
            holder.txtUnidE3.setVisibility(View.GONE);
            holder.txtUnid3.setVisibility(View.GONE);

        }




    }


    /**
     * Declared as an inner class so the constructor and the photo listener can read the adapter's
     * list and context. The listener's position is this holder's own field, which onBindViewHolder
     * sets.
     */
    public class ArticuloFotoViewHolder extends RecyclerView.ViewHolder{
        public ImageView galeria;
        public TextView lblDescripcion,txtPvp;
        public TextView txtPVPNeto;
        public ImageButton btnObs,btnCondicionesVenta,btnIncUnidades1,btnDecUnidades1;
        public TextView lblPVPNeto,txtStock,txtUnid1,txtUnid2,txtUnid3,txtUnidE1,txtUnidE2,txtUnidE3,lblPVp,lblStock,lblUnid1,lblUnid2,lblUnid3;
        public int position;
        public TextWatcher txtWatchDescripcion;
        public MaterialCardView cardView;

        public ArticuloFotoViewHolder(View view)
        {
            super(view);

            // With an empty list no layout is inflated, so the view lookups are skipped and every
            // field stays null.
            if (articuloReducidos.size()>0) {
                lblDescripcion = view.findViewById(R.id.lblListLineasDescripcion);
                txtPVPNeto = view.findViewById(R.id.lblListLineasPVPNeto);
                txtPvp = view.findViewById(R.id.lblListLineasNeto);
                lblPVp = view.findViewById(R.id.lbllListLineasNeto);
                btnObs = view.findViewById(R.id.lblListLineasObservaciones);
                btnCondicionesVenta = view.findViewById(R.id.btnListLineasMenu);
                lblPVPNeto = view.findViewById(R.id.lbllListLineasPVPNeto);
                txtUnidE1 = view.findViewById(R.id.txtListLineasUnidadesE1);
                txtUnidE2 = view.findViewById(R.id.txtListLineasUnidadesE2);
                txtUnidE3 = view.findViewById(R.id.txtListLineasUnidadesE3);
                txtUnid1 = view.findViewById(R.id.txtListLineasUnidades1);
                txtUnid2 = view.findViewById(R.id.txtListLineasUnidades2);
                txtUnid3 = view.findViewById(R.id.txtListLineasUnidades3);
                lblStock = view.findViewById(R.id.lbllListLineasStock);
                txtStock = view.findViewById(R.id.lblListLineasStock);
                btnIncUnidades1 = view.findViewById(R.id.btnListLineasIncUnidades1);
                btnDecUnidades1 = view.findViewById(R.id.btnListLineasDecUnidades1);
                galeria = view.findViewById(R.id.imgGaleria);
                lblUnid1 = view.findViewById(R.id.lblListLineasUnidades1);
                lblUnid2 = view.findViewById(R.id.lblListLineasUnidades2);
                lblUnid3 = view.findViewById(R.id.lblListLineasUnidades3);
                cardView=view.findViewById(R.id.cvGaleria);

                // INVISIBLE keeps the space of the two hidden buttons in the layout, while GONE on
                // txtUnidE1 removes its space.
                txtUnidE1.setVisibility(View.GONE);
                btnCondicionesVenta.setVisibility(View.INVISIBLE);
                btnObs.setVisibility(View.INVISIBLE);

                galeria.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        indiceLinea = position;
                        // Starts FichaComercialActivity with the extras indice, set to the row
                        // position, and foto, set to 0, only when the item has a photo URL.
                        // Otherwise a long toast with sin_foto is shown.
                        if (articuloReducidos.get(position).getUrlFoto() != null) {

                            Intent intent = new Intent(context, FichaComercialActivity.class).putExtra("indice", position).putExtra("foto", 0);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, context.getString(R.string.sin_foto), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides every unit input and its buttons with INVISIBLE, which keeps their space, and gives
     * the description a red rounded background.
     */
    private void ocultarInputUnidades(final ArticuloFotoViewHolder holder,final int position,String descError)
    {
        holder.txtUnidE1.setVisibility(View.INVISIBLE);
        holder.txtUnidE2.setVisibility(View.INVISIBLE);
        holder.txtUnidE3.setVisibility(View.INVISIBLE);
        holder.txtUnid1.setVisibility(View.INVISIBLE);
        holder.txtUnid2.setVisibility(View.INVISIBLE);
        holder.txtUnid3.setVisibility(View.INVISIBLE);
        holder.lblDescripcion.setBackgroundResource(R.drawable.round_corner_red);
        holder.btnDecUnidades1.setVisibility(View.INVISIBLE);
        holder.btnIncUnidades1.setVisibility(View.INVISIBLE);
        holder.lblUnid1.setVisibility(View.INVISIBLE);


    }

    /**
     * Makes the three quantity fields visible and labels the units with the current agent's unit
     * names at the start of each bind.
     */
    private void mostrarInputUnidades(final ArticuloFotoViewHolder holder)
    {
        holder.txtUnid1.setVisibility(View.VISIBLE);
        holder.txtUnid2.setVisibility(View.VISIBLE);
        holder.txtUnid3.setVisibility(View.VISIBLE);

        holder.lblUnid1.setText(Comun.agenteActual.getNombreUnidad1());
        holder.lblUnid2.setText(Comun.agenteActual.getNombreUnidad2());
        holder.lblUnid3.setText(Comun.agenteActual.getNombreUnidad3());

    }


    /**
     * Returns the item at i, or null when the list is null or i is past its end.
     */
    public Object getItem(int i) {
        if (articuloReducidos != null && articuloReducidos.size() > i)
            return articuloReducidos.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so onCreateViewHolder runs for every position and a
        // holder is only reused for the row it was made for.
        return i;
    }
}

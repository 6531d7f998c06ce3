/*
 * Supplies the pages of a photo pager from a list of image URLs, loading each one into its page
 * with Glide, or shows one page with a no-image drawable when the list is empty. The context is
 * taken from the parent in onCreateViewHolder, which runs before any holder is bound, so
 * onBindViewHolder can use it for that drawable. Page clicks reach the listener given to the
 * constructor, together with the page position.
 */
package es.lornevex.gauto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.lornevex.gauto.R;

import java.util.List;

public class ViewPagerFotosAdapter extends RecyclerView.Adapter<ViewPagerFotosAdapter.ViewPagerFotosAdapterViewHolder> implements ItemClickListener {
    /**
     * Not set by the constructor; it is filled from the parent when the first page view is
     * created.
     */
    private Context context;
    private List<String> imgsURL;
    private ItemClickListener onItemClickListener;

    public ViewPagerFotosAdapter(List<String> imgsURL, ItemClickListener onItemClickListener) {
        this.imgsURL = imgsURL;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewPagerFotosAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fotos, parent, false);

        return new ViewPagerFotosAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerFotosAdapterViewHolder holder, int position) {
        if ((imgsURL.size() == 0)) {
            holder.ivFoto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sin_imagen));
        }
        else {
            // Glide.with(itemView) ties the load to the page view, and into places the loaded
            // image in ivFoto.
            Glide.with(holder.itemView)
                    .load(imgsURL.get(position))
                    .into(holder.ivFoto);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty URL list still yields one page so the placeholder image is shown.
        if (imgsURL.size() == 0) {
            return 1;
        }
        return imgsURL.size();
    }

    class ViewPagerFotosAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView ivFoto;

        public ViewPagerFotosAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            ivFoto = itemView.findViewById(R.id.iv_foto);

            // Every page is clickable, including the placeholder, which reports position 0.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}

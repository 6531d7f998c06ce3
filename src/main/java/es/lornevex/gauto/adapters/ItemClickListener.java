package es.lornevex.gauto.adapters;

import android.view.View;

/**
 * Click callback for a row of a RecyclerView adapter.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}

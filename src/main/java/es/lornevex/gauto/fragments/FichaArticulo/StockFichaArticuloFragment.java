/*
 * Shows an article's stock per centre in a list, using the stock data already carried by the
 * Articulo passed through newInstance; no network call is made.
 */
package es.lornevex.gauto.fragments.FichaArticulo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import es.lornevex.gauto.R;
import es.lornevex.gauto.adapters.StockCentroAdapter;
import es.lornevex.gauto.services.entities.Articulo;

public class StockFichaArticuloFragment extends Fragment {
    private ListView lvStock;
    private Articulo articulo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_ficha_articulo, container, false);
        lvStock = view.findViewById(R.id.lvArticuloStockCentros);
        // Reads the article stored by newInstance, so the fragment must be created through it.
        articulo = getArguments().getParcelable("articulo");
        // With no stock list, the adapter is never set and the list stays empty.
        if (articulo.getArticuloStockCentroConStock() != null) {
            StockCentroAdapter adapter = new StockCentroAdapter(getActivity(), articulo.getArticuloStockCentroConStock());
            lvStock.setAdapter(adapter);
        }
        return view;
    }

    public static StockFichaArticuloFragment newInstance(Articulo articulo) {
        StockFichaArticuloFragment fragment = new StockFichaArticuloFragment();
        Bundle args = new Bundle();
        args.putParcelable("articulo", articulo);
        fragment.setArguments(args);
        return fragment;
    }


}

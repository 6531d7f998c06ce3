/*
 * Loads the attributes of the article passed in the arguments from the REST service and lists them
 * grouped by attribute. onCreateView reads the article and starts ArticuloAtributoTask. On the
 * main thread, the task regroups the result so that every entry sharing an attribute id lands in
 * one inner list, and that list of lists feeds ArticuloAtributoAdapter.
 */
package es.lornevex.gauto.fragments.FichaArticulo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.adapters.ArticuloAtributoAdapter;
import es.lornevex.gauto.entities.ArticuloAtributo;
import es.lornevex.gauto.services.entities.Articulo;

import java.util.ArrayList;
import java.util.List;

public class AtributosFichaArticuloFragment extends Fragment {
    private ListView lv;
    private Articulo articulo;
    private List<ArticuloAtributo> articuloAtributo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atributos_ficha_articulo, container, false);
        lv = view.findViewById(R.id.lvArticuloAtributos);
        // Requires the "articulo" parcelable that newInstance stores.
        articulo = getArguments().getParcelable("articulo");
        new ArticuloAtributoTask().execute();
        return view;
    }

    public static AtributosFichaArticuloFragment newInstance(Articulo articulo) {
        AtributosFichaArticuloFragment fragment = new AtributosFichaArticuloFragment();
        Bundle args = new Bundle();
        args.putParcelable("articulo", articulo);
        fragment.setArguments(args);
        return fragment;
    }

    public class ArticuloAtributoTask extends AsyncTask<Void, Void, ArticuloAtributo[]> {

        @Override
        protected ArticuloAtributo[] doInBackground(Void... aVoid) {
            return CallRest.get(Comun.urlws + "articulo-atributos", Comun.paramsws + "&idArticulo=" + articulo.getIdArticulo(), ArticuloAtributo[].class);
        }

        @Override
        protected void onPostExecute(ArticuloAtributo[] result) {
            // The result is dropped when the call returned nothing or the fragment lost its
            // activity or view while the request was running.
            if (result != null && getActivity() != null && getView() != null) {
                boolean entra;
                // Groups keep the order in which each attribute id first appears. Example: entries
                // A1 (id 3), B (id 7), A2 (id 3) give [[A1, A2], [B]].
                List<List<ArticuloAtributo>> articulos = new ArrayList<>();
                for (ArticuloAtributo aa : result) {
                    entra = false;
                    for (List<ArticuloAtributo> aaal : articulos) {
                        for (ArticuloAtributo a: aaal) {
                            // Every entry in a group has the same id, so matching any one of them
                            // is enough. The breaks stop at the first matching group, so each
                            // entry is added only once.
                            if(a.getAtributo().getIdAtributo().equals(aa.getAtributo().getIdAtributo())){
                                entra = true;
                                aaal.add(aa);
                                break;
                            }
                        }
                        if (entra) {
                            break;
                        }
                    }
                    if (entra) {
                        continue;
                    }
                    // No group matched, so the entry opens a new group of its own.
                    List<ArticuloAtributo> nativas = new ArrayList<ArticuloAtributo>();
                    nativas.add(aa);
                    articulos.add(nativas);
                }

                ArticuloAtributoAdapter adapter = new ArticuloAtributoAdapter(getActivity(), articulos);
                lv.setAdapter(adapter);
            }
        }
    }
}

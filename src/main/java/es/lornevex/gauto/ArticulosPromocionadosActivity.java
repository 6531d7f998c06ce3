/*
 * Lets the user pick articles from the promoted list in Comun and returns them through
 * Comun.articulosSeleccionados before closing. Tapping a row selects only that article and closes
 * at once. The check button in the custom action bar instead collects every article flagged as
 * selected in the list.
 */
package es.lornevex.gauto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.lornevex.gauto.adapters.ArticuloAdapter;
import es.lornevex.gauto.services.entities.ArticuloReducido;

import java.util.ArrayList;

public class ArticulosPromocionadosActivity extends AppCompatActivity {
private RecyclerView rv;
private ArticuloAdapter.RecyclerViewOnClickListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busca_articulos);
		rv = (RecyclerView)findViewById(R.id.rvBuscaArticulosArticulos);
		// A tap replaces any earlier selection with a one-element list holding the tapped article,
		// found by its position in Comun.listaArticulosPromocionados.
		listener = new ArticuloAdapter.RecyclerViewOnClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
            	Comun.articulosSeleccionados = new ArrayList<ArticuloReducido>(1);
            	Comun.articulosSeleccionados.add(Comun.listaArticulosPromocionados.get(position));
            	finish();
            }
        };
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.menu_ok);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	        rv.setAdapter(new ArticuloAdapter(
	        		ArticulosPromocionadosActivity.this,
	        		Comun.listaArticulosPromocionados, 
	        		true,
	        		getString(R.string.no_hay_datos),
	        		false,
	        		listener));
        rv.setLayoutManager(new LinearLayoutManager(this));
        ImageView btnCheck = (ImageView)actionBar.getCustomView().findViewById(R.id.btnMenuOkCheck);
        // Builds a fresh list of every article whose isSeleccionado is true, so closing with none
        // flagged returns an empty list rather than null.
        btnCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Comun.articulosSeleccionados = new ArrayList<ArticuloReducido>();
				for(ArticuloReducido a: Comun.listaArticulosPromocionados){
					if(a.isSeleccionado()){
						Comun.articulosSeleccionados.add(a);
					}
				}
				finish();
			}
		});
	}
}

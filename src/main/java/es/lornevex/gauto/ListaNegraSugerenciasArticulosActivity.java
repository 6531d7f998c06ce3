/*
 * Shows the current client's article blacklist or suggestion list, depending on the boolean
 * "sugerencias" extra of the launching intent. The extra picks the title and both web-service
 * methods. LlenaArticulosTask loads the list and binds it to the RecyclerView, and the floating
 * search then filters that loaded list locally without calling the server. The delete menu item
 * runs ListaNegraTask, which sends one request per selected article and reloads the list only if
 * every request succeeds. Both tasks read the id and centre of Comun.clienteActual, so that client
 * must be set before this activity starts.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.material.switchmaterial.SwitchMaterial;

import es.lornevex.gauto.adapters.ArticuloAdapter;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.ListaArticulosRespuesta;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ListaNegraSugerenciasArticulosActivity extends AppCompatActivity {

	private FloatingSearchView mSearchView;
	/**
	 * listaArticulos holds the last loaded list; listaReducida is reused for search results and
	 * cleared on every search.
	 */
	private List<ArticuloReducido> listaArticulos = new ArrayList<>(), listaReducida = new ArrayList<>();
	private ProgressDialog dialog;
	private RecyclerView rv;
	private ArticuloAdapter.RecyclerViewOnClickListener listener;
	/**
	 * True for the suggestion list, false for the blacklist; read on each request to choose the
	 * endpoint.
	 */
	private boolean sugerencias;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the article search layout, which is why its category spinners, button and switch
		// are hidden below.
		setContentView(R.layout.activity_busca_articulos);
		
		//Mostrar logo en la barra de acción
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowHomeEnabled(true);
	    actionBar.setIcon(R.drawable.ic_launcher);
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

	    //Si es lista de sugerencias
	    sugerencias = getIntent().getBooleanExtra("sugerencias", false);
	    
	    //Si es lista de sugerencias
	    if (sugerencias) {
	    	setTitle(R.string.Lista_Sugerencias);
	    } else {
	    	setTitle(R.string.Lista_Negra);
	    }
	    
		rv = findViewById(R.id.rvBuscaArticulosArticulos);
		
		final AppCompatSpinner spClasif1 = findViewById(R.id.spBuscaArticulosClasif1);
		final AppCompatSpinner spClasif2 = findViewById(R.id.spBuscaArticulosClasif2);
		ImageButton btnSpinner = findViewById(R.id.btnBuscaArticulosClasif);
		SwitchMaterial chkBajaTransitoria = findViewById(R.id.chkBuscaArticulosBajaTransitoria);
		
		mSearchView = findViewById(R.id.floating_search_view);
		
		//Ocultar opciones de búsqueda que no necesitamos aquí
		chkBajaTransitoria.setVisibility(View.GONE);
		btnSpinner.setVisibility(View.GONE);
		spClasif1.setVisibility(View.GONE);
		spClasif2.setVisibility(View.GONE);
		
		mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
			
			@Override
			public void onSearchAction(String currentQuery) {
				// Every submitted query filters the list already in memory.
				buscarArticulos(currentQuery);
			}

			@Override
			public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

			}

		});

		//Llenar listado de artículo
		new LlenaArticulosTask().execute();
		
	}//End onCreate
	
	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void buscarArticulos(String filtro) {
		
		// The description test ignores case, but the id is checked with contains against the
		// already lowercased query.
		String txt = filtro. toLowerCase();
		listaReducida.clear();
	    
	    if (listaArticulos != null) {
	    
	    	// An empty query rebinds the full loaded list instead of an empty result.
	    	if (!txt.equals("")) {
	    	
	    		for (ArticuloReducido articuloReducido : listaArticulos) {
	    		
	    			// Articles with a null id are never returned by a search.
	    			if(articuloReducido.getIdArticulo() != null) {
	    				if(articuloReducido.getDescripcion().toLowerCase().contains(txt)) {
	    					listaReducida.add(articuloReducido);
	    				} else {
	    					if (articuloReducido.getIdArticulo().contains(txt)) {
	    						listaReducida.add(articuloReducido);
	    					}
	    				}
	    			}
	    		}
	    		// A new adapter is built on each search rather than updating the old one.
	    		rv.setAdapter(new ArticuloAdapter(ListaNegraSugerenciasArticulosActivity.this, listaReducida, true, getString(R.string.no_hay_datos), false, listener));
	    	} else {
	    		rv.setAdapter(new ArticuloAdapter(ListaNegraSugerenciasArticulosActivity.this, listaArticulos, true, getString(R.string.no_hay_datos), false, listener));
	    	}
	    }
	}

	
	private class LlenaArticulosTask extends AsyncTask<Void, Void, ListaArticulosRespuesta> {

		
	    @Override
	    protected void onPreExecute() {
	      dialog = new ProgressDialog(ListaNegraSugerenciasArticulosActivity.this);
	      dialog.setMessage("Consultando artículos...");
	      dialog.show();
	    }
	     
		@Override
		protected ListaArticulosRespuesta doInBackground(Void... params) {

			String metodo;
			// The same request serves both lists, with only the method name changing; idCentro is
			// URL-encoded while idCliente is not.
			if (sugerencias) {
				metodo = "listasugerenciasarticulose";
			} else {
				metodo = "listanegraarticulose";
			}
			
			//Realizar la llamada
			return (ListaArticulosRespuesta) CallRest.get(Comun.urlws + metodo, Comun.paramsws 
					+ "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente() 
					+ "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()), 
					ListaArticulosRespuesta.class);
			
			
		}
		
		
		protected void onPostExecute(ListaArticulosRespuesta result) {
			
			if (dialog != null) {
				dialog.dismiss();
			}

			// A null result gives a generic toast; a response id other than 1 shows the server's
			// message and leaves the current list as it is.
			if (result != null) {
				
				if (result.getRespuesta().getId() == 1) {

					// Kept so that later searches and deletions work on the list that was just
					// loaded.
					listaArticulos = result.getArticulos();
					
					//Preparar la lista
		    	    rv.setLayoutManager(new LinearLayoutManager(ListaNegraSugerenciasArticulosActivity.this));
		        
		    	    //Preparar el adapter
		    	    ArticuloAdapter adapter = new ArticuloAdapter(ListaNegraSugerenciasArticulosActivity.this, result.getArticulos(), true, getString(R.string.no_hay_datos), false, listener);
		    	    rv.setAdapter(adapter);
			    
				} else {
					Toast.makeText(getApplicationContext(), result.getRespuesta().getMensaje(), Toast.LENGTH_SHORT).show();
				}			
					
			} else {
				Toast.makeText(getApplicationContext(), "Error en la llamada", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.lista_negra, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Any other menu item is still reported as handled.
		if (item.getItemId() == R.id.menuListaNegraBorrar) {
			new ListaNegraTask().execute();
		}
					
		return true;
	}

	public class ListaNegraTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// An empty string means every request succeeded; any other value is the error to show.
			String respuesta = "";
			String metodo;

			if (sugerencias) {
				metodo = "addlistasugerenciasarticuloe";
			} else {
				metodo = "addlistanegraarticuloe";
			}

			// With nothing loaded there is nothing to send, so the task counts as a success and a
			// reload follows.
			if (listaArticulos == null) {
				return respuesta;
			}
			for (ArticuloReducido articulo : listaArticulos) {
				
				if (articulo.isSeleccionado()) {
					// Uses the add method with add=false.
					Respuesta rs = (Respuesta) CallRest.get(Comun.urlws + metodo
							, Comun.paramsws + "&idArticulo=" + articulo.getIdArticulo()
							+ "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente()
							+ "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())
							+ "&add=false"
							, Respuesta.class);     
					// The loop stops at the first failure, and articles sent before it are not
					// restored. With three selected, if the second fails, only the first has been
					// sent, the third is skipped and no reload happens.
					if (rs == null) {
						respuesta = "Error en la llamada";
						break;
					}
					if (rs.getId() != 1) {
						respuesta = rs.getMensaje();
						break;
					}
				}

			}
			return respuesta;
		}
		
		@Override
		protected void onPostExecute(String respuesta) {

			// Reloading on success refreshes the list shown after the removals.
			if (respuesta.equals("")) {
				new LlenaArticulosTask().execute();
			} else {
				Toast.makeText(getApplicationContext(), respuesta, Toast.LENGTH_LONG).show();
			}
			
		}
	}

}

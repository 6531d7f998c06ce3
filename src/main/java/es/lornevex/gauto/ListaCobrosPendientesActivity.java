/*
 * Shows the current agent's clients with pending collections. LlenaCobrosPendientesTask fetches
 * them as JSON from the web service, stores them in clientes, binds them to the expandable list
 * and writes the summed pending amount to txtImporte. The sort popup reorders clientes in place
 * and refreshes the adapter. The overdue filter deletes entries from that same list and rebinds
 * it, so later sorts see only what the filter kept. A long press resolves the pressed row to its
 * client, fetches it by id and centre in ClienteTask and, when it is found, opens
 * SeleccionCobrosActivity.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.lornevex.gauto.adapters.ClienteCobroAdapter;
import es.lornevex.gauto.services.entities.CPend;
import es.lornevex.gauto.services.entities.Cliente;
import es.lornevex.gauto.services.entities.ListaClientesAmpliadoRespuesta;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import lr.utiles.Matematicas;

public class ListaCobrosPendientesActivity extends AppCompatActivity {

	private ExpandableListView lv;
	private TextView txtImporte;
	private ClienteCobroAdapter adapterClientes; 
	private ProgressDialog dialog;
	private Cliente clienteActual;
	/**
	 * Written only by the fetch task, and only when the server answers with id 1 and a non-null
	 * list; until then it stays null and the list has no rows to press.
	 */
	private List<Cliente> clientes;
	
	/**
	 * Uses String.compareTo, so the order is by character code: case-sensitive, with uppercase
	 * letters before lowercase ones.
	 */
	public static Comparator<Cliente> NombreAscComparator
    = new Comparator<Cliente>() {

		@Override
		public int compare(Cliente arg0, Cliente arg1) {
			return arg0.getNombre().compareTo(arg1.getNombre());
		}

	};

	public static Comparator<Cliente> NombreComercialAscComparator
	    = new Comparator<Cliente>() {

		@Override
		public int compare(Cliente arg0, Cliente arg1) {
			return arg0.getNombreComercial().compareTo(arg1.getNombreComercial());
		}

	};

	public static Comparator<Cliente> CodigoAscComparator
	    = new Comparator<Cliente>() {

		@Override
		public int compare(Cliente arg0, Cliente arg1) {
			// Compares the concatenation idCliente+idCentro as text, not as numbers; for example
			// "10"+"1" gives "101", which sorts before "9"+"1" = "91".
			return (arg0.getClientePK().getIdCliente()+arg0.getClientePK().getIdCentro())
					.compareTo(arg1.getClientePK().getIdCliente()+arg1.getClientePK().getIdCentro());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_cobros_pendientes);
		
		lv = findViewById(R.id.lvListaCobrosPendientesClientes);
		txtImporte = findViewById(R.id.lblCobrosPendientesImporte);

		//Mostrar logo en la barra de acción
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowHomeEnabled(true);
	    actionBar.setIcon(R.drawable.ic_launcher);
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		
	    lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The flat position counts the item rows of expanded clients, so it is turned into
				// its client's index in clientes.
				clienteActual = clientes.get(ExpandableListView.getPackedPositionGroup(lv.getExpandableListPosition(arg2)));

				// A client without a key or with an empty idCliente is ignored, so no lookup is
				// started for it.
				if ((clienteActual != null) 
            			&& (clienteActual.getClientePK()!=null) && !clienteActual.getClientePK().getIdCliente().isEmpty()) {

					//Obtenemos el cliente actual
					new ClienteTask().execute(clienteActual.getClientePK().getIdCliente(),clienteActual.getClientePK().getIdCentro());
	
				}
				
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		
		new LlenaCobrosPendientesTask().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ordenar, menu);
		return true;
	
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		
		if (item.getItemId() == R.id.menuOrdenar) {
			
			// The popup is anchored to the action bar view of the sort item.
			PopupMenu popup = new PopupMenu(getApplicationContext(), findViewById(R.id.menuOrdenar));
		    MenuInflater inflater = popup.getMenuInflater();
		    inflater.inflate(R.menu.menu_orden_cobros, popup.getMenu());
		    
		    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
		        
		        // Before a successful fetch there is no adapter, so any choice is accepted but
		        // does nothing.
		        if (adapterClientes == null) {
		        	return true;
		        }
		        if (item.getItemId() == R.id.menuOrdenCobrosCodigo) {
		        	Collections.sort(clientes, CodigoAscComparator);
		        	adapterClientes.notifyDataSetChanged();
		        } else if (item.getItemId() == R.id.menuOrdenCobrosNombre) {
		        	Collections.sort(clientes, NombreAscComparator);
		        	adapterClientes.notifyDataSetChanged();
		        } else if (item.getItemId() == R.id.menuOrdenCobrosNombreComercial) {
		        	Collections.sort(clientes, NombreComercialAscComparator);
		        	adapterClientes.notifyDataSetChanged();
		        } else if(item.getItemId() == R.id.menuOrdenCobrosVctoExcedido) {
		        	// Unlike the sorts, this removes entries from clientes itself; the removed
		        	// collections and clients are not kept anywhere.
		        	filtraCobrosVctoExcedido();	        	
		        } else {
		        	// Unknown items are reported as not handled.
		        	return false;
		        }
		      	return true;
				}
			});
		    
		    popup.show();
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity if it is destroyed while
		// the fetch is still running.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public class LlenaCobrosPendientesTask extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			dialog = new ProgressDialog(ListaCobrosPendientesActivity.this) ;
			dialog.setMessage("Consultando cobros...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			// Kept as the result if an exception is thrown before the assignment below is reached.
			String textoMostrar = "Error de conexión"; //Cadena a mostrar
			HttpURLConnection connection = null;
			try {
				
				String mensaje = "Error en la ejecución del programa";

				// The agent id is appended unencoded after the shared service parameters.
				URL url = new URL(Comun.urlws + "listaclientescobrospendientese" + Comun.paramsws + "&idAgente=" + Comun.agente);
	    		//Abrir la conexion
	 	        connection = (HttpURLConnection)url.openConnection();
        	    connection.setRequestProperty("Accept", "application/json");
	 	        connection.connect();

	 	        //Esperar la respuesta
	 	        if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

	 	           //Leer el JSON
	 	           InputStream is = connection.getInputStream();
	 	           if (is != null) {
	 	               //Deserealizar
						ObjectMapper mapper = new ObjectMapper();
					    // Unknown JSON fields are ignored, and a single object where a list is
					    // expected is read as a one-element list.
					    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
					    try {
					    	ListaClientesAmpliadoRespuesta rest = mapper.readValue(is, ListaClientesAmpliadoRespuesta.class);
					    	
					    	// An id of 1 marks success; any other id puts the server's message in
					    	// mensaje. A parsing failure leaves mensaje at its generic text and
					    	// clientes unchanged.
					    	if (rest.getRespuesta().getId()==1) {
					    		
					    		if (rest.getClientes() != null) {
					    			clientes = rest.getClientes();
					    		}
					    	} else {
					    		mensaje = rest.getRespuesta().getMensaje();
					    	}	

					    	//Close
					        is.close();	 	            						    	
					    } catch (Exception e) {
						}
	 	      		
	 	           } else {
	 	        	   mensaje = "Error de conexión";
	 	           }

	 	        } else {
	 	        	//Si ha habido un error
	 	        	mensaje = connection.getResponseMessage();
	 	        }

				// On success this is still the generic error text, but onPostExecute only shows it
				// when clientes is null.
				textoMostrar = mensaje;
	        
	        } catch (Exception e) {
	        } finally {
	        	// Runs on both success and failure, so the connection is released either way.
	        	if (connection != null) {
	        		connection.disconnect();
	        	}
	        }
			
			
			return textoMostrar;
		}
		
		protected void onPostExecute(String result) {
			    
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			    
			// A non-null list means the fetch succeeded, so the returned message is only shown as
			// a toast otherwise.
			if (clientes != null) {
				adapterClientes = new ClienteCobroAdapter(ListaCobrosPendientesActivity.this, clientes);
				lv.setAdapter(adapterClientes);
				adapterClientes.notifyDataSetChanged();
				
				// Adds every pending amount of every client; for example, clients owing 10.5 and
				// 4.25 give 14.75, which is then passed to Matematicas.redondea with 2.
				Float importe = new Float(0);
				for (Cliente cliente : clientes) {
					for (CPend cPend : cliente.getcPendCollection()) {
						importe = importe + cPend.getImportePendiente();
					}
				}
					
				txtImporte.setText(Matematicas.redondea(importe.floatValue(), 2).toString());

			} else {
        		Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public class ClienteTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			
			//Obtenemos el cliente actual
			Comun.clienteActual = Comun.getCliente(params[0], params[1]);
			if (Comun.clienteActual != null) {
				Intent intent = new Intent(getApplicationContext(), SeleccionCobrosActivity.class);
				startActivity(intent);
				return true;
			} else {
				return false;
			}
		}
	}
	
	
	/** Filtramos los cobros con los vencimientos superados */
	private void filtraCobrosVctoExcedido() {
		// The reference instant is the moment the filter runs, so the result depends on the time
		// of day as well as the date.
		Calendar calendar = Calendar.getInstance();
		Float importe = new Float(0);
		
		// Removal goes through the iterators, because removing from the lists inside a for-each
		// loop would throw ConcurrentModificationException.
		Iterator<Cliente> iterCliente = clientes.iterator();
		while (iterCliente.hasNext()) {
			Cliente cliente = iterCliente.next();

			Iterator<CPend> iterCPend = cliente.getcPendCollection().iterator();
			while (iterCPend.hasNext()) {
				CPend cPend = iterCPend.next();
				
				if (cPend.getFechaVencimiento() != null) {
					// A collection due later than now is removed; one due now or earlier is kept
					// and added to the total. If it is 10:00, a collection due at 09:00 today
					// stays and one due tomorrow goes.
					if (cPend.getFechaVencimiento().after(calendar.getTime())) {
						iterCPend.remove();
					} else {
						importe = importe + cPend.getImportePendiente();
					}
				} else {
					// Collections without a due date are also removed.
					iterCPend.remove();
				}
			}  	
			
			// A client whose collections were all removed leaves the list.
			if (cliente.getcPendCollection().isEmpty()) {
				iterCliente.remove();;
			}
		} 
	
		// The total covers only the collections that were kept, replacing the previous full total.
		txtImporte.setText(Matematicas.redondea(importe.floatValue(), 2).toString());
		adapterClientes = new ClienteCobroAdapter(ListaCobrosPendientesActivity.this, clientes);
		lv.setAdapter(adapterClientes);
		adapterClientes.notifyDataSetChanged();
	}

}

/*
 * Drives the editing of a sales document held in the shared Comun.doc. When none exists, a new one
 * is requested from the web service; otherwise the existing lines are reprepared one by one. The
 * lines are shown either in a ListView or, in gallery mode, in a RecyclerView with a flexbox
 * layout. Articles picked in other screens come back through Comun.articulosSeleccionados and
 * become lines through a LineaLoader restarted in onActivityResult; onLoadFinished then appends
 * them to the document. AsyncTasks fetch the document, the observation list and stock, ask for bag
 * authorization and unlock the order, and report back on the UI thread to refresh the adapters or
 * continue closing. Accepting runs fin(), which validates the document and ends in finDocumento()
 * opening FinDocumentoActivity, and leaving goes through the overridden finish(), which asks for
 * confirmation until salir is set.
 */
package es.lornevex.gauto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import es.lornevex.gauto.adapters.LineaAdapter;
import es.lornevex.gauto.adapters.LineaRecyclerAdapterFoto;
import es.lornevex.gauto.dialogs.FullScreenAlertDialog;
import es.lornevex.gauto.entities.FormaPago;
import es.lornevex.gauto.entities.IncidenciaDocumento;
import es.lornevex.gauto.entities.Lineas;
import es.lornevex.gauto.loaders.LineaLoader;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.ArticuloStock;
import es.lornevex.gauto.services.entities.DocumentoExtService.LineaDocumentoExt;
import es.lornevex.gauto.services.entities.DocumentoRespuesta;
import es.lornevex.gauto.services.entities.DocumentoService;
import es.lornevex.gauto.services.entities.ListaArticulosStockRespuesta;
import es.lornevex.gauto.services.entities.ListaIncidenciaDocumentoRespuesta;
import es.lornevex.gauto.services.entities.ListaTablasRespuesta;
import es.lornevex.gauto.services.entities.Proveedor;
import es.lornevex.gauto.services.entities.Respuesta;
import es.lornevex.gauto.services.entities.Tabla;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import lr.utiles.Fecha;

/**
 * Implements the loader callbacks so that loader 0, restarted after returning from article
 * selection, hands its Lineas result to onLoadFinished on the UI thread.
 */
public class NuevoDocumentoActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Lineas> {

    /**
     * Both adapters are built over the list returned by Comun.doc.getLineasExt(), and which one is
     * filled depends on modoGaleria; the list adapter is the one refreshed whenever the
     * RecyclerView is hidden or has no adapter.
     */
    public LineaAdapter adapterLineas;
    public LineaRecyclerAdapterFoto adapterLineasFoto;

    /**
     * lv and rv occupy the same screen area; every mode change sets one VISIBLE and the other
     * GONE.
     */
    private ListView lv;
    private RecyclerView rv;
    /**
     * Supplies the ticket that fin() requires to be non-empty and that finDocumento() passes to
     * FinDocumentoActivity.
     */
    private TicketService t;
    /**
     * pd covers the initial document load and dialog covers each stock check; both are dismissed
     * in onDestroy.
     */
    private ProgressDialog pd;
    private ProgressDialog dialog;
    private ImageView lupaNoDatos;
    private TextView txtNoDatos;
    /**
     * While false, finish() asks for confirmation instead of closing; positiveClick and a
     * successful return from the end-of-document screen set it to true.
     */
    private boolean salir = false;
    /**
     * Holds the empty string, not null, when the screen is not a distribution, so the isEmpty()
     * checks elsewhere can be made without a null check.
     */
    private String proveedor_distribucion;
    /**
     * Only read when a new document is loaded, where it sets the sale type to 1.
     */
    private boolean devolucion;
    /**
     * Position in the fallback sort cycle used when the sort popup cannot be shown: 0 sorts by
     * code, 1 by description and 2 by last sale date, after which it wraps back to 0.
     */
    private int ultimaOrdenacion = 0;
    /**
     * Read from the "modo_galeria" option when the activity is created and then toggled by the
     * gallery menu item, so the toggle lasts only for this activity instance.
     */
    private Boolean modoGaleria = Comun.getOpcion("modo_galeria").equals("1");
    /**
     * Units already present in the document being modified, one entry per line, in the line's
     * price unit. The stock check adds them back to the server stock, because units this document
     * already holds must count as available; for example a server stock of 2 plus 5 units held
     * gives 7.
     */
    private List<ArticuloReducido> articulosPedidoAModificar;


    /**
     * Orders by description with String.compareTo, which is case-sensitive, so "Zumo" comes before
     * "agua"; both descriptions must be non-null.
     */
    static public Comparator<LineaDocumentoExt> NombreAscComparator = new Comparator<LineaDocumentoExt>() {

      @Override
      public int compare(LineaDocumentoExt lineaDocumentoExt, LineaDocumentoExt lineaDocumentoExt2) {
        String LineaDocumentoExt1 = lineaDocumentoExt.getArticulo().getDescripcion();
        String LineaDocumentoExt2 = lineaDocumentoExt2.getArticulo().getDescripcion();
        return LineaDocumentoExt1.compareTo(LineaDocumentoExt2);
      }
    };

    /**
     * Article ids are compared as text, not as numbers, so "10" sorts before "9".
     */
    static public Comparator<LineaDocumentoExt> CodigoAscComparator = new Comparator<LineaDocumentoExt>() {

      @Override
      public int compare(LineaDocumentoExt lineaDocumentoExt, LineaDocumentoExt lineaDocumentoExt2) {
        String Code1 = lineaDocumentoExt.getArticulo().getIdArticulo();
        String Code2 = lineaDocumentoExt2.getArticulo().getIdArticulo();
        return Code1.compareTo(Code2);
      }
    };

    /**
     * Same text ordering as above, applied to the article reference; references must be non-null.
     */
    static public Comparator<LineaDocumentoExt> ReferenciaAscComparator = new Comparator<LineaDocumentoExt>() {

      @Override
      public int compare(LineaDocumentoExt lineaDocumentoExt, LineaDocumentoExt lineaDocumentoExt2) {
        String Code1 = lineaDocumentoExt.getArticulo().getReferencia();
        String Code2 = lineaDocumentoExt2.getArticulo().getReferencia();
        return Code1.compareTo(Code2);
      }
    };

  static public Comparator<LineaDocumentoExt> FechaUltimaVtaComparator = new Comparator<LineaDocumentoExt>() {

    @Override
    public int compare(LineaDocumentoExt lineaDocumentoExt, LineaDocumentoExt lineaDocumentoExt2) {
        // The dates are compared as yyyy/MM/dd text, with the arguments swapped so the most recent
        // comes first; a line without a last sale ("") goes last.
        String Date1 = Fecha.formateaFechaEng(lineaDocumentoExt.getUltimaVenta());
        String Date2 = Fecha.formateaFechaEng(lineaDocumentoExt2.getUltimaVenta());

        return Date2.compareTo(Date1);
    }
  };



    /**
     * Setup order matters: views and extras are read first, and only then is the document either
     * requested or reprepared, because both branches use proveedor_distribucion and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_documento);
        lv = (ListView) findViewById(R.id.lvNuevoDocumentolineas);
        rv = (RecyclerView) findViewById(R.id.rvNuevoDocumentolineas);
        lupaNoDatos = findViewById(R.id.imagenNoData);
        txtNoDatos = findViewById(R.id.txtNoData);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
            // The agent setting chooses whether the client's fiscal name or trade name appears as
            // the subtitle.
            if (Comun.agenteActual.getVerNombreFiscal()) {
                ab.setSubtitle(Comun.clienteActual.getNombre());
            } else {
                ab.setSubtitle(Comun.clienteActual.getNombreComercial());
            }
        }
        //Cargo la lista de causas si es necesario
        if (Comun.listaObservaciones == null) {
            // The observation list lives in the shared Comun.listaObservaciones, so it is fetched
            // only while that list is still null, at most once until something clears it.
            new LlenaObservacionesTask().execute();
        }
        // Must exist before any stock check finishes, because
        // LlenaArticulosStockTask.onPostExecute looks articles up in it; for a new document it
        // simply stays empty.
        articulosPedidoAModificar = new ArrayList<>();

        //Obtengo parámetros
        Intent intent = getIntent();
        // A missing extra gives false, so the screen defaults to a normal sale.
        devolucion = intent.getBooleanExtra("devolucion",false);
        proveedor_distribucion = intent.getStringExtra("proveedor_distribucion");
        if (proveedor_distribucion == null) {
            proveedor_distribucion = "";
        }


        //Si es nuevo documento
        if (Comun.doc == null) {
            // Comun.doc stays null until LlenaDocumentoTask.onPostExecute runs, so menu actions
            // that need the document have nothing to work on before then.
            ab.setTitle(R.string.nuevo_documento);
            new LlenaDocumentoTask().execute();
        } else { //Viene con lineas a modificar
            ab.setTitle(R.string.modificacion_documento);

            // Each existing line is relinked to the document, its pricing decided and
            // recalculated, and its current units recorded for the later stock check.
            for (LineaDocumentoExt lin : Comun.doc.getLineasExt()) {
                //Actualizo la referencia del documento
                lin.doc = Comun.doc;
                //Comprobamos promociones
                float promocionPrecio = lin.getPromocionPrecio();
                float promocionImporte = lin.getPromocionImporte();
                float promocionDescuento = lin.getPromocionDescuento();
                float descuentoImporte = lin.getDescuentoImporte();
                float descuentoPorcentaje1 = lin.getDescuentoPorcentaje1();
                float descuentoPorcentaje2 = lin.getDescuentoPorcentaje2();
                float importeNeto = lin.getPrecioNeto();
                float importePrecio = lin.getPrecio();
                float importePvp = 0;
                if (lin.getTarifaAplicada() != null) {
                    importePvp = lin.getTarifaAplicada().getPvp();
                }
                // A line counts as without promotion only when it has no promotion values, no
                // discounts, a net price equal to its price and a tariff PVP different from the
                // net. For example, price 2.5, net 2.5 and tariff PVP 3.0 give true, while a
                // tariff PVP of 2.5 gives false.
                boolean sinPromocion = true;
                if (promocionPrecio > 0 || promocionImporte > 0 || promocionDescuento > 0) {
                    sinPromocion = false;
                }
                if (descuentoImporte > 0 || descuentoPorcentaje1 > 0 || descuentoPorcentaje2 > 0 || importeNeto != importePrecio) {
                    sinPromocion = false;
                }
                if (importePvp == importeNeto) {
                    sinPromocion = false;
                }

                // A line whose price units are 0 gets its sale conditions recalculated before any
                // manual price is applied.
                if (lin.getUnidadesPrecio() == 0) {
                    lin.calculaCondicionesLinea();
                }

                // Discounts and promotions are cleared and the stored net price is fixed as a
                // manual PVP, so the recalculation below keeps the price the line was saved with.
                if (sinPromocion) {
                    lin.limpiarDescuentosPromociones();
                    lin.setPrecioManual(importeNeto);
                    lin.setPvpManual(true);
                }

                // Recomputes the line after the condition or price changes above; it must come
                // last so the totals reflect them.
                lin.calculaLinea();

                // Stores the units of the line's price unit: "3" reads unid3, "2" reads unid2 and
                // any other value reads unid1. For example, price unit "2" with unid2 = 4 stores
                // 4.
                ArticuloReducido ar = new ArticuloReducido();
                ar.setIdArticulo(lin.getArticulo().getIdArticulo());

                switch (lin.getArticulo().getUnidadPrecio()) {
                    case "3":
                        ar.setStock(lin.getUnidades().getUnid3());
                        break;

                    case "2": {
                        ar.setStock(lin.getUnidades().getUnid2());
                        break;
                    }

                    default: {
                        ar.setStock(lin.getUnidades().getUnid1());
                    }
                }

                articulosPedidoAModificar.add(ar);
            }
            // In gallery mode the article search opens at once with request code 1, and its
            // selection comes back through onActivityResult and the loader.
            if (modoGaleria) {
                rv.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                adapterLineasFoto = new LineaRecyclerAdapterFoto(this, this, Comun.doc.getLineasExt());
                rv.setAdapter(adapterLineasFoto);
                // Cleared before the search so that a null on return means nothing was chosen and
                // the loader is not restarted.
                Comun.articulosSeleccionados = null;
                Intent art = new Intent(getApplicationContext(), BuscaArticulosActivity.class);
                art.putExtra("modo", modoGaleria);
                startActivityForResult(art, 1);
            } else {
                rv.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                adapterLineas = new LineaAdapter(this, this, Comun.doc.getLineasExt());
                lv.setAdapter(adapterLineas);
            }


            // The stock check runs only for one company identifier; with fin = false it only
            // refreshes stock and never moves on to finDocumento.
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                new LlenaArticulosStockTask(false).execute(Comun.doc.getLineasExt());
            }
        }

        // The ticket is requested up front; fin() requests it again if it is still empty at accept
        // time.
        t = new TicketService();
        t.getTicketTask();
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

    /**
     * Three outcomes: the end-of-document screen returning OK closes this screen as well, the bag
     * screen returning OK continues to finDocumento, and any other request code except
     * REQ_CONDICION_VENTA reloads lines when articles were selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Comun.REQ_FINDOCUMENTO) { //Se ha vuelto del documento
            if (resultCode == Activity.RESULT_OK) {
                // salir is set before finish() so the overridden finish() closes without asking,
                // and RESULT_OK passes the success on to the caller.
                salir = true;
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == Comun.REQ_BOLSA) {    //Se ha vuelto de la selección de la bolsa
            if (resultCode == Activity.RESULT_OK) {
                finDocumento();
            }
        } else if (requestCode != Comun.REQ_CONDICION_VENTA) {
            if (Comun.articulosSeleccionados != null) {
                // restartLoader, unlike initLoader, discards the previous LineaLoader and builds a
                // new one, so each return with a selection produces a fresh load handled in
                // onLoadFinished.
                getSupportLoaderManager().restartLoader(0, null, this);

                // Only the list view is scrolled here; the gallery scrolls from
                // actualizarRecyclerView(true) once the lines are added.
                if (lv.getVisibility() == View.VISIBLE) {
                    adapterLineas.notifyDataSetChanged();
                    lv.smoothScrollToPosition(lv.getAdapter().getCount() - 1);
                }
            }
        }
    }

    /* Cuando vuelvo pregunto confirmación */
    @Override
    public void finish() {
        // Any finish() call while salir is false shows the confirmation instead of closing.
        // Accepting goes through positiveClick, and cancelling leaves the screen open.
        if (!salir) {
            final FullScreenAlertDialog dialog = new FullScreenAlertDialog();
            dialog.showDialog(this, "Confirmación", "¿Está seguro que desea salir del documento?", FullScreenAlertDialog.TipoAdvertencia.DANGER, FullScreenAlertDialog.TipoBotones.ACEPTAR_Y_CANCELAR);
            dialog.setOnSelectOption2(new FullScreenAlertDialog.SelectOption2() {
                @Override
                public void aceptar() {
                    positiveClick();
                }

                @Override
                public void cancelar() {

                }
            });
        } else {
            // The only branch that actually closes the activity.
            super.finish();
        }
    }


    /**
     * The order of the checks matters: the manual-article item is first shown or hidden by
     * Comun.articuloManual, then the distribution check hides it again together with article
     * search, overriding the first setting.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nuevo_documento, menu);
        if (Comun.articuloManual) {
            menu.findItem(R.id.menuAddManual).setVisible(true);
        } else {
            menu.findItem(R.id.menuAddManual).setVisible(false);
        }
		if (!proveedor_distribucion.isEmpty()) { //Si es distribución no se puede añadir artículo manual
			menu.findItem(R.id.menuAddManual).setVisible(false);
			menu.findItem(R.id.menuBuscarArticulo).setVisible(false);
		}
		// The fresh-products entry appears only for the single company identifier that also gets
		// the stock checks.
		if (!Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
			menu.findItem(R.id.menuMostrarArticulosFresco).setVisible(false);
		}
        return true;
    }

    /**
     * Returns true for every item, including ids not handled in the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent art = null, prom = null, fresco = null;
        switch (item.getItemId()) {
            case R.id.menuBuscarArticulo:
                // Articles can be added only when a document exists and the client's template
                // control is "0"; any other value blocks the search with a message.
                if (Comun.doc != null && Comun.doc.getCliente().getControlPlantillaCliente().equals("0")) {
                    Comun.articulosSeleccionados = null;
                    art = new Intent(getApplicationContext(), BuscaArticulosActivity.class);
                    art.putExtra("modo", modoGaleria);
                    startActivityForResult(art, 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Cliente con plantilla. No se pueden añadir artículos", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.menuAceptar:
                // Accepting starts the validation chain in fin(), which either stops with a
                // message or eventually reaches finDocumento().
                fin();
                break;

            case R.id.menuAddManual:
                dialogoArticuloManual();
                break;

            case R.id.menuMostrarOcultarPromocionados:
                // Opens with request code 1, so returning from it goes through the generic reload
                // branch of onActivityResult.
                prom = new Intent(getApplicationContext(), ArticulosPromocionadosActivity.class);
                startActivityForResult(prom, 1);
                break;

            case R.id.menuMostrarArticulosFresco:
                // Applies the same template rule as the article search before opening the
                // fresh-products screen.
                if (Comun.doc.getCliente().getControlPlantillaCliente().equals("0")) {
                    Comun.articulosSeleccionados = null;
                    fresco = new Intent(getApplicationContext(), NecesidadesFrescoActivity.class);
                    fresco.putExtra("documentoVenta", true);
                    startActivityForResult(fresco, 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Cliente con plantilla.No se pueden añadir artículos", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.menuGaleria://Alternar vista

                // Each switch builds a new adapter over the current document lines; the gallery
                // uses a flexbox manager laying cards in rows with stretched items.
                if (!modoGaleria) {
                    rv.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    modoGaleria = true;
                    adapterLineasFoto = new LineaRecyclerAdapterFoto(this, this, Comun.doc.getLineasExt());
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
                    layoutManager.setFlexDirection(FlexDirection.ROW);
                    layoutManager.setAlignItems(AlignItems.STRETCH);
                    rv.setLayoutManager(layoutManager);
                    rv.setAdapter(adapterLineasFoto);
                } else {
                    rv.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    modoGaleria = false;
                    adapterLineas = new LineaAdapter(this, this, Comun.doc.getLineasExt());
                    lv.setAdapter(adapterLineas);
                }

                break;
            case R.id.menuOrdenar:
                // If creating or showing the popup throws IllegalStateException, the catch block
                // below sorts anyway by cycling through the three orders.
                try {
                    PopupMenu popup = new PopupMenu(getApplicationContext(), findViewById(R.id.menuOrdenar));
                    popup.getMenuInflater().inflate(R.menu.menu_orden_lineas, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each choice sorts the document's own line list in place and then
                            // refreshes whichever view is visible; an unknown item returns false
                            // so the popup does not consume it.
                            if (item.getItemId() == R.id.menuOrdenLineasCodigo) {
                                Collections.sort(Comun.doc.getLineasExt(), CodigoAscComparator);
                                actualizarRecyclerView();
                            } else if (item.getItemId() == R.id.menuOrdenLineasDescripcion) {
                                Collections.sort(Comun.doc.getLineasExt(), NombreAscComparator);
                                actualizarRecyclerView();
                            } else if (item.getItemId() == R.id.menuOrdenLineasFechaUltimaVta) {
                                Collections.sort(Comun.doc.getLineasExt(), FechaUltimaVtaComparator);
                                actualizarRecyclerView();
                            } else {
                                return false;
                            }

                            return true;
                        }
                    });

                    popup.show();
                }
				catch (IllegalStateException e){
					System.out.println("-->"+e.getMessage());
					// Successive presses cycle code, description and last sale date. Starting from
					// 0, three presses apply all three orders and leave ultimaOrdenacion back at
					// 0.
					switch (ultimaOrdenacion) {

						case 0:
							Collections.sort(Comun.doc.getLineasExt(), CodigoAscComparator);
							actualizarRecyclerView();
							ultimaOrdenacion++;
							break;

						case 1:
							Collections.sort(Comun.doc.getLineasExt(), NombreAscComparator);
							actualizarRecyclerView();
							ultimaOrdenacion++;
							break;

						case 2:
							Collections.sort(Comun.doc.getLineasExt(), FechaUltimaVtaComparator);
							actualizarRecyclerView();
							ultimaOrdenacion = 0;
							break;
					}
				}
                break;

        }


        return true;
    }

    /**
     * The progress dialogs are dismissed before the window goes away, since a dialog still showing
     * on a destroyed activity leaks its window.
     */
    @Override
     protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Visibility and layout manager are reapplied on every resume because the mode or the lines
     * may have changed while another screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (modoGaleria && adapterLineasFoto != null) {
            rv.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setAlignItems(AlignItems.STRETCH);
            rv.setLayoutManager(layoutManager);
            adapterLineasFoto.notifyDataSetChanged();
        } else if (adapterLineas != null) {
            rv.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(this));
            Runnable r = new Runnable() {
                public void run() {
                    // onResume already runs on the UI thread, so runOnUiThread executes this at
                    // once rather than queueing it.
                    adapterLineas.notifyDataSetChanged();
                }
            };
            this.runOnUiThread(r);
        }
        rv.refreshDrawableState();

        // Only hides the empty-state image and text when lines exist; nothing here shows them
        // again when the list is empty.
        if (Comun.doc != null && Comun.doc.getLineasExt() != null && Comun.doc.getLineasExt().size() > 0) {
            lupaNoDatos.setVisibility(View.GONE);
            txtNoDatos.setVisibility(View.GONE);
        }
    }

    /**
     * The item's title names the mode the toggle switches to: in list mode it offers the gallery,
     * in gallery mode it offers the document view.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            if (!modoGaleria) {
                menu.findItem(R.id.menuGaleria).setTitle(getString(R.string.galeria));
            } else {
                menu.findItem(R.id.menuGaleria).setTitle(getString(R.string.documento));
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Inflamos el menú desde XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menucontextual, menu);
    }

    /**
     * Items are matched by their visible title text, so changing those titles in the menu resource
     * breaks this matching. Any exception thrown while building the intent is swallowed and the
     * item still counts as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Intent fichaArticulo = null;

        try {
            if (item.getTitle().equals("Condiciones de Venta")) {

                Intent i = new Intent(this, CondicionesVentaActivity.class);
                // The line index or line comes from whichever adapter the current mode uses, since
                // only that adapter tracks the line the menu was opened on.
                if (modoGaleria) {
                    i.putExtra("INDICE_LINEA", adapterLineasFoto.getIndiceLinea());
                } else {
                    i.putExtra("INDICE_LINEA", adapterLineas.getIndiceLinea());
                }
                // Request code 1 means that on return the generic reload branch runs if articles
                // happen to be selected.
                startActivityForResult(i, 1);
            } else if (item.getTitle().equals("Ficha de Artículo")) {

                fichaArticulo = new Intent(this, FichaArticuloActivity.class);
                if (modoGaleria) {
                    fichaArticulo.putExtra("idArticulo", adapterLineasFoto.getLineaActual().getArticulo().getIdArticulo());
                } else {
                    fichaArticulo.putExtra("idArticulo", adapterLineas.getLineaActual().getArticulo().getIdArticulo());
                }
                startActivity(fichaArticulo);
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Public hook for the adapters to refresh after a line changes, without scrolling.
     */
    public void notifyAdapter() {
        actualizarRecyclerView();
    }
    /////////////////////////////////////////////////////////
    //Fin del documento

    public void finDocumento() {
        // For one company identifier, every line whose article has zero stock in its price unit
        // gets all three unit fields set to 0 and is recalculated. Article id "1000" and ids
        // starting with "072" or "073" are skipped. For example, price unit "2" with getUnidad2()
        // == 0 zeroes the line. The lines to check need a non-null ArticuloStock.
        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
            //Ponemos a 0 las unidades de las líneas sin stock
            for (LineaDocumentoExt l : Comun.doc.getLineasExt()) {
                if (!l.getArticulo().getIdArticulo().equals("1000") && !l.getArticulo().getIdArticulo().startsWith("072") && !l.getArticulo().getIdArticulo().startsWith("073")) {
                    // The mapping here is "2" to unidad2, "1" to unidad1 and anything else to
                    // unidad3.
                    switch (l.getArticulo().getUnidadPrecio()) {
                        case "2": {
                            if (l.getArticulo().getArticuloStock().getUnidad2() == 0) {
                                l.getUnidades().setUnid1(0f);
                                l.getUnidades().setUnid2(0f);
                                l.getUnidades().setUnid3(0f);
                                l.calculaLinea();
                            }
                            break;
                        }

                        case "1": {
                            if (l.getArticulo().getArticuloStock().getUnidad1() == 0) {
                                l.getUnidades().setUnid1(0f);
                                l.getUnidades().setUnid2(0f);
                                l.getUnidades().setUnid3(0f);
                                l.calculaLinea();
                            }
                            break;
                        }

                        default: {
                            if (l.getArticulo().getArticuloStock().getUnidad3() == 0) {
                                l.getUnidades().setUnid1(0f);
                                l.getUnidades().setUnid2(0f);
                                l.getUnidades().setUnid3(0f);
                                l.calculaLinea();
                            }
                        }
                    }
                }
            }
        }

		// Zeroed lines stay in the list, so the error only appears when the document has no lines
		// at all.
		if (Comun.doc.getLineasExt().size() == 0) {
            final FullScreenAlertDialog dialog = new FullScreenAlertDialog();
            dialog.showDialog(this, "Error","Sin líneas", FullScreenAlertDialog.TipoAdvertencia.DANGER, FullScreenAlertDialog.TipoBotones.ACEPTAR);
            dialog.setOnSelectOption1(new FullScreenAlertDialog.SelectOption1() {
                @Override
                public void aceptar() {
                }
            });
        } else {
            // The result comes back under REQ_FINDOCUMENTO, and RESULT_OK there also closes this
            // screen.
            Intent fin = new Intent(getApplicationContext(), FinDocumentoActivity.class);
            fin.putExtra("ticket", t.getTicket());
            startActivityForResult(fin, Comun.REQ_FINDOCUMENTO);
        }
    }

    /**
     * salir is set first so that whichever path ends in finish() closes without asking again.
     */
    public void positiveClick() {

        salir=true;

        // An existing order of that company, meaning one with a number above 0, is unlocked on the
        // server before closing; DesbloquearPedidoTask then calls finish() only if the unlock did
        // not return id 0.
        if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && Comun.doc!=null && Comun.doc.getNumero()!=null && Comun.doc.getNumero()>0) {
            DesbloquearPedidoTask desbloquear = new DesbloquearPedidoTask();
            desbloquear.execute();
        }
        else
            finish();
    }

    @Override //Una linea de documento
    public Loader<Lineas> onCreateLoader(int id, Bundle args) {
        // The loader id and arguments are not used; the application context keeps the loader from
        // holding this activity.
        return new LineaLoader(getApplicationContext());
    }

    /**
     * Each loaded line gets a fresh line number from the document before it is added. An empty or
     * null load adds nothing; the load's message, when it has one, is shown.
     */
    @Override
    public void onLoadFinished(Loader<Lineas> loader, Lineas data) {
        // When data is present, getMensaje() must be non-null, because isEmpty() is called on it
        // directly.
        if (data != null && !data.getMensaje().isEmpty())
            Toast.makeText(this, data.getMensaje(), Toast.LENGTH_LONG).show();
        if (data != null && data.getLineas() != null && !data.getLineas().isEmpty()) {
            for (LineaDocumentoExt l : data.getLineas()) {
                l.setIdLinea(Comun.doc.nuevoNumeroLinea());
                Comun.doc.addLineaExt(l);
            }

            // For that company the new lines first go through a stock check with nuevoArticulo =
            // true, which refreshes and scrolls to the bottom only if every line passes; other
            // companies refresh and scroll at once.
            if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {//Comprobamos las unidades disponibles
                new LlenaArticulosStockTask(false, true).execute(data.getLineas());
            } else {
                actualizarRecyclerView(true);
            }
        }
    }


    /**
     * Requests a new automatic document for the current client and centre. doInBackground returns
     * an empty string on success or the text to show on failure, and onPostExecute decides by
     * whether Comun.doc was set.
     */
    private class LlenaDocumentoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(NuevoDocumentoActivity.this);
            pd.setMessage("Preparando documento...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String msg = "";
            String param = "";
            // The provider filter is sent only for a distribution document.
            if (proveedor_distribucion.isEmpty() == false) param = "&idProveedor=" + URLEncoder.encode(proveedor_distribucion);
            // CallRest.get returns null when the call fails, which is reported as a generic error
            // below.
            DocumentoRespuesta dr = (DocumentoRespuesta) CallRest.get(Comun.urlws + "documento_automaticoe", Comun.paramsws + "&idCliente=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCliente()) + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro()) + param, DocumentoRespuesta.class);
            if (dr != null) {
                // A response id of 1 means success; any other id carries the server's message.
                if (dr.getRespuesta().getId() != 1) {
                    msg = dr.getRespuesta().getMensaje();
                } else {
                    Comun.doc = dr.getDocumento();
                    // With sale permission 5 the document gets payment method 888.
                    if (Comun.permisoVenta == 5) {
                        Comun.doc.setFormaPago(new FormaPago(888));
                    }
                    // Every line is linked back to the document and its conditions are computed
                    // here, off the UI thread, before any adapter sees the lines.
                    for (LineaDocumentoExt l : Comun.doc.getLineasExt()) {
                        l.doc = Comun.doc;
                        l.calculaCondicionesLinea();
                    }
                    Comun.doc.setModoNormal(true);
                }
            } else {
                // Reached when the call returned nothing at all.
                msg = "Error en la ejecución del programa";
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pd != null) pd.dismiss();
            // A failed request leaves Comun.doc null, so the returned text is toasted; on success
            // that text is not used.
            if (Comun.doc != null) {

                if (Comun.doc.getLineas() != null) {
                    // Runs before the filtering and before the adapter is built: it moves the
                    // qualifying lines out of the document into the promoted-articles list, so the
                    // adapter only gets what remains.
                    ocultaPromocionadosEstal();

                    // This check runs before the distribution filter, so the placeholder can be
                    // hidden even if the filter then removes every line.
                    if (!Comun.doc.getLineasExt().isEmpty()) {
                        lupaNoDatos.setVisibility(View.GONE);
                        txtNoDatos.setVisibility(View.GONE);
                    }

                    // A distribution document is flagged and bound to the provider, and its lines
                    // are reduced to that provider's articles. Lines whose article has no provider
                    // are removed too. Iterator.remove avoids the ConcurrentModificationException
                    // a list remove would raise while looping.
                    if (!proveedor_distribucion.isEmpty()) {
                        //Si es distribución solo quedan las líneas del proveedor
                        Comun.doc.setDistribucion( (byte) 1);
                        Proveedor p = new Proveedor();
                        p.setIdProveedor(proveedor_distribucion);

                        Comun.doc.setProveedor(p);
                        for (Iterator<LineaDocumentoExt> it = Comun.doc.getLineasExt().iterator(); it.hasNext(); ) {
                            LineaDocumentoExt l = it.next();
                            if (l.getArticulo().getIdProveedor() == null) {
                                it.remove();
                            } else if (!l.getArticulo().getIdProveedor().getIdProveedor().equals(proveedor_distribucion)) {
                                it.remove();
                            }
                        }

                    }

                    // Same view setup as for a modified document; in gallery mode the article
                    // search opens right away.
                    if (modoGaleria) {
                        rv.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        adapterLineasFoto = new LineaRecyclerAdapterFoto(NuevoDocumentoActivity.this, NuevoDocumentoActivity.this, Comun.doc.getLineasExt());

                        rv.setAdapter(adapterLineasFoto);
                        Comun.articulosSeleccionados = null;
                        Intent art = new Intent(getApplicationContext(), BuscaArticulosActivity.class);
                        art.putExtra("modo", modoGaleria);
                        startActivityForResult(art, 1);
                    } else {
                        rv.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        adapterLineas = new LineaAdapter(NuevoDocumentoActivity.this, NuevoDocumentoActivity.this, Comun.doc.getLineasExt());

                        lv.setAdapter(adapterLineas);
                    }

                    // The stock check runs after the adapter exists, so its refresh has a view to
                    // update.
                    if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {//Comprobamos las unidades disponibles
                        new LlenaArticulosStockTask(false).execute(Comun.doc.getLineasExt());
                    }
                }
                // Applied even when the document came back without lines.
                if (devolucion) {
                    Comun.doc.setTipoVenta((byte)1);
                }
            } else {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posting to the view delays the scroll until the pending layout pass, so the new item count
     * is already known.
     */
    private void scrollMyListViewToBottom() {


        if (modoGaleria) {
            rv.post(new Runnable() {
                @Override
                public void run() {

                    rv.smoothScrollToPosition(adapterLineasFoto.getItemCount() - 1);
                }
            });
        } else {
            lv.post(new Runnable() {

                @Override
                public void run() {
                    lv.smoothScrollToPosition(lv.getAdapter().getCount() - 1);
                }
            });
        }
    }

    /**
     * Plain refresh, with no scrolling.
     */
    private void actualizarRecyclerView() {
        actualizarRecyclerView(false);
    }

    /**
     * The RecyclerView's adapter is refreshed only while it is visible; otherwise the list adapter
     * is refreshed, so that adapter must exist in list mode.
     */
    private void actualizarRecyclerView(boolean scrollBottom) {
        if (rv.getAdapter() != null && rv.getVisibility() == View.VISIBLE) {
            rv.getAdapter().notifyDataSetChanged();

            if (Comun.doc != null && Comun.doc.getLineasExt() != null && Comun.doc.getLineasExt().size() > 0) {
                lupaNoDatos.setVisibility(View.GONE);
                txtNoDatos.setVisibility(View.GONE);
            }
        } else {
            adapterLineas.notifyDataSetChanged();
        }
        if (scrollBottom) {
            scrollMyListViewToBottom();
        }
    }


    /**
     * Nothing from the loader is kept, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Lineas> loader) {

    }

    /**
     * Asks the server whether the document needs a bag authorization. A successful answer with
     * table rows opens BolsaActivity under REQ_BOLSA, and the row count is encoded into the "OK"
     * result for onPostExecute.
     */
    public class AutorizacionBolsaTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String msg = "";
            ListaTablasRespuesta respuesta = Comun.autorizacionBolsa(Comun.doc);
            if (respuesta != null) {
                // Any id above 0 counts as success here, unlike the other calls, which require
                // exactly 1.
                if (respuesta.getRespuesta().getId() > 0) {
                    //Cargamos las tablas desde esta consulta
                    ArrayList<String> textos = new ArrayList<>();
                    ArrayList<String> valores = new ArrayList<>();

                    // The two lists are filled in step, so index i in textos (codes) and valores
                    // (names) describe the same row.
                    for (Tabla t : respuesta.getTabla()) {
                        textos.add(t.getCodigo());
                        valores.add(t.getNombre());
                    }

                    if (respuesta.getTabla().size() > 0) {

                        Intent bolsa = new Intent(getApplicationContext(), BolsaActivity.class);
                        bolsa.putExtra("resultado", respuesta.getRespuesta().getId());
                        bolsa.putExtra("mensaje", respuesta.getRespuesta().getMensaje());
                        bolsa.putStringArrayListExtra("textos", textos);
                        bolsa.putStringArrayListExtra("valores", valores);
                        startActivityForResult(bolsa, Comun.REQ_BOLSA);
                    }
                    // The result is "OK" plus the row count: 0 rows gives "OK0" and 3 rows gives
                    // "OK3".
                    msg = "OK" + respuesta.getTabla().size();

                } else {
                    msg = respuesta.getRespuesta().getMensaje();
                }
            } else {
                msg = "Error en el cálculo de bolsa";
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String result) {

            // "OK0" means no authorization rows, so the document goes straight to finDocumento;
            // any other "OK" result waits for BolsaActivity to return. "OK10" starts with "OK1",
            // so it does not match "OK0".
            if (result.startsWith("OK")) {
                if (result.startsWith("OK0")) { //Además es 0 y continuamos
                    finDocumento();
                }
            } else {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the document observation list into Comun.listaObservaciones, which is the only place
     * its outcome shows, since this task overrides no onPostExecute.
     */
    private class LlenaObservacionesTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String msg = "";
            HttpURLConnection conexion = null;
            try {
                URL url = null;
                url = new URL(Comun.urlws + "listaincidenciasdocumentoe" + Comun.paramsws);
                conexion = (HttpURLConnection) url
                        .openConnection();
                conexion.setRequestProperty("Accept", "application/json");
                conexion.connect();
                if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conexion.getInputStream();

                    if (is != null) {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            // Unknown JSON fields are ignored, and a single object where a list is
                            // expected is read as a one-element list.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                            ListaIncidenciaDocumentoRespuesta respuesta = mapper.readValue(is, ListaIncidenciaDocumentoRespuesta.class);
                            if (respuesta.getRespuesta().getId() == 1) {
                                Comun.listaObservaciones = respuesta.getIncidencias();
                                // A blank entry is inserted at position 0, so the returned list
                                // must accept insertion.
                                Comun.listaObservaciones.add(0, new IncidenciaDocumento("", ""));
                            }
                            msg = "Error en la ejecución del programa";
                        } catch (Exception e) {
                            msg = e.getMessage();
                        }
                        is.close();
                    } else {
                        msg = "Error de conexión";
                    }
                } else {
                    msg = conexion.getResponseMessage();
                }
            } catch (Exception e) {
                msg = "Error de conexión";
            } finally {
                // The connection is closed on every path, including after exceptions.
                if (conexion != null) conexion.disconnect();
            }


            return msg;
        }

    }

    /**
     * Sends bloquear=0 for the document's series and number; on a non-zero answer id the activity
     * closes.
     */
    public class DesbloquearPedidoTask extends AsyncTask<Void, Void, Respuesta> {

        @Override
        protected Respuesta doInBackground(Void... params) {
            // The default answer is id 0 with an error text, so every failure path, including an
            // HTTP error status, reaches onPostExecute as id 0.
            Respuesta respuesta = new Respuesta();
            respuesta.setId(0);
            respuesta.setMensaje("Error en la ejecución del programa");
            HttpURLConnection conexion = null;
            try {
                URL url = null;
                // The external URL is used when it is set, otherwise the normal web service URL;
                // for example an empty urlexterna sends the request to Comun.urlws.
                url = new URL((Comun.urlexterna.equals("") ? Comun.urlws : Comun.urlexterna) + "bloquear-pedido-sga" + Comun.paramsws + "&serie=" + Comun.doc.getSerie() + "&numero=" + Comun.doc.getNumero() + "&bloquear=0");
                conexion = (HttpURLConnection) url
                        .openConnection();
                conexion.setRequestProperty("Accept", "application/json");
                conexion.connect();
                if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    respuesta = mapper.readValue(conexion.getInputStream(), Respuesta.class);
                } else {
                    respuesta.setMensaje(conexion.getResponseMessage());
                }
            } catch (MalformedURLException e) {
                respuesta.setMensaje("Error de conexión");
            } catch (IOException e) {
                respuesta.setMensaje("Error de conexión");
            } catch (Exception e) {
                respuesta.setMensaje("Error de conexión");
            } finally {
                if (conexion != null) conexion.disconnect();
            }

            return respuesta;
        }

        @Override
        protected void onPostExecute(Respuesta result) {

            // An answer of id 0 keeps the screen open with a message; any other answer closes it
            // through finish(), which does not ask again because salir is already true.
            if (result != null && result.getId() == 0) {
                Toast.makeText(getApplicationContext(), "Error al desbloquear el pedido :" + result.getMensaje(), Toast.LENGTH_LONG).show();
            } else {
                finish();
            }

        }
    }

    /**
     * Fetches current stock for the document's articles and checks each line against it. The first
     * line without enough stock stops the check; if all pass, the view is refreshed and, when fin
     * is set, the document continues to finDocumento.
     */
    private class LlenaArticulosStockTask extends AsyncTask<List<LineaDocumentoExt>, Void, ListaArticulosStockRespuesta> {
        /**
         * fin decides whether a fully successful check continues to finDocumento; nuevoArticulo
         * decides whether the refresh scrolls to the bottom.
         */
        private boolean fin;
        private boolean nuevoArticulo = false;

        public LlenaArticulosStockTask(boolean fin) {
            this.fin = fin;
        }
        public LlenaArticulosStockTask(boolean fin, boolean nuevoArticulo) {
            this.fin = fin;
            this.nuevoArticulo = nuevoArticulo;
        }

        @Override
        protected void onPreExecute() {
            // Stored in the activity's shared dialog field so onDestroy can dismiss it; a second
            // task started while one runs replaces the reference.
            dialog = new ProgressDialog(NuevoDocumentoActivity.this);
            dialog.setMessage("Comprobando stock...");
            dialog.show();
        }

        @Override
        protected ListaArticulosStockRespuesta doInBackground(List<LineaDocumentoExt>... documentos) {
            ListaArticulosStockRespuesta resultado;

            //Creamos la lista de artículos de los que necesitamos conocer su stock
            List listaArticulos = new ArrayList<String>();
            for (LineaDocumentoExt linea : Comun.doc.getLineasExt()) {
                listaArticulos.add(linea.getArticulo().getIdArticulo());
            }
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Serialised as a JSON array, such as ["A1","B2"], and sent as the articulos
                // parameter together with the client's activity centre.
                String jsonArticulos = mapper.writeValueAsString(listaArticulos);
                resultado = (ListaArticulosStockRespuesta) CallRest.get(Comun.urlws + "listaarticulosstock", Comun.paramsws + "&articulos=" + jsonArticulos + "&centro=" + Comun.clienteActual.getActividadCentro(), ListaArticulosStockRespuesta.class);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                // A serialisation failure becomes null, which onPostExecute reports as a call
                // error.
                resultado = null;
            }

            return resultado;
        }


        @Override
        protected void onPostExecute(ListaArticulosStockRespuesta result) {
            if (dialog != null)
                dialog.dismiss();

            if (result != null) {
                // Ids of 1 or more count as success; when the article list is null the task
                // neither refreshes nor continues.
                if (result.getRespuesta().getId() >= 1) {
                    if (result.getArticulos() != null) {
                        for (LineaDocumentoExt linea : Comun.doc.getLineasExt()) {

                            // Found with indexOf using a probe built from the id, so the match
                            // depends on ArticuloStock's equals; articles missing from the answer
                            // are not checked at all.
                            int index = result.getArticulos().indexOf(new ArticuloStock(linea.getArticulo().getIdArticulo()));
                            //Existe el artículo
                            if (index >= 0) {
                                float unidadesDisponibles = 0;
                                // Stock is read per price unit: "1" to unidad1, "2" to unidad2 and
                                // anything else to unidad3.
                                switch (linea.getArticulo().getUnidadPrecio()) {
                                    case "1": {
                                        unidadesDisponibles = result.getArticulos().get(index).getUnidad1();
                                        break;
                                    }

                                    case "2": {
                                        unidadesDisponibles = result.getArticulos().get(index).getUnidad2();
                                        break;
                                    }

                                    default: {
                                        unidadesDisponibles = result.getArticulos().get(index).getUnidad3();
                                    }
                                }

                                // Negative server stock counts as 0 before this document's own
                                // units are added back. For example, -2 becomes 0, plus 5 units
                                // held gives 5, and a line asking for 6 then fails.
                                if (unidadesDisponibles < 0) {
                                    unidadesDisponibles = 0;
                                }
                                //Ahora sumamos las unidades que tenía el documento anterior
                                //Comprobamos si el artículo está en la lista de artículos anteriores
                                int indiceExistentes = articulosPedidoAModificar.indexOf(new ArticuloReducido(linea.getArticulo().getIdArticulo()));
                                if (indiceExistentes >= 0) {
                                    unidadesDisponibles += articulosPedidoAModificar.get(indiceExistentes).getStock();
                                }
                                // The computed stock is stored on the article for the client's
                                // activity centre and the agent's centre.
                                linea.getArticulo().setStock(Comun.clienteActual.getActividadCentro(), Comun.agenteActual.getIdCentro(), unidadesDisponibles);
                                //Solo comprobamos la unidad de precio
                                String idUnidadPrecio = linea.getArticulo().getUnidadPrecio();
                                boolean unidadesSuficientes;
                                // Only the price unit is compared: "1" against unid1, "2" against
                                // unid2 and anything else against unid3.
                                switch (idUnidadPrecio) {
                                    case "1": {
                                        unidadesSuficientes = (unidadesDisponibles >= linea.getUnidades().getUnid1());
                                        break;
                                    }

                                    case "2": {
                                        unidadesSuficientes = (unidadesDisponibles >= linea.getUnidades().getUnid2());
                                        break;
                                    }

                                    default: {
                                        unidadesSuficientes = (unidadesDisponibles >= linea.getUnidades().getUnid3());
                                    }
                                }

                                if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && !unidadesSuficientes && (linea.getArticulo().getIdArticulo().equals("1000") == false) && !linea.getArticulo().getIdArticulo().startsWith("072") && !linea.getArticulo().getIdArticulo().startsWith("073")) {
                                    //Sin stock suficiente, en los artículos 029 se cuentan también las unidades pendientes
                                    if (linea.getArticulo().getIdArticulo().startsWith("029") && linea.getArticulo().getArticuloStock() != null && linea.getArticulo().getArticuloStock().getUnidadesPendientes() > 0) {
                                        float unidadesRestantes = 0;
                                        switch (linea.getArticulo().getUnidadPrecio()) {
                                            case "2": {
                                                unidadesRestantes = unidadesDisponibles + linea.getArticulo().getArticuloStock().getUnidadesPendientes() - linea.getUnidades().getUnid2();
                                                break;
                                            }

                                            case "3": {
                                                unidadesRestantes = unidadesDisponibles + linea.getArticulo().getArticuloStock().getUnidadesPendientes() - linea.getUnidades().getUnid3();
                                                break;
                                            }

                                            default: {
                                                unidadesRestantes = unidadesDisponibles + linea.getArticulo().getArticuloStock().getUnidadesPendientes() - linea.getUnidades().getUnid1();
                                                break;
                                            }
                                        }
                                        if (unidadesRestantes >= 0) {
                                            //No fallamos por falta de Stock
                                            unidadesSuficientes = true;
                                        }
                                    }
                                }
                                // The first line still short of stock, outside "1000" and the
                                // "072"/"073" prefixes, shows a message and ends the task, so
                                // later lines are not checked and finDocumento is not reached even
                                // when fin is true.
                                if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES") && (linea.getArticulo().getIdArticulo().equals("1000") == false) && !unidadesSuficientes && !linea.getArticulo().getIdArticulo().startsWith("072") && !linea.getArticulo().getIdArticulo().startsWith("073")) {
                                    Toast.makeText(getApplicationContext(), "Artículo sin stock "+linea.getArticulo().getIdArticulo()+" "+linea.getArticulo().getDescripcion(), Toast.LENGTH_LONG).show();
                                    actualizarRecyclerView();
                                    return;
                                }
                            }
                        }
                        // Reached only when no line failed; a new-article check scrolls to the
                        // bottom.
                        actualizarRecyclerView(nuevoArticulo);
                        if (fin) {
                            finDocumento();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), result.getRespuesta().getMensaje(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the manual-article prompt in code around a single EditText; accepting adds a manual
     * line with whatever text was typed, even empty, and scrolls to it. Having no negative button,
     * it is closed by back or by touching outside.
     */
    public void dialogoArticuloManual() {
        final EditText txtDescripcion = new EditText(this);

        //Preparamos el dialogo con las opciones de acción
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(NuevoDocumentoActivity.this);
        dlgAlert.setView(txtDescripcion);
        dlgAlert.setCancelable(true);


        dlgAlert.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Comun.doc.addLineaExt(Comun.doc.lineaManual(txtDescripcion.getText().toString()));
                actualizarRecyclerView(true);
            }
        });

        dlgAlert.show();
    }

    /**
     * Runs the accept checks in order: at least one ordered line, the agreed-price floor for one
     * company, the document calculation, a ticket, and then bag authorization, a stock check or
     * finDocumento directly.
     */
    private void fin() {
        if (Comun.doc != null) {
            if (Comun.doc.getNumeroLineasPedidas() > 0) {
                //Comprobamos que ningún precio pactado quede por debajo del mínimo
                boolean precioCorrecto = true;
                if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                    for (DocumentoService.LineaDocumento linea : Comun.doc.getLineas()) {
                        // A line blocks the document when its minimum agreed price is above its
                        // net price, its article has an agreed price, it has no discounts or
                        // promotions and it has price units. For example, a minimum of 2.00, a net
                        // of 1.80, an agreed price of 1.90 and 3 units block it.
                        if (linea.getPrecioMinimoPactado() > linea.getPrecioNeto()
                                && linea.getArticulo().getPrecioPactado() > 0
                                && linea.getDescuentoPorcentaje1() == 0
                                && linea.getDescuentoPorcentaje2() == 0
                                && linea.getImportePromocionImporte() == 0
                                && linea.getImportePromocionPorcentaje() == 0
                                && linea.getUnidadesPrecio() > 0) {
                            precioCorrecto = false;
                            break;
                        }
                    }
                }
                if (precioCorrecto) {
                    // calcularDocumento returns an empty string when the document is valid,
                    // otherwise the message shown below.
                    String error = Comun.doc.calcularDocumento();
                    if (error.equals("")) {
                        // The ticket is requested again if it is still empty, and a second check
                        // then decides; a ticket that is still empty is reported as a connection
                        // error.
                        if (t.getTicket().isEmpty()) {
                            t.getTicketTask();
                        }
                        if (!t.getTicket().isEmpty()) {
                            // With price control "9" the agent must pass the bag authorization
                            // first, which leads to finDocumento through AutorizacionBolsaTask or
                            // BolsaActivity.
                            if (Comun.agenteActual.getControlPrecioMinimo().equals("9")) {
                                new AutorizacionBolsaTask().execute();
                            } else if (Comun.conf.getIdentificadorEmpresa().equals("LLINARES")) {
                                List<LineaDocumentoExt> lineasConUnidades = new ArrayList<>();
                                for (LineaDocumentoExt linea : Comun.doc.getLineasExt()) {
                                    // A line counts as having units when it has price units or
                                    // free units, or when the agent does not require the price
                                    // unit and any of the three unit fields is non-zero.
                                    if (linea.tieneUnidadesPrecio() || linea.getUnidadPrecioSinCargo() != 0
                                            || (Comun.agenteActual.getUnidadPrecioNoObligatoria()
                                            && !(linea.getUnidades().getUnid1() == 0
                                            && linea.getUnidades().getUnid2() == 0
                                            && linea.getUnidades().getUnid3() == 0))) {
                                        lineasConUnidades.add(linea);
                                    }
                                }
                                // fin = true makes a stock check in which every line passes
                                // continue to finDocumento.
                                new LlenaArticulosStockTask(true).execute(lineasConUnidades);
                            } else {
                                finDocumento();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Error de conexión", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Precio pactado por debajo del mínimo", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Documento sin líneas", Toast.LENGTH_LONG).show();
            }
        } else {
            // With no document there is nothing to validate, so this goes through the confirmation
            // in finish().
            finish();
        }
    }

/**
 * Dialog version of the manual-article prompt, built from a layout; as an inner class it adds the
 * line to Comun.doc and refreshes through the enclosing activity.
 */
public class DialogoArticuloManual extends DialogFragment{

        @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the fragment instance across configuration changes, which the onDestroyView
        // override below depends on.
        setRetainInstance(true);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vista = inflater.inflate(R.layout.fragment_dialogo_articulo_manual, null);
        builder.setView(vista);
        final EditText txtDescripcion = (EditText) vista.findViewById(R.id.txtFragmentArticuloManual);
        builder.setMessage(R.string.inserte_articulo_manual)
                .setTitle("Artículo Manual")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Comun.doc.addLineaExt(Comun.doc.lineaManual(txtDescripcion.getText().toString()));
                        actualizarRecyclerView(true);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message of a retained fragment's dialog stops the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

}

    /**
     * Rebuilds Comun.listaArticulosPromocionados from the document. Lines that are not suggestions
     * and have no last sale date are removed when the article's PVP is above 0, the document is
     * not a distribution and the client's template control is "0". Only those whose article state
     * is not "1" are copied into the list first.
     */
    private void ocultaPromocionadosEstal() {
        //Cogemos la lista de artículos promocionados para que se muestren en la opción correspondiente
        Comun.listaArticulosPromocionados = new ArrayList<>();
        for (Iterator<LineaDocumentoExt> i = Comun.doc.getLineasExt().iterator(); i.hasNext(); ) {
            LineaDocumentoExt l = i.next();
            if (!l.isSugerencia() && l.getUltimaVenta().isEmpty()) { //Ultima venta no informada no es sugerencia
                // Lines failing any of these conditions stay in the document. For example, a line
                // with PVP 0 is kept even without a last sale.
                if (l.getArticulo().getPvp() > 0 && proveedor_distribucion.isEmpty() && Comun.doc.getCliente().getControlPlantillaCliente().equals("0")) {
                    if (!l.getArticulo().getEstado().equals("1")) { //Activo
                        ArticuloReducido al = new ArticuloReducido();
                        al.setDescripcion(l.getArticulo().getDescripcion());
                        al.setDescripcionReducida(l.getArticulo().getDescripcionReducida());
                        al.setIdArticulo(l.getArticulo().getIdArticulo());
                        al.setPvp(l.getArticulo().getPvp());
                        al.setPvpNeto(l.getPrecioNeto());
                        al.setReferencia(l.getArticulo().getReferencia());
                        // Stock is copied only when the article has stock data, read per price
                        // unit with "1" to unidad1, "2" to unidad2 and anything else to unidad3.
                        if (l.getArticulo().getArticuloStock() != null) {
                            if (l.getArticulo().getUnidadPrecio().equals("1")) {
                                al.setStock(l.getArticulo().getArticuloStock().getUnidad1());
                            } else if (l.getArticulo().getUnidadPrecio().equals("2")) {
                                al.setStock(l.getArticulo().getArticuloStock().getUnidad2());
                            } else {
                                al.setStock(l.getArticulo().getArticuloStock().getUnidad3());
                            }
                        }
                        Comun.listaArticulosPromocionados.add(al);
                    }
                    // Removes the line whether or not it was copied, so a line in state "1"
                    // disappears without reaching the promoted list.
                    i.remove();
                }
            }
        }
    }


}

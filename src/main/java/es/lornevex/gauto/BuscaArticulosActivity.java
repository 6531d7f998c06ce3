/*
 * Lets the user search articles through a remote service, show them as a list or a photo gallery,
 * narrow them with a local text filter and pick some for the calling screen. A search starts from
 * the floating search view, from a voice result or from the classification button. Each runs
 * LlenaArticulosTask, which builds a query string for CallRest.get and, on success, stores the
 * sorted result in both listaArticulos and Comun.listaArticulosFiltrados before rebuilding the
 * adapter. The text filter only replaces the shared filtered list. A row tap or the Seleccionar
 * button writes the choice to Comun.articulosSeleccionados, and the screen then closes, reloads
 * the gallery or opens the fresh purchase screen. All state passed to or from other screens goes
 * through static Comun fields and the intent extras.
 */
package es.lornevex.gauto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import es.lornevex.gauto.adapters.ArticuloAdapter;
import es.lornevex.gauto.adapters.ArticuloRecyclerAdapterFoto;
import es.lornevex.gauto.entities.ClasificacionVenta1;
import es.lornevex.gauto.entities.ClasificacionVenta2;
import es.lornevex.gauto.entities.Sugerencia;
import es.lornevex.gauto.services.entities.ArticuloReducido;
import es.lornevex.gauto.services.entities.ListaArticulosRespuesta;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BuscaArticulosActivity extends AppCompatActivity {

    // declaración de componentes gráficos
    private FloatingSearchView mSearchView;
    /**
     * Created anew by every search task in onPreExecute, so only the latest dialog is held; it is
     * dismissed when that task ends or when the activity is destroyed.
     */
    private ProgressDialog dialog;
    private Button btnSeleccionar;
    private Spinner spClasif1, spClasif2;
    private ClasificacionVenta1 clasif1Actual;
    private ClasificacionVenta2 clasif2Actual;
    private SwitchMaterial chkBajaTransitoria;
    /**
     * Read from the launching extras; it picks which service endpoint the search task calls, and
     * whether the current client and centre are sent.
     */
    private boolean sinPrecios = false;
    /**
     * Holds the uppercased body of the last suggestion found selected and is sent as tipoBusqueda;
     * if none is selected it keeps its earlier value, null at first.
     */
    private String opcion;
    private final Sugerencia sugerencia = new Sugerencia();
    /**
     * The same list object the focus, search and bind callbacks all use, so the selection flag set
     * on its items is what decides the search type and the check icons.
     */
    final List<Sugerencia> newSuggestions = sugerencia.getListaSugerencias();
    /**
     * Starts as the very list referenced by Comun.listaArticulosFiltrados; every successful search
     * points both fields at one new list.
     */
    private List<ArticuloReducido> listaArticulos = Comun.listaArticulosFiltrados;
    private ArticuloAdapter.RecyclerViewOnClickListener listener;
    private ArticuloAdapter adapter;
    private RecyclerView rv;
    public ArticuloRecyclerAdapterFoto adapterArticulosFoto;
    /**
     * From the "modo" extra; it decides the adapter and layout manager, and whether Seleccionar
     * reloads articles instead of leaving the screen.
     */
    private Boolean modoGaleria = false;
    private TextInputLayout etFilterLines;
    private Button btnFiltrar;
    private Spinner spTipoBusqueda;
    EditText txtCondicion;
    /**
     * Request code for CompraNecesidadesFrescoActivity, kept apart from 10, which onActivityResult
     * uses for voice input.
     */
    private final int COMPRA_FRESCO_REQ = 100;


    /**
     * Orders by descripcion with String.compareTo, which is case-sensitive: "Zumo" sorts before
     * "agua" because uppercase letters have lower code points. Used unless the agent's access mode
     * is "4".
     */
    public static Comparator<ArticuloReducido> NombreAscComparator = new Comparator<ArticuloReducido>() {

        public int compare(ArticuloReducido v1, ArticuloReducido v2) {
            return v1.getDescripcion().compareTo(v2.getDescripcion());
        }
    };

    /**
     * Orders by referencia in the same lexicographic way; used when the agent's access mode is
     * "4".
     */
    public static Comparator<ArticuloReducido> ReferenciaAscComparator = new Comparator<ArticuloReducido>() {

        public int compare(ArticuloReducido v1, ArticuloReducido v2) {
            return v1.getReferencia().compareTo(v2.getReferencia());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busca_articulos);
        getSupportActionBar().hide();


        if (getIntent() != null) {
            // The extra defaults to false, so without it the list mode is used.
            modoGaleria = getIntent().getBooleanExtra("modo", false);
        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // sinPrecios is only read from a non-empty bundle; otherwise it stays false.
            if (!extras.isEmpty()) {
                sinPrecios = extras.getBoolean("sinPrecios");
            }
        }


        // Only the list-mode ArticuloAdapter receives this listener; the gallery adapter is built
        // without it.
        listener = new ArticuloAdapter.RecyclerViewOnClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                System.out.println(position);
                // A tapped row replaces the whole selection with that single article and closes
                // the search. The position is the row's in the list shown, filtered or not.
                Comun.articulosSeleccionados = new ArrayList<>(1);
                Comun.articulosSeleccionados.add(Comun.listaArticulosFiltrados.get(position));

                finish();

            }
        };

        // rv and listener must both exist before cargarModoDocumentoGaleria, which attaches an
        // adapter to rv and hands the listener to it.
        rv = findViewById(R.id.rvBuscaArticulosArticulos);

        cargarModoDocumentoGaleria();
        etFilterLines = findViewById(R.id.et_filter_buscar_articulos);
        btnFiltrar = findViewById(R.id.btn_filtrar);
        spClasif1 = (Spinner) findViewById(R.id.spBuscaArticulosClasif1);
        spClasif2 = (Spinner) findViewById(R.id.spBuscaArticulosClasif2);
        mSearchView = (FloatingSearchView) findViewById(R.id.floating_search_view);
        // On every focus the suggestions are swapped back to newSuggestions, so the search-type
        // options show with their current checks.
        mSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                mSearchView.clearSuggestions();
                mSearchView.swapSuggestions(newSuggestions);
            }

            @Override
            public void onFocusCleared() {

            }
        });


        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // Sets each suggestion's flag by comparing its body with the clicked one, so the
                // clicked option becomes the search type before the current query is searched.
                for (int i = 0; i < newSuggestions.size(); i++) {
                    newSuggestions.get(i).setIsSelected(newSuggestions.get(i).getBody() == searchSuggestion.getBody());
                }

                buscarArticulos();
            }


            @Override
            public void onSearchAction(String currentQuery) {
                buscarArticulos();
            }
        });
        // SuggestionsAdapter se utiliza para definir qué elementos de la sugerencia se enlazan con valores específicos
        mSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int itemPosition) {
                // itemPosition is used as an index into newSuggestions, which holds as long as the
                // shown suggestions are that list; the chosen one gets a check at 36% opacity, the
                // others a transparent empty icon.
                if (newSuggestions.get(itemPosition).getIsSelected()) {
                    leftIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null));
                    leftIcon.setAlpha(.36f);
                } else {
                    leftIcon.setAlpha(0.0f);
                    leftIcon.setImageDrawable(null);
                }
            }
        });


        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem menuItem) {
                // Only the voice input item is handled; other menu items do nothing.
                if (menuItem.getItemId() == R.id.entradaDeVoz) {
                    recogerVoz();
                }
            }
        });


        btnSeleccionar = (Button) findViewById(R.id.btnSeleccionar);
        btnSeleccionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Articles flagged isSeleccionado in the full list are appended to any selection
                // already held, the list being created first if null.
                if (Comun.articulosSeleccionados == null) {
                    Comun.articulosSeleccionados = new ArrayList<>();
                }

                for (ArticuloReducido tmp : listaArticulos) {
                    if (tmp.isSeleccionado()) {
                        Comun.articulosSeleccionados.add(tmp);
                    }
                }

                // In gallery mode the screen stays open: articles reload with empty condition and
                // type, filtered only by the chosen classifications and the baja transitoria
                // switch.
                if (modoGaleria) {
                    // añado el filtrado por clasificación, en caso de estar seleccionado, a la llamada
                    String idC1, idC2 = null;
                    // idC2 is only set when a first-level classification is chosen and the
                    // subcategory has a key; with no first level both ids stay null.
                    if (clasif1Actual != null) {
                        idC1 = clasif1Actual.getIdClasificacionVenta1();
                        if (clasif2Actual != null && clasif2Actual.getClasificacionVenta2PK() != null) {
                            idC2 = clasif2Actual.getClasificacionVenta2PK().getIdClasificacionVenta2();
                        }
                    } else {
                        idC1 = null;
                        idC2 = null;
                    }
                    // si está marcado el chk de artículos de baja transitoria
                    String bajaTransitoria = null;
                    if (chkBajaTransitoria.isChecked()) {
                        bajaTransitoria = "1";
                    }
                    // Parameter order is condition, search type, baja transitoria, idC1, idC2;
                    // null entries are left out of the query string.
                    new LlenaArticulosTask().execute("", "", bajaTransitoria, idC1, idC2);
                    Snackbar.make(v, getString(R.string.articulos_anadidos_correctamente), Snackbar.LENGTH_LONG).show();
                    btnSeleccionar.setVisibility(View.GONE);
                } else {

                    // In list mode with the compraNecesidadesFresco flag, the provider extra is
                    // passed on and the result waits in onActivityResult, which also closes this
                    // screen.
                    if (getIntent().getBooleanExtra("compraNecesidadesFresco", false)) {
                        Intent i = new Intent(BuscaArticulosActivity.this,
                                CompraNecesidadesFrescoActivity.class);
                        i.putExtra("proveedor", getIntent().getSerializableExtra("proveedor"));
                        startActivityForResult(i, COMPRA_FRESCO_REQ);
                    } else {
                        finish();
                    }

                }
            }
        });

        if (spClasif1 != null) {
            spClasif1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Iterator<ClasificacionVenta2> iterator;
                    ClasificacionVenta2 clasif;
                    ArrayList<String> lista = new ArrayList<>();
                    ArrayAdapter<String> arrayAdapter;

                    if (Comun.clasificaciones.size() > position) {
                        clasif1Actual = Comun.clasificaciones.get(position);
                        // Cleared so a subcategory of the old category is never sent with the new
                        // one.
                        clasif2Actual = null;
                        iterator = clasif1Actual.getClasificacionVenta2Collection().iterator();

                        if (!(clasif1Actual.getClasificacionVenta2Collection().isEmpty())) {
                            lista.add("Todos");
                        }

                        while (iterator.hasNext()) {
                            clasif = iterator.next();
                            lista.add(clasif.getDescripcion());
                        }

                        arrayAdapter = new ArrayAdapter<>(BuscaArticulosActivity.this,
                                android.R.layout.simple_spinner_dropdown_item, lista);
                        spClasif2.setAdapter(arrayAdapter);

                    }

                    // An empty list, from no subcategories or an out-of-range position, hides the
                    // second spinner.
                    if (lista.size() > 0) {
                        spClasif2.setVisibility(View.VISIBLE);
                    } else {
                        spClasif2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spClasif2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    clasif2Actual = null;

                    // la posición 0 es "Todos", el resto va desplazado en uno
                    if (clasif1Actual.getClasificacionVenta2Collection().size() >= position && position != 0) {
                        clasif2Actual = new ArrayList<>(clasif1Actual.getClasificacionVenta2Collection()).get(position - 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // asignamos todos los botones a las variables
        ImageButton btnClasif = (ImageButton) findViewById(R.id.btnBuscaArticulosClasif);
        // The classification spinners, button and switch start hidden and are shown only if there
        // is at least one classification.
        chkBajaTransitoria = (SwitchMaterial) findViewById(R.id.chkBuscaArticulosBajaTransitoria);

        // se ocultan desde el principio
        spClasif1.setVisibility(View.GONE);
        spClasif2.setVisibility(View.GONE);
        btnClasif.setVisibility(View.GONE);
        chkBajaTransitoria.setVisibility(View.GONE);

        // si hay clasificaciones, se cargan en el spClasif1
        if (Comun.clasificaciones != null) {
            // When Comun.clasificaciones is null nothing is loaded and the controls stay hidden.
            ArrayList<String> lista = new ArrayList<>();
            for (ClasificacionVenta1 classif1 : Comun.clasificaciones) {
                lista.add(classif1.getDescripcion());
            }

            if (lista.size() > 0) {
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item, lista);
                spClasif1.setAdapter(arrayAdapter);
                // se muestran el spinner, el botón y el chkBox de baja transitoria
                // si hay elementos para mostrar
                spClasif1.setVisibility(View.VISIBLE);
                btnClasif.setVisibility(View.VISIBLE);
                chkBajaTransitoria.setVisibility(View.VISIBLE);

                // se agrega el listener del botón para filtrar por clasificación
                btnClasif.setOnClickListener(new View.OnClickListener() {

                    // A classification search sends an empty condition and type, so only the
                    // classification ids and the baja transitoria flag narrow the result.
                    @Override
                    public void onClick(View v) {
                        // se asignan los posibles valores a los filtros por clasificación
                        String idC1, idC2 = null;
                        if (clasif1Actual != null) {
                            idC1 = clasif1Actual.getIdClasificacionVenta1();
                            if (clasif2Actual != null && clasif2Actual.getClasificacionVenta2PK() != null) {
                                idC2 = clasif2Actual.getClasificacionVenta2PK().getIdClasificacionVenta2();
                            }
                        } else {
                            idC1 = null;
                            idC2 = null;
                        }

                        // si está marcado el chk de artículos de baja transitoria
                        String bajaTransitoria = null;
                        if (chkBajaTransitoria.isChecked()) {
                            bajaTransitoria = "1";
                        }

                        new LlenaArticulosTask().execute("", "", bajaTransitoria, idC1, idC2);
                    }
                });

            } else {
                // si no hay clasificaciones que mostrar, oculto el spinner, el botón y el chk
                spClasif1.setVisibility(View.GONE);
                spClasif2.setVisibility(View.GONE);
                btnClasif.setVisibility(View.GONE);
                chkBajaTransitoria.setVisibility(View.GONE);
            }
        }


        btnFiltrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The filter field is shown or hidden in turn; hiding it keeps its text and the
                // filter applied.
                if (etFilterLines.getVisibility() == View.GONE) {
                    etFilterLines.setVisibility(View.VISIBLE);
                } else {
                    etFilterLines.setVisibility(View.GONE);
                }
            }
        });


        etFilterLines.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters again from the full list.
                filterItems(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Muestra el botón Seleccionar.
     *
     * @param mostrar Si es <CODE>true</CODE> muestra el botón y, en caso contrario, lo oculta.
     */
    public void mostrarBoton(Boolean mostrar) {
        // Looks the button up by id each time; it is the same view held in btnSeleccionar.
        if (mostrar) {
            findViewById(R.id.btnSeleccionar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnSeleccionar).setVisibility(View.GONE);
        }
    }

    /**
     * Always filters from listaArticulos, the full search result, so deleting characters widens
     * the list again. Descripcion matches case-insensitively, idArticulo case-sensitively: "agu"
     * matches "Agua mineral". An empty string matches every article, because contains("") is true.
     */
    private void filterItems(String s) {
        List<ArticuloReducido> filtrados = new ArrayList<ArticuloReducido>();

        for (ArticuloReducido articulo : listaArticulos) {
            if (articulo.getDescripcion().toLowerCase().contains(s.toLowerCase()) || articulo.getIdArticulo().contains(s)) {
                filtrados.add(articulo);
            }
        }

        // The filtered list goes to whichever adapter the current mode created, and is the one
        // whose positions a tap gives.
        Comun.listaArticulosFiltrados = filtrados;
        if (modoGaleria) {
            adapterArticulosFoto.setListaArticulos(filtrados);
        } else {
            adapter.setListaArticulos(filtrados);

        }

    }

    /**
     * Permite al usuario recoger la voz y convertirlo en un mensaje de texto
     */
    private void recogerVoz() {

        // Asks for free-form recognition in the device's default language; the result comes back
        // with request code 10.
        Intent entradaVoz = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        entradaVoz.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        entradaVoz.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        // resolveActivity returns null when no installed app can take the intent, so the toast is
        // shown instead of starting it.
        if (entradaVoz.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(entradaVoz, 10);
        } else {
            Toast.makeText(this, "El dispositivo no admite la entrada de voz", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> busqueda;

        switch (requestCode) {

            case 10:
                if (resultCode == RESULT_OK && data != null) {
                    busqueda = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry of EXTRA_RESULTS is the recognizer's best match; it becomes
                    // the query and the search runs at once.
                    mSearchView.setSearchText(busqueda.get(0));
                    buscarArticulos();
                }
                break;

            case COMPRA_FRESCO_REQ:
                // A successful fresh purchase is passed back to this screen's caller; on any
                // result this screen closes.
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from staying attached to a destroyed window when a search
        // is still running.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Empties the shared list object in place, so any field still pointing at it,
        // listaArticulos included, sees it empty.
        Comun.listaArticulosFiltrados.clear();
        super.onDestroy();
    }

    /**
     * Ejecuta la búsqueda de artículos del buscador
     */
    private void buscarArticulos() {
        // With an empty query no search runs; the search-type suggestions are shown again instead.
        if (!mSearchView.getQuery().equals("") && !mSearchView.getQuery().isEmpty()) {

            for (int i = 0; i < newSuggestions.size(); i++) {
                if (newSuggestions.get(i).getIsSelected()) {
                    opcion = newSuggestions.get(i).getBody().toUpperCase();
                }
            }
            // A text search sends the query and the chosen type with no classification or baja
            // transitoria filters, then drops focus so the suggestions close.
            new LlenaArticulosTask().execute(mSearchView.getQuery(), opcion, null, null, null);

            mSearchView.setSearchFocused(false);
        } else {
            mSearchView.swapSuggestions(newSuggestions);
            mSearchView.swapSuggestions(newSuggestions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the adapter is built twice at start; reapplying
        // the filter text keeps the same narrowed subset after returning from another screen.
        cargarModoDocumentoGaleria();
        filterItems(etFilterLines.getEditText().getText().toString());
    }


    /**
     * Carga los artículos en modo lista o en modo galería
     */
    private void cargarModoDocumentoGaleria() {
        // Both adapters are built over the full listaArticulos; filterItems then gives them the
        // narrowed list.
        if (!modoGaleria) {

            adapter = new ArticuloAdapter(this, listaArticulos,
                    true, this.getString(R.string.no_hay_datos), false, this, listener);

            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Gallery mode lays items out in rows with FlexboxLayoutManager, stretching items
            // along each row.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

            rv.setLayoutManager(flexboxLayoutManager);
            adapterArticulosFoto = new ArticuloRecyclerAdapterFoto(BuscaArticulosActivity.this, BuscaArticulosActivity.this, listaArticulos);
            rv.setAdapter(adapterArticulosFoto);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // For both orientations the shared filtered list is pointed back at the full list; the
        // adapters are not rebuilt here.
        int currentOrientation = newConfig.orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                Comun.listaArticulosFiltrados = listaArticulos;
                break;
        }
    }

    private class LlenaArticulosTask extends AsyncTask<String, Void, ListaArticulosRespuesta> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible during the
            // network call.
            dialog = new ProgressDialog(BuscaArticulosActivity.this);
            dialog.setMessage("Buscando artículos...");
            dialog.show();
        }

        /**
         * Carga de forma asíncrona la lista de artículos a mostrar mediante la llamada al servicio.
         *
         * @param param Condición, tipo de búsqueda, baja transitoria y clasificaciones 1 y 2
         * @return la respuesta del servicio con la lista de artículos
         * @see AsyncTask
         */
        @Override
        protected ListaArticulosRespuesta doInBackground(String... param) {
            // param[0] : condición para cargar lo artículos que coincidan con ésta
            // param[1] : tipo de búsqueda (descripción, código, ...)
            // param[2] : baja transitoria, String
            // param[3] : id de la clasificación de venta 1, String
            // param[4] : id de la clasificación de venta 2, String
            if (sinPrecios) {
                // Both branches build the query in the same order, adding bajaTransitoria, idC1
                // and idC2 only when not null; the condition is URL-encoded, so "agua mineral"
                // becomes "agua+mineral". Without sinPrecios the priced endpoint also takes
                // idCliente and the URL-encoded idCentro, so Comun.clienteActual must be set
                // before a priced search.
                return CallRest.get(Comun.urlws + "listaarticulose", Comun.paramsws
                                + "&condicion=" + URLEncoder.encode(param[0]) + "&tipoBusqueda=" + param[1]
                                + (param[2] != null ? "&bajaTransitoria=" + param[2] : "")
                                + (param[3] != null ? "&idC1=" + param[3] : "")
                                + (param[4] != null ? "&idC2=" + param[4] : ""),
                        ListaArticulosRespuesta.class);
            } else {
                // además se envían el cliente y el centro actuales
                return CallRest.get(Comun.urlws + "listaarticulospreciose", Comun.paramsws
                                + "&idCliente=" + Comun.clienteActual.getClientePK().getIdCliente()
                                + "&idCentro=" + URLEncoder.encode(Comun.clienteActual.getClientePK().getIdCentro())
                                + "&condicion=" + URLEncoder.encode(param[0]) + "&tipoBusqueda=" + param[1]
                                + (param[2] != null ? "&bajaTransitoria=" + param[2] : "")
                                + (param[3] != null ? "&idC1=" + param[3] : "")
                                + (param[4] != null ? "&idC2=" + param[4] : ""),
                        ListaArticulosRespuesta.class);
            }
        }

        @Override
        protected void onPostExecute(ListaArticulosRespuesta respuesta) {
            // The dialog is dismissed first, whatever the outcome.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (respuesta != null) {
                // A response id of 1 counts as success; any other id shows the service's own
                // message.
                if (respuesta.getRespuesta().getId() == 1) {

                    // Null articles leave the previous list and adapter as they were.
                    if (respuesta.getArticulos() != null) {
                        // Both references point to one list, so the sort below also orders the
                        // shared filtered list used for tap positions.
                        Comun.listaArticulosFiltrados = respuesta.getArticulos();
                        listaArticulos = respuesta.getArticulos();
                        if (listaArticulos != null) {
                            btnFiltrar.setVisibility(View.VISIBLE);
                            // The agent's access mode chooses the order: "4" sorts by reference,
                            // any other value by description.
                            switch (Comun.agenteActual.getModoAccesoArticulos()) {
                                // modo de búsqueda por referencia ascendente
                                case "4":
                                    Collections.sort(listaArticulos, ReferenciaAscComparator);
                                    break;
                                // modo de búsqueda por nombre de forma ascendente
                                default:
                                    Collections.sort(listaArticulos, NombreAscComparator);
                                    break;
                            }
                            // The adapter is rebuilt over the new sorted list; the filter text is
                            // not reapplied here, unlike in onResume.
                            cargarModoDocumentoGaleria();

                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), respuesta.getRespuesta().getMensaje(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null response, with no service result at all, gets the generic call error
                // message.
                Toast.makeText(getApplicationContext(), R.string.error_llamada, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

/*
 * Shows the detail sheet of one article, fetching it from the web service by the id passed in the
 * intent. onCreate reads the extras, starts ArticuloTask and sets up an empty two-page pager; the
 * task's onPostExecute then fills the labels, adds the stock and attributes fragments and binds
 * the tabs. The field articulo is shared by both threads: it holds only the id until the request
 * runs, and stays null if loading fails, which is how onPostExecute decides between filling the
 * screen and showing an error toast.
 */
package es.lornevex.gauto;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.lornevex.gauto.adapters.PageViewFichaArticuloAdapter;
import es.lornevex.gauto.fragments.FichaArticulo.AtributosFichaArticuloFragment;
import es.lornevex.gauto.fragments.FichaArticulo.StockFichaArticuloFragment;
import es.lornevex.gauto.services.entities.Articulo;

import java.net.HttpURLConnection;
import java.net.URL;

public class FichaArticuloActivity extends AppCompatActivity
{
    /**
     * Starts as a shell holding only the id, is cleared in the background thread and is replaced
     * by the deserialized article on success.
     */
    private Articulo articulo;
    PageViewFichaArticuloAdapter pageViewAdapter;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    /**
     * Index of the line in Comun.doc whose photos are shown here and which is forwarded to
     * FichaComercialActivity.
     */
    private int indice;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha_articulo);
        Bundle extras = getIntent().getExtras();
        indice = extras.getInt("indice");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        // The task needs this id to build its URL, so the shell is created before the task starts.
        articulo = new Articulo(extras.getString("idArticulo"));
        // onPostExecute runs on the main thread, which is busy with this onCreate, so the pager
        // and tab fields set below already exist when the result arrives.
        new ArticuloTask().execute();

        viewPager2 = findViewById(R.id.viewPagerFichaArticulo);
        pageViewAdapter = new PageViewFichaArticuloAdapter(this);
        // A limit of 2 keeps both the stock and attributes pages alive once they are added.
        viewPager2.setOffscreenPageLimit(2);
        // The adapter has no fragments yet; they are added only after the article loads.
        viewPager2.setAdapter(pageViewAdapter);
        tabLayout = findViewById(R.id.tabLayoutFichaArticulo);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                System.out.println(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    public class ArticuloTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected String doInBackground(Void... params)
        {
            // Only surfaces as a toast when articulo ends up null, so it is the text for a thrown
            // exception.
            String resultado = "Error de conexión";
            HttpURLConnection urlConnection = null;
            URL destino = null;
            try
            {
                // For example an id of "A1" appends "&idArticulo=A1" to the shared base URL and
                // parameters.
                destino = new URL(Comun.urlws + "articuloe" + Comun.paramsws + "&idArticulo=" + articulo.getIdArticulo());
                urlConnection = (HttpURLConnection) destino.openConnection();
                // Cleared before the request so any non-OK response or exception leaves it null,
                // which onPostExecute treats as failure.
                articulo = null;
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    ObjectMapper mapper = new ObjectMapper();
                    // Ignoring unknown JSON fields lets the service add properties without
                    // breaking parsing, and single values are accepted where a list is expected.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                    articulo = mapper.readValue(urlConnection.getInputStream(), Articulo.class);
                }
                // Reached both after a successful parse and after a non-OK status; only in the
                // second case is articulo null, so this becomes the toast text.
                resultado = "Error en la ejecución del programa";
            }
            catch(Exception ex)
            {
                articulo = null;
                resultado = "Error de conexión";
            }
            finally
            {
                // Disconnect runs on success and failure alike to release the connection.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String s)
        {
            if(articulo != null)
            {
                ImageView ivFoto = findViewById(R.id.iv_foto_articulo);
                // The photo comes from the document line at indice, not from the fetched article;
                // with no URLs the image view is hidden instead of loaded.
                if(Comun.doc.getLineas().get(indice).getArticulo().getUrlFotos() != null
                        && Comun.doc.getLineas().get(indice).getArticulo().getUrlFotos().size() != 0)
                {
                    Glide.with(findViewById(android.R.id.content).getRootView()).load(Comun.doc.getLineas().get(indice).getArticulo().getUrlFotos().get(0)).into(ivFoto);
                }
                else
                    ivFoto.setVisibility(View.GONE);

                TextView lblArticuloCodigo = findViewById(R.id.lblArticuloCodigo);
                lblArticuloCodigo.setText(articulo.getIdArticulo());

                TextView lblArticuloReferencia = findViewById(R.id.lblArticuloReferencia);
                lblArticuloReferencia.setText(articulo.getReferencia());

                TextView lblArticuloDescripcion = findViewById(R.id.lblArticuloDescripcion);
                lblArticuloDescripcion.setText(articulo.getIdArticulo() + " - " + articulo.getDescripcion());

                // Supplier and brand labels are filled only when the nested object exists,
                // otherwise they keep their layout text.
                if (articulo.getIdProveedor() != null)
                {
                    TextView lblArticuloProveedor = findViewById(R.id.lblArticuloProveedor);
                    lblArticuloProveedor.setText(articulo.getIdProveedor().getIdProveedor() + "-" + articulo.getIdProveedor().getNombre());
                }

                if (articulo.getIdMarca() != null)
                {
                    TextView lblArticuloMarca = findViewById(R.id.lblArticuloMarca);
                    lblArticuloMarca.setText(articulo.getIdMarca().getIdMarca() + "-" + articulo.getIdMarca().getNombre());
                }

                TextView lblArticuloPresentacion = findViewById(R.id.lblArticuloPresentacion);
                lblArticuloPresentacion.setText(articulo.getPresentacion());

                TextView lblArticuloPVP = findViewById(R.id.lblArticuloPVP);
                lblArticuloPVP.setText(String.valueOf(articulo.getPvp()));

                TextView lblArticuloStock = findViewById(R.id.lblArticuloStock);
                // Stock shown is for the current agent's centre.
                lblArticuloStock.setText(String.valueOf(articulo.getStock(0, Comun.agenteActual.getIdCentro())));

                // Order matters: the stock fragment becomes page 0 and attributes page 1, matching
                // the tab switch below.
                pageViewAdapter.addFragment(StockFichaArticuloFragment.newInstance(articulo));
                pageViewAdapter.addFragment(AtributosFichaArticuloFragment.newInstance(articulo));

                // Setting the adapter again makes the pager pick up the fragments added after its
                // first binding.
                viewPager2.setAdapter(pageViewAdapter);

                // Attached only after the fragments exist so the mediator creates one tab per
                // page.
                new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy()
                {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position)
                    {
                        switch(position)
                        {
                            case 0:
                                tab.setText(getString(R.string.stock));
                                tab.setIcon(R.drawable.ic_lotes);
                                break;
                            case 1:
                                tab.setText(getString(R.string.atributos));
                                tab.setIcon(R.drawable.ic_document);
                                break;
                        }
                    }
                }).attach();
                // Tapping the photo opens the gallery screen for the same line.
                ivFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myIntent = new Intent(getBaseContext(), FichaComercialActivity.class);
                                // Starting an activity from the base context rather than the
                                // activity requires a new-task flag on Android.
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Some flags on how to handle the intent
                                // A foto value of 0 selects photo mode in FichaComercialActivity.
                                myIntent = myIntent.putExtra("indice", indice).putExtra("foto", 0);

                                getBaseContext().startActivity(myIntent);
                            }
                        });
            }
            else
                Toast.makeText(FichaArticuloActivity.this, s, Toast.LENGTH_LONG).show();
        }
    }
}

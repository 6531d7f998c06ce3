/*
 * Shows a swipeable gallery of images for one article line, with arrow buttons, a dot indicator
 * and a share action. The intent's foto value picks the source: 0 for the article's photo list, 1
 * for its commercial sheet, 2 for its technical sheet; the article is looked up in Comun.doc by
 * indice, falling back to Comun.listaArticulosFiltrados where an index error is caught. fotoActual
 * is the shared current position, updated by arrows and swipes and read by the share menu, while
 * agregaIndicadorPuntos redraws the dots on each page change.
 */
package es.lornevex.gauto;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import es.lornevex.gauto.adapters.ItemClickListener;
import es.lornevex.gauto.adapters.ViewPagerFotosAdapter;
import es.lornevex.gauto.services.entities.Cliente;

import java.util.ArrayList;
import java.util.List;

public class FichaComercialActivity extends AppCompatActivity
{
    private String descripcion = "";
    private WebView wv;
    private Cliente cliente = null;
    /**
     * foto is the display mode from the intent, indice the article position and fotoActual the
     * page currently shown.
     */
    private int foto = 0, indice, indiceFoto = 0, fotoActual;
    private ViewPager2 vpFotos;
    private List<String> fotos;
    private LinearLayout linearPuntos;
    private ViewPagerFotosAdapter vpAdapter;
    private ImageView ivFlechaIzq, ivFlechaDrcha;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha_comercial);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

        Bundle extras = getIntent().getExtras();
        indice = extras.getInt("indice");
        linearPuntos = findViewById(R.id.lyPuntos);
        ivFlechaDrcha = findViewById(R.id.iv_flecha_drcha);
        ivFlechaIzq = findViewById(R.id.iv_flecha_izq);
        vpFotos = findViewById(R.id.vpFotos);
        foto = extras.getInt("foto");
        fotos = new ArrayList<String>();
        // Any foto value other than 0, 1 or 2 leaves the list empty.
        switch(foto)
        {
            case 0:
                actionBar.setTitle(R.string.foto);
                try
                {
                    // If indice is beyond the document lines, the photos come from the filtered
                    // article list instead.
                    if (Comun.doc.getLineas().get(indice).getArticulo().getUrlFotos() != null && Comun.doc.getLineas().get(indice).getArticulo().getUrlFotos().size() > 0)
                        fotos = Comun.doc.getLineas().get(indice).getArticulo().getUrlFotos();
                }
                catch(IndexOutOfBoundsException ex)
                {
                    if(Comun.listaArticulosFiltrados.get(indice).getUrlFotos() != null && Comun.listaArticulosFiltrados.get(indice).getUrlFotos().size() > 0)
                        fotos = Comun.listaArticulosFiltrados.get(indice).getUrlFotos();
                }
                break;
            case 1:
                actionBar.setTitle(R.string.ficha_comercial);
                // The commercial and technical sheets are single URLs, so the gallery then has at
                // most one page.
                if (Comun.doc.getLineas().get(indice).getArticulo().getUrlFichaComercial() != null)
                {
                    fotos.add(Comun.doc.getLineas().get(indice).getArticulo().getUrlFichaComercial());
                }
                break;
            case 2:
                actionBar.setTitle(R.string.ficha_tecnica);
                if (Comun.doc.getLineas().get(indice).getArticulo().getUrlFichaTecnica() != null)
                {
                    fotos.add(Comun.doc.getLineas().get(indice).getArticulo().getUrlFichaTecnica());
                }
                break;
        }

        // Same fallback as the photos: document line first, filtered list when the index is out of
        // range.
        try
        {
            descripcion = Comun.doc.getLineas().get(indice).getArticulo().getDescripcion();
        }
        catch(IndexOutOfBoundsException ex)
        {
            descripcion = Comun.listaArticulosFiltrados.get(indice).getDescripcion();
        }

        // Tapping any page toggles the arrows rather than navigating.
        vpAdapter = new ViewPagerFotosAdapter(fotos, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewPagerItemClick();
            }
        });

        vpFotos.setAdapter(vpAdapter);
        // Draws the dots once with the first page highlighted before any page-change callback
        // fires.
        agregaIndicadorPuntos(0);

        ivFlechaDrcha.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Clamped at the last page: with 3 photos and fotoActual 2, a click stays on 2.
                if (fotoActual != fotos.size() - 1)
                    fotoActual++;
                vpFotos.setCurrentItem(fotoActual);
            }
        });

        ivFlechaIzq.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Clamped at 0, so the left arrow on the first page just reselects it.
                if (fotoActual != 0)
                    fotoActual--;
                vpFotos.setCurrentItem(fotoActual);
            }
        });
        vpFotos.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            @Override
            public void onPageSelected(int position)
            {
                    // Keeps fotoActual in step with swipes so arrows and sharing act on the
                    // visible page.
                    fotoActual = position;
                    agregaIndicadorPuntos(position);

            }
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    /**
     * Rebuilds one bullet per photo, all translucent, then marks indicePant in white; indicePant
     * must be below fotos.size(). With no photos no dot is created and the highlight step is
     * skipped.
     */
    public void agregaIndicadorPuntos(int indicePant){
        TextView [] puntos = new TextView[fotos.size()];
        linearPuntos.removeAllViews();
        for(int i = 0; i<puntos.length; i++){
            puntos[i] = new TextView(this);
            puntos[i].setText(Html.fromHtml("&#8226;"));
            puntos[i].setTextSize(35);
            puntos[i].setTextColor(getResources().getColor(R.color.login_translucent_white));
            linearPuntos.addView(puntos[i]);
        }
        if(puntos.length>0){
            puntos[indicePant].setTextColor(getResources().getColor(R.color.blanco));
        }
    }

    private void cargaFoto(String url) {
        if(!url.startsWith("http"))
            url = Comun.urlws.replace("webresources","images")+url;
        wv.loadUrl(url);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.foto, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        String asunto = "";
        // Sharing only happens for the share item and when the current entry is a non-empty URL.
        if(item.getItemId() == R.id.menuFotoCompartir && !fotos.isEmpty() && fotos.get(fotoActual) != null && !fotos.get(fotoActual).isEmpty())
        {
            switch(foto)
            {
                case 1:
                    asunto = "Ficha Comercial";
                    break;
                case 2:
                    asunto = "Ficha Tcnica";
                    break;
                default:
                    asunto = "Foto";
                    break;
            }
            // The subject comes from the mode plus the article description; spaces in the URL are
            // escaped, so "a b.jpg" becomes "a%20b.jpg".
            startActivity(Intent.createChooser(Comun.compartir(cliente, asunto + " " + descripcion, asunto + " " + descripcion + " " + fotos.get(fotoActual).replace(" ", "%20")), "Compartir " + asunto));
        }
        return true;
    }

    /**
     * Only the right arrow's visibility decides the toggle; both arrows are then hidden or shown
     * together.
     */
    private void viewPagerItemClick(){
        if(ivFlechaDrcha.getVisibility() == View.VISIBLE && ivFlechaDrcha.getVisibility() == View.VISIBLE){
            ivFlechaDrcha.setVisibility(View.GONE);
            ivFlechaIzq.setVisibility(View.GONE);
        }else{
            ivFlechaDrcha.setVisibility(View.VISIBLE);
            ivFlechaIzq.setVisibility(View.VISIBLE);
        }
    }
}

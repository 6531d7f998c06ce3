/*
 * Shows a finished document in a two-tab pager, with the document page and the lines page, whose
 * adapter supplies the pages while a TabLayoutMediator labels the tabs and puts a count badge on
 * the lines tab. The badge count reads the shared Comun.doc and Comun.agenteActual, so both must
 * be set before this activity starts.
 */
package es.lornevex.gauto;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.lornevex.gauto.adapters.PageViewFinDocumentoAdapter;
import es.lornevex.gauto.services.entities.DocumentoExtService;

public class FinDocumentoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fin_documento);

        // The action bar is null when the theme provides none, so the icon setup is skipped then.
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setDisplayShowHomeEnabled(true);
            ac.setIcon(R.drawable.ic_launcher);
            ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        ViewPager2 viewPager2 = findViewById(R.id.viewPagerFinDocumento);
        PageViewFinDocumentoAdapter pageViewFinDocumentoAdapter = new PageViewFinDocumentoAdapter(this);
        viewPager2.setAdapter(pageViewFinDocumentoAdapter);

        final TabLayout tab = findViewById(R.id.tab_layout_fin_documento);

        // The mediator binds tab positions to pager pages, so attach() is called after setAdapter
        // and the tabs are created from the adapter's page count.
        new TabLayoutMediator(tab, viewPager2, new TabLayoutMediator.TabConfigurationStrategy(){
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                switch (position){
                    case 0:
                        tab.setText(getString(R.string.documento));
                        tab.setIcon(R.drawable.ic_document);
                        break;
                    case 1:
                        tab.setText(getString(R.string.lineas));
                        tab.setIcon(R.drawable.ic_view_list);

                        // The badge shows only the number of lines counted below, not the total
                        // number of lines.
                        BadgeDrawable bd = tab.getOrCreateBadge();
                        bd.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.azul_corporativo));
                        bd.setVisible(true);
                        // Cuenta las líneas con unidades
                        int i = 0;
                        // A line counts if tieneUnidadesPrecio() is true, otherwise if
                        // getUnidadPrecioSinCargo() is non-zero, otherwise only when the agent's
                        // getUnidadPrecioNoObligatoria() is true and any of unid1 to unid3 is
                        // non-zero; for example, a line failing the first two checks, with the
                        // flag true and units 0, 2, 0, adds one.
                        for (DocumentoExtService.LineaDocumentoExt ld : Comun.doc.getLineasExt()) {
                            if(ld.tieneUnidadesPrecio()) {
                                i++;
                            } else {
                                if(ld.getUnidadPrecioSinCargo().floatValue() != 0.0F) {
                                    i++;
                                } else {
                                    if(Comun.agenteActual.getUnidadPrecioNoObligatoria()) {
                                        if(ld.getUnidades().getUnid1().floatValue() != 0.0F || ld.getUnidades().getUnid2().floatValue() != 0.0F || ld.getUnidades().getUnid3().floatValue() != 0.0F) {
                                            i++;
                                        }
                                    }
                                }
                            }
                        }
                        bd.setNumber(i);
                        break;
                }
            }
        }).attach();
    }

}

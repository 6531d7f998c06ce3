/*
 * Presents a search screen over a filter fragment passed in the intent and returns the query to
 * the caller. A search action returns the query with rutero false, the filter button returns it
 * with rutero true, and both add the fragment's idGrupoVisitaActual and finish. Chips are built
 * from the intent's chipItems and their clicks and selection changes are posted to LiveData
 * fields. Voice input fills the search box from the recognizer result.
 */
package es.lornevex.gauto;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import es.lornevex.gauto.fragments.ClientesFiltrosFragment;

import java.util.ArrayList;
import java.util.Locale;

public class FiltradoActivity extends AppCompatActivity {

    public FloatingSearchView mSearchView;
    private Button busquedaFiltro;
    private MutableLiveData<String> chipOnClick = new MutableLiveData<>();
    private MutableLiveData<Integer> chipOnChange = new MutableLiveData<>();
    /**
     * Static, so the last received chip list stays reachable from outside this instance.
     */
    public static ArrayList<String> chipItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrado);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        // The fragment must be a ClientesFiltrosFragment, because both result handlers cast it to
        // read idGrupoVisitaActual.
        Fragment fragment = intent.getParcelableExtra("fragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentFiltrado, fragment).commit();

        mSearchView = (FloatingSearchView) findViewById(R.id.floating_search_view_filtro);
        busquedaFiltro = (Button) findViewById(R.id.botonBusquedaFiltro);

        mSearchView.setSearchFocused(true);
        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String currentQuery) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("searchText", currentQuery);
                // rutero false marks a result sent from the keyboard search action.
                returnIntent.putExtra("rutero", false);
                returnIntent.putExtra("idGrupoVisitaActual", ((ClientesFiltrosFragment) fragment).idGrupoVisitaActual);
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }
        });

        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                if(item.getItemId() == R.id.entradaDeVoz) recogerVoz();
            }
        });

      busquedaFiltro.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent returnIntent = new Intent();
                   returnIntent.putExtra("searchText", mSearchView.getQuery());
                   // rutero true marks a result sent from the filter button, using whatever text
                   // the box holds.
                   returnIntent.putExtra("rutero", true);
                   returnIntent.putExtra("idGrupoVisitaActual", ((ClientesFiltrosFragment) fragment).idGrupoVisitaActual);
                   setResult(RESULT_OK, returnIntent);
                   finish();
                   }
                   }
           );

        ChipGroup chipGroup = findViewById(R.id.chipGroupFiltrado);
        int idx = 0;
        chipItems = intent.getStringArrayListExtra("chipItems");
        for(String chipItem : chipItems) {
            Chip chip = (Chip) View.inflate(this, R.layout.chip_personalizado, null);
            chip.setText(chipItem);
            // Chip ids are their positions in chipItems, so the checked-change id maps back to the
            // item list.
            chip.setId(idx++);
            chipGroup.addView(chip);
            // The "Código" chip starts selected, making it the default filter.
            if(chipItem.equals("Código")) chip.setChecked(true);
            chip.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // postValue is used, so observers receive the label asynchronously on the main
                   // thread.
                   chipOnClick.postValue(chipItem);
               }
            });
            chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(ChipGroup chipGroup, int id) {
                   chipOnChange.postValue(id);
               }
            });

        }

        // Single selection means checking one chip unchecks the previous one.
        chipGroup.setSingleSelection(true);

    }

    /**
     * Request code 10 ties the recognizer's answer to onActivityResult; if no app handles speech
     * recognition, a toast is shown instead.
     */
    private void recogerVoz() {
        Intent speechRecIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        if(speechRecIntent.resolveActivity(getPackageManager()) != null) startActivityForResult(speechRecIntent, 10);
        else Toast.makeText(this, "El dispositivo no admite la entrada de voz", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recognizer's successful result is used, and the first, best-ranked text
        // replaces the query.
        if(requestCode == 10 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> textoReconocido = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            mSearchView.setSearchText(textoReconocido.get(0));
        }
    }
}

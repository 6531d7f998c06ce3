/*
 * Shows a list of text and value pairs passed in the intent extras and reports back through the
 * activity result. The caller's resultado extra decides whether the mensaje toast appears on open.
 * It also decides whether accepting returns RESULT_OK or RESULT_CANCELED.
 */
package es.lornevex.gauto;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import es.lornevex.gauto.adapters.TablaAdapter;
import es.lornevex.gauto.services.entities.Tabla;

import java.util.ArrayList;
import java.util.List;

public class BolsaActivity extends AppCompatActivity {
/** 1 = se devuelve RESULT_OK, 2 = se muestra el mensaje de error */
private int resultado;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bolsa);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must supply resultado, mensaje, textos and valores, and textos and
		// valores are read as parallel lists.
		resultado = bundle.getInt("resultado");
		String mensaje = bundle.getString("mensaje");
		List<String> textos = bundle.getStringArrayList("textos");
		List<String> valores = bundle.getStringArrayList("valores");
		// Each text becomes a Tabla's codigo, and the value at the same index becomes its nombre.
		// The loop runs over textos, so valores must hold at least as many items.
		List<Tabla> ltabla = new ArrayList<Tabla>(valores.size());
		for(int i = 0; i < textos.size(); i++){
			Tabla tabla = new Tabla();
			tabla.setCodigo(textos.get(i));
			tabla.setNombre(valores.get(i));
			ltabla.add(tabla);
		}
		ListView listaBolsa = (ListView)findViewById(R.id.lvListaBolsa);
		listaBolsa.setAdapter(new TablaAdapter(this, ltabla));
		// Only resultado 2 shows the mensaje toast. Any other value opens the list silently.
		if(resultado == 2){
			Toast.makeText(this.getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.aceptar, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Any resultado other than 1 returns RESULT_CANCELED, including a missing extra, which
		// getInt reads as 0.
		if(item.getItemId() == R.id.menuAceptarOk){
			if(resultado == 1){
				setResult(Activity.RESULT_OK);
			}
			else{
				setResult(Activity.RESULT_CANCELED);
			}
			finish();
		}
		return true;
	}
}

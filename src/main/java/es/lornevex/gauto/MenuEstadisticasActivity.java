/*
 * Statistics menu screen: it shows a stored company logo when the file exists, and each button
 * opens one statistics activity. The logo is found through Comun.empresa, used as a 1-based
 * position in Comun.empresas. The intents carry no extras, so the opened screens get their context
 * from the static state in Comun.
 */
package es.lornevex.gauto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class MenuEstadisticasActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_estadisticas);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		Button btnComVen = (Button) findViewById(R.id.btnMenuComparativoClientes);
		ImageView img = (ImageView) findViewById(R.id.imgMenuLogo);
		// Comun.empresa is 1-based, so Comun.empresa = 2 reads empresas.get(1) and looks for
		// "<filesDir>/<idEmpresa>Biglogo.png"; a value of 0 or past the list size throws.
		String logoAsruta = getFilesDir() + "/" + Comun.empresas.get(Comun.empresa - 1).getIdEmpresa() + "Biglogo.png";
		File file = new File(logoAsruta);
		// When the file is missing, the image keeps whatever visibility the layout gives it.
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			img.setImageBitmap(bitmap);
			img.setVisibility(View.VISIBLE);
		}

		btnComVen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button only starts its target screen with the application context; this
				// menu stays on the back stack.
				Intent i = new Intent(getApplicationContext(), EstComparativoClientesActivity.class);
	        	startActivity(i);
			}
		});

		Button btnComVenFecha = (Button) findViewById(R.id.btnMenuComparativoClientesFecha);
		btnComVenFecha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), EstComparativoClientesFechaActivity.class);
				startActivity(i);
			}
		});

		Button btnComVenGrupo = (Button) findViewById(R.id.btnMenuComparativoArticulos);
		btnComVenGrupo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), EstComparativoGruposActivity.class);
				startActivity(i);
			}
		});

		Button btnComVenFechaGrupo = (Button) findViewById(R.id.btnMenuComparativoArticulosFecha);
		btnComVenFechaGrupo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), EstComparativoGruposFechaActivity.class);
				startActivity(i);
			}
		});

		Button btnComVenFechaMarca = (Button) findViewById(R.id.btnMenuComparativoMarcasFecha);
		btnComVenFechaMarca.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), EstComparativoMarcasFechaActivity.class);
				startActivity(i);
			}
		});

		Button btnResumenBolsa = (Button) findViewById(R.id.btnMenuResumenBolsa);
		btnResumenBolsa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any client chosen earlier is cleared before the bag summary opens.
				Comun.clienteActual = null;

				Intent i = new Intent(getApplicationContext(), ResumenBolsaActivity.class);
				startActivity(i);
			}
		});
	}

}

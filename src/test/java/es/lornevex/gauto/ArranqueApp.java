package es.lornevex.gauto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not part of the test run: starts the app in its host, Robolectric, against the stand-in web
 * service, and saves what the screen shows as PNGs under target/ (see README).
 * mvn test -Dtest=ArranqueApp [-Dusuario=012 -Dpassword=llin12 -Dempresa=0]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueApp extends ConServicioWeb {

	@Test
	public void arranca() throws Exception {
		guardaUrl(servidor.getUrl());
		InicioActivity inicio = entra(System.getProperty("usuario", "012"), System.getProperty("password", "llin12"),
				Integer.getInteger("empresa", 0));
		captura(inicio, "inicio");
		espera(() -> shadowOf(inicio).peekNextStartedActivity() != null);
		MenuActivity menu = org.robolectric.Robolectric.buildActivity(MenuActivity.class, shadowOf(inicio).getNextStartedActivity()).setup().get();
		espera(() -> menu.findViewById(R.id.imgMenuLogo).getVisibility() == View.VISIBLE);
		captura(menu, "menu");
	}

	private static void captura(Activity a, String nombre) throws Exception {
		View v = a.getWindow().getDecorView().getRootView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		File f = new File("target/" + nombre + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Pantalla guardada en " + f.getAbsolutePath());
	}
}

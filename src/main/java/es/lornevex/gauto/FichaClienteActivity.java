package es.lornevex.gauto;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Client card screen. It only shows its layout and options menu.
 */
public class FichaClienteActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ficha_cliente);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ficha_cliente, menu);
		return true;
	}

}

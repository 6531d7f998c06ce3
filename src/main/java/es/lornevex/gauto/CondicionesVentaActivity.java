/*
 * Shows the sales conditions of one document line as two swipeable pages, prices and discounts,
 * and keeps them in step with action bar tabs. The line index comes from the launching intent's
 * "INDICE_LINEA" extra. The pager adapter hands that index to each page fragment. Swiping selects
 * the matching tab and selecting a tab moves the pager, so both always show the same position.
 */
package es.lornevex.gauto;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

public class CondicionesVentaActivity extends AppCompatActivity implements ActionBar.TabListener {

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condiciones_venta);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line would throw.
		final int indiceLinea = extras.getInt("INDICE_LINEA");

		final ActionBar actionBar = getSupportActionBar();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), indiceLinea);

		mViewPager = findViewById(R.id.pgCondicionesVenta);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				actionBar.setSelectedNavigationItem(position);
			}
		});

		// One tab is added per page, in page order, so a tab's position always equals its page
		// index.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {

			actionBar.addTab(

					actionBar.newTab()

							.setText(mSectionsPagerAdapter.getPageTitle(i)).setTabListener(this));

		}

	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab position is used directly as the page index, which relies on the tabs having
		// been added in page order.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
	}

	/**
	 * Position 0 builds the prices fragment and every other position builds the discounts
	 * fragment, both for the same line index.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		private Context context;
		private int lineaActual;

		public SectionsPagerAdapter(Context context, FragmentManager fm, int lineaActual) {
			super(fm);

			this.context = context;
			this.lineaActual = lineaActual;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment result;
			if (position == 0) {
				result = CondicionesVentaPreciosFragment.newInstance(lineaActual);
			} else {
				result = CondicionesVentaDescuentosFragment.newInstance(lineaActual);
			}

			return result;
		}

		@Override
		public int getCount() {

			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {

				case 0:

					return "Precios";

				case 1:

					return "Descuentos";

			}

			// Positions other than 0 and 1 get no title; getCount keeps the pager to those two.
			return null;
		}

	}

}

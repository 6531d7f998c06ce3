/*
 * A ViewPager2 adapter that serves a fixed list of fragment instances. addFragment appends a page,
 * getItemCount reads the list size, and createFragment returns the stored instance at that
 * position.
 */
package es.lornevex.gauto.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter for the article card. Its pages are the fragments added, in that order.
 */
public class PageViewFichaArticuloAdapter extends FragmentStateAdapter {
    /**
     * List order is page order: index 0 is the first page.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public PageViewFichaArticuloAdapter(@NonNull FragmentActivity fragmentActivity){
        super(fragmentActivity);
    }

    /**
     * Sends no change notification; the new size shows up the next time getItemCount is queried.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

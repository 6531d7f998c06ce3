/*
 * Supplies the two pages of a ViewPager2 for finishing a document: the document summary at
 * position 0 and its lines at position 1.
 */
package es.lornevex.gauto.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.lornevex.gauto.fragments.FinDocumento.FinDocumentoFragment;
import es.lornevex.gauto.fragments.FinDocumento.LineasFinDocumentoFragment;

public class PageViewFinDocumentoAdapter extends FragmentStateAdapter {

    public PageViewFinDocumentoAdapter(@NonNull FragmentActivity fragmentActivity){
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // Any position other than 1 falls to the default and gets the summary fragment.
        switch (position) {
            case 1:
                return new LineasFinDocumentoFragment();
            default:

                return new FinDocumentoFragment();

        }
    }

    @Override
    public int getItemCount() {

        // Must match the positions handled in createFragment.
        return 2;
    }
}

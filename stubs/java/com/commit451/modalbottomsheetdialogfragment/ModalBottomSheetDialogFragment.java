// Stand-in for ModalBottomSheetDialogFragment (com.commit451), written from the app's calls.
package com.commit451.modalbottomsheetdialogfragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet with the items of one or more menu resources in a grid. The chosen item goes to
 * the parent fragment or the activity, whichever implements Listener, and the sheet closes.
 */
public class ModalBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public interface Listener {
        void onModalOptionSelected(String tag, Option option);
    }

    public static class Builder {
        private final ArrayList<Integer> menus = new ArrayList<>();
        private int columns = 1;

        public Builder add(int menuRes) {
            menus.add(menuRes);
            return this;
        }

        public Builder columns(int columns) {
            this.columns = columns;
            return this;
        }

        public void show(FragmentManager fm, String tag) {
            Bundle args = new Bundle();
            args.putIntegerArrayList("menus", menus);
            args.putInt("columns", columns);
            ModalBottomSheetDialogFragment f = new ModalBottomSheetDialogFragment();
            f.setArguments(args);
            f.show(fm, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MenuBuilder menu = new MenuBuilder(requireContext());
        for (int res : requireArguments().getIntegerArrayList("menus"))
            new MenuInflater(requireContext()).inflate(res, menu);

        // Options are laid out here as a GridLayout of plain TextViews built in code, whereas the
        // library shows them in a RecyclerView with a grid layout manager and its own item layout.
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(requireArguments().getInt("columns"));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible())
                continue;
            final Option option = new Option(item.getItemId(), item.getTitle(), item.getIcon());
            TextView tv = new TextView(requireContext());
            tv.setText(option.getTitle());
            tv.setCompoundDrawablesWithIntrinsicBounds(null, option.getIcon(), null, null);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(v -> {
                Listener l = getParentFragment() instanceof Listener ? (Listener) getParentFragment()
                        : getActivity() instanceof Listener ? (Listener) getActivity() : null;
                if (l != null)
                    l.onModalOptionSelected(getTag(), option);
                dismiss();
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            grid.addView(tv, lp);
        }
        return grid;
    }
}

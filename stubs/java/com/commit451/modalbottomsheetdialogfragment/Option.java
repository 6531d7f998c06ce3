// Stand-in for ModalBottomSheetDialogFragment (com.commit451), written from the app's calls.
package com.commit451.modalbottomsheetdialogfragment;

import android.graphics.drawable.Drawable;

/** A menu item offered by ModalBottomSheetDialogFragment. */
public class Option {

    private final int id;
    private final CharSequence title;
    private final Drawable icon;

    Option(int id, CharSequence title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}

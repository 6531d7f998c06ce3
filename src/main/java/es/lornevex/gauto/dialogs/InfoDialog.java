/*
 * A plain AlertDialog fragment with a title, a message and an Aceptar button. Its texts travel in
 * the arguments Bundle so that they survive recreation.
 */
package es.lornevex.gauto.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.R;

/**
 * Shows a title and a message with a single Aceptar button.
 */
public class InfoDialog extends DialogFragment {

    public static InfoDialog newInstance(String titulo, String mensaje) {
        InfoDialog dialog = new InfoDialog();
        Bundle args = new Bundle();
        args.putString("titulo", titulo);
        args.putString("mensaje", mensaje);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The positive button has a null listener, so pressing it only closes the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("titulo"))
                .setMessage(getArguments().getString("mensaje"))
                .setPositiveButton(R.string.dialogo_aceptar, null)
                .create();
    }
}

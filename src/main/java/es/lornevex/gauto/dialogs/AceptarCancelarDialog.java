/*
 * A confirmation dialog for PedidosActivity. newInstance puts the title, message and Tipo into the
 * fragment's arguments Bundle, so they survive the fragment being recreated. onCreateDialog reads
 * them back to build the AlertDialog. The Aceptar handler casts the host activity to
 * PedidosActivity, so the dialog works only in that activity.
 */
package es.lornevex.gauto.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.PedidosActivity;
import es.lornevex.gauto.R;

/**
 * Confirmation with Aceptar/Cancelar. On Aceptar the host PedidosActivity is called according to
 * the tipo: BORRARPEDIDO deletes the current order, DOCUMENTOS opens it despite the warning.
 */
public class AceptarCancelarDialog extends DialogFragment {

    public enum Tipo {BORRARPEDIDO, DOCUMENTOS}

    public static AceptarCancelarDialog newInstance(String titulo, String mensaje, Tipo tipo) {
        AceptarCancelarDialog dialog = new AceptarCancelarDialog();
        Bundle args = new Bundle();
        args.putString("titulo", titulo);
        args.putString("mensaje", mensaje);
        args.putSerializable("tipo", tipo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once into a final local so that the button lambda can use it.
        final Tipo tipo = (Tipo) getArguments().getSerializable("tipo");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("titulo"))
                .setMessage(getArguments().getString("mensaje"))
                .setPositiveButton(R.string.dialogo_aceptar, (dialog, which) -> {
                    PedidosActivity activity = (PedidosActivity) getActivity();
                    // Any Tipo other than BORRARPEDIDO ends in positiveClick.
                    if (tipo == Tipo.BORRARPEDIDO)
                        activity.borrarPedido();
                    else
                        activity.positiveClick();
                })
                .setNegativeButton(R.string.dialogo_cancelar, null)
                .create();
    }
}

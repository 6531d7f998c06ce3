/*
 * Asks whether to modify or delete the current order in PedidosActivity. The texts travel in the
 * arguments Bundle. Each button handler casts the host activity to PedidosActivity, so the dialog
 * works only there.
 */
package es.lornevex.gauto.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.PedidosActivity;
import es.lornevex.gauto.R;

/**
 * Offers to modify or delete the current order of the host PedidosActivity: Modificar opens it
 * (consultarPedido), Borrar asks for confirmation (borrarPedidoClick).
 */
public class ModificarBorrarDialog extends DialogFragment {

    public static ModificarBorrarDialog newInstance(String titulo, String mensaje) {
        ModificarBorrarDialog dialog = new ModificarBorrarDialog();
        Bundle args = new Bundle();
        args.putString("titulo", titulo);
        args.putString("mensaje", mensaje);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Borrar goes on the neutral button and does not delete anything here. It calls
        // borrarPedidoClick, which asks for confirmation first. Cancelar has a null listener, so
        // it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("titulo"))
                .setMessage(getArguments().getString("mensaje"))
                .setPositiveButton(R.string.dialogo_modificar, (dialog, which) -> ((PedidosActivity) getActivity()).consultarPedido())
                .setNeutralButton(R.string.dialogo_borrar, (dialog, which) -> ((PedidosActivity) getActivity()).borrarPedidoClick())
                .setNegativeButton(R.string.dialogo_cancelar, null)
                .create();
    }
}

/*
 * A full-screen, non-cancelable warning dialog. showDialog stores the texts and both enums in the
 * arguments, then shows the fragment. onCreate applies a no-title theme, and onCreateView builds
 * the view from those arguments. The callbacks live in plain fields, not in the Bundle. After the
 * system recreates the fragment they are null, and the buttons then only dismiss.
 */
package es.lornevex.gauto.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import es.lornevex.gauto.R;

/**
 * Full-screen warning whose colour and icon follow the TipoAdvertencia. With TipoBotones.ACEPTAR
 * the button calls SelectOption1; with two buttons they call SelectOption2's aceptar/cancelar.
 * The callbacks may be set before or after showDialog. The dialog closes on any button.
 */
public class FullScreenAlertDialog extends DialogFragment {

    /**
     * DANGER is orange with the alert icon, ERROR is red with the delete icon, and INFO is blue
     * with the info icon.
     */
    public enum TipoAdvertencia {DANGER, ERROR, INFO}

    /**
     * ACEPTAR shows one button. ACEPTAR_Y_CANCELAR keeps the layout's two labels, and SI_NO
     * relabels them as yes/no.
     */
    public enum TipoBotones {ACEPTAR, ACEPTAR_Y_CANCELAR, SI_NO}

    public interface SelectOption1 {
        void aceptar();
    }

    public interface SelectOption2 {
        void aceptar();

        void cancelar();
    }

    private SelectOption1 selectOption1;
    private SelectOption2 selectOption2;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public FullScreenAlertDialog() {
    }

    public void setOnSelectOption1(SelectOption1 selectOption1) {
        this.selectOption1 = selectOption1;
    }

    public void setOnSelectOption2(SelectOption2 selectOption2) {
        this.selectOption2 = selectOption2;
    }

    /**
     * The arguments must be set before show, because onCreateView reads them. setCancelable(false)
     * means that neither back nor an outside tap closes the dialog; only its buttons do.
     */
    public void showDialog(FragmentActivity activity, String titulo, String mensaje, TipoAdvertencia tipoAdvertencia, TipoBotones tipoBotones) {
        Bundle args = new Bundle();
        args.putString("titulo", titulo);
        args.putString("mensaje", mensaje);
        args.putSerializable("tipoAdvertencia", tipoAdvertencia);
        args.putSerializable("tipoBotones", tipoBotones);
        setArguments(args);
        setCancelable(false);
        show(activity.getSupportFragmentManager(), "FullScreenAlertDialog");
    }

    public void showDialogAceptar(FragmentActivity activity, String titulo, String mensaje, TipoAdvertencia tipoAdvertencia) {
        showDialog(activity, titulo, mensaje, tipoAdvertencia, TipoBotones.ACEPTAR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the no-title full-screen
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_full_screen_alert, container, false);
        TipoAdvertencia tipoAdvertencia = (TipoAdvertencia) getArguments().getSerializable("tipoAdvertencia");
        TipoBotones tipoBotones = (TipoBotones) getArguments().getSerializable("tipoBotones");

        ((TextView) view.findViewById(R.id.lblFullScreenAlertTitulo)).setText(getArguments().getString("titulo"));
        ((TextView) view.findViewById(R.id.lblFullScreenAlertMensaje)).setText(getArguments().getString("mensaje"));
        ImageView img = view.findViewById(R.id.imgFullScreenAlert);
        // INFO takes the default branch, as would any constant added later.
        switch (tipoAdvertencia) {
            case DANGER:
                view.setBackgroundColor(0xFFE65100);
                img.setImageResource(android.R.drawable.ic_dialog_alert);
                break;
            case ERROR:
                view.setBackgroundColor(0xFFB71C1C);
                img.setImageResource(android.R.drawable.ic_delete);
                break;
            default:
                view.setBackgroundColor(0xFF0D47A1);
                img.setImageResource(android.R.drawable.ic_dialog_info);
        }

        Button btnAceptar = view.findViewById(R.id.btnFullScreenAlertAceptar);
        Button btnCancelar = view.findViewById(R.id.btnFullScreenAlertCancelar);
        // With one button, only selectOption1 is used; with two, only selectOption2 is.
        if (tipoBotones == TipoBotones.ACEPTAR) {
            btnCancelar.setVisibility(View.GONE);
            btnAceptar.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs, so a callback can open another
                // dialog without this one still on screen.
                dismiss();
                if (selectOption1 != null)
                    selectOption1.aceptar();
            });
        } else {
            // ACEPTAR_Y_CANCELAR skips this block and keeps the labels from the layout.
            if (tipoBotones == TipoBotones.SI_NO) {
                btnAceptar.setText(R.string.dialogo_si);
                btnCancelar.setText(R.string.dialogo_no);
            }
            btnAceptar.setOnClickListener(v -> {
                dismiss();
                if (selectOption2 != null)
                    selectOption2.aceptar();
            });
            btnCancelar.setOnClickListener(v -> {
                dismiss();
                if (selectOption2 != null)
                    selectOption2.cancelar();
            });
        }
        return view;
    }
}

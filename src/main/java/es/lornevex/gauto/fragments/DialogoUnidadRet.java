/*
 * Shows the same plus/minus value dialog as DialogoUnidad, but hands the accepted number back to
 * the caller instead of changing a document. The index, starting value and step come in through
 * the arguments bundle. The buttons change cantidad by incremento and show it in the text box. On
 * accept, the text box is parsed and passed with the index to the Listener set through
 * setListener. The caller must register that listener after newInstance, because without one the
 * value is dropped and the dialog just closes.
 */
package es.lornevex.gauto.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.R;

import lr.utiles.Matematicas;

public class DialogoUnidadRet extends DialogFragment {
    private EditText txtUnid1;
    private EditText txtResult;
    private float incremento;
    public float cantidad;
    private int indice;
    /**
     * Set only through setListener and not stored in the arguments bundle, so the bundle cannot
     * bring it back.
     */
    private Listener mListener;


    public void setListener(Listener activity) {
        mListener = activity;
    }
    /**
     * The caller receives the index it passed to newInstance together with the value, so one
     * listener can serve several rows.
     */
    public interface Listener {
        public void returnData(int i, float c );
    }

    /**
     * The parameter order here is index first, then amount, then step, which differs from
     * DialogoUnidad.newInstance.
     */
    public static DialogoUnidadRet newInstance(int indice,float cantidad, float incremento ) {
        DialogoUnidadRet fragment = new DialogoUnidadRet();

        Bundle args = new Bundle();
        args.putInt("indice", indice);
        args.putFloat("incremento", incremento);
        args.putFloat("cantidad", cantidad);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // These are read again on each onCreateDialog call, so the value shown always starts from
        // the bundle's amount.
        incremento = getArguments().getFloat("incremento");
        cantidad = getArguments().getFloat("cantidad");
        indice = getArguments().getInt("indice");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.fragment_dialogo_unidad, null);


        builder.setView(root);

        txtUnid1 = root.findViewById(R.id.txtFragmentUnidadUnidades1);
        Button btnInc1 = root.findViewById(R.id.btnFragmentUnidadIncUnidades1);
        Button btnDec1 = root.findViewById(R.id.btnFragmentUnidadDecUnidades1);
        btnInc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a cantidad of 1.0 with an incremento of 0.25 becomes 1.25, which goes
                // through Matematicas.redondea with 3 before being shown.
                cantidad = cantidad + incremento;
                cantidad= Matematicas.redondea(cantidad,3);
                txtUnid1.setText(String.valueOf(cantidad));
            }
        });
        btnDec1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cantidad = cantidad - incremento;
                cantidad= Matematicas.redondea(cantidad,3);
                txtUnid1.setText(String.valueOf(cantidad));
            }
        });
        // Filling the box before the dialog is shown means accepting without any change returns
        // the starting value.
        txtUnid1.setText(String.valueOf(cantidad));

        builder.setMessage("")
                .setTitle("Introduzca Valor")
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if(mListener!=null){
                                    float valor = 0;
                                    try {
                                        valor = Float.valueOf(txtUnid1.getText().toString());
                                    }catch (Exception e){
                                        // invalid input is returned as 0
                                    }
                                    // The value comes from the parsed text, not from cantidad, so
                                    // a typed number overrides the steps.
                                    mListener.returnData(indice, valor);
                                }
                                // This is reached whether or not a listener is set, so accepting
                                // always closes the dialog.
                                dismiss();
                            }
                        });

        return builder.create();

    }
    /*
     * Keeps the retained dialog from being dismissed when its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}

/*
 * Lets the user set a value for one line of the shared document Comun.doc and stores it there as a
 * manual price. The starting value, the step size and the line index arrive through the arguments
 * bundle. The plus and minus buttons change cantidad by incremento and show the result in the text
 * box. On accept, the text box is parsed and written into the line at indice. The line is then
 * recalculated, and the host NuevoDocumentoActivity is told to redraw its line list. If any of
 * this throws, for example on text that is not a number, the line is left as it was.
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

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.NuevoDocumentoActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.DocumentoService;

import lr.utiles.Matematicas;

public class DialogoUnidad extends DialogFragment {
    private EditText txtUnid1;
    private EditText txtResult;
    private float incremento;
    /**
     * This is the working value: the step buttons change it, and accept overwrites it with
     * whatever the text box holds.
     */
    public float cantidad;
    private int indice;



    /**
     * The keys stored here must match the ones onCreateDialog reads back; the bundle keeps the
     * values if the fragment is recreated.
     */
    public static DialogoUnidad newInstance(float cantidad, float incremento, int indice) {
        DialogoUnidad fragment = new DialogoUnidad();

        Bundle args = new Bundle();
        args.putFloat("incremento", incremento);
        args.putFloat("cantidad", cantidad);
        args.putInt("indice", indice);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // These are read again on every onCreateDialog call, so a stepped value held in cantidad
        // is reset to the initial amount from the bundle.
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
                // Example: a cantidad of 2.0 and an incremento of 0.5 give 2.5, which is passed
                // through Matematicas.redondea with 3 and then shown. The minus button does the
                // same subtraction with no lower limit.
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
                                try {
                                    // The value comes from the text box, not from cantidad, so a
                                    // hand-typed number wins over the button steps.
                                    cantidad = Float.valueOf(txtUnid1.getText().toString());
                                    ((DocumentoService.LineaDocumento) Comun.doc.getLineas().get(indice)).setPrecioManual(Matematicas.redondea(cantidad, 3));
                                    ((DocumentoService.LineaDocumento) Comun.doc.getLineas().get(indice)).setPvpManual(true);
                                    ((DocumentoService.LineaDocumento) Comun.doc.getLineas().get(indice)).calculaLinea();
                                    ((NuevoDocumentoActivity) getActivity()).adapterLineas.notifyDataSetChanged();
                                }catch (Exception e){
                                    // invalid input leaves the line unchanged
                                }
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

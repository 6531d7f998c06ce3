/*
 * Shows a dialog that edits the three unit quantities of one line of the shared document
 * Comun.doc, chosen by an index passed in the fragment arguments. Each quantity has a text field
 * plus increment and decrement buttons, and every change is written straight into that line's
 * units. A change to unit 1 cascades into units 2 and 3, and a change to unit 2 cascades into unit
 * 3, through the article's conversion factors; the line is then recalculated. The actualiza
 * methods detach the text watchers while they rewrite fields, so their own setText calls do not
 * re-enter the watchers. Accepting only refreshes the host activity's line adapters, because the
 * edits are already in the document.
 */
package es.lornevex.gauto.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.NuevoDocumentoActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.DocumentoService;

import lr.utiles.Matematicas;

public class DialogoUnidades extends DialogFragment {

    /**
     * The text fields and watchers are kept as fields so the actualiza methods can remove and
     * re-add the exact same watcher instances; removeTextChangedListener only detaches the
     * instance it is given.
     */
    private EditText txtUnid1;
    private EditText txtUnid2;
    private EditText txtUnid3;
    private TextWatcher txtWatchUnid1;
    private TextWatcher txtWatchUnid2;
    private TextWatcher txtWatchUnid3;

    /**
     * Position of the edited line in Comun.doc.getLineas(), read from the arguments in
     * onCreateDialog and used by every listener; it must be a valid index or each get call throws.
     */
    private int indice;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so state
     * travels in the arguments Bundle rather than constructor parameters.
     */
    public DialogoUnidades() {

    }

    /**
     * Stores the index under "indice" so it survives fragment recreation; onCreateDialog reads it
     * back under the same key.
     */
    public static DialogoUnidades newInstance(int indice) {
        DialogoUnidades fragment = new DialogoUnidades();
        Bundle args = new Bundle();
        args.putInt("indice", indice);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes; onDestroyView pairs with this
        // by clearing the dialog's dismiss message.
        setRetainInstance(true);
        final Button btnIncUnid1;

        final Button btnDecUnid1;

        final Button btnIncUnid2;

        final Button btnDecUnid2;

        final Button btnIncUnid3;

        final Button btnDecUnid3;

        TextView tvUnid1;
        TextView tvUnid2;
        TextView tvUnid3;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getArguments() is null if the fragment was built without newInstance, which makes this
        // line throw.
        indice = getArguments().getInt("indice");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialogo_unidades, null);
        builder.setView(view);

        /*********** UNIDAD 1 *************/
        txtUnid1 = (EditText) view.findViewById(R.id.txtFragmentUnidadesUnidades1);
        btnIncUnid1 = (Button) view.findViewById(R.id.btnFragmentUnidadesIncUnidades1);
        btnDecUnid1 = (Button) view.findViewById(R.id.btnFragmentUnidadesDecUnidades1);
        /*********** UNIDAD 2 *************/
        txtUnid2 = (EditText) view.findViewById(R.id.txtFragmentUnidadesUnidades2);
        btnIncUnid2 = (Button) view.findViewById(R.id.btnFragmentUnidadesIncUnidades2);
        btnDecUnid2 = (Button) view.findViewById(R.id.btnFragmentUnidadesDecUnidades2);
        /*********** UNIDAD 3 *************/
        txtUnid3 = (EditText) view.findViewById(R.id.txtFragmentUnidadesUnidades3);
        btnIncUnid3 = (Button) view.findViewById(R.id.btnFragmentUnidadesIncUnidades3);
        btnDecUnid3 = (Button) view.findViewById(R.id.btnFragmentUnidadesDecUnidades3);
        //Textviews
        tvUnid1 = (TextView) view.findViewById(R.id.lblFragmentUnidadesUnidades1);
        tvUnid2 = (TextView) view.findViewById(R.id.lblFragmentUnidadesUnidades2);
        tvUnid3 = (TextView) view.findViewById(R.id.lblFragmentUnidadesUnidades3);

        tvUnid1.setText(Comun.agenteActual.getNombreUnidad1());

        // A row whose unit has an empty name is hidden with INVISIBLE, which keeps its layout
        // space; its field still gets text and a watcher below.
        if (!Comun.agenteActual.getNombreUnidad2().equals("")) {
            tvUnid2.setText(Comun.agenteActual.getNombreUnidad2());
        } else {
            tvUnid2.setVisibility(View.INVISIBLE);
            btnIncUnid2.setVisibility(View.INVISIBLE);
            btnDecUnid2.setVisibility(View.INVISIBLE);
            txtUnid2.setVisibility(View.INVISIBLE);
        }
        if (!Comun.agenteActual.getNombreUnidad3().equals("")) {
            tvUnid3.setText(Comun.agenteActual.getNombreUnidad3());
        } else {
            tvUnid3.setVisibility(View.INVISIBLE);
            btnIncUnid3.setVisibility(View.INVISIBLE);
            btnDecUnid3.setVisibility(View.INVISIBLE);
            txtUnid3.setVisibility(View.INVISIBLE);
        }

        btnIncUnid1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adds 1 to unit 1 without recalculating; the setText that follows fires
                // txtWatchUnid1, which re-parses the value, cascades it to units 2 and 3 and
                // recalculates the line.
                Comun.doc.getLineas().get(indice).getUnidades().setUnid1(Comun.doc.getLineas().get(indice).getUnidades().getUnid1() + 1);
                txtUnid1.setText(Comun.doc.getLineas().get(indice).getUnidades().getUnid1().toString());
            }
        });

        btnDecUnid1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After decrementaUnidad(1), the rounded value is written to the field, and that
                // again goes through the watcher to cascade and recalculate.
                Comun.doc.getLineas().get(indice).decrementaUnidad(1);
                txtUnid1.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid1(), 2).toString());
            }
        });

        // The initial value is filled in before the watcher is attached further down, so opening
        // the dialog does not write back into the document or cascade.
        txtUnid1.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid1(), 2).toString());
        txtWatchUnid1 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // A trailing dot is dropped before parsing, so a value being typed such as
                    // "2." is stored as 2.
                    String unid1 = txtUnid1.getText().toString();
                    if (unid1.endsWith("."))
                        unid1 = unid1.substring(0, unid1.length() - 1);
                    Float unidades1 = Float.valueOf(unid1);
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid1(unidades1);
                    // Cascade: unit 2 comes from unit 1 times conversion 1, and unit 3 from the
                    // new unit 2 times conversion 2, each through Matematicas.redondea with 2. For
                    // example, unit 1 = 3, conversion 1 = 12 and conversion 2 = 0.5 give 36 and
                    // then 18.
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid2(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid1() * Comun.doc.getLineas().get(indice).getArticulo().getConversion1(), 2));
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid3(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid2() * Comun.doc.getLineas().get(indice).getArticulo().getConversion2(), 2));

                    actualizaUnidad1(false);

                } catch (Exception ex) {
                    // Any failure, such as an empty field or a lone "-", sets all three units to
                    // 0; actualizaUnidad1 then blanks fields 2 and 3 and leaves field 1 as typed.
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid1(Float.valueOf(0));
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid2(Float.valueOf(0));
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid3(Float.valueOf(0));
                    actualizaUnidad1(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        txtUnid1.addTextChangedListener(txtWatchUnid1);

        btnIncUnid2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unit 2 is incremented with no rounding; its watcher updates unit 3 only, and
                // unit 1 is never recomputed from unit 2.
                Comun.doc.getLineas().get(indice).getUnidades().setUnid2(Comun.doc.getLineas().get(indice).getUnidades().getUnid2() + 1);
                txtUnid2.setText(Comun.doc.getLineas().get(indice).getUnidades().getUnid2().toString());
            }
        });

        btnDecUnid2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Comun.doc.getLineas().get(indice).decrementaUnidad(2);
                txtUnid2.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid2(), 2).toString());
            }
        });

        txtUnid2.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid2(), 2).toString());
        txtWatchUnid2 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                try {
                    // Unlike unit 1, no trailing dot is stripped here, and an empty field throws
                    // into the catch below.
                    Float unidades2 = Float.valueOf(txtUnid2.getText().toString());
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid2(unidades2);
                    // Only unit 3 is derived here, as unit 2 times the article's conversion 2,
                    // through Matematicas.redondea with 2.
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid3(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid2() * Comun.doc.getLineas().get(indice).getArticulo().getConversion2(), 2));
                    actualizaUnidad2(false);
                } catch (Exception ex) {
                    // On a parse failure units 2 and 3 become 0, while unit 1 keeps its value.
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid2(Float.valueOf(0));
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid3(Float.valueOf(0));
                    actualizaUnidad2(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        txtUnid2.addTextChangedListener(txtWatchUnid2);

        btnIncUnid3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the first two increment buttons, unit 3's new value is passed through
                // Matematicas.redondea before it is shown.
                Comun.doc.getLineas().get(indice).getUnidades().setUnid3(Comun.doc.getLineas().get(indice).getUnidades().getUnid3() + 1);
                txtUnid3.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid3(), 2).toString());
            }
        });

        btnDecUnid3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Comun.doc.getLineas().get(indice).decrementaUnidad(3);
                txtUnid3.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid3(), 2).toString());
            }
        });

        txtUnid3.setText(Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid3(), 2).toString());
        txtWatchUnid3 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                try {
                    // Unit 3 has no further unit to cascade into, so only the line is recalculated
                    // after storing it.
                    Float unidades3 = Float.valueOf(txtUnid3.getText().toString());
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid3(unidades3);
                    actualizaUnidad3(false);
                } catch (Exception ex) {
                    Comun.doc.getLineas().get(indice).getUnidades().setUnid3(Float.valueOf(0));
                    actualizaUnidad3(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        txtUnid3.addTextChangedListener(txtWatchUnid3);

        // Only a positive button is set. Because units are written into Comun.doc while the user
        // edits, closing the dialog any other way keeps the changes; only the list refresh is
        // skipped.
        builder.setMessage("")
                .setTitle("Unidades")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The cast requires the host to be a NuevoDocumentoActivity. Either
                        // adapter may be null, so only the ones that exist are notified.
                        NuevoDocumentoActivity activity = (NuevoDocumentoActivity) getActivity();
                        if (activity.adapterLineas!=null) {
                            activity.adapterLineas.notifyDataSetChanged();
                        }
                        if (activity.adapterLineasFoto!=null) {
                            activity.adapterLineasFoto.notifyDataSetChanged();
                        }
                    }
                });
        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * Detaches all three watchers first, because the setText calls below would otherwise re-enter
     * onTextChanged and re-parse and overwrite the values being shown. It then recalculates the
     * three conversions in unit order and the line total. All calls in this class pass false, so
     * field 1 is never rewritten while the user types in it, and the cursor stays where it is.
     */
    private void actualizaUnidad1(boolean bAplicarFormato) {

        txtUnid1.removeTextChangedListener(txtWatchUnid1);
        txtUnid2.removeTextChangedListener(txtWatchUnid2);
        txtUnid3.removeTextChangedListener(txtWatchUnid3);

        Comun.doc.getLineas().get(indice).calculaConversion1(Comun.doc.getLineas().get(indice).getUnidades().getUnid1());
        Comun.doc.getLineas().get(indice).calculaConversion2(Comun.doc.getLineas().get(indice).getUnidades().getUnid2());
        Comun.doc.getLineas().get(indice).calculaConversion3(Comun.doc.getLineas().get(indice).getUnidades().getUnid3());
        Comun.doc.getLineas().get(indice).calculaLinea();

        if (bAplicarFormato) {
            String unid1 = Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid1(), 2).toString();
            // Trims a whole-number suffix: 5.0 gives "5.0" and is shown as "5", while 2.5 stays
            // "2.5".
            if (unid1.endsWith(".0"))
                txtUnid1.setText(unid1.substring(0, unid1.length() - 2));
            else
                txtUnid1.setText(unid1);
        }

        //En caso de 0 las otras unidades quedan en blanco
        if (Comun.doc.getLineas().get(indice).getUnidades().getUnid2() == 0) {
            // Fields 2 and 3 are blanked together whenever unit 2 is 0, whatever value unit 3
            // holds.
            txtUnid2.setText("");
            txtUnid3.setText("");
        } else {

            // Same trimming for the derived fields, so a cascaded 36.0 is shown as "36" and 18.25
            // is left unchanged.
            String unid2 = Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid2(), 2).toString();
            if (unid2.endsWith(".0"))
                txtUnid2.setText(unid2.substring(0, unid2.length() - 2));
            else
                txtUnid2.setText(unid2);
            String unid3 = Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid3(), 2).toString();
            if (unid3.endsWith(".0"))
                txtUnid3.setText(unid3.substring(0, unid3.length() - 2));
            else
                txtUnid3.setText(unid3);
        }

        // The watchers must be re-attached in every path, or later typing in these fields would
        // stop updating the document.
        txtUnid1.addTextChangedListener(txtWatchUnid1);
        txtUnid2.addTextChangedListener(txtWatchUnid2);
        txtUnid3.addTextChangedListener(txtWatchUnid3);
    }

    /**
     * Leaves field 1 and its watcher alone, since a unit 2 change never alters unit 1. It
     * recalculates conversions 2 and 3 and then the line.
     */
    private void actualizaUnidad2(boolean bAplicarFormato) {
        txtUnid2.removeTextChangedListener(txtWatchUnid2);
        txtUnid3.removeTextChangedListener(txtWatchUnid3);

        Comun.doc.getLineas().get(indice).calculaConversion2(Comun.doc.getLineas().get(indice).getUnidades().getUnid2());
        Comun.doc.getLineas().get(indice).calculaConversion3(Comun.doc.getLineas().get(indice).getUnidades().getUnid3());
        Comun.doc.getLineas().get(indice).calculaLinea();

        if (bAplicarFormato) {
            String unid2 = Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid2(), 2).toString();
            if (unid2.endsWith(".0"))
                txtUnid2.setText(unid2.substring(0, unid2.length() - 2));
            else
                txtUnid2.setText(unid2);
        }

        // Only field 3 is blanked when unit 3 is 0; field 2 keeps the text the user typed.
        if (Comun.doc.getLineas().get(indice).getUnidades().getUnid3() == 0) {
            txtUnid3.setText("");
        } else {
            String unid3 = Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid3(), 2).toString();
            if (unid3.endsWith(".0"))
                txtUnid3.setText(unid3.substring(0, unid3.length() - 2));
            else
                txtUnid3.setText(unid3);
        }

        txtUnid2.addTextChangedListener(txtWatchUnid2);
        txtUnid3.addTextChangedListener(txtWatchUnid3);
    }

    /**
     * Unit 3 affects no other field, so this only recalculates the line. With formatting off, as
     * every call here passes, the watcher removal and re-attachment surround no setText.
     */
    private void actualizaUnidad3(boolean bAplicarFormato) {
        txtUnid3.removeTextChangedListener(txtWatchUnid3);

        Comun.doc.getLineas().get(indice).calculaLinea();

        if (bAplicarFormato) {
            String unid3 = Matematicas.redondea(Comun.doc.getLineas().get(indice).getUnidades().getUnid3(), 2).toString();
            if (unid3.endsWith(".0"))
                txtUnid3.setText(unid3.substring(0, unid3.length() - 2));
            else
                txtUnid3.setText(unid3);
        }
        txtUnid3.addTextChangedListener(txtWatchUnid3);
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dialog's dismiss message would otherwise close the dialog
        // when its view is torn down on a configuration change; clearing it lets the retained
        // dialog show again afterwards.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}

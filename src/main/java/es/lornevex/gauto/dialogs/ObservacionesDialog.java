/*
 * Builds an AlertDialog over one entry of the caller's line list and writes back to that entry
 * only when the positive button is pressed; cancel leaves it untouched. The spinner is filled from
 * the shared incidence list in list order, so a spinner position is also an index into that list,
 * and accept maps the choice straight back to an IncidenciaDocumento. The accept handler casts the
 * host activity to NuevoDocumentoActivity, so the dialog must be shown from that activity.
 */
package es.lornevex.gauto.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.NuevoDocumentoActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.entities.IncidenciaDocumento;
import es.lornevex.gauto.services.entities.DocumentoExtService;

/**
 * Edits the observations of one line: an incidence from Comun.listaObservaciones (the blank first
 * entry means none) and free text. Aceptar stores both on the line and refreshes the host
 * NuevoDocumentoActivity.
 */
public class ObservacionesDialog extends DialogFragment {

    /**
     * Index of the edited line in lineas; lineas.get throws IndexOutOfBoundsException if it is out
     * of range when the dialog is built.
     */
    private final int position;
    /**
     * The caller's list itself, not a copy, so accepted edits land on the same LineaDocumentoExt
     * object the host activity shows.
     */
    private final List<DocumentoExtService.LineaDocumentoExt> lineas;

    public ObservacionesDialog(int position, List<DocumentoExtService.LineaDocumentoExt> lineas) {
        this.position = position;
        this.lineas = lineas;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The line list is held in fields, so the instance is kept across configuration changes.
        setRetainInstance(true);
        final DocumentoExtService.LineaDocumentoExt linea = lineas.get(position);
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view to the
        // dialog.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_observaciones, null);
        final EditText txtObservaciones = view.findViewById(R.id.txtDialogoObservaciones);
        final Spinner spnIncidencia = view.findViewById(R.id.spnDialogoObservacionesIncidencia);
        txtObservaciones.setText(linea.getObservaciones());

        // When this is null the spinner is hidden, and on accept only the text is stored while the
        // line's incidence is left as it was.
        final List<IncidenciaDocumento> incidencias = Comun.listaObservaciones;
        if (incidencias != null) {
            List<String> nombres = new ArrayList<>();
            // Names are added in list order, so spinner position i shows incidencias.get(i).
            for (IncidenciaDocumento incidencia : incidencias)
                nombres.add(incidencia.getNombre());
            spnIncidencia.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, nombres));
            // contains and indexOf rely on IncidenciaDocumento's equals; with no incidence on the
            // line, or one not in the list, the spinner keeps its default position 0.
            if (linea.getIncidenciaLinea() != null && incidencias.contains(linea.getIncidenciaLinea()))
                spnIncidencia.setSelection(incidencias.indexOf(linea.getIncidenciaLinea()));
        } else
            spnIncidencia.setVisibility(View.GONE);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialogo_observaciones)
                .setView(view)
                .setPositiveButton(R.string.dialogo_aceptar, (dialog, which) -> {
                    // The text is stored whether or not the spinner is shown.
                    linea.setObservaciones(txtObservaciones.getText().toString());
                    if (incidencias != null) {
                        // The selected position indexes incidencias directly, by the order in
                        // which the names were added.
                        IncidenciaDocumento incidencia = incidencias.get(spnIncidencia.getSelectedItemPosition());
                        // An entry whose id equals the empty string stores null, clearing the
                        // line's incidence; any other entry is stored as the list's own object.
                        linea.setIncidenciaLinea(incidencia.getIdIncidenciaDocumento().equals("") ? null : incidencia);
                    }
                    ((NuevoDocumentoActivity) getActivity()).notifyAdapter();
                })
                .setNegativeButton(R.string.dialogo_cancelar, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance the view is destroyed on rotation while the fragment survives;
        // clearing the dismiss message keeps the old dialog's teardown from being reported to the
        // fragment as a dismissal.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}

/*
 * Builds a single-choice list over one line's candidate services and sends every choice through
 * asignaServicio, which sets the service, recalculates the line and refreshes the host. The
 * candidates come from the article when it has any; otherwise each global ServicioProducto is
 * wrapped in a fresh ServicioProductoArticulo. The labels are built index for index with the
 * candidates, so a tapped position maps straight back to its ServicioProductoArticulo. A tap on an
 * item or on the neutral button writes at once, and cancel writes nothing.
 */
package es.lornevex.gauto.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.NuevoDocumentoActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.DocumentoExtService;
import es.lornevex.gauto.services.entities.ServicioProducto;
import es.lornevex.gauto.services.entities.ServicioProductoArticulo;

/**
 * Picks the service of one line: the article's own priced services, or else the global
 * Comun.serviciosProductos at no charge. A service already sold to the client shows its last date.
 * The choice (or none) is stored on the line, which is recalculated, and the host
 * NuevoDocumentoActivity is refreshed.
 */
public class ServiciosDialogo extends DialogFragment {

    /**
     * Index of the edited line in lineas; it must be in range when the dialog is built.
     */
    private final int position;
    private final List<DocumentoExtService.LineaDocumentoExt> lineas;

    public ServiciosDialogo(int position, List<DocumentoExtService.LineaDocumentoExt> lineas) {
        this.position = position;
        this.lineas = lineas;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The line list is held in fields, so the instance is kept across configuration changes.
        setRetainInstance(true);
        final DocumentoExtService.LineaDocumentoExt linea = lineas.get(position);
        // Candidates in display order; their indexes match nombres and the which value of the
        // click handler.
        final List<ServicioProductoArticulo> servicios = new ArrayList<>();
        // A null or empty article collection falls through to the global list; if that is null as
        // well, the list stays empty and the dialog shows no items.
        if (linea.getArticulo().getServicioProductoArticuloCollection() != null && linea.getArticulo().getServicioProductoArticuloCollection().size() > 0) {
            servicios.addAll(linea.getArticulo().getServicioProductoArticuloCollection());
        } else if (Comun.serviciosProductos != null) {
            for (ServicioProducto servicioProducto : Comun.serviciosProductos) {
                // A new wrapper on each build, so indexOf below preselects a global service only
                // if ServicioProductoArticulo's equals matches two wrappers of the same service.
                ServicioProductoArticulo servicio = new ServicioProductoArticulo();
                servicio.setServicioProducto(servicioProducto);
                servicios.add(servicio);
            }
        }

        String[] nombres = new String[servicios.size()];
        for (int i = 0; i < nombres.length; i++) {
            nombres[i] = servicios.get(i).getServicioProducto().getNombre();
            // Only the first matching history entry adds a date: once "A" becomes "A (d)", a
            // second entry named "A" is compared with "A (d)" and fails.
            for (DocumentoExtService.LineaDocumentoExt.HistoricoServicioProducto h : linea.getServicios()) {
                if (nombres[i].equals(h.getNombre()))
                    nombres[i] += " (" + h.getUltimaFecha() + ")";
            }
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialogo_servicios)
                .setSingleChoiceItems(nombres, servicios.indexOf(linea.getServicio()), (dialog, which) -> {
                    asignaServicio(linea, servicios.get(which));
                    // A single-choice list stays open after a tap, so the dialog is closed here.
                    dialog.dismiss();
                })
                .setNeutralButton(R.string.dialogo_sin_servicio, (dialog, which) -> asignaServicio(linea, null))
                .setNegativeButton(R.string.dialogo_cancelar, null)
                .create();
    }

    private void asignaServicio(DocumentoExtService.LineaDocumentoExt linea, ServicioProductoArticulo servicio) {
        // The service is set before calculaLinea so that the recalculation sees the new choice.
        linea.setServicio(servicio);
        linea.calculaLinea();
        ((NuevoDocumentoActivity) getActivity()).notifyAdapter();
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message on a retained instance so that the old dialog's teardown on
        // rotation does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}

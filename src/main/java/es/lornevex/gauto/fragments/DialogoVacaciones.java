/*
 * Shows a holiday-period dialog with day and month fields for a client and centre, checks the
 * values and saves them through a background REST call. The Guardar button parses the four fields
 * into the short fields, range-checks them and starts GrabarVacacionesTask with the raw texts. The
 * Borrar button zeroes everything and sends "0" for all four values. When the call succeeds, the
 * task hands the parsed shorts to the host activity, which must implement
 * DialogoVacacionesListener. The fragment is retained across configuration changes and passes its
 * dismissal on to the host when the host listens for it.
 */
package es.lornevex.gauto.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;

public class DialogoVacaciones extends DialogFragment {

    private EditText txtDiaInicio;
    private EditText txtDiaFin;
    private EditText txtMesInicio;
    private EditText txtMesFin;

    private String idCliente;
    private String idCentro;

    private Activity activity;

    /**
     * Last parsed values, which GrabarVacacionesTask reads after the call returns. They start at
     * 0, so a first save with non-numeric input fails the day check.
     */
    private short diaIni = 0;
    private short diaFin = 0;
    private short mesIni = 0;
    private short mesFin = 0;

    /**
     * Stores both ids in the arguments bundle, where onCreateDialog reads them back, so the dialog
     * must be created through this method.
     */
    public static DialogoVacaciones newInstance(String idCliente, String idCentro) {
        DialogoVacaciones fragment = new DialogoVacaciones();
        Bundle args = new Bundle();
        args.putString("idCliente", idCliente);
        args.putString("idCentro", idCentro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Retaining the instance keeps these fields, including the parsed values a running task
        // reads, across a configuration change.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        idCliente = getArguments().getString("idCliente");
        idCentro = getArguments().getString("idCentro");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialogo_vacaciones, null);
        builder.setView(view);

        txtDiaInicio = view.findViewById(R.id.txtFragmentVacacionesDiaInicio);
        txtMesInicio = view.findViewById(R.id.txtFragmentVacacionesMesInicio);
        txtDiaFin = view.findViewById(R.id.txtFragmentVacacionesDiaFin);
        txtMesFin = view.findViewById(R.id.txtFragmentVacacionesMesFin);

        // The task's onPostExecute reads this stored reference rather than calling getActivity(),
        // which may have changed or returned null by the time the call finishes.
        activity = getActivity();

        Button btnBorrar = view.findViewById(R.id.btnFragmentVacacionesBorrar);
        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaIni = 0;
                diaFin = 0;
                mesIni = 0;
                mesFin = 0;
                // All-zero values are sent for the four dates. The fields are zeroed first so that
                // the listener also receives 0 for each.
                new GrabarVacacionesTask().execute(idCliente, idCentro, "0", "0", "0", "0");
                dismiss();
            }
        });

        builder.setMessage("")
                .setTitle(R.string.vacaciones)
                .setPositiveButton(R.string.guardar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    diaIni = Short.valueOf(txtDiaInicio.getText().toString());
                                    diaFin = Short.valueOf(txtDiaFin.getText().toString());
                                    mesIni = Short.valueOf(txtMesInicio.getText().toString());
                                    mesFin = Short.valueOf(txtMesFin.getText().toString());
                                } catch (NumberFormatException e) {
                                    // Non-numeric input keeps the previous values
                                }
                                // Example: day 5 with month 13 passes this check but fails the
                                // month check below and shows mes_incorrecto, while day 0 or 32
                                // shows dia_incorrecto. Parsing stops at the first bad field, so
                                // earlier fields may already hold new values.
                                if(diaIni <= 31 && diaFin <= 31 && diaIni >= 1 && diaFin >= 1) {
                                    if(mesIni <= 12 && mesFin <= 12 && mesIni >= 1 && mesFin >= 1) {
                                        // The texts are sent as typed ("05" stays "05") in the
                                        // order start day, start month, end day, end month, while
                                        // the listener later gets the parsed shorts.
                                        new GrabarVacacionesTask().execute(idCliente, idCentro, txtDiaInicio.getText().toString(), txtMesInicio.getText().toString(), txtDiaFin.getText().toString(), txtMesFin.getText().toString());
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(), R.string.mes_incorrecto, Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                } else
                                    Toast.makeText(getActivity().getApplicationContext(), R.string.dia_incorrecto, Toast.LENGTH_SHORT).show();
                            }
                        })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismissal is passed on to the host only when it implements OnDismissListener, so
        // hosts that don't listen are left alone.
        final Activity activity = getActivity();

        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    public interface  DialogoVacacionesListener {
        void onFinish(short diaIni, short mesIni, short diaFin, short mesFin);
    }

    public class GrabarVacacionesTask extends AsyncTask<String, Void, Respuesta> {

        @Override
        protected Respuesta doInBackground(String... str) {
            // Arguments are positional: client id, centre id, start day, start month, end day, end
            // month. Both ids are trimmed, and only the centre id is URL-encoded.
            return CallRest.get(Comun.urlws + "grabarvacacionese", Comun.paramsws + "&idCliente=" + str[0].trim() + "&idCentro=" + URLEncoder.encode(str[1].trim()) + "&diaInicio=" + str[2] + "&mesInicio=" + str[3] + "&diaFin=" + str[4] + "&mesFin=" + str[5] , Respuesta.class);
        }

        @Override
        protected void onPostExecute(Respuesta result) {
            if (result != null) {
                // An id of 1 marks success. Any other id shows the server's message and skips the
                // listener, and a null result shows the generic call error.
                if(result.getId() == 1) {
                    ((DialogoVacaciones.DialogoVacacionesListener)activity).onFinish(diaIni, mesIni, diaFin, mesFin);
                    Toast.makeText(activity.getApplicationContext(), R.string.enviado_correctamente, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(activity.getApplicationContext(), result.getMensaje(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.error_llamada, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows a dialog that asks for a template name and whether the template is private, then saves it.
 * On accept, the name and an agent id go to NuevaPlantillaTask. The task builds a Plantilla and
 * calls PlantillasActivity.addPlantilla off the main thread. Back on the main thread, it reloads
 * the host's template list on success or shows the returned message. The host activity is stored
 * when the dialog is built, because the task finishes after the dialog has closed, and that host
 * must be a PlantillasActivity.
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
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.PlantillasActivity;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.Plantilla;
import es.lornevex.gauto.services.entities.Respuesta;

public class DialogoNuevaPlantilla extends DialogFragment {
    private EditText txtNombre;
    private Switch chkPrivado;
    private Activity activity;

    public static DialogoNuevaPlantilla newInstance() {
        DialogoNuevaPlantilla fragment = new DialogoNuevaPlantilla ();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Retaining the instance keeps fields such as activity across configuration changes;
        // onDestroyView relies on this flag.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.fragment_nueva_plantilla, null);


        builder.setView(root);
        // Kept in a field because the task's onPostExecute runs after the dialog is dismissed,
        // when getActivity() may no longer return the host.
        activity = getActivity();

        txtNombre = root.findViewById(R.id.txtFragmentNuevaPlantillaNombre);
        chkPrivado = root.findViewById(R.id.chkFragmentNuevaPlantillaPrivada);

        builder.setMessage("")
                .setTitle("Nueva Plantilla")
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // A private template belongs to the current agent
                                String idAgente = "";
                                // With the switch off, the agent id sent stays as the empty string
                                // set above.
                                if(chkPrivado.isChecked())
                                    idAgente = Comun.agenteActual.getIdAgente();
                                // The order matters: doInBackground reads the name from params[0]
                                // and the agent id from params[1].
                                new NuevaPlantillaTask().execute(txtNombre.getText().toString(), idAgente);
                            }
                        });


        return builder.create();

    }
    /**
     * doInBackground makes the save call off the main thread; onPostExecute then runs on the main
     * thread, where touching views and showing toasts is allowed.
     */
    public class NuevaPlantillaTask extends AsyncTask<String, Void, Respuesta> {

        @Override
        protected Respuesta doInBackground(String... params) {

            Plantilla p = new Plantilla();
            p.setNombre(params[0]);
            p.setIdAgente(params[1]);
            return PlantillasActivity.addPlantilla(p, "0");
        }
        @Override
        protected void onPostExecute(Respuesta result) {
            // Only an id of 1 counts as success; any other id shows the Respuesta's own message
            // instead.
            if(result.getId()==1) {
                ((PlantillasActivity) activity).llenaPlantillas();
                // The application context is used for the toast, so it does not depend on the
                // dialog still being shown.
                Toast.makeText(activity.getApplicationContext(), "Guardada correctamente", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(activity.getApplicationContext(), result.getMensaje(), Toast.LENGTH_LONG).show();
            }
        }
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

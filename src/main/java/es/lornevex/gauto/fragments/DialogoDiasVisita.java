/*
 * Lets the user enter an hour and minute for each weekday for a client and centre, which
 * newInstance passes in as arguments. On Save, each day with both fields filled becomes
 * "hour:minute" and the other days become empty. GrabarDiasVisitaTask then sends all seven values
 * to the grabardiasvisitae service through CallRest, off the main thread. When the reply has id 1,
 * the hosting activity, cast to DialogoDiasVisitaListener, receives the seven values and a toast
 * confirms. Other replies show the service's message, and no reply shows an error. The fragment is
 * retained across rotation and forwards dismissals to the activity when it is a
 * DialogInterface.OnDismissListener.
 */
package es.lornevex.gauto.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import es.lornevex.gauto.CallRest;
import es.lornevex.gauto.Comun;
import es.lornevex.gauto.R;
import es.lornevex.gauto.services.entities.Respuesta;

import java.net.URLEncoder;

public class DialogoDiasVisita extends DialogFragment {

	/**
	 * The hosting activity must implement this interface; otherwise the cast in onPostExecute
	 * throws ClassCastException.
	 */
	public interface DialogoDiasVisitaListener { 
		void onFinish(String lunes, String martes, String miercoles, String jueves, String viernes, String sabado, String domingo); 
	}

	private EditText txtLunesHora;
	private EditText txtLunesMinutos;
	private EditText txtMartesHora;
	private EditText txtMartesMinutos;
	private EditText txtMiercolesHora;
	private EditText txtMiercolesMinutos;
	private EditText txtJuevesHora;
	private EditText txtJuevesMinutos;
	private EditText txtViernesHora;
	private EditText txtViernesMinutos;
	private EditText txtSabadoHora;
	private EditText txtSabadoMinutos;
	private EditText txtDomingoHora;
	private EditText txtDomingoMinutos;
	private String idCliente;
	private String idCentro;

	/**
	 * Set by the Save button. onPostExecute hands these fields, not the task's arguments, to the
	 * listener.
	 */
	private String lunes;
	private String martes;
	private String miercoles;
	private String jueves;
	private String viernes;
	private String sabado;
	private String domingo;
	
	public DialogoDiasVisita()
	{
		
	}

	/**
	 * Captured in onCreateDialog and used by the task for the callback and its toasts.
	 */
	private Activity activity;

	public static DialogoDiasVisita newInstance(String idCliente,String idCentro) {
    	DialogoDiasVisita dialogo=new DialogoDiasVisita();
    	Bundle bundle = new Bundle();
		bundle.putString("idCliente", idCliente);
		bundle.putString("idCentro", idCentro);
		dialogo.setArguments(bundle);
    	return dialogo;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setRetainInstance(true); // conserva el diálogo al rotar
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		idCliente=getArguments().getString("idCliente");
		idCentro=getArguments().getString("idCentro");
		
		View fragmentView = getActivity().getLayoutInflater().inflate(
	            R.layout.fragment_dialogo_dias_visita, null);
		builder.setView(fragmentView);
		txtLunesHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaLunesHora);
		txtLunesMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaLunesMinutos);
		txtMartesHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaMartesHora);
		txtMartesMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaMartesMinutos);
		txtMiercolesHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaMiercolesHora);
		txtMiercolesMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaMiercolesMinutos);
		txtJuevesHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaJuevesHora);
		txtJuevesMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaJuevesMinutos);
		txtViernesHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaViernesHora);
		txtViernesMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaViernesMinutos);
		txtSabadoHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaSabadoHora);
		txtSabadoMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaSabadoMinutos);
		txtDomingoHora=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaDomingoHora);
		txtDomingoMinutos=(EditText)fragmentView.findViewById(R.id.txtFragmentDiasVisitaDomingoMinutos);
		
		activity = getActivity();
		
		// Add action buttons
		builder.setMessage("")
				.setTitle(R.string.dias_visita)
				.setPositiveButton(R.string.guardar,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// Resetting first makes any day left blank go out as an empty
								// string rather than a value from an earlier save.
								lunes="";
								martes="";
								miercoles="";
								jueves="";
								viernes="";
								sabado="";
								domingo="";
								
								// A day counts only when both its hour and minute are non-empty.
								// For example, hour "9" with minutes "30" gives "9:30", while hour
								// "9" with blank minutes leaves the day empty. The text is joined
								// as typed.
								if(!txtLunesHora.getText().toString().isEmpty()&&!txtLunesMinutos.getText().toString().isEmpty())
								{
									lunes=txtLunesHora.getText().toString()+":"+txtLunesMinutos.getText().toString();
								}

								if(!txtMartesHora.getText().toString().isEmpty()&&!txtMartesMinutos.getText().toString().isEmpty())
								{
									martes=txtMartesHora.getText().toString()+":"+txtMartesMinutos.getText().toString();
								}

								if(!txtMiercolesHora.getText().toString().isEmpty()&&!txtMiercolesMinutos.getText().toString().isEmpty())
								{
									miercoles=txtMiercolesHora.getText().toString()+":"+txtMiercolesMinutos.getText().toString();
								}

								if(!txtJuevesHora.getText().toString().isEmpty()&&!txtJuevesMinutos.getText().toString().isEmpty())
								{
									jueves=txtJuevesHora.getText().toString()+":"+txtJuevesMinutos.getText().toString();
								}

								if(!txtViernesHora.getText().toString().isEmpty()&&!txtViernesMinutos.getText().toString().isEmpty())
								{
									viernes=txtViernesHora.getText().toString()+":"+txtViernesMinutos.getText().toString();
								}

								if(!txtSabadoHora.getText().toString().isEmpty()&&!txtSabadoMinutos.getText().toString().isEmpty())
								{
									sabado=txtSabadoHora.getText().toString()+":"+txtSabadoMinutos.getText().toString();
								}

								if(!txtDomingoHora.getText().toString().isEmpty()&&!txtDomingoMinutos.getText().toString().isEmpty())
								{
									domingo=txtDomingoHora.getText().toString()+":"+txtDomingoMinutos.getText().toString();
								}

								// The argument order fixes the indexes the task reads: 0 is the
								// client, 1 the centre, and 2 to 8 Monday to Sunday.
								new GrabarDiasVisitaTask().execute(idCliente, idCentro, lunes, martes, miercoles, jueves, viernes, sabado, domingo);

								
							}
						})
				.setNegativeButton(R.string.cancelar,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.cancel();
							}
						});
		// Create the AlertDialog object and return it
		return builder.create();
	
	}
	
	public class GrabarDiasVisitaTask extends
	AsyncTask<String, Void, Respuesta> {

		@Override
		protected Respuesta doInBackground(String... strings) {

			
			// Appends the parameters to Comun.paramsws and calls CallRest.get with
			// Respuesta.class. The client id is trimmed, the centre id is trimmed and URL-encoded,
			// and the day values are appended as built.
			return (Respuesta) CallRest.get(Comun.urlws
					+ "grabardiasvisitae", Comun.paramsws
					+ "&idCliente=" + strings[0].trim() + "&idCentro=" + URLEncoder.encode(strings[1].trim()) + "&lunes=" + strings[2]
							+ "&martes=" + strings[3] + "&miercoles=" + strings[4]
									+ "&jueves=" + strings[5] + "&viernes=" + strings[6]
											+ "&sabado=" + strings[7] + "&domingo=" + strings[8],
							Respuesta.class);
		}

		@Override
		protected void onPostExecute(Respuesta respuesta) {

			// A null reply leads to the error_llamada toast.
			if (respuesta != null) {
				
					// An id of 1 is treated as success; any other id shows the reply's own
					// message.
					if(respuesta.getId()==1)
					{

						if(activity!=null)
						{
							((DialogoDiasVisitaListener) activity).onFinish(lunes, martes, miercoles, jueves, viernes, sabado, domingo);
							
							Toast.makeText(activity.getApplicationContext(), R.string.enviado_correctamente,
									Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(activity.getApplicationContext(), respuesta.getMensaje(),
								Toast.LENGTH_SHORT).show();
					}
				
				} else {
					Toast.makeText(activity.getApplicationContext(),
							R.string.error_llamada, Toast.LENGTH_SHORT)
							.show();
				}

			

		}

	}

	 @Override
	  public void onDestroyView() {
	    // With setRetainInstance on, clearing the dismiss message keeps the retained dialog from
	    // being dismissed when its view is torn down during rotation.
	    if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
	    super.onDestroyView();
	  }

	 @Override
	  public void onDismiss (DialogInterface dialog) {
	    super.onDismiss(dialog);
	    final FragmentActivity activity = getActivity();
	    // Passes the dismissal on to the activity only when it implements the interface.
	    if (activity instanceof DialogInterface.OnDismissListener) 
	      ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
	  }
}

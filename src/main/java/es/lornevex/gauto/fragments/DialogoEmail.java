/*
 * Dialog for editing an email address. newInstance stores the starting address in the arguments,
 * onCreateDialog shows it in an editable field, and Accept passes the field's current text to the
 * Listener set through setListener. setListener needs to be called before Accept is pressed,
 * because the button calls mListener directly. The fragment is retained across rotation, and
 * onDestroyView clears the dismiss message so the retained dialog survives view teardown.
 */
package es.lornevex.gauto.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import es.lornevex.gauto.R;

public class DialogoEmail extends DialogFragment {

	public interface Listener {
		public void returnData(String email);
	}
	
	private Listener mListener;
	
	private EditText txtEmail;
	private String email;
	
	public DialogoEmail()
	{
    }
	
	public void setListener(final Listener mListener) {
        this.mListener = mListener;
	}

	private Activity activity;

	public static DialogoEmail newInstance(String email) {
    	DialogoEmail dialogo=new DialogoEmail();
    	Bundle bundle = new Bundle();
		bundle.putString("email", email);
		dialogo.setArguments(bundle);
    	return dialogo;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setRetainInstance(true); // conserva el diálogo al rotar
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		email=getArguments().getString("email");
		
		View fragmentView = getActivity().getLayoutInflater().inflate(
	            R.layout.fragment_email, null);
		builder.setView(fragmentView);
		activity = getActivity();
		txtEmail=(EditText)fragmentView.findViewById(R.id.txtFragmentEmail);
		txtEmail.setText(email);
		builder.setMessage("").setTitle("Email").setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								
										// The text is passed as typed, so an empty field gives an
										// empty string.
										email=txtEmail.getText().toString();
										mListener.returnData(email);
								
							}
						});
		return builder.create();
	
	}

	 @Override
	  public void onDestroyView() {
	    if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
	    super.onDestroyView();
	  }

	
}

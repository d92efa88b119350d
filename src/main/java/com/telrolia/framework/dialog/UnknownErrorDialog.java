/*
 * Shows an unknown-error message with a single refresh button. A listener set through setListener
 * receives the click along with the dialog; without a listener, the button just dismisses the
 * dialog.
 */
package com.telrolia.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telrolia.framework.R;

public class UnknownErrorDialog extends CommitSafeDialogFragment {

	public interface UnknownErrorDialogListener {
		public void onRefreshButtonClicked(DialogFragment dialog);
	}
	
	/**
	 * Stays null until setListener is called.
	 */
	private UnknownErrorDialogListener mListener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_unknown_error_message)
               .setPositiveButton(R.string.dialog_unknown_error_refresh, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   if ( mListener != null ) {
                		   // The listener is handed the dialog and is then responsible for
                		   // dismissing it.
                		   mListener.onRefreshButtonClicked(UnknownErrorDialog.this);
                	   } else {
                		   dismiss();
                	   }
                   }
               });
        
        return builder.create();
	}

	public void setListener(UnknownErrorDialogListener listener) {
		this.mListener = listener;
	}
}

/*
 * Tells the user there is no internet connection and offers two buttons. Try again hands the
 * dialog to a listener, which decides what to do, or simply dismisses the dialog when no listener
 * is set. Settings opens the system wireless settings screen, but only while the fragment is
 * attached to an activity; otherwise the problem is recorded in the local log and in Crashlytics.
 */
package com.telrolia.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

import com.crashlytics.android.Crashlytics;
import com.telrolia.framework.R;

import de.akquinet.android.androlog.Log;

public class NoInternetConnectionDialog extends CommitSafeDialogFragment {

	public interface NoInternetConnectionDialogListener {
		public void onTryAgainButtonClicked(DialogFragment dialog); 
	}
	
	/**
	 * Stays null until setListener is called; in that case the try-again button only dismisses the
	 * dialog.
	 */
	private NoInternetConnectionDialogListener mListener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_no_internet_connection_message)
               .setPositiveButton(R.string.dialog_no_internet_connection_try_again, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   if ( mListener != null ) {
                		   // The dialog itself is passed along, so the listener can dismiss it or
                		   // keep it open.
                		   mListener.onTryAgainButtonClicked(NoInternetConnectionDialog.this);
                	   } else {
                		   dismiss();
                	   }
                   }
               })
               .setNegativeButton(R.string.dialog_no_internet_connection_settings, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   startSettingsActivity();
                   }
               });
        
        return builder.create();
	}
	
	private void startSettingsActivity() {
    	 Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    	 // Fragment.startActivity throws IllegalStateException when the fragment is not attached,
    	 // so this check replaces that crash with logging.
    	 if (isAdded()) {
    		 startActivity(intent);
         } else {
        	 String errorMsg = "Fragment NoInternetConnectionDialog not attached to Activity";
        	
     		Log.e("**** Error: " + errorMsg);
     		
     		Crashlytics.log(errorMsg);
     		// The exception is created without a message; the text reaches Crashlytics through the
     		// log call just before it.
     		Crashlytics.logException(new IllegalStateException());
         }
	}
	
	public void setListener(NoInternetConnectionDialogListener listener) {
		this.mListener = listener;
	}
}

/*
 * Asks the user to confirm quitting the game. The positive button finishes the hosting activity,
 * and the negative button dismisses only this dialog.
 */
package com.telrolia.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telrolia.framework.R;

public class ConfirmGameQuitDialog extends CommitSafeDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_exit_game_message)
               .setPositiveButton(R.string.dialog_exit_game_yes, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   // Ends the whole hosting activity, not just the dialog.
                	   getActivity().finish();
                   }
               })
               .setNegativeButton(R.string.dialog_exit_game_no, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   getDialog().dismiss();
                   }
               });
        
        return builder.create();
	}
	
}

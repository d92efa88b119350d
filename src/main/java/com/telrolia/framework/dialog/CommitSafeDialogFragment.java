package com.telrolia.framework.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog fragment whose show() commits even after the activity's state was saved, where a plain
 * commit would throw IllegalStateException.
 */
public class CommitSafeDialogFragment extends DialogFragment {

	@Override
	public void show(FragmentManager manager, String tag) {
		manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
	}
}

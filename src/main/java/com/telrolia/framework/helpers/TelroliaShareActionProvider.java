package com.telrolia.framework.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.telrolia.framework.R;

import javax.inject.Inject;

/**
 * Share provider whose text carries the user's referral URL once it is known, and the default
 * share URL before that.
 */
public class TelroliaShareActionProvider extends ShareActionProvider implements ShareActionProvider.OnShareTargetSelectedListener {
	
	private Context context;
	
	@Inject
	public TelroliaShareActionProvider(Context context) {
		super(context);
		this.context = context;
		// A null history file name stops share target history from being saved.
		setShareHistoryFileName(null);
		setShareIntent(createShareIntent());
		setOnShareTargetSelectedListener(this);
	}

	/**
	 * The text is rebuilt on each selection because the referral URL may arrive after this
	 * provider was built. The activity is started here directly.
	 */
	@Override
	public boolean onShareTargetSelected(ShareActionProvider sap, Intent intent) {
		// Append for share action provider, to work as expected and set special text
		String referenceUrlToShare = GameState.getInstance().getReferenceUrlToShare();
		if (referenceUrlToShare != null) {
			intent.putExtra(Intent.EXTRA_TEXT, getShareText(context, referenceUrlToShare));
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.dialog_unknown_error_message, Toast.LENGTH_LONG).show();
		}
		return true;
	}

	private Intent createShareIntent() {
		String referenceUrlToShare = GameState.getInstance().getReferenceUrlToShare();
		if (referenceUrlToShare == null) {
			// In case if referenceUrlToShare not yet initialized
			referenceUrlToShare = context.getString(R.string.prefs_default_url_to_share);
		}
		// Append just for show in generic sharing dialog
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// prefs_share_subject takes the app name as its only format argument.
		String messageSubject = String.format(context.getString(R.string.prefs_share_subject), context.getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, messageSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(context, referenceUrlToShare));
		return shareIntent;
	}

	protected String getShareText(Context context, String referenceUrlToShare) {
		// prefs_share_text takes the referral URL first and the app name second.
		return String.format(context.getString(R.string.prefs_share_text), referenceUrlToShare, context.getString(R.string.app_name));
	}

}

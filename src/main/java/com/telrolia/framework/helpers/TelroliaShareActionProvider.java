package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.Intent;
import android.widget.ShareActionProvider;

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
		setShareIntent(createShareIntent());
		setOnShareTargetSelectedListener(this);
	}

	/**
	 * The platform starts the chosen target itself once this returns, whatever it returns, with
	 * the share intent as it was at the selection: see updateShareIntent.
	 */
	@Override
	public boolean onShareTargetSelected(ShareActionProvider sap, Intent intent) {
		return false;
	}

	/**
	 * Rebuilds the share text, because the referral URL may arrive or go after this provider was
	 * built.
	 */
	public void updateShareIntent() {
		setShareIntent(createShareIntent());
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

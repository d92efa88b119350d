/*
 * Decides on each launch whether to ask the user to rate the app, keeping its state in the private
 * preferences file "apprater" under four keys: launch_count, date_firstlaunch,
 * num_rate_was_cancelled and dontshowagain. When a prompt is due, SDK 11 and above get a
 * notification whose taps reach AppRaterService_ through PendingIntents, and older SDKs get an
 * AlertDialog. rateNow, rateLater and noThanks update the same file: the first and last stop all
 * future prompts, and rateLater only pushes the next one back by one launch.
 */
package com.telrolia.framework.helpers;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import com.telrolia.framework.R;
import com.telrolia.framework.activity.AppRaterService_;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.store.PublishStore;

import de.akquinet.android.androlog.Log;

public class AppRater {

	/**
	 * With 0 days the time check passes as soon as the first-launch date is stored, so the launch
	 * count alone gates the prompt.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;
	/**
	 * Base launch threshold; each rateLater call adds one to it.
	 */
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	/**
	 * Compared with Build.VERSION.SDK_INT using >, so SDK 11 gets the notification and SDK 10 gets
	 * the dialog.
	 */
	private final static int MIN_VERSION_TO_SHOW_NOTIFICATION = 10;
	
	/**
	 * A fixed id, so a new rating notification replaces one that is still showing. The same id
	 * also goes to the service as an extra with each action.
	 */
	private final static int NOTIFICATION_ID = 1;

	/**
	 * context must be a TelroliaFragmentActivity, because both show paths cast it to log the event.
	 * Call this once per launch, since each call counts one launch.
	 */
	public static void appLaunched(final Context context,
			final PublishStore store, int appIconDrawableId,
			String appName) {

		// The same file name is opened in rateLater and dontShowRateAgain; all rating state lives
		// there.
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

		if (isTimeToShowRate(prefs)) {
			if (Build.VERSION.SDK_INT > MIN_VERSION_TO_SHOW_NOTIFICATION) {
				Log.i("SDK version is " + Build.VERSION.SDK_INT
						+ ", creating AppRater notification");
				showRateNotification(context, appIconDrawableId, appName);
			} else {
				Log.i("SDK version is " + Build.VERSION.SDK_INT
						+ ", creating AppRater dialog");
				showRateDialog(context, store, prefs, appIconDrawableId, appName);
			}
		}
	}

	/**
	 * Marks the prompt as done before opening the store page for this app's own package, so it
	 * will not be offered again.
	 */
	public static void rateNow(Context context, final PublishStore store) {
		dontShowRateAgain(context);
		String gamePackageName = context.getPackageName();
		store.openGameInStore(gamePackageName);
	}

	/**
	 * Future prompts stay on; this only raises the launch threshold. After two calls the counter
	 * must reach 9 instead of 7.
	 */
	public static void rateLater(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("num_rate_was_cancelled", prefs.getInt(
				"num_rate_was_cancelled", 0) + 1);
		editor.commit();
	}

	/**
	 * Same effect on the preferences as rateNow, without opening the store.
	 */
	public static void noThanks(Context context) {
		dontShowRateAgain(context);
	}

	/**
	 * Returns false at once when dontshowagain is set, and in that case touches no keys.
	 */
	private static boolean isTimeToShowRate(SharedPreferences prefs) {
		boolean okToRate = false;
		// Increment launch counter
		if (!prefs.getBoolean("dontshowagain", false)) {
			SharedPreferences.Editor editor = prefs.edit();

			// Each key must be read with the type it was written with: long here and for
			// date_firstlaunch, int for num_rate_was_cancelled, boolean for dontshowagain. Reading
			// with another type throws ClassCastException.
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// 0 means "not yet recorded", so the first counted launch stores the current time and
			// later launches keep it.
			if (date_firstLaunch.longValue() == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			int howManyTimesRateWasCancelled = prefs.getInt(
					"num_rate_was_cancelled", 0);
			// Worked example: with no cancellations the counter must reach 7; after three "later"
			// choices it must reach 10.
			int launchesUntilPromt = LAUNCHES_UNTIL_PROMPT
					+ howManyTimesRateWasCancelled;
			
			// Wait at least n days before opening
			if (launch_count >= launchesUntilPromt
					&& System.currentTimeMillis() >= date_firstLaunch
							+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				okToRate = true;
			} else {
				editor.commit();
			}
		}
		return okToRate;
	}

	private static void showRateNotification(final Context context,
			int appIconDrawableId, String appName) {
		
		AnalyticsHelper.logEvent(
				((TelroliaFragmentActivity) context).getTelroliaApplication(),
				AnalyticsEvents.CATEGORY_UI_EVENT,
				AnalyticsEvents.ACTION_RATE_GAME,
				AnalyticsEvents.APP_RATER_NOTIFICATION_SHOWED);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(appIconDrawableId);
		builder.setContentTitle(context.getString(R.string.app_rater_notification_title));
		builder.setContentText(context.getString(R.string.app_rater_notification_subtitle) + appName);
		// Tapping the notification body also removes it.
		builder.setAutoCancel(true);
		// Blinks the notification light 500 ms on, then 500 ms off.
		builder.setLights(0xFF0000, 500, 500);

		// Tapping the body sends action_rate_now; the Rate button below reuses this same
		// PendingIntent.
		PendingIntent ratePendingIntent = buildAppRaterServiceIntent(context,
				"action_rate_now", NOTIFICATION_ID);
		builder.setContentIntent(ratePendingIntent);

		// Swiping the notification away sends action_rate_later, not action_no_thanks.
		PendingIntent dismissPendingIntent = buildAppRaterServiceIntent(
				context, "action_rate_later", NOTIFICATION_ID);
		builder.setDeleteIntent(dismissPendingIntent);

		builder.addAction(R.drawable.ic_stat_rate, context.getString(R.string.app_rater_rate),
				ratePendingIntent);
		// The not-now button sends action_no_thanks, which differs from the swipe-away request.
		builder.addAction(R.drawable.ic_stat_cancel,
				context.getString(R.string.app_rater_not_now),
				buildAppRaterServiceIntent(context,
						"action_no_thanks", NOTIFICATION_ID));

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	private static void showRateDialog(final Context context,
			final PublishStore store, final SharedPreferences prefs, 
			int appIconDrawableId, String appName) {
		
		AnalyticsHelper.logEvent(
				((TelroliaFragmentActivity) context).getTelroliaApplication(),
				AnalyticsEvents.CATEGORY_UI_EVENT,
				AnalyticsEvents.ACTION_RATE_GAME,
				AnalyticsEvents.APP_RATER_DIALOG_SHOWED);

		// Padding in pixels, applied both around the text and between the icon and the text.
		int pading = 10;
		TextView tv = new TextView(context);
		// The string resource is a format string that takes the app name as its one argument.
		tv.setText(String.format(context.getString(R.string.app_rater_dialog_text), appName));
		tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		tv.setPadding(pading, pading, pading, pading);

		// The app icon sits to the left of the text, at its own intrinsic size.
		Drawable appIconDrawable = context.getResources().getDrawable(appIconDrawableId);
		tv.setCompoundDrawablesWithIntrinsicBounds(appIconDrawable, null, null,
				null);
		tv.setCompoundDrawablePadding(pading);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(tv);

		// rateNow runs before the click is logged, so the store opens and dontshowagain is saved
		// first.
		builder.setPositiveButton(R.string.app_rater_rate,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppRater.rateNow(context, store);
						
						AnalyticsHelper.logEvent(
								((TelroliaFragmentActivity) context)
										.getTelroliaApplication(),
								AnalyticsEvents.CATEGORY_UI_EVENT,
								AnalyticsEvents.ACTION_RATE_GAME,
								AnalyticsEvents.APP_RATER_DIALOG_RATE_CLICKED);
					}
				});

		// Later calls rateLater, so the next prompt needs one more counted launch.
		builder.setNegativeButton(R.string.app_rater_remind_later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppRater.rateLater(context);
						
						AnalyticsHelper.logEvent(
								((TelroliaFragmentActivity) context)
										.getTelroliaApplication(),
								AnalyticsEvents.CATEGORY_UI_EVENT,
								AnalyticsEvents.ACTION_RATE_GAME,
								AnalyticsEvents.APP_RATER_DIALOG_LATER_CLICKED);
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Once this is set, isTimeToShowRate returns false on every later launch and stops counting
	 * launches.
	 */
	private static void dontShowRateAgain(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("dontshowagain", true);
		editor.commit();
	}

	/**
	 * The request code comes from the action, so each action keeps a PendingIntent of its own: without
	 * FLAG_UPDATE_CURRENT a shared one keeps the extras it was first made with.
	 */
	private static PendingIntent buildAppRaterServiceIntent(Context context,
			String action, int notificationId) {

		// Builds the service intent through the generated AppRaterService_ builder; the action and
		// the notification id travel as extras.
		Intent intent = AppRaterService_.intent(context).get();
		intent.putExtra("app_rater_action", action);
		intent.putExtra("app_rater_notification_id", notificationId);

		return PendingIntent.getService(context,
				action.hashCode(), intent,
				16);

	}
}

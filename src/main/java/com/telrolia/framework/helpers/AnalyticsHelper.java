/*
 * Sends Google Analytics hits. Events, screen views, sessions and exceptions go through the
 * tracker from TelroliaApplication.getTracker(), while activity start and stop go through the
 * GoogleAnalytics singleton. Every method first checks one static flag shared by the whole
 * process, and while it is false the call returns without sending anything. Callers build labels
 * themselves, usually from AnalyticsEvents constants, and category, action and label pass through
 * unchanged.
 */
package com.telrolia.framework.helpers;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.telrolia.framework.TelroliaApplication;

import java.util.Map;

public class AnalyticsHelper {

	/**
	 * Starts true, so hits are sent until setAnalyticsEnabled(false) is called.
	 */
	private static boolean analyticsEnabled = true;

	public static void setAnalyticsEnabled(boolean enabled) {
		AnalyticsHelper.analyticsEnabled = enabled;
	}

	public static boolean isAnalyticsEnabled() {
		return AnalyticsHelper.analyticsEnabled;
	}

	/**
	 * Reports the start to the GoogleAnalytics singleton; pair it with onEndSession from the same
	 * activity.
	 */
	public static void onActivityStart(Activity context, String trackingId) {
		if (AnalyticsHelper.analyticsEnabled) {
			GoogleAnalytics.getInstance(context).reportActivityStart(context);
		}
	}

	/**
	 * Sends an app view hit flagged to begin a new session.
	 */
	public static void onStartSession(TelroliaApplication telroliaApplication,
			String trackingId) {
		if (AnalyticsHelper.analyticsEnabled) {
			telroliaApplication.getTracker().send(
					new HitBuilders.AppViewBuilder().setNewSession().build());
		}
	}

	public static void onEndSession(Activity context) {
		if (AnalyticsHelper.analyticsEnabled) {
			GoogleAnalytics.getInstance(context).reportActivityStop(context);
		}
	}

	/**
	 * Name and params are folded into one label. For example, "Page load" with a map holding url=x
	 * gives "event: Page load, params: {url=x}", and a null map gives "params: null".
	 */
	public static void logEvent(TelroliaApplication telroliaApplication,
			String category, String action, String eventName,
			Map<String, String> params) {
		if (AnalyticsHelper.analyticsEnabled) {
			telroliaApplication.getTracker().send(
					new HitBuilders.EventBuilder().setCategory(category)
							.setAction(action)
							.setLabel("event: " + eventName + ", params: " + params)
							.build());
		}
	}

	public static void logEvent(TelroliaApplication telroliaApplication,
			String category, String action, String eventName) {
		if (AnalyticsHelper.analyticsEnabled) {
			telroliaApplication.getTracker().send(
					new HitBuilders.EventBuilder().setCategory(category)
							.setAction(action).setLabel(eventName).build());
		}
	}

	/**
	 * The screen name is set on the tracker first, so this hit and later hits from the same
	 * tracker carry it.
	 */
	public static void logViewChange(TelroliaApplication telroliaApplication,
			String activityName) {
		if (AnalyticsHelper.analyticsEnabled) {
			telroliaApplication.getTracker().setScreenName(activityName);
			telroliaApplication.getTracker().send(
					new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * Only ex's message becomes the description, so ex must be non-null while analytics is on.
	 */
	public static void logError(TelroliaApplication telroliaApplication,
			String error, String message, Throwable ex, boolean fatal) {
		if (AnalyticsHelper.analyticsEnabled) {
			telroliaApplication.getTracker().send(
					new HitBuilders.ExceptionBuilder()
							.setDescription(ex.getMessage()).setFatal(fatal)
							.build());
		}
	}

	/**
	 * The description joins error and message: "Consume failed" and "timeout" give "Consume
	 * failed, message: timeout". error must be non-null because StringBuilder reads its length.
	 */
	public static void logError(TelroliaApplication telroliaApplication,
			String error, String message, boolean fatal) {
		if (AnalyticsHelper.analyticsEnabled) {
			telroliaApplication.getTracker().send(
					new HitBuilders.ExceptionBuilder()
							.setDescription(new StringBuilder(error)
									.append(", message: ").append(message)
									.toString()).setFatal(fatal).build());
		}
	}
}

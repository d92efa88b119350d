/*
 * Stand-in for Google Play services analytics (GoogleAnalytics), which cannot be had here. One instance
 * per application creates trackers and records activity start/stop reports in the Android log
 * (tag "GAv4") instead of sending them to the analytics service.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "GAv4";

    private static GoogleAnalytics sInstance;

    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new GoogleAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i(TAG, "activity start: " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i(TAG, "activity stop: " + activity.getClass().getSimpleName());
    }
}

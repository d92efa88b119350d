/*
 * Stand-in for Google Play services analytics' Tracker, which cannot be had here. Each hit it is sent
 * is recorded in the Android log (tag "GAv4") with its tracking id and screen name instead of being
 * sent to the analytics service.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<String, String>(hit);
        fields.put("&tid", mTrackingId);
        if (mScreenName != null) {
            fields.put("&cd", mScreenName);
        }
        Log.i(GoogleAnalytics.TAG, "hit: " + fields);
    }
}

/*
 * Application base that creates one analytics tracker at startup and keeps a list of
 * dependency-injection modules for subclasses to fill. Activities and services read both through
 * the getters.
 */
package com.telrolia.framework;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telrolia.framework.R;

import java.util.ArrayList;
import java.util.List;

public class TelroliaApplication extends Application{

	private List<Object> mDaggerModules;
	private Tracker mGoogleAnalyticsTracker;
	
	public TelroliaApplication() {
		mDaggerModules = new ArrayList<Object>();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initGoogleAnalyticsTracker();
		// Runs after the tracker exists. The list passed in is the same object getModules returns,
		// so any modules added here reach every graph built from it later.
		addApplicationModules(mDaggerModules);
	}
	
	/**
	 * Empty by default; subclasses add their module instances to the passed list.
	 */
	protected void addApplicationModules(List<Object> modules) {
		//we should override this method and add our modules here 
	}

	private void initGoogleAnalyticsTracker() {
		GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
		mGoogleAnalyticsTracker = ga.newTracker(getString(R.string.ga_trackingId));
	}
	
	public Tracker getTracker() {
		return mGoogleAnalyticsTracker;
	}

	public List<Object>  getModules() {
		return mDaggerModules;
	};
}

/*
 * Splash screen that shows a layout and, after two seconds or on the first touch, closes itself
 * and opens the next screen with a fade. A stored preference can turn the delay off, so the next
 * screen opens as soon as the splash resumes. The handler and runnable are shared by onResume,
 * onPause and onTouchEvent, so a pending launch can be cancelled from either of the last two.
 */
package com.telrolia.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.telrolia.framework.R;

import org.androidannotations.annotations.EActivity;

@EActivity
public class SplashScreenActivity extends Activity {

	/**
	 * Delay in milliseconds before the next screen opens.
	 */
	private static final int SPLASH_DISPLAY_LENGTH = 2000;
	
	private Runnable runnable;
	
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.splash_screen_activity);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Defaults to true when the preference was never stored.
		boolean isSplashEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isSplashEnabled", true);
		
		if(isSplashEnabled) {		
			// A new handler and runnable are made on each resume. Because onPause removed the
			// previous runnable, at most one launch is pending.
			handler = new Handler();
	        runnable = new Runnable() {
	            @Override
	            public void run() {
	                startMainScreenActivity();
	            }
	        };

			handler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);
		} else {
			startMainScreenActivity();
		}
	}
	
	@Override
	protected void onPause() {
		// The user left or the splash finished: the next screen opens only from a resumed splash.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onPause();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if(evt.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(runnable);
			startMainScreenActivity();
		}
		// Returning true consumes every touch; only ACTION_DOWN starts the next screen.
		return true;
	}
	
	private void startMainScreenActivity() {				
		// The splash finishes before the next activity starts, so Back from the next screen does
		// not return to it.
		finish();		
		Intent mainIntent = getNextActivityIntent();
		startActivity(mainIntent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

    /**
     * Subclasses override this to pick another next screen; by default it opens
     * MainScreenActivity_.
     */
    protected Intent getNextActivityIntent(){
        return MainScreenActivity_.intent(this).get();
    }
}

/*
 * A full-screen, non-cancellable loading dialog that fades in the game logo and name, then stays
 * up until two conditions both hold: a minimum loading time has passed and a caller has invoked
 * removeDialog. show resets the state flags, and the first window focus change starts the fade-in.
 * The end of the logo fade-in starts the minimum-time timer. The timer and removeDialog each set a
 * flag and call updateLoadingDialogState, which starts the fade-out once both flags are set. The
 * end of the fade-out dismisses the dialog and notifies the optional listener. Subclasses can
 * override hooks for the layout, images and a loading animation.
 */
package com.telrolia.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.telrolia.framework.R;
import com.telrolia.framework.helpers.DefaultAnimationListener;

import de.akquinet.android.androlog.Log;

public class BaseLoadingGameDialog extends Dialog {

	/**
	 * Notified after the fade-out has finished and the dialog has been dismissed.
	 */
	public interface LoadingDialogStateListener {
		public void onDialogDissmissed();
	}
	
	private static final int GAME_IMAGE_FADE_IN_DELAY = 500;
	
	protected static final int GAME_IMAGE_FADE_IN_DURATION = 900;
	protected static final int GAME_NAME_FADE_IN_DUARTION = 900;
	protected static final int MIN_LOADING_ANIMATION_DURATION = 1000; 
	protected static final int FADE_OUT_DURATION = 900;
	
	protected Context context;
	protected ImageView gameImageView;
	protected ImageView gameNameImageView;
	protected AQuery aq;
	
	protected LoadingDialogStateListener mLoadingDialogStateListener;
	
	/**
	 * This class only stores the flag for callers; resetState clears it on each show, and nothing
	 * here acts on it.
	 */
	protected boolean shouldBeDismissed = false;
	protected boolean readyToRemove = false;
	protected boolean minLoadingAnimationDurationElapsed = false;
	/**
	 * Guards against restarting the fade-in on every focus change. It is cleared only at the end
	 * of the fade-out, so a dialog that is shown again animates again.
	 */
	protected boolean isAnimationInProgeress = false;
	
	public BaseLoadingGameDialog(Context context) {
		super(context, R.style.loading_screen);
		// Runs from the constructor, before any subclass fields are initialized, so an override of
		// getDialogLayoutId must not depend on them. The layout must be set before the
		// findViewById lookups below.
		setContentView(getDialogLayoutId());
		// The back key cannot close the dialog; the only way it closes is through the fade-out
		// path.
		setCancelable(false);
		
		aq = new AQuery(findViewById(R.id.loading_screen_main_layout));
		
		this.context = context;
		
		gameImageView = aq.id(R.id.loading_screen_game_logo).getImageView();
		gameNameImageView = aq.id(R.id.loading_screen_game_name).getImageView();
		
		gameImageView.setImageResource(getGameImageResourceId());
		gameNameImageView.setImageResource(getGameNameImageResourceId());
	}
	
	protected int getDialogLayoutId() {
		return R.layout.loading_screen_view;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes can arrive more than once, for both gain and loss; the flag limits the
		// fade-in to one run per showing.
		if ( !isAnimationInProgeress ) {
			isAnimationInProgeress = true;
			customizeLoadGameDialog();
			startScreenFadeInAnimation();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void show() {
		// Clears the flags left from an earlier showing, so a stale readyToRemove cannot trigger
		// an early fade-out.
		resetState();
		
		super.show();
	}
	
	public boolean shouldBeDismissed() {
		return shouldBeDismissed;
	}
	
	public void setShouldBeDismissed(boolean shouldBeDismissed) {
		this.shouldBeDismissed = shouldBeDismissed;
	}
	
	/**
	 * Signals that loading is done. If the minimum time has already passed, the fade-out starts
	 * now; otherwise the timer callback starts it later.
	 */
	public void removeDialog() {
		Log.i("READY TO REMOVE DIALOG");
		readyToRemove = true;
		updateLoadingDialogState();
	}
	
	protected void resetState() {
		shouldBeDismissed = false;
		readyToRemove = false;
		minLoadingAnimationDurationElapsed = false;
	}
	
	protected void customizeLoadGameDialog() {
		Drawable bgColor = new ColorDrawable(context.getResources().getColor(R.color.loading_dialog_bg_color));
		getWindow().setBackgroundDrawable(bgColor);
	}
	
	protected void startScreenFadeInAnimation() {
		Animation gameImageAnimation = new AlphaAnimation(0.0f, 1.0f);
		gameImageAnimation.setDuration(GAME_IMAGE_FADE_IN_DURATION);
		gameImageAnimation.setStartOffset(GAME_IMAGE_FADE_IN_DELAY);
		// The loading phase starts only when the logo fade-in ends: 500 ms of delay plus 900 ms of
		// fade is 1400 ms. With the 1000 ms minimum, the fade-out can start no earlier than 2400
		// ms after focus, and the dialog closes no earlier than 3300 ms.
		gameImageAnimation.setAnimationListener(new DefaultAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				startLoadingAnimation();
			}
		});
		
		Animation gameNameAnimation = new AlphaAnimation(0.0f, 1.0f);
		gameNameAnimation.setDuration(GAME_NAME_FADE_IN_DUARTION);

		gameNameImageView.startAnimation(gameNameAnimation);
		// The name fades in at once, while the logo waits for its 500 ms offset.
		gameImageView.startAnimation(gameImageAnimation);
	}
	
	protected void startScreenFadeOutAnimation() {
		Animation imageAnimation = new AlphaAnimation(1.0f, 0.0f);
		imageAnimation.setDuration(FADE_OUT_DURATION);
		imageAnimation.setAnimationListener(new DefaultAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				onScreenFadeOutAnimationEnd(animation);
			}
		});

		startScreenFadeOutAnimation(imageAnimation);
	}
	
	protected void startScreenFadeOutAnimation(Animation animation) {
		gameImageView.startAnimation(animation);
		gameNameImageView.startAnimation(animation);
	}
	
	public void onScreenFadeOutAnimationEnd(Animation animation) {
		minLoadingAnimationDurationElapsed = false;
		readyToRemove = false;
		
		stopLoadingAnimation();
		
		// Called only after the loading animation has stopped and the two flags have been cleared.
		super.dismiss();
		
		if ( mLoadingDialogStateListener != null ) {
			mLoadingDialogStateListener.onDialogDissmissed();
		}
		
		// Cleared last, so the next focus change after a new show starts the fade-in again.
		isAnimationInProgeress = false;
	}
	
	protected void startLoadingAnimation() {
		// The Handler binds to the looper of the calling thread, which here is the UI thread
		// running the animation callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("MIN LOADING ANIMATION TIME ELAPSED");
				minLoadingAnimationDurationElapsed = true;
				updateLoadingDialogState();
			}
		}, MIN_LOADING_ANIMATION_DURATION);
	}
	
	/**
	 * A hook that does nothing here; LoadingGameDialog uses it to stop its frame animation.
	 */
	protected void stopLoadingAnimation() {}
	
	protected void updateLoadingDialogState() {
		// Either arrival order works, for example timer first and removeDialog second, or the
		// reverse; only the second arrival starts the fade-out.
		boolean isReady = minLoadingAnimationDurationElapsed && readyToRemove;
		
		if ( isReady ) {
			startScreenFadeOutAnimation();
		}
	}
	
	protected int getGameNameImageResourceId() {
		return R.drawable.loading_screen_game_name;
	}
	
	protected int getGameImageResourceId() {
		return R.drawable.loading_screen_game_logo;
	}
	
	public void setLoadingDialogStateListener(
			LoadingDialogStateListener loadingDialogStateListener) {
		this.mLoadingDialogStateListener = loadingDialogStateListener;
	}
}

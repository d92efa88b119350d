/*
 * Extends the loading dialog with a frame-by-frame animation shown during the loading phase. It
 * starts together with the minimum-time timer, fades in over 800 ms, fades out together with the
 * logo and name, and is stopped just before the dialog is dismissed.
 */
package com.telrolia.framework.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.telrolia.framework.R;
import com.telrolia.framework.helpers.DefaultAnimationListener;

public class LoadingGameDialog extends BaseLoadingGameDialog {

	private static final int LOADING_ANIMATIO_FADE_IN_DURATION = 800;
	
	protected ImageView loadingAnimationImageView;
	protected AnimationDrawable loadingAnimation;
	
	public LoadingGameDialog(Context context) {
		super(context);

		loadingAnimationImageView = aq.id(R.id.loading_animation_imageView).getImageView();
		loadingAnimationImageView.setBackgroundResource(getLoadingAnimationResourceId());
		// Kept hidden during the logo fade-in; it is made visible only when its own fade-in
		// starts.
		loadingAnimationImageView.setVisibility(View.INVISIBLE);
		
		// The cast requires the background resource to be an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		loadingAnimation = (AnimationDrawable) loadingAnimationImageView.getBackground();
	}
	
	@Override
	protected void startLoadingAnimation() {
		// The base call starts the minimum-time timer, so the frames run for at least that long.
		super.startLoadingAnimation();
		
		loadingAnimation.start();
		
		//fade it
		Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(LOADING_ANIMATIO_FADE_IN_DURATION);
		// Keeps the view at full opacity after the 800 ms fade-in ends.
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setAnimationListener(new DefaultAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				loadingAnimationImageView.setVisibility(View.VISIBLE);
			}
		});
		
		loadingAnimationImageView.startAnimation(fadeInAnimation);
	}
	
	@Override
	protected void stopLoadingAnimation() {
		loadingAnimation.stop();
	}
	
	@Override
	protected void startScreenFadeOutAnimation(Animation animation) {
		super.startScreenFadeOutAnimation(animation);
		
		// Uses the same animation object as the logo and name, so all three views fade out
		// together.
		loadingAnimationImageView.startAnimation(animation);
	}
	
	protected int getLoadingAnimationResourceId() {
		return R.drawable.loading_animation;
	}
	
}

package com.telrolia.framework.helpers;

import android.view.animation.Animation;

/**
 * Animation listener with empty bodies, so subclasses override only the callbacks they need.
 */
public class DefaultAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

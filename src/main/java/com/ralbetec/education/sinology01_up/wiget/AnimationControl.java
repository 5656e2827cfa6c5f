/*
 * Each call returns a new 300 ms horizontal TranslateAnimation, so two views never share animation
 * state. In-animations end at 0 and out-animations start at 0. Pairing inFromRight with outToLeft
 * moves both pages leftward, and pairing inFromLeft with outToRight moves them rightward.
 */
package com.ralbetec.education.sinology01_up.wiget;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the page turns of a ViewFlipper.
 */
public class AnimationControl {

	private static final long DURATION = 300;

	public static Animation inFromRightAnimation() {
		return slide(1f, 0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0f, -1f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1f, 0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0f, 1f);
	}

	// fromX and toX are fractions of the parent's width
	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(DURATION);
		// The accelerating curve starts each slide slowly and ends it at full speed.
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}

/*
 * Builds TranslateAnimation objects that hold their end position once finished. The X and Y
 * helpers treat their positions as slot numbers multiplied by a spacing in pixels and ease in and
 * out, while smoothTransAnimationX takes raw pixel deltas and moves at constant speed.
 */
package com.syvovio.olmusicepg.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationMaker {

	public static Animation makeTransAnimationX(int fromPosX, int toPosX,
			int spacing, int duration) {
		return makeTransAnimation(fromPosX, toPosX, 0, 0, spacing, 0, duration);
	}

	public static Animation makeTransAnimationY(int fromPosY, int toPosY,
			int spacing, int duration) {
		return makeTransAnimation(0, 0, fromPosY, toPosY, 0, spacing, duration);
	}

	public static Animation makeTransAnimation(int fromXDelta, int toXDelta,
			int fromYDelta, int toYDelta, int spacingHorizon,
			int spacingVertical, int duration) {
		// Slot positions become pixels here: moving from slot 1 to slot 3 with a spacing of 100
		// gives deltas of 100 and 300.
		Animation anim = new TranslateAnimation(fromXDelta * spacingHorizon,
				toXDelta * spacingHorizon, fromYDelta * spacingVertical,
				toYDelta * spacingVertical);

		anim.setDuration(duration);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setFillAfter(true);
		return anim;
	}

	public static Animation smoothTransAnimationX(int fromXDelta,
			int toXDelta, int duration) {

		Animation anim = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		return anim;
	}
}

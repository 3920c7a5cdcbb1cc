/*
 * Produces horizontal slide animations for paging: each public method is one direction, built by
 * slide as a 300 ms accelerating move measured in widths of the parent. The in and out methods of
 * one direction go together, such as inFromRight with outToLeft, so the old view leaves on the
 * side opposite to where the new one enters.
 */
package com.talnenia.android.apps.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 翻页动画：整页从左右两侧滑入、滑出
 */
public class AnimationControl {
	private static final long DURATION = 300;

	public static Animation inFromRightAnimation() {
		// Starts one parent width to the right (1.0) and ends in place (0.0).
		return slide(1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f);
	}

	// fromX/toX are fractions of the parent's width.
	private static Animation slide(float fromX, float toX) {
		// Y stays at 0 from start to end, so the move is purely horizontal.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(DURATION);
		// AccelerateInterpolator starts slowly and speeds up toward the end.
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}

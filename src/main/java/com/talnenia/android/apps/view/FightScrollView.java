package com.talnenia.android.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 团购详情的ScrollView：上下滚动照常，左右滑动交给外部的手势识别(翻页)
 */
public class FightScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public FightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches that go on to a child (a button, a text) reach the detector only here; those
		// the scroll view takes itself reach it through its OnTouchListener.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
}

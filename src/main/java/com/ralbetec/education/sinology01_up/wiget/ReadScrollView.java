/*
 * Until setGestureDetector is called, every touch is plain scrolling. After that, each event goes
 * to the detector first and reaches ScrollView only when the detector does not consume it.
 */
package com.ralbetec.education.sinology01_up.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scrolls the lesson page and hands its own touch events to the page-turning gesture detector, so
 * that a swipe or a tap over the lesson text turns the page.
 */
public class ReadScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public ReadScrollView(Context context) {
		super(context);
	}

	public ReadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Which events count as consumed is decided by the listener behind the detector. Every
		// event it claims, a down included, is withheld from ScrollView's own scrolling.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Decides whether a drag on a QScrollView is vertical. It stores the verdict in the view's shared
 * verticalScroll flag and returns it as the consumed result of onScroll.
 */
package com.evmetix.qsports.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final QScrollView scrollView;

	ScrollGestureListener(QScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// once a mostly horizontal scroll is seen, the flag stays off
		if (scrollView.verticalScroll) {
			// Ties count as vertical, so a drag with equal x and y distance keeps the flag true.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				scrollView.verticalScroll = true;
			} else {
				scrollView.verticalScroll = false;
			}
		}

		return scrollView.verticalScroll;
	}
}

/*
 * Platform ScrollView subclass that adds onTouch, which routes a touch event to a given view
 * first.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView(Context context) {
		super(context);
	}

	public boolean onTouch(View v, MotionEvent ev) {
		boolean consume = false;

		// The scroll view's own onTouchEvent runs only when v does not consume the event.
		consume = v.onTouchEvent(ev);
		if (!consume) {
			consume = onTouchEvent(ev);
		}
		return consume;
	}

}

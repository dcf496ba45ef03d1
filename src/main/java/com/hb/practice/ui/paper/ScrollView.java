/*
 * A ScrollView subclass that adds a touch helper: the given child view handles the event first,
 * and if it does not consume it, this scroll view does.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {

	public ScrollView(Context context) {
		super(context);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// If the child consumes the event, true is returned and the scroll view never sees it.
		if(v.onTouchEvent(event)){
			return true;
		}
		return onTouchEvent(event);
	}

}

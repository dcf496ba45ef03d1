/*
 * A plain ProgressBar whose shorter constructors default to the horizontal progress bar style; it
 * draws nothing of its own, so the rounded look comes entirely from its resources.
 */
package com.hb.weex.ui.widget.cornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆角进度条：水平进度条，圆角外观由布局里的 progressDrawable 给出
 */
public class RoundCornerProgressBar extends ProgressBar {

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

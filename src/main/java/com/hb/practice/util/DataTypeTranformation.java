package com.hb.practice.util;

import com.hb.weex.util.FormaterUtil;

/**
 * Number formatting for display.
 */
public class DataTypeTranformation {

	/** A score without a needless fraction: 8.0 gives "8", 8.5 gives "8.5" (as the exam screens show it). */
	public static String doubleTranformationString(double value) {
		return FormaterUtil.getProgressText(value);
	}
}

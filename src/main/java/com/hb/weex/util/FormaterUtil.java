package com.hb.weex.util;

import java.text.DecimalFormat;

/**
 * Number texts of the exam screens (scores).
 */
public class FormaterUtil {

	/** A score with at most two decimals and no trailing zeros: 85.0 gives "85", 85.5 "85.5". */
	public static String getProgressText(double value) {
		return new DecimalFormat("#0.##").format(value);
	}

	/** A score with one decimal: 85 gives "85.0", 85.56 "85.6". */
	public static String transOnePoint(double value) {
		return new DecimalFormat("#0.0").format(value);
	}
}

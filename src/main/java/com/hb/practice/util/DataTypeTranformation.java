package com.hb.practice.util;

import java.math.BigDecimal;

/**
 * Number formatting for display.
 */
public class DataTypeTranformation {

	/** A score without a needless fraction: 8.0 gives "8", 8.5 gives "8.5". */
	public static String doubleTranformationString(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}

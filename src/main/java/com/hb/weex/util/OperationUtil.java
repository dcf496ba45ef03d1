/*
 * Rounds doubles to whole numbers with half-up rounding via the "#0" pattern, so 2.5 gives "3" and
 * -2.5 gives "-3". roundInt parses that text back to an int and throws NumberFormatException when
 * the result exceeds the int range.
 */
package com.hb.weex.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class OperationUtil {
	public static String round(double value) {
		DecimalFormat formater = new DecimalFormat("#0");
		formater.setRoundingMode(RoundingMode.HALF_UP);
		return formater.format(value);
	}
	
	public static int roundInt(double value) {
		DecimalFormat formater = new DecimalFormat("#0");
		formater.setRoundingMode(RoundingMode.HALF_UP);
		return Integer.valueOf(formater.format(value));
	}
}

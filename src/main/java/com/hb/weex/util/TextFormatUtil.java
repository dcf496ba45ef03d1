/*
 * Formats time values for display: formatTime drops the seconds from "yyyy-MM-dd HH:mm:ss" text,
 * and getTimeContent turns a number of seconds into minutes and seconds text.
 */
package com.hb.weex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextFormatUtil {
	public static String formatTime(String time) {
		String withoutSeconds = "";
		if(time == null || time.equals("")) {
			return "";
		}
		try {
			// Text that does not parse throws, the exception is caught and ignored, and "" is
			// returned.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
			withoutSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		} catch (Exception e) {

		}
		
		return withoutSeconds;
	}
	
	public static String getTimeContent(int seconds) {
		// Examples: 125 gives m=2, s=5 and "2分5秒"; 120 gives "2分钟"; 45 and 0 give "45秒" and "0秒".
		int s = seconds % 60;
		int m = seconds / 60;
		String content = "";
		if (m != 0 && s != 0) {
			// things like: xx分xx秒
			content = String.format("%d分%d秒", m, s);
		} else if (m == 0) {
			// things like: xx秒
			content = String.format("%d秒", s);
		} else if (m != 0 && s == 0) {
			// things like: xx分钟
			content = String.format("%d分钟", m);
		}
		return content;
	}
}

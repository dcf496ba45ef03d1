/*
 * Static string helpers: counting digits after a decimal point, counting and locating
 * non-overlapping occurrences of a substring, and joining an array with a separator.
 */
package com.hb.practice.ui.paper;

/**
 * <pre>
 *  
 * 描述：String工具类
 * 
 * </pre> 
 */
public class StringUtil {
	
	public static int getDecimalPointIndex(String num) {
		int count=0;//小数位数
		if(num==null||num.equals(""))return 0;
		// Only the part after the first dot is measured: "3.14" gives 2, "1.2.3" gives 1, and "5."
		// gives 0 because split drops the trailing empty part.
		String[] s = num.split("\\.");
		if (s.length < 2) return 0;
		count=s[1].length();
		return count;
	}

	/**
	 * 获取某字符在某字符串中出现多少次
	 */
	public static int getRepeatCount(String src, String des) {
		int count = 0;
		int fromIndex = 0;
		// Matches do not overlap, because the search resumes after each match; "aaaa" with "aa"
		// counts 2.
		while ((fromIndex = src.indexOf(des, fromIndex)) != -1) {
			count++;
			fromIndex += des.length();
		}
		return count;
	}

	/**
	 * 获取某字符串在某字符串中出现的所有下标
	 */
	public static int[] getRepeatIndexs(String src, String des) {
		int fromIndex = 0;
		// Counting first sizes the result array exactly; for "abcabc" with "bc" the result is [1,
		// 4].
		int count = getRepeatCount(src, des);
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			fromIndex = src.indexOf(des, fromIndex);
			if (fromIndex != -1) {
				result[i] = fromIndex;
				fromIndex += des.length();
			}
		}
		return result;
	}

	/**
	 * 数组合并字符串
	 */
	public static String mergeString(String[] src, String des) {
		StringBuffer buffer = new StringBuffer();
		int length = src.length;
		// For {"a","b","c"} joined by "," this gives "a,b,c". An empty array gives "".
		for (int i = 0; i < length; i++) {
			buffer.append(src[i]);
			if (i != length - 1) {
				buffer.append(des);
			} else {
				break;
			}
		}

		return buffer.toString();
	}
}

package com.hb.paper.ui.paper;

public class StringUtil {

	/**
	 * Counts the digits after the first '.'; for example "3.14" gives 2. Null, empty, no dot, or a
	 * trailing dot ("3.") gives 0.
	 */
	public static int getDecimalPointIndex(String str) {
		if (str == null || str.equals("")) {
			return 0;
		}
		String[] parts = str.split("\\.");
		if (parts.length < 2) {
			return 0;
		}
		return parts[1].length();
	}

	/**
	 * 获取某个子串在字符串中存在的个数
	 * 
	 * @param str
	 *            字符串
	 * @param sub
	 *            子串
	 * @return 个数
	 */
	public static int getRepeatCount(String str, String sub) {
		int count = 0;
		int index = 0;

		// Counts matches that do not overlap: "aaa" with "aa" gives 1.
		while ((str.indexOf(sub, index)) != -1) {
			index = str.indexOf(sub, index) + sub.length();
			count++;
		}
		return count;
	}

	/**
	 * 获取某个子串在字符串中重复出现的所有下标
	 * 
	 * @param source
	 *            字符串
	 * @param sub
	 *            子串
	 * @return 下标的数组
	 */
	public static int[] getRepeatIndexs(String source, String sub) {
		int index = 0;
		// The count and the positions come from the same non-overlapping scan, so every slot gets
		// filled. For example, "a,b,c" with "," gives [1, 3].
		int count = getRepeatCount(source, sub);
		int[] indexs = new int[count];

		for (int n = 0; n < count; n++) {
			index = source.indexOf(sub, index);
			if (index != -1) {
				indexs[n] = index;
				index = index + sub.length();
			}
		}
		return indexs;
	}

	/**
	 * 将数组各项合并起来形成字符串，通过分割符分隔
	 * 
	 * @param str
	 *            数组
	 * @param ch
	 *            分割符
	 * @return 字符串
	 */
	public static String mergeString(String[] str, String ch) {
		// The separator goes only between items; an empty array gives "".
		StringBuffer sb = new StringBuffer();
		int size = str.length;
		for (int i = 0; i < size; i++) {
			sb.append(str[i]);
			if (i == size - 1) {
				break;
			}
			sb.append(ch);
		}
		return sb.toString();
	}
}

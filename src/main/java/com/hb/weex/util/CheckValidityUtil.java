/*
 * Validates user input: email and postal code by regular expression, mobile numbers by length
 * alone, and passwords by returning an error message, or an empty string when the password is
 * acceptable. Callers use one lazily created instance, although no method reads instance state.
 */
package com.hb.weex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @Title: CheckValidityUtil.java 
 * @Description: 正则表达式的验证
 */
public class CheckValidityUtil {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CheckValidityUtil checkValidityUtil;

	/**
	 * Synchronized so that two threads calling at the same time cannot create two instances.
	 */
	public synchronized static CheckValidityUtil getInstance() {
		if (checkValidityUtil == null) {
			checkValidityUtil = new CheckValidityUtil();
		}
		return checkValidityUtil;
	}

	/**
	 * 验证邮箱
	 */
	public  boolean isEmail(String email) {
		if (email == null || "".equals(email)) {
			return false;
		}
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 正则表达式
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 验证手机号
	 */
	public  boolean isMobileNO(String mobiles) {
		// Only the length is checked, so any 11 characters pass, letters included.
		if (mobiles != null && mobiles.length()==11) {
			return true;
		}else {
			return false;
		}
	
	}

	/**
	 * 验证邮政编码
	 */
	public  boolean isPostEncoding(String postEncoding) {
		String regex = "^[1-9][0-9]{5}$";
		Pattern p = Pattern.compile(regex);
		// Six digits with a non-zero first digit: "100080" matches and "012345" does not. A null
		// argument makes matcher throw NullPointerException.
		Matcher m = p.matcher(postEncoding);
		return m.matches();
	}

	/***
	 * 判断6~18位密码校验
	 */
	public String isPwd(String password) {
		if (password == null||password.equals("")) {
			return "请输入密码";
		}
		 if (password.contains(" ")) {
			return "密码不允许空格";
		}
		// Length is checked last, so "ab c" reports the space and not the length; "abc12" (5)
		// fails, and 18 characters pass.
		if (password.length()<6||password.length()>18) {
			return "密码由6-18位组成，请检查";
		}
		// An empty result means the password passed every check.
		return "";
	}

}

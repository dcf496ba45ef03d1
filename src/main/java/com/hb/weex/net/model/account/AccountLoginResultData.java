/*
 * Plain holder for a login reply: the user info, a completion flag kept as an int, and the account
 * and password, each with a getter and setter.
 */
package com.hb.weex.net.model.account;

import com.hb.weex.net.model.user.UserModel;

/**
 * 获取用户信息的返回数据
 */
public class AccountLoginResultData {
	private UserModel userInfo;
	/**
	 * An int rather than a boolean, so callers compare it against numeric values.
	 */
	private int isCompletionInfo;
	private String account;
	private String password;

	public UserModel getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserModel userInfo) {
		this.userInfo = userInfo;
	}

	public int getIsCompletionInfo() {
		return isCompletionInfo;
	}

	public void setIsCompletionInfo(int isCompletionInfo) {
		this.isCompletionInfo = isCompletionInfo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

/*
 * Carries the fields of a user-profile update. It declares getters only, so nothing in this class
 * sets its fields.
 */
package com.hb.weex.net.model.account;

/**
 * 修改用户信息的参数
 */
public class UpdateUserInfo {
	private String userId;
	private String name;
	private String email;
	/**
	 * Spelled unitID, unlike userId, and a name-based JSON mapping follows that exact spelling.
	 */
	private String unitID;
	private String unitName;
	private String areaCode;
	private String areaName;
	private String displayPhotoUrl;

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getUnitID() {
		return unitID;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDisplayPhotoUrl() {
		return displayPhotoUrl;
	}
}

package com.hb.paper.net.model.user;

import java.io.Serializable;

/**
 * 当前用户 of the exam engine, kept by PaperEngine and saved with the activity state.
 */
public class UserModel implements Serializable {
	private String userId;

	public String getUserId() {
		if (userId == null) {
			userId = "";
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * One playable resource of a courseware; the player takes resUrl of the first entry as the play
 * address, whatever its level, and resUrl2 has a setter but no getter.
 */
package com.hb.studycontrol.net.model.course;

/**
 * 课件的播放资源：resLevel 清晰度级别，resUrl 地址，resUrl2 转换后的录播地址
 */
public class ResourceModel {
	private int resLevel;
	private String resUrl;
	private String resUrl2;

	public int getResLevel() {
		return resLevel;
	}

	public void setResLevel(int resLevel) {
		this.resLevel = resLevel;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public void setResUrl2(String resUrl2) {
		this.resUrl2 = resUrl2;
	}
}

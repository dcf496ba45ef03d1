/*
 * Describes one courseware and where to play it. The player takes the play address from resList,
 * and when that is empty it falls back to the first entry of multimediaList. Both list getters
 * create and keep an empty list on first read, so callers can iterate without null checks.
 * getPlayModelByLevel scans resList for a matching quality level.
 */
package com.hb.studycontrol.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件：type 1 pdf、2 视频、3 三分屏视频；coursewareLength 时长(秒)；vsid 下载地址
 */
public class CourseWareModel {
	private String coursewareId;
	private String coursewareName;
	/**
	 * Read by the player: 1 selects the PDF view, any other value the video view.
	 */
	private int type;
	/**
	 * Zero or negative means unknown; the player then falls back to the video's own duration.
	 */
	private int coursewareLength;
	private String multimediaId;
	private List<MultimediaModel> multimediaList;
	private List<ResourceModel> resList;
	private String vsid;
	private int downloadState;

	public String getCoursewareId() {
		return coursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	public String getCoursewareName() {
		return coursewareName;
	}

	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCoursewareLength() {
		return coursewareLength;
	}

	public void setCoursewareLength(int coursewareLength) {
		this.coursewareLength = coursewareLength;
	}

	public String getMultimediaId() {
		return multimediaId;
	}

	public void setMultimediaId(String multimediaId) {
		this.multimediaId = multimediaId;
	}

	/**
	 * Never null: an empty list when the reply had none.
	 */
	public List<MultimediaModel> getMultimediaList() {
		if (multimediaList == null) {
			// The new list is stored, so later calls and additions made through the returned list
			// share it.
			multimediaList = new ArrayList<MultimediaModel>();
		}
		return multimediaList;
	}

	public void setMultimediaList(List<MultimediaModel> multimediaList) {
		this.multimediaList = multimediaList;
	}

	/**
	 * Never null: an empty list when the reply had none.
	 */
	public List<ResourceModel> getResList() {
		if (resList == null) {
			resList = new ArrayList<ResourceModel>();
		}
		return resList;
	}

	public void setResList(List<ResourceModel> resList) {
		this.resList = resList;
	}

	public String getVsid() {
		return vsid;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * 按清晰度级别取播放资源，没有该级别时返回 null
	 */
	public ResourceModel getPlayModelByLevel(int level) {
		// Goes through getResList, so a null list becomes an empty one and the result is null.
		// Returns the first match; for levels [1, 2, 2] and level 2 it gives the second entry.
		for (ResourceModel res : getResList()) {
			if (res.getResLevel() == level) {
				return res;
			}
		}
		return null;
	}
}

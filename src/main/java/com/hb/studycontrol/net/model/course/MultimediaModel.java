/*
 * Groups a courseware's play resources and lecture handouts; neither getter creates a list, so
 * both may return null, which the player checks before using resList.
 */
package com.hb.studycontrol.net.model.course;

import java.util.List;

/**
 * 课件的多媒体数据：资源和讲义
 */
public class MultimediaModel {
	private List<ResourceModel> resList;
	private List<HandOutModel> lectureList;

	public List<ResourceModel> getResList() {
		return resList;
	}

	public void setResList(List<ResourceModel> resList) {
		this.resList = resList;
	}

	public List<HandOutModel> getLectureList() {
		return lectureList;
	}

	public void setLectureList(List<HandOutModel> lectureList) {
		this.lectureList = lectureList;
	}
}

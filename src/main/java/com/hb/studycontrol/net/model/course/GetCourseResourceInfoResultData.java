/*
 * Holds the course resource reply: the courseware list and the id of the last played courseware.
 * The player looks up its courseware by id through getCourseWareModelById before it starts play
 * initialization. A null id or no match yields null, and the player then stops without
 * initializing.
 */
package com.hb.studycontrol.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程播放资源：所有课件(按章节顺序)和上次播放的课件
 */
public class GetCourseResourceInfoResultData {
	private String courseId;
	private String lastPlayCoursewareId;
	// 原子能力Id
	private String originalAbilityId;
	private List<CourseWareModel> coursewarePlayList;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getLastPlayCoursewareId() {
		return lastPlayCoursewareId;
	}

	public void setLastPlayCoursewareId(String lastPlayCoursewareId) {
		this.lastPlayCoursewareId = lastPlayCoursewareId;
	}

	public String getOriginalAbilityId() {
		return originalAbilityId;
	}

	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}

	/**
	 * Never null: an empty list when the reply had none.
	 */
	public List<CourseWareModel> getCoursewarePlayList() {
		if (coursewarePlayList == null) {
			coursewarePlayList = new ArrayList<CourseWareModel>();
		}
		return coursewarePlayList;
	}

	public void setCoursewarePlayList(List<CourseWareModel> coursewarePlayList) {
		this.coursewarePlayList = coursewarePlayList;
	}

	/**
	 * 按课件Id取课件，没有时(或 id 为 null)返回 null
	 */
	public CourseWareModel getCourseWareModelById(String coursewareId) {
		// Guard so equals is called on a non-null id; coursewares whose own id is null never
		// match.
		if (coursewareId == null) {
			return null;
		}
		// Linear scan in list order; with duplicate ids the first entry wins.
		for (CourseWareModel courseWare : getCoursewarePlayList()) {
			if (coursewareId.equals(courseWare.getCoursewareId())) {
				return courseWare;
			}
		}
		return null;
	}
}

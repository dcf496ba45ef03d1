/*
 * One chapter of a course, grouping its coursewares in a list. The list getter returns whatever
 * was set, so it can be null, unlike the lazily created lists in CourseWareModel.
 */
package com.hb.studycontrol.net.model.course;

import java.util.List;

/**
 * 课程章节
 */
public class ChapterModel {
	private String chapterId;
	private String chapterName;
	private List<CourseWareModel> coursewareList;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public List<CourseWareModel> getCoursewareList() {
		return coursewareList;
	}

	public void setCoursewareList(List<CourseWareModel> coursewareList) {
		this.coursewareList = coursewareList;
	}
}

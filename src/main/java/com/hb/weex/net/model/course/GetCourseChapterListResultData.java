/*
 * Chapter-list reply. CourseInfoCatalogFragment replaces a null list with an empty one before
 * showing and forwarding it.
 */
package com.hb.weex.net.model.course;

import java.util.List;

/**
 * 课程目录：章节列表
 */
public class GetCourseChapterListResultData {
	private List<ChapterModel> chapterList;

	public List<ChapterModel> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<ChapterModel> chapterList) {
		this.chapterList = chapterList;
	}
}

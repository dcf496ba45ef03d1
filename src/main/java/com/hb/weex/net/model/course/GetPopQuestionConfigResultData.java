/*
 * A course's pop-up question config, holding one entry per courseware, with lookups that never
 * return null. getCourseWareConfig searches the list in order by courseWareId, and getQuestionList
 * builds on it.
 */
package com.hb.weex.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的弹题配置，每个课件一项(按 courseWareId 查找)
 */
public class GetPopQuestionConfigResultData {
	private List<CourseWareQuestionModel> courseWareQuestionList;

	public List<CourseWareQuestionModel> getCourseWareQuestionList() {
		return courseWareQuestionList;
	}

	public void setCourseWareQuestionList(List<CourseWareQuestionModel> courseWareQuestionList) {
		this.courseWareQuestionList = courseWareQuestionList;
	}

	/**
	 * 课件的弹题配置；课件没有配置时给出不弹题的空配置(没有题目)
	 */
	public CourseWareQuestionModel getCourseWareConfig(String courseWareId) {
		// A null list or a null id falls straight through to the empty default. When ids are
		// duplicated, the first match wins.
		if (courseWareQuestionList != null && courseWareId != null) {
			for (CourseWareQuestionModel model : courseWareQuestionList) {
				if (courseWareId.equals(model.getCourseWareId())) {
					return model;
				}
			}
		}
		// A new object is made on each call, so changes to it are not stored back in the list.
		return new CourseWareQuestionModel();
	}

	/**
	 * 课件的题目列表，没有时为空列表
	 */
	public List<CourseWareQuestionListModel> getQuestionList(String courseWareId) {
		return getCourseWareConfig(courseWareId).getQuestionList();
	}

	/**
	 * 题目列表中各题的Id，列表为 null 时给空列表
	 */
	public List<String> getQuestionIdList(List<CourseWareQuestionListModel> questionList) {
		List<String> idList = new ArrayList<String>();
		if (questionList != null) {
			for (CourseWareQuestionListModel model : questionList) {
				// Keeps the order and any duplicates of the input; a question with no id adds
				// null.
				idList.add(model.getQuestionId());
			}
		}
		return idList;
	}
}

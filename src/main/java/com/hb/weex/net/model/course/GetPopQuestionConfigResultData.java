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
	 * 课件的弹题配置，没有时返回 null
	 */
	public CourseWareQuestionModel getCourseWareConfig(String courseWareId) {
		if (courseWareQuestionList == null || courseWareId == null) {
			return null;
		}
		for (CourseWareQuestionModel model : courseWareQuestionList) {
			if (courseWareId.equals(model.getCourseWareId())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 课件的题目列表，没有该课件配置时返回 null
	 */
	public List<CourseWareQuestionListModel> getQuestionList(String courseWareId) {
		CourseWareQuestionModel model = getCourseWareConfig(courseWareId);
		return model == null ? null : model.getQuestionList();
	}

	/**
	 * 题目列表中各题的Id，列表为 null 时给空列表
	 */
	public List<String> getQuestionIdList(List<CourseWareQuestionListModel> questionList) {
		List<String> idList = new ArrayList<String>();
		if (questionList != null) {
			for (CourseWareQuestionListModel model : questionList) {
				idList.add(model.getQuestionId());
			}
		}
		return idList;
	}
}

/*
 * Wraps the interleaved question list passed in from page script. The list is returned as stored
 * and may be null.
 */
package com.hb.weex.net.model.course;

import java.util.List;

/**
 * 穿插题数据(由页面脚本传入)
 */
public class LeakPopQuestionData {
	private List<LeakPopQuestionModel> questionList;

	public List<LeakPopQuestionModel> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<LeakPopQuestionModel> questionList) {
		this.questionList = questionList;
	}
}

/*
 * One entry in a courseware's pop-up question list.
 * GetPopQuestionConfigResultData.getQuestionIdList reads its questionId.
 */
package com.hb.weex.net.model.course;

/**
 * 课件弹题配置中的一道题：timePoint 弹出时间点(秒)，show 是否已答过
 */
public class CourseWareQuestionListModel {
	private String questionId;
	private int timePoint;
	/**
	 * This per-question value is separate from the courseware-wide verificationFormValue in
	 * CourseWareQuestionModel.
	 */
	private int verificationFormValue;
	/**
	 * Read through isShow, so its property name is show.
	 */
	private boolean show;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(int timePoint) {
		this.timePoint = timePoint;
	}

	public int getVerificationFormValue() {
		return verificationFormValue;
	}

	public void setVerificationFormValue(int verificationFormValue) {
		this.verificationFormValue = verificationFormValue;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}

/*
 * Pop-up question settings for one courseware, found by courseWareId in
 * GetPopQuestionConfigResultData. A new instance is what that lookup returns for a courseware with
 * no config: enable is false, every int is 0 and the question list is empty, so callers see no
 * questions to pop.
 */
package com.hb.weex.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个课件的弹题配置：interceptMode 0 无限次 1 有限次；triggerForm 0 时间点 1 百分比 2 秒
 */
public class CourseWareQuestionModel {
	private String courseWareId;
	/**
	 * False on the default instance returned for a courseware with no config.
	 */
	private boolean enable;
	private int interceptMode;
	/**
	 * These are courseware-wide verification settings; each question also carries its own
	 * verificationFormValue.
	 */
	private int verificationForm;
	private int verificationFormValue;
	private int popForm;
	private int triggerForm;
	/**
	 * Read according to triggerForm, for example as seconds when triggerForm is 2.
	 */
	private int triggerFormValue;
	/**
	 * The boolean fields have is-getters, so their property names are enable, hasAnswerRecord and
	 * showAnswer.
	 */
	private boolean hasAnswerRecord;
	private boolean showAnswer;
	private List<CourseWareQuestionListModel> questionList;

	public String getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getInterceptMode() {
		return interceptMode;
	}

	public void setInterceptMode(int interceptMode) {
		this.interceptMode = interceptMode;
	}

	public int getVerificationForm() {
		return verificationForm;
	}

	public void setVerificationForm(int verificationForm) {
		this.verificationForm = verificationForm;
	}

	public int getVerificationFormValue() {
		return verificationFormValue;
	}

	public void setVerificationFormValue(int verificationFormValue) {
		this.verificationFormValue = verificationFormValue;
	}

	public int getPopForm() {
		return popForm;
	}

	public void setPopForm(int popForm) {
		this.popForm = popForm;
	}

	public int getTriggerForm() {
		return triggerForm;
	}

	public void setTriggerForm(int triggerForm) {
		this.triggerForm = triggerForm;
	}

	public int getTriggerFormValue() {
		return triggerFormValue;
	}

	public void setTriggerFormValue(int triggerFormValue) {
		this.triggerFormValue = triggerFormValue;
	}

	public boolean isHasAnswerRecord() {
		return hasAnswerRecord;
	}

	public void setHasAnswerRecord(boolean hasAnswerRecord) {
		this.hasAnswerRecord = hasAnswerRecord;
	}

	public boolean isShowAnswer() {
		return showAnswer;
	}

	public void setShowAnswer(boolean showAnswer) {
		this.showAnswer = showAnswer;
	}

	/**
	 * Never null: an empty list when there are no questions.
	 */
	public List<CourseWareQuestionListModel> getQuestionList() {
		// The list is created and stored on first read, so items added to the returned list stay
		// in this object.
		if (questionList == null) {
			questionList = new ArrayList<CourseWareQuestionListModel>();
		}
		return questionList;
	}

	/**
	 * Accepts null; the next getQuestionList call replaces it with an empty list.
	 */
	public void setQuestionList(List<CourseWareQuestionListModel> questionList) {
		this.questionList = questionList;
	}
}

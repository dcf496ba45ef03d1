/*
 * One interleaved question as passed in from page script. It ties a question id to its course,
 * courseware and media, with a verification value and video markers. Unlike
 * GetCourseDetailResultData, getMarker here returns the field as stored, so it may be null.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/**
 * 穿插题
 */
public class LeakPopQuestionModel {
	private String questionId;
	private String courseId;
	private String courseWareId;
	private String mediaId;
	/**
	 * Has the same name as the per-question value in CourseWareQuestionListModel.
	 */
	private int verificationFormValue;
	private List<MarkerModel> marker;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public int getVerificationFormValue() {
		return verificationFormValue;
	}

	public void setVerificationFormValue(int verificationFormValue) {
		this.verificationFormValue = verificationFormValue;
	}

	public List<MarkerModel> getMarker() {
		return marker;
	}

	public void setMarker(List<MarkerModel> marker) {
		this.marker = marker;
	}
}

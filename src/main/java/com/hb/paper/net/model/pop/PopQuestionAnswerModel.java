/*
 * Serialised property by property into the request: submitSingleQuestionAnswer sends every
 * property plus questionSourceType, and the platform variant lays these properties over
 * ExamPlatformInfo's keys.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;
import java.util.List;

/**
 * 弹题答题对象: who answers which pop-up question where (app-context ids, course, courseware,
 * media, user), the answer (option ids), the id of the earlier attempt ("" on the first) and the
 * course markers as objectList. Sent as the data of submitQuizAnswer.
 */
public class PopQuestionAnswerModel implements Serializable {
	/**
	 * platformId through organizationId may be left null or "" when an ExamPlatformInfo is sent
	 * alongside, since the platform's values of the same names are then used.
	 */
	private String platformId;
	private String platformVersionId;
	private String projectId;
	private String subProjectId;
	private String unitId;
	private String organizationId;
	/**
	 * Not filled from the platform info, whose source field is named trainSourceId.
	 */
	private String sourceId;
	private String courseId;
	private String courseWareId;
	private String mediaId;
	private String userId;
	private String questionId;
	/**
	 * The "" of a first attempt is dropped by the platform variant, so the server sees no key at
	 * all, while the plain variant sends it as given.
	 */
	private String answerQuestionId;
	/**
	 * A list is never "", so in the platform variant any non-null list is sent, an empty one
	 * included.
	 */
	private List<String> answer;
	/**
	 * Each entry is an ExamObjectDto; a null list is left out by the platform variant's filter.
	 */
	private List<ExamObjectDto> objectList;

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getPlatformVersionId() {
		return platformVersionId;
	}

	public void setPlatformVersionId(String platformVersionId) {
		this.platformVersionId = platformVersionId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getSubProjectId() {
		return subProjectId;
	}

	public void setSubProjectId(String subProjectId) {
		this.subProjectId = subProjectId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerQuestionId() {
		return answerQuestionId;
	}

	public void setAnswerQuestionId(String answerQuestionId) {
		this.answerQuestionId = answerQuestionId;
	}

	public List<String> getAnswer() {
		return answer;
	}

	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}

	public List<ExamObjectDto> getObjectList() {
		return objectList;
	}

	public void setObjectList(List<ExamObjectDto> objectList) {
		this.objectList = objectList;
	}
}

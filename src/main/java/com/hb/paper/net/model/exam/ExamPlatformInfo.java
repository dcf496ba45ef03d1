/*
 * Carries the app-context ids the exam service needs; ExamNetwork reads it through toMap, so each
 * property becomes a request key of the same name.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * 考试平台信息: the ids of the app context (built from it by JSON) that the exam service signs
 * in with, and the exam server's domain ("http://host:port/").
 */
public class ExamPlatformInfo implements Serializable {
	/**
	 * platformId through organizationId share their names with PopQuestionAnswerModel, so
	 * submitSingleQuestionAnswerOnPlatform uses them where the answer model's value is null or "".
	 */
	private String platformId;
	private String platformVersionId;
	private String projectId;
	private String subProjectId;
	private String unitId;
	private String organizationId;
	/**
	 * Has no counterpart in the answer model, whose field is sourceId, so it is always sent under
	 * its own key.
	 */
	private String trainSourceId;
	/**
	 * Serialised like the ids, so it also goes into the login and platform request bodies.
	 */
	private String examServeDomain;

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

	public String getTrainSourceId() {
		return trainSourceId;
	}

	public void setTrainSourceId(String trainSourceId) {
		this.trainSourceId = trainSourceId;
	}

	public String getExamServeDomain() {
		return examServeDomain;
	}

	public void setExamServeDomain(String examServeDomain) {
		this.examServeDomain = examServeDomain;
	}
}

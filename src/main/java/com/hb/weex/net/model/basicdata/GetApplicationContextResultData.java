/*
 * Bean for the application-context reply. MyEngine.initExam and AppConfigManager.initPreFakeStudy
 * serialise it to JSON and read it back as other platform-info classes. Renaming a property here
 * therefore changes which fields those copies receive. AppConfigManager.getPlatformModel reads the
 * ids directly through the getters.
 */
package com.hb.weex.net.model.basicdata;

/**
 * 应用上下文：当前用户所在项目的平台、项目、单位等 id，以及学习和考试服务的域名
 */
public class GetApplicationContextResultData {
	/**
	 * Fills PlmId in getPlatformModel.
	 */
	private String platformId;
	/**
	 * Fills both DataPlatformVersionId and PvmId in getPlatformModel.
	 */
	private String platformVersionId;
	/**
	 * Fills both DataProjectId and PrmId in getPlatformModel.
	 */
	private String projectId;
	private String subProjectId;
	private String unitId;
	private String organizationId;
	/**
	 * Not read by getPlatformModel; it reaches the engines only through the JSON copies.
	 */
	private String trainSourceId;
	/**
	 * The study and exam domains, like trainSourceId, reach other classes only through the JSON
	 * copies.
	 */
	private String studyServeDomain;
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

	public String getStudyServeDomain() {
		return studyServeDomain;
	}

	public void setStudyServeDomain(String studyServeDomain) {
		this.studyServeDomain = studyServeDomain;
	}

	public String getExamServeDomain() {
		return examServeDomain;
	}

	public void setExamServeDomain(String examServeDomain) {
		this.examServeDomain = examServeDomain;
	}
}

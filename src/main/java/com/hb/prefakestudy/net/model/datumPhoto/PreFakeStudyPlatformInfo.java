/*
 * Bean carrying two service hosts and seven user and platform ids, all strings with no defaults.
 * The seven ids have the same names as CheckPointModel's id fields, so a check request can be
 * filled from one instance. The two hosts have no counterpart in that request and stay here. A
 * getter returns null for any field that was never set, so a copy into CheckPointModel carries
 * that null along.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 刷脸检测的平台信息：两个服务地址、用户及平台的各个 ID
 */
public class PreFakeStudyPlatformInfo {
    /**
     * This host is kept apart from businessServerHost. Use the name as spelled, including its
     * "Hot" part.
     */
    private String serverHotPreFakeStudyDomain;
    /**
     * The comment on PreFakeStudyInterfaceParams places its paths on the business server, which is
     * this host.
     */
    private String businessServerHost;
    private String userId;
    private String platformId;
    private String platformVersionId;
    private String projectId;
    private String subProjectId;
    private String organizationId;
    private String unitId;

    public String getServerHotPreFakeStudyDomain() {
        return serverHotPreFakeStudyDomain;
    }

    public void setServerHotPreFakeStudyDomain(String serverHotPreFakeStudyDomain) {
        this.serverHotPreFakeStudyDomain = serverHotPreFakeStudyDomain;
    }

    public String getBusinessServerHost() {
        return businessServerHost;
    }

    public void setBusinessServerHost(String businessServerHost) {
        this.businessServerHost = businessServerHost;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

}

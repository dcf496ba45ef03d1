/*
 * Bean for the request body of the cheat check. It holds configuration and mode ids, a dimensions
 * count, a record point, course markers, and the user and platform ids. The seven ids (userId,
 * platformId, platformVersionId, projectId, subProjectId, organizationId, unitId) have the same
 * names as fields of PreFakeStudyPlatformInfo, so they can be copied across one by one. No field
 * has a default beyond Java's: the strings and markers start as null, and dimensions starts at 0.
 */
package com.hb.prefakestudy.net.model.datumPhoto;

import java.util.ArrayList;

/**
 * 作弊检测请求参数
 */
public class CheckPointModel {
    private String configId;
    private String modeId;
    /**
     * This is the only int field, so when it is unset it reads as 0 rather than null, unlike every
     * other field here.
     */
    private int dimensions;
    private String recordPoint;
    /**
     * setMarkers keeps the caller's list as given, so later changes to that list show up in this
     * request. A null list stays null.
     */
    private ArrayList<PreFakeStudyMarkerModel> markers;
    private String platformId;
    private String platformVersionId;
    private String projectId;
    private String subProjectId;
    private String organizationId;
    private String unitId;
    private String userId;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public int getDimensions() {
        return dimensions;
    }

    public void setDimensions(int dimensions) {
        this.dimensions = dimensions;
    }

    public String getRecordPoint() {
        return recordPoint;
    }

    public void setRecordPoint(String recordPoint) {
        this.recordPoint = recordPoint;
    }

    public ArrayList<PreFakeStudyMarkerModel> getMarkers() {
        return markers;
    }

    public void setMarkers(ArrayList<PreFakeStudyMarkerModel> markers) {
        this.markers = markers;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

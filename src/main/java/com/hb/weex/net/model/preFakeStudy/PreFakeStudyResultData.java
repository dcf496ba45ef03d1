/*
 * Face-check config for one courseware, identified by config and mode ids. Whether
 * triggerFormValue or timePointList applies depends on triggerForm. The list is returned as stored
 * and may be null.
 */
package com.hb.weex.net.model.preFakeStudy;

import java.util.ArrayList;

/**
 * 课件的刷脸检测配置：triggerForm 0 按时间节点，2 按固定间隔（秒），3 按时间比（%）；
 * triggerFormValue 为间隔值，timePointList 为时间节点
 */
public class PreFakeStudyResultData {
    private String configId;
    private String modeId;
    private int triggerForm;
    /**
     * With triggerForm 2, a value of 300 means every 300 seconds; with triggerForm 3, a value of
     * 25 means 25 percent.
     */
    private int triggerFormValue;
    /**
     * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
     */
    private ArrayList<TimePointModel> timePointList;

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

    public ArrayList<TimePointModel> getTimePointList() {
        return timePointList;
    }

    public void setTimePointList(ArrayList<TimePointModel> timePointList) {
        this.timePointList = timePointList;
    }
}

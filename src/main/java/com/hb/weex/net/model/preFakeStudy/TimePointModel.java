/*
 * Bean for a single time point, used as an element of PreFakeStudyResultData's timePointList.
 */
package com.hb.weex.net.model.preFakeStudy;

/**
 * 刷脸检测的时间节点（单位：秒）
 */
public class TimePointModel {
    private int timePoint;

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }
}

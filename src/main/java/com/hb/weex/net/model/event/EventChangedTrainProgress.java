/*
 * Carries a training id, a float progress and an isUpdated flag for broadcasting a change in
 * training progress. The getters return fields as stored, so trainId is null until set and the
 * flag is false.
 */
package com.hb.weex.net.model.event;

/**
 * 已改变培训进度，广播消息
 */
public class EventChangedTrainProgress {
    public boolean getIsUpdated() {
        return isUpdated;
    }
    public float getProgress() {
        return progress;
    }
    public String getTrainId() {
        return trainId;
    }
    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }
    public void setProgress(float progress) {
        this.progress = progress;
    }
    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }
    private boolean isUpdated;
    private float progress;
    private String trainId;
}

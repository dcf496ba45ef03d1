/*
 * Carries the result of a platform play initialization over the event bus. The same type serves
 * both finish tags, and the tag, not a field, tells them apart. The player fragment checks
 * isSuccess first, then matches getCourseWareId against the courseware it is waiting for. It reads
 * getLastPosition as the resume point and getInitResultData for the platform's own result object.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 播放初始化结束事件(.Event_PlayInit_Finished / .Event_PlayInit_Finished_NoPlay)：progress 平台进度(%)，
 * lastPosition 平台记录的播放位置(秒)，initResultData 平台的初始化结果对象
 */
public class EventPlayInitFinish {
	/**
	 * Defaults to false, so an event whose sender never sets it counts as a failure.
	 */
	private boolean isSuccess;
	private String courseId;
	private String courseWareId;
	private long progress;
	private long lastPosition;
	/**
	 * Typed as Object because its class depends on the platform; the player casts it to
	 * PlayInitResultData_6 when it needs a fallback URL.
	 */
	private Object initResultData;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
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

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}

	public Object getInitResultData() {
		return initResultData;
	}

	public void setInitResultData(Object initResultData) {
		this.initResultData = initResultData;
	}
}

/*
 * Payload for a new download task: courseware id, state code, percent and vsid. Unlike the failed,
 * finished and progress events it carries courseWareId, and unlike finished and progress it has no
 * fileTotalSize.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 课件下载任务创建事件
 */
public class EventDownlodCreated {
	private String courseWareId;
	private int downloadState;
	private int percent;
	private String vsid;

	public String getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getVsid() {
		return vsid;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}
}

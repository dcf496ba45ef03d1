/*
 * Payload with the same four fields as the finished event. percent is an int with no range check,
 * so any value set, including one above 100, is passed on unchanged.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 课件下载进度事件
 */
public class EventDownlodProgress {
	private int downloadState;
	private int percent;
	private String vsid;
	private long fileTotalSize;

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

	public long getFileTotalSize() {
		return fileTotalSize;
	}

	public void setFileTotalSize(long fileTotalSize) {
		this.fileTotalSize = fileTotalSize;
	}
}

/*
 * Reply to a platform 6 progress submission; getCore never returns null, creating and keeping an
 * empty CoreModel when the reply had none, so callers can read core fields without checks.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 学习平台6 提交进度结果，recordId 为提交时带上的本地记录Id
 */
public class SubmitPlayProgressResultData_6 {
	private String courseId;
	private String courseWareId;
	private long recordId;
	private CoreModel core;

	public String getCourseId() {
		return courseId;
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

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public CoreModel getCore() {
		if (core == null) {
			core = new CoreModel();
		}
		return core;
	}

	public void setCore(CoreModel core) {
		this.core = core;
	}
}

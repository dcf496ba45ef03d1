/*
 * Reply to a platform 5 progress submission; recordId echoes the local record, so the caller can
 * match the reply to what it sent, and studyCurrentScale gives the study position in the reply.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 学习平台5 提交进度结果，recordId 为提交时带上的本地记录Id
 */
public class SubmitPlayProgressResultData_5 {
	private String courseId;
	private String courseWareId;
	private long recordId;
	private long studyCurrentScale;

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

	public long getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public void setStudyCurrentScale(long studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}
}

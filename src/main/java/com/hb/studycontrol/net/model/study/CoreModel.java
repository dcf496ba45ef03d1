/*
 * Plain holder for the core study data of a platform 6 reply: lesson id, progress, position,
 * timing mode, status, token and record ids. All fields are set and read through plain accessors
 * with no validation, so strings may be null and numbers default to zero.
 * SubmitPlayProgressResultData_6 creates an empty instance when its reply has none.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 学习平台6 播放初始化返回的核心学习数据
 */
public class CoreModel {
	private String lessonId;
	// 学习进度(%)
	private double studySchedule;
	// 学习刻度(秒)
	private int studyCurrentScale;
	// 计时模式: scale 按刻度, schedule 按进度
	private String timingMode;
	private String primaryKey;
	private String coursewareRecordId;
	private String token;
	private String lessonStatus;
	private String courseRecordId;

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	/**
	 * Percentage kept as a double, so fractional progress such as 37.5 survives, unlike the long
	 * progress of the platform 5 reply.
	 */
	public double getStudySchedule() {
		return studySchedule;
	}

	public void setStudySchedule(double studySchedule) {
		this.studySchedule = studySchedule;
	}

	public int getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public void setStudyCurrentScale(int studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	/**
	 * Returned as stored; only scale and schedule are described, and nothing here checks the
	 * value.
	 */
	public String getTimingMode() {
		return timingMode;
	}

	public void setTimingMode(String timingMode) {
		this.timingMode = timingMode;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getCoursewareRecordId() {
		return coursewareRecordId;
	}

	public void setCoursewareRecordId(String coursewareRecordId) {
		this.coursewareRecordId = coursewareRecordId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLessonStatus() {
		return lessonStatus;
	}

	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public String getCourseRecordId() {
		return courseRecordId;
	}

	public void setCourseRecordId(String courseRecordId) {
		this.courseRecordId = courseRecordId;
	}
}

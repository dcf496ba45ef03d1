/*
 * Plain holder for a platform 5 play initialization reply: who is studying (user, class, course,
 * courseware), the recorded progress and position, the submit interval and a primary key. Progress
 * and position are longs, unlike the double and int used by the platform 6 CoreModel. Unlike the
 * platform 6 models, nothing here creates defaults, so customData stays null when the reply had
 * none.
 */
package com.hb.studycontrol.net.model.study;

/**
 * 学习平台5 播放初始化结果
 */
public class PlayInitResultData_5 {
	private String userId;
	private String classId;
	private String courseId;
	private String courseWareId;
	private long studySchedule;
	private long studyCurrentScale;
	private int intervalTime;
	private String primaryKey;
	private CustomDataModel customData;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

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

	public long getStudySchedule() {
		return studySchedule;
	}

	public void setStudySchedule(long studySchedule) {
		this.studySchedule = studySchedule;
	}

	public long getStudyCurrentScale() {
		return studyCurrentScale;
	}

	public void setStudyCurrentScale(long studyCurrentScale) {
		this.studyCurrentScale = studyCurrentScale;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * May return null when the reply had no custom data; no empty object is created.
	 */
	public CustomDataModel getCustomData() {
		return customData;
	}

	public void setCustomData(CustomDataModel customData) {
		this.customData = customData;
	}
}

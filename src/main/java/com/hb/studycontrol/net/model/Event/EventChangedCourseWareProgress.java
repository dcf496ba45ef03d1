/*
 * Event payload naming a course and a courseware with their progress. schedule is a double, so a
 * value like 37.5 keeps its fraction, and an unset schedule reads as 0.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 课件学习进度变化事件(.Event_ChangedCourseWareProgress)，schedule 为平台返回的进度(%)
 */
public class EventChangedCourseWareProgress {
	private String courseId;
	private String courseWareId;
	private double schedule;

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

	public double getSchedule() {
		return schedule;
	}

	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}
}

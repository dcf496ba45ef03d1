/*
 * A serializable course summary with id, name, picture path, progress and a local type. The local
 * type can be set but has no getter here.
 */
package com.hb.weex.net.model.course;

/**
 * 课程信息(课程详情接口)：schedule 学习进度(%)，mLocalType 本地课程类型
 */
public class CourseCenterModel implements java.io.Serializable {
	private String courseId;
	private String courseName;
	private String coursePicPath;
	/**
	 * Stored as a double, so fractional progress such as 37.5 is kept.
	 */
	private double schedule;
	/**
	 * Has a setter but no getter in this class, so code that reads through getters cannot see it.
	 */
	private int mLocalType;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoursePicPath() {
		return coursePicPath;
	}

	public void setCoursePicPath(String coursePicPath) {
		this.coursePicPath = coursePicPath;
	}

	public double getSchedule() {
		return schedule;
	}

	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}

	public void setmLocalType(int mLocalType) {
		this.mLocalType = mLocalType;
	}
}

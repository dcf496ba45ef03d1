/*
 * Plain holder for a course's id, name and picture path; each getter returns the stored value,
 * null when it was never set.
 */
package com.hb.studycontrol.net.model.course;

/**
 * 课程
 */
public class CourseModel {
	private String courseId;
	private String courseName;
	private String coursePicPath;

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
}

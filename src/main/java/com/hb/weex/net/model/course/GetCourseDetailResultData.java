/*
 * Course-detail reply with id, name, picture path and video markers. Only the marker list is
 * filled in lazily by its getter.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情：名称、海报和视频标记
 */
public class GetCourseDetailResultData {
	private String courseId;
	private String courseName;
	private String coursePicPath;
	private List<MarkerModel> marker;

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

	/**
	 * Never null: an empty list when the reply had no markers.
	 */
	public List<MarkerModel> getMarker() {
		// The new list is stored, so later additions made through the returned list are kept.
		if (marker == null) {
			marker = new ArrayList<MarkerModel>();
		}
		return marker;
	}

	/**
	 * Null is allowed here; the getter replaces it with an empty list.
	 */
	public void setMarker(List<MarkerModel> marker) {
		this.marker = marker;
	}
}

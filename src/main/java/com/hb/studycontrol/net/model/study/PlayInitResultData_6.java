/*
 * Carries the result of a play-initialisation step: class, course, courseware and user ids, a
 * record id, a play pattern, a type and a url. It also holds two flags, an untyped tag, nested
 * core and objectives models, and a list of markers. Plain getters and setters make up most of it.
 * The core and objectives getters create an empty model on first read, so they never return null.
 * Every other reference field, including the marker list, stays null until it is set.
 */
package com.hb.studycontrol.net.model.study;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

public class PlayInitResultData_6 {

	private String classId;
	private String courseId;
	/**
	 * A primitive long, so it reads 0 until a value is set.
	 */
	private long recordId;
	private String pattern;
	private String type;
	private String url;
	private boolean isPlay;
	private boolean test;
	private String originalAbilityId;//原子能力Id
	/**
	 * Typed as Object, so callers have to cast it to whatever was stored.
	 */
	private Object tag;

	private CoreModel core;
	private ObjectiveModel objectives;
	private List<MarkerModel> marker;
	private String userId;
	private String courseWareId;

	public String getClassId() {
		return classId;
	}

	/**
	 * A new CoreModel is created and stored the first time this is read while the field is null.
	 * Later reads return that same instance, so changes made through it are kept. After
	 * setCore(null), the next read creates a fresh model.
	 */
	public CoreModel getCore() {
		if(core == null) {
			core = new CoreModel();
		}
		return core;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	/**
	 * The getter is named getIsPlay rather than isPlay, which matches the setIsPlay pair.
	 */
	public boolean getIsPlay() {
		return isPlay;
	}

	/**
	 * This has no lazy default, unlike core and objectives, so it can return null.
	 */
	public List<MarkerModel> getMarker() {
		return marker;
	}

	/**
	 * This follows the same lazy-create-and-store rule as getCore.
	 */
	public ObjectiveModel getObjectives() {
		if(objectives == null) {
			objectives = new ObjectiveModel();
		}
		return objectives;
	}

	public String getOriginalAbilityId() {
		return originalAbilityId;
	}

	public String getPattern() {
		return pattern;
	}

	public long getRecordId() {
		return recordId;
	}

	public Object getTag() {
		return tag;
	}

	public boolean getTest() {
		return test;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setCore(CoreModel core) {
		this.core = core;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public void setMarker(List<MarkerModel> markerList) {
		this.marker = markerList;
	}

	public void setObjectives(ObjectiveModel objectives) {
		this.objectives = objectives;
	}

	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

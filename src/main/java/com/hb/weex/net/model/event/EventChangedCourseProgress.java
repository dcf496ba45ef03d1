/*
 * Carries the ids of a course and a courseware whose progress changed, for broadcasting. Both
 * getters turn a null field into an empty string and keep it, so readers never get null.
 */
package com.hb.weex.net.model.event;

/**
 * 已改变课程进度或者课件进度，广播消息
 */
public class EventChangedCourseProgress {
    public String getCourseId() {
        if (courseId == null) {
            courseId = "";
        }
        return courseId;
    }
    public String getCourseWareId() {
        if (courseWareId == null) {
            courseWareId = "";
        }
        return courseWareId;
    }
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }
    private String courseId;
    private String courseWareId;
}

// Stand-in for the video player's offline manager: what the app stores with an offline video (its course,
// chapter and courseware as JSON, user, class, marker); urls is the video address the file was created for,
// filled in by OfflineMgr.
package com.hb.vplayer.offline;

public class OffineExtraModel {

    private String courseTag;
    private String chapterTag;
    private String courseWareTag;
    private String userId;
    private String classId;
    private String className;
    private String marker;
    private String urls;

    public String getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public String getChapterTag() {
        return chapterTag;
    }

    public void setChapterTag(String chapterTag) {
        this.chapterTag = chapterTag;
    }

    public String getCourseWareTag() {
        return courseWareTag;
    }

    public void setCourseWareTag(String courseWareTag) {
        this.courseWareTag = courseWareTag;
    }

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}

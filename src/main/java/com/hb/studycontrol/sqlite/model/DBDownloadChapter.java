/*
 * ActiveAndroid row for a downloaded chapter. Only the chapter id, course id and name are columns.
 * The courseware list and the three counters are plain fields that the caller fills in memory, so
 * a freshly loaded row has them at zero and the list empty.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "T_DOWNLOAD_CHAPTER")
public class DBDownloadChapter extends Model {

    // 章节ID
    @Column(name = "chapterId")
    private String chapterId;
    // 所属课程Id
    @Column(name = "courseId")
    private String courseId;
    // 章节名称
    @Column(name = "chapterName")
    private String chapterName;
    /**
     * The getter creates an empty list on first use and the setter ignores null, so the getter
     * never returns null.
     */
    private List<DBDownloadCourseWare> courseWareList;
    private int courseWareNumbers;
    private int courseWareHaveDownloadedNumbers;
    private int courseWareHaveDownloadedSize;

    /**
     * Compares chapter ids only. getChapterId has no null default, so this object's id must be set
     * before it is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DBDownloadChapter)) {
            return false;
        }
        DBDownloadChapter temp = (DBDownloadChapter) o;
        return (getChapterId().equals(temp.getChapterId()));
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getCourseWareHaveDownloadedNumbers() {
        return courseWareHaveDownloadedNumbers;
    }

    public int getCourseWareHaveDownloadedSize() {
        return courseWareHaveDownloadedSize;
    }

    public List<DBDownloadCourseWare> getCourseWareList() {
        if (courseWareList == null) {
            courseWareList = new ArrayList<DBDownloadCourseWare>();
        }
        return courseWareList;
    }

    public int getCourseWareNumbers() {
        return courseWareNumbers;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseWareHaveDownloadedNumbers(int courseWareHaveDownloadedNumbers) {
        this.courseWareHaveDownloadedNumbers = courseWareHaveDownloadedNumbers;
    }

    public void setCourseWareHaveDownloadedSize(int courseWareHaveDownloadedSize) {
        this.courseWareHaveDownloadedSize = courseWareHaveDownloadedSize;
    }

    /**
     * Null is ignored and the current list is kept.
     */
    public void setCourseWareList(List<DBDownloadCourseWare> courseWareList) {
        if (courseWareList != null) {
            this.courseWareList = courseWareList;
        }
    }

    public void setCourseWareNumbers(int courseWareNumbers) {
        this.courseWareNumbers = courseWareNumbers;
    }

}

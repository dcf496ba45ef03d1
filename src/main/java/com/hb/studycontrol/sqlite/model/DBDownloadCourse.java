/*
 * ActiveAndroid row for a course that a user downloaded in a class. The columns hold the ids,
 * name, picture path, type, class name, a paging marker and a timeout flag. The courseware list,
 * the counts, the downloaded size and the expand flag are plain fields, filled in memory and not
 * persisted. Equality and hash use the course id alone, so rows for the same course in different
 * classes, or for different users, compare equal and collapse in hash sets.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "T_DOWNLOAD_COURSE")
public class DBDownloadCourse extends Model{
    
    @Column(name = "userId")
    private String userId; // 哪个用户下载的
    
    @Column(name = "classId")
    private String classId;// 班级id
    
    @Column(name = "courseId")
    private String courseId; // 课程ID
    
    @Column(name = "courseName")
    private String courseName;// 课程名称
    
    @Column(name = "coursePicPath")
    private String coursePicPath; // 课程图片路径
    
    @Column(name = "courseType")
    private int courseType; // 课程类型
    
    @Column(name = "className")
    private String className; // 所属班级名称
    
    /**
     * Filled by callers. The getter creates an empty list on first use, and the setter ignores
     * null, so the getter never returns null.
     */
    private List<DBDownloadCourseWare> courseWareList;// 该课程所下载的该班级所有课件
    
    /** 该课程的课件数量*/
    private int courseWareNumbers;
    /** 该课程下载完成的课件数*/
    private int courseWareHaveDownloadedNumbers;
    /** 已下载完成课件的总容量*/
    private int courseWareHaveDownloadedSize;
    
    /**
     * Plain field, not a column, so it is false on every freshly loaded row.
     */
    private boolean hasExpand;
    
    /** 游标，服务器端取下载列表时，登记下载到哪条记录 */
    @Column(name = "marker")
    private String marker;
    @Column(name = "timeout")
    private boolean timeout;

    @Override
    public boolean equals(Object o) {
        // getCourseId has no null default, so this object's course id must be set before it is
        // compared.
        if( o == null || !(o instanceof DBDownloadCourse) ) {
            return false;
        }
        DBDownloadCourse temp = (DBDownloadCourse)o;
        return (getCourseId().equals(temp.getCourseId()));
    }

    /**
     * A null course id hashes to 0 instead of throwing.
     */
    @Override
    public int hashCode() {
        // Follows equals: the course id alone.
        return getCourseId() == null ? 0 : getCourseId().hashCode();
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
    
    public String getCoursePicPath() {
        return coursePicPath;
    }
    
    public int getCourseType() {
        return courseType;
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
    
    public String getMarker() {
        return marker;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }
    
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
    
    public void setCourseWareHaveDownloadedNumbers(
            int courseWareHaveDownloadedNumbers) {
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

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    
}

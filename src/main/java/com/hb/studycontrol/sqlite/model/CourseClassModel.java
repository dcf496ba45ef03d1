/*
 * Serializable holder that groups downloaded courses under one class and is compared and hashed by
 * class id alone. The getters replace a null id with an empty string and a null list with a new
 * list, and store the replacement. As a result, equals and hashCode never meet null, and callers
 * can add courses to the returned list.
 */
package com.hb.studycontrol.sqlite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseClassModel  implements Serializable{
    private String classId;// 班级id
    private List<DBDownloadCourse> courseList;// 该班级所下载的该用户所有课程
    private String className;//班级名称

    public String getClassName() {
        return className;
    }
    
    public String getClassId() {
        if (classId == null) {
            classId = "";
        }
        return classId;
    }
    
    public List<DBDownloadCourse> getCourseList() {
        if (courseList == null) {
            courseList = new ArrayList<DBDownloadCourse>();
        }
        return courseList;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseList(List<DBDownloadCourse> courseList) {
        this.courseList = courseList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CourseClassModel)) {
            return false;
        }
        CourseClassModel temp = (CourseClassModel) o;
        // Two models whose ids were never set are equal, since both read as empty strings.
        return ( getClassId().equals(temp.getClassId()) );
    }

    @Override
    public int hashCode() {
        return getClassId().hashCode();
    }
    
    
}

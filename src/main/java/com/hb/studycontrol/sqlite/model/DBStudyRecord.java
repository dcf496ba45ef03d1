/*
 * ActiveAndroid row of table T_STUDY_RECORD; each field maps to a column through annotations, and
 * saving and loading go through the inherited Model methods. The record keeps two positions:
 * studyPosition, advanced locally, and platformStudyPosition, confirmed by the platform, so the
 * gap between them is what still needs submitting. studyInitData holds the platform's init result
 * as JSON text, and studyPlatformType, 5 or 6, tells which platform produced it.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 功能描述：本地学习记录，一个用户在一个班级下一个课件一条
 */
@Table(name = "T_STUDY_RECORD")
public class DBStudyRecord extends Model {
    // 用户Id
    @Column(name = "userId")
    private String userId;
    // 培训班Id，没有时为空串
    @Column(name = "classId")
    private String classId;
    // 课程Id
    @Column(name = "courseId")
    private String courseId;
    // 课件Id
    @Column(name = "coursewareId")
    private String coursewareId;
    // 平台课程Id
    @Column(name = "platformCourseId")
    private String platformCourseId;
    // 学习平台类型 5 或 6
    @Column(name = "studyPlatformType")
    private int studyPlatformType;
    // 平台记录的学习进度(%)
    @Column(name = "platformStudyProgress")
    private double platformStudyProgress;
    // 平台已确认的学习刻度(秒)
    @Column(name = "platformStudyPosition")
    private long platformStudyPosition;
    // 本地学习刻度(秒)，大于平台刻度时待提交
    @Column(name = "studyPosition")
    private long studyPosition;
    // 最后一次更新时间(毫秒)
    @Column(name = "lastUpdateTime")
    private long lastUpdateTime;
    // 平台播放初始化结果(JSON)
    @Column(name = "studyInitData")
    private String studyInitData;
    // 课件总时长(秒)
    @Column(name = "resourceLength")
    private long resourceLength;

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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    /**
     * There is no getter; the value reaches the table only when the record is saved.
     */
    public void setPlatformCourseId(String platformCourseId) {
        this.platformCourseId = platformCourseId;
    }

    public int getStudyPlatformType() {
        return studyPlatformType;
    }

    /**
     * The column comment allows 5 or 6, but the setter accepts any int.
     */
    public void setStudyPlatformType(int studyPlatformType) {
        this.studyPlatformType = studyPlatformType;
    }

    /**
     * Percentage as a double, matching the platform 6 progress field.
     */
    public double getPlatformStudyProgress() {
        return platformStudyProgress;
    }

    public void setPlatformStudyProgress(double platformStudyProgress) {
        this.platformStudyProgress = platformStudyProgress;
    }

    public long getPlatformStudyPosition() {
        return platformStudyPosition;
    }

    /**
     * The pending amount is studyPosition minus this value; for example, 300 local and 240
     * confirmed leaves 60 seconds to submit.
     */
    public void setPlatformStudyPosition(long platformStudyPosition) {
        this.platformStudyPosition = platformStudyPosition;
    }

    public long getStudyPosition() {
        return studyPosition;
    }

    /**
     * Set without checks against resourceLength or the platform position.
     */
    public void setStudyPosition(long studyPosition) {
        this.studyPosition = studyPosition;
    }

    /**
     * No getter exists; the time is stored in milliseconds.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getStudyInitData() {
        return studyInitData;
    }

    /**
     * Stored as raw JSON text; parsing it back is left to the reader.
     */
    public void setStudyInitData(String studyInitData) {
        this.studyInitData = studyInitData;
    }

    public long getResourceLength() {
        return resourceLength;
    }

    /**
     * Seconds, the same unit as both positions, so positions can be compared with it directly.
     */
    public void setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
    }
}

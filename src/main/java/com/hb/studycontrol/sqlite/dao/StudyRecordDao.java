/*
 * Static helpers that keep per-courseware study records in the local SQLite table mapped by
 * DBStudyRecord, using ActiveAndroid queries. saveInitData creates or refreshes a row with the
 * platform's starting progress and position, and saveStudyRecord then moves the local
 * studyPosition of that existing row. A row counts as waiting for upload whenever
 * platformStudyPosition is below studyPosition: getSubmitList and getAllSubmitList select such
 * rows, and updateSubmitResult raises the platform values after an upload so the row leaves that
 * set. Every method that filters by class stores and matches a null classId as an empty string, so
 * all lookups line up with what saveInitData wrote.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：本地学习记录DAO
 */
public class StudyRecordDao {
    
    
    /**
     * Removes the user's records in every class. A null userId is bound as an empty string, so it
     * deletes only rows whose userId is empty, not every row. Any exception is printed and
     * swallowed.
     */
    public static void deleteStudyRecord(String userId) {
        try {
            String userIdTemp = "";
            if (userId != null) {
                userIdTemp = userId;
            }
            new Delete()
                    .from(DBStudyRecord.class)
                    .where("userId = ?", userIdTemp).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除用户在该班级的所有学习记录
     * @param userId
     * @param classId
     */
    public static void deleteStudyRecord(String userId, String classId) {
        // Null ids become empty strings so the bound values match rows saved by saveInitData,
        // which writes a null classId as an empty string.
        try {
            String userIdTemp = "";
            if (userId != null) {
                userIdTemp = userId;
            }
            String classIdTemp = "";
            if (classId != null) {
                classIdTemp = classId;
            }
            new Delete()
                    .from(DBStudyRecord.class)
                    .where("userId = ?  AND classId = ?", userIdTemp, classIdTemp).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除该课程的所有学习记录
     * @param userId
     * @param classId
     * @param courseId
     */
    public static void deleteStudyRecord(String userId, String classId, String courseId) {
        // userId and classId get the empty-string substitution, but courseId is bound exactly as
        // given. Exceptions are printed and swallowed.
        try {
            String userIdTemp = "";
            if (userId != null) {
                userIdTemp = userId;
            }
            String classIdTemp = "";
            if (classId != null) {
                classIdTemp = classId;
            }
            new Delete()
                    .from(DBStudyRecord.class)
                    .where("userId = ?  AND classId = ? AND courseId = ?", userIdTemp, classIdTemp, courseId).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取所有本地需要提交的学习记录
     * @return
     */
    public static List<DBStudyRecord> getAllSubmitList() {
        // The filter compares two columns of the same row and spans all users and classes. For
        // example, platform 120 and local 300 is returned, while 300 and 300 is not.
        List<DBStudyRecord> studyRecordList = new Select()
                .from(DBStudyRecord.class)
                .where("platformStudyPosition < studyPosition").execute();
        // A null query result becomes an empty list, so callers can iterate without a null check.
        if (studyRecordList == null) {
            studyRecordList = new ArrayList<DBStudyRecord>();
        }
        return studyRecordList;
    }
    
    /**
     * 获取课件学习记录
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     * @return
     */
    public static DBStudyRecord getStudyRecord(String userId, String classId, String courseId, String coursewareId) {
        // Returns null when userId, courseId or coursewareId is null, when no row matches, or when
        // the query throws. When several rows match, the first is used.
        try { 
            String classIdTemp = "";
            if (classId != null) {
                classIdTemp = classId;
            }
            DBStudyRecord record = null;
            if (userId != null && courseId != null && coursewareId != null) {
                List<DBStudyRecord> studyRecordList = new Select()
                        .from(DBStudyRecord.class)
                        .where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classIdTemp, courseId, coursewareId)
                        .execute();
                if (studyRecordList == null) {
                    studyRecordList = new ArrayList<DBStudyRecord>();
                }
                if (studyRecordList.size() > 0) {
                    record = studyRecordList.get(0);
                }
            }
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
    }
    
    /**
     * 获取需要提交的学习记录
     * @param userId
     * @param classId
     * @param courseId
     * @param coursewareId
     * @return
     */
    public static List<DBStudyRecord> getSubmitList(String userId, String classId, String courseId, String coursewareId) {
        // The empty-class default must match the one used in saveInitData, or the lookup finds
        // nothing.
        String classIdTemp = "";
        if (classId != null) {
            classIdTemp = classId;
        }
        DBStudyRecord toSubmitRecord = null;
        if (userId != null && courseId != null && coursewareId != null) {
            List<DBStudyRecord> studyRecordList = new Select()
                    .from(DBStudyRecord.class)
                    .where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classIdTemp, courseId, coursewareId)
                    .execute();
            if (studyRecordList == null) {
                studyRecordList = new ArrayList<DBStudyRecord>();
            }
            if (studyRecordList.size() > 0) {
                toSubmitRecord = studyRecordList.get(0);
                Log.i("record", "当前平台的刻度：" + studyRecordList.get(0).getPlatformStudyPosition() );
                Log.i("record", "当前本地的刻度：" + studyRecordList.get(0).getStudyPosition() );
                // The first matching row is kept only when it holds new progress. For example,
                // platform 100 and local 150 stays in the list, while platform 200 and local 150
                // is removed, leaving an empty list.
                boolean needSubmit = toSubmitRecord.getPlatformStudyPosition() < toSubmitRecord.getStudyPosition();
                if (!needSubmit) {
                    studyRecordList.remove(toSubmitRecord);
                }
            }
            return studyRecordList;
        }
        
        // A null userId, courseId or coursewareId yields an empty list, not null.
        return new ArrayList<DBStudyRecord>();
    }
    
    
    /**
     * Upserts the row for one courseware. It reuses a matching row or builds a new DBStudyRecord,
     * then overwrites the ids, platform type, platform progress and position, and update time
     * before saving. studyPosition is not set here, so an existing local position survives
     * re-initialisation. Nothing is written when userId, courseId or coursewareId is null, and
     * exceptions are printed and swallowed.
     */
    public static void saveInitData(String userId, String classId, String courseId, String coursewareId, String platformCourseId,
            double platformStudyProgress, long platformStudyPosition, Object studyInitData) {
        try { 
            String classIdTemp = "";
            if (classId != null) {
                classIdTemp = classId;
            }
            DBStudyRecord record = null;
            if (userId != null && courseId != null && coursewareId != null) {
                List<DBStudyRecord> studyRecordList = new Select()
                        .from(DBStudyRecord.class)
                        .where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classIdTemp, courseId, coursewareId)
                        .execute();
                if (studyRecordList != null) {
                    for (int i = 0; i < studyRecordList.size(); i++) {
                        // Each pass reads index 0, so record ends up as the first match, or stays
                        // null when the list is empty.
                        record = studyRecordList.get(0);
                    }
                }
                
                if (record == null) {
                    // 创建数据
                    record = new DBStudyRecord();
                }
                
                record.setUserId(userId);
                record.setClassId(classIdTemp);
                record.setCourseId(courseId);
                record.setCoursewareId(coursewareId);
                record.setPlatformCourseId(platformCourseId);
                // The platform type comes from the engine singleton at save time, not from the
                // arguments.
                record.setStudyPlatformType(StudyControlEngine.getInstance().getStudyPlatformType());
                
                // 平台初始化进度
                record.setPlatformStudyProgress(platformStudyProgress);
                record.setPlatformStudyPosition(platformStudyPosition);
                Log.d("record", " 初始化进度:" + platformStudyProgress);
                Log.d("record", " 初始化刻度:" + platformStudyPosition);
                
                // 最后一次更新时间
                record.setLastUpdateTime(System.currentTimeMillis());
                // A null init object leaves any previously stored JSON in place. Otherwise the
                // object is serialised with fastjson.
                if (studyInitData != null) {
                    // 学习记录的初始化对象
                    record.setStudyInitData(JSON.toJSONString(studyInitData));
                }
                record.save();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Updates only a row that already exists, so saveInitData has to run first for this
     * courseware. It returns early for a null or empty userId or courseId and for a non-positive
     * length or position. When no row matches, it only logs and writes nothing. Exceptions are
     * printed and swallowed.
     */
    public static void saveStudyRecord(String userId, String classId, String courseId, String coursewareId, String platformCourseId,
            long studyPosition, long resourceLength) {
        try { 
            if (courseId == null || "".equals(courseId) || userId == null
                    || "".equals(userId)) {
                return;
            }
            if (resourceLength <= 0) {
                return;
            }
            if (studyPosition <= 0) {
                return;
            }
            String classIdTemp = "";
            if (classId != null) {
                classIdTemp = classId;
            }
            DBStudyRecord record = null;
            List<DBStudyRecord> studyRecordList = new Select()
                    .from(DBStudyRecord.class)
                    .where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classIdTemp, courseId, coursewareId)
                    .execute();
            if (studyRecordList != null && studyRecordList.size() > 0) {
                record = studyRecordList.get(0);
            }
            if (record == null) {
                Log.d("record", "创建记录");
            } else {
                // resourceLength is already positive here, so the length is saved through the
                // model before the position is updated.
                if (resourceLength != 0) {
                    record.setResourceLength(resourceLength);
                    record.save();
                }
                
                // The position goes into the SET text while the four keys are bound as arguments,
                // so every row with those keys is updated. platformStudyPosition is left alone, so
                // a local position above it marks the row for upload.
                Set update = new Update( DBStudyRecord.class).set("studyPosition = '" + studyPosition + "'"); 
                update.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classIdTemp, courseId, coursewareId);
                update.execute();
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 更新学习记录提交结果
     * @param localRecordId 本地记录Id
     * @param platformStudyPosition 平台最新刻度
     * @param platformStudyProgress 平台最新进度
     */
    public static void updateSubmitResult(long localRecordId, long platformStudyPosition, double platformStudyProgress) {
        // Finds the row by its ActiveAndroid id and overwrites the platform progress and position
        // with the values the server reported. Once the platform position reaches studyPosition,
        // the row drops out of both submit lists. An unknown id changes nothing, and exceptions
        // from the query or save are not caught here.
        DBStudyRecord record = null;
        Log.d("record", "记录提交成功");
        Log.d("record", "当前平台的刻度:" + platformStudyPosition);
        List<DBStudyRecord> studyRecordList = new Select()
                .from(DBStudyRecord.class)
                .where("id = ? ", localRecordId)
                .execute();
        if (studyRecordList != null) {
            for (int i = 0; i < studyRecordList.size(); i++) {
                record = studyRecordList.get(0);
                Log.d("record", "原来平台刻度:" + studyRecordList.get(0).getPlatformStudyPosition());
            }
        }
        
        if (record != null) {
            Log.d("record", "更新平台刻度");
            // 平台最新的学习进度
            record.setPlatformStudyProgress(platformStudyProgress);
            // 记录平台最新的学习刻度
            record.setPlatformStudyPosition(platformStudyPosition);
            record.save();
        }
        
    }
    
    
    
}

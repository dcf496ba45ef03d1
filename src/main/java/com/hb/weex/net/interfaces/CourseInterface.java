package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.impl.CousreNetwork;

public class CourseInterface {

    /**
     * FIND COURSE 根据课程ID，获取课程信息
     *
     * @param handler
     * @param courseId
     * @param trainingClassId
     * @param objectTypeFlag
     * @param packageId
     */
    public static void getCourseDetail(Handler handler, String courseId, String trainingClassId, String objectTypeFlag, String packageId) {
        // Null training class id, object type flag and package id become empty strings, so the
        // array holds no null for them.
        if (trainingClassId == null)
            trainingClassId = "";
        if (objectTypeFlag == null)
            objectTypeFlag = "";
        if (packageId == null)
            packageId = "";
        // courseId has no guard. String.valueOf turns a null courseId into the four-letter text
        // "null", not an empty string.
        Object[] objs = new Object[]{String.valueOf(courseId),trainingClassId, objectTypeFlag, packageId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseDetail, handler,
                CousreNetwork.class.getName(), "getCourseDetail", objs);
    }

    /**
     * FIND COURSE 根据课程ID，获取课程信息
     *
     * @param handler
     * @param courseId
     * @param trainingClassId
     */
    public static void getCourseDetail(Handler handler, String courseId, String trainingClassId) {
        if (trainingClassId == null)
            trainingClassId = "";
        // This two-argument form uses the same request id, so its reply also arrives as
        // getCourseDetail.
        Object[] objs = new Object[]{String.valueOf(courseId), trainingClassId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseDetail, handler,
                CousreNetwork.class.getName(), "getCourseDetail", objs);
    }

    /**
     * FIND COURSE 课程小节明细
     *
     * @param handler
     * @param courseId
     * @param trainingClassId
     * @param objectTypeFlag
     */
    public static void getCourseChapterList(Handler handler, String courseId, String trainingClassId, String objectTypeFlag, String packageId) {
        // courseId has no guard and may still be null in the array.
        if (trainingClassId == null)
            trainingClassId = "";
        if (objectTypeFlag == null)
            objectTypeFlag = "";
        if (packageId == null)
            packageId = "";
        Object[] objs = new Object[]{courseId, trainingClassId, objectTypeFlag, packageId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseChapterList, handler,
                CousreNetwork.class.getName(), "getCourseChapterList", objs);
    }

    /**
     * FIND COURSE 课程小节明细
     *
     * @param handler
     * @param courseId
     * @param trainingClassId
     */
    public static void getCourseChapterList(Handler handler, String courseId, String trainingClassId) {
        if (trainingClassId == null)
            trainingClassId = "";
        Object[] objs = new Object[]{courseId, trainingClassId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseChapterList, handler,
                CousreNetwork.class.getName(), "getCourseChapterList", objs);
    }

    /**
     * PlayVideo 返回课程/试题内容的详细信息
     *
     * @param handler
     * @param courseId
     * @param trainingClassId
     * @param playType 播放类型
     * @param packageId
     */
    public static void getCourseResourceInfo(Handler handler, String courseId, String trainingClassId, Integer playType, String packageId) {
        if (packageId == null)
            packageId = "";
        // playType is a boxed Integer and may be null. Only packageId is defaulted.
        Object[] objs = new Object[]{courseId, trainingClassId, playType, packageId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseResourceInfo, handler,
                CousreNetwork.class.getName(), "getCourseResourceInfo", objs);
    }

    /**
     * 获取题库中弹出题应加入的时间点
     *
     * @param handler
     * @param courseId
     * @param trainingClassId
     * @param playType
     */
    public static void getPopQuestionConfig(Handler handler, String courseId, String trainingClassId, int playType) {
        // playType goes as text, so 7 becomes "7".
        Object[] objs = new Object[]{courseId, trainingClassId, String.valueOf(playType)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPopQuestionConfig, handler,
                CousreNetwork.class.getName(), "getPopQuestionConfig", objs);
    }

    /**
     * 练习之前向服务器获取相关信息
     *
     * @param handler
     * @param courseWareId
     * @param courseId
     * @param trainingClassId
     * @param playType
     * @param userId
     */
    public static void getPreFakeStudyConfig(Handler handler, String courseWareId, String courseId, String trainingClassId, int playType, String userId) {
        // No null defaults here. Any null argument is passed on unchanged, and playType is sent
        // as text.
        Object[] objs = new Object[]{courseWareId, courseId, trainingClassId, String.valueOf(playType), userId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPreFakeStudyConfig, handler,
                CousreNetwork.class.getName(), "getPreFakeStudyConfig", objs);
    }
}

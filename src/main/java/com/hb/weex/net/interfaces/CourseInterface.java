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
     * @param planId
     * @param companyId
     * @param classId
     */
    public static void getCourseDetail(Handler handler, String courseId, String planId, String companyId, String classId) {
        // Null plan, company and class ids become empty strings, so the array holds no null for
        // them.
        if (planId == null)
            planId = "";
        if (companyId == null)
            companyId = "";
        if (classId == null)
            classId = "";
        // courseId has no guard. String.valueOf turns a null courseId into the four-letter text
        // "null", not an empty string.
        Object[] objs = new Object[]{String.valueOf(courseId),planId, companyId, classId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseDetail, handler,
                CousreNetwork.class.getName(), "getCourseDetail", objs);
    }

    /**
     * FIND COURSE 根据课程ID，获取课程信息
     *
     * @param handler
     * @param courseId
     * @param planId
     */
    public static void getCourseDetail(Handler handler, String courseId, String planId) {
        if (planId == null)
            planId = "";
        // This two-argument form uses the same request id, so its reply also arrives as
        // getCourseDetail.
        Object[] objs = new Object[]{String.valueOf(courseId), planId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseDetail, handler,
                CousreNetwork.class.getName(), "getCourseDetail", objs);
    }

    /**
     * FIND COURSE 课程小节明细
     *
     * @param handler
     * @param userId
     * @param courseId
     * @param classId
     */
    public static void getCourseChapterList(Handler handler, String userId, String courseId, String classId, String userClassId) {
        // userId has no guard and may still be null in the array.
        if (courseId == null)
            courseId = "";
        if (classId == null)
            classId = "";
        if (userClassId == null)
            userClassId = "";
        Object[] objs = new Object[]{userId, courseId, classId, userClassId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseChapterList, handler,
                CousreNetwork.class.getName(), "getCourseChapterList", objs);
    }

    /**
     * FIND COURSE 课程小节明细
     *
     * @param handler
     * @param userId
     * @param courseId
     */
    public static void getCourseChapterList(Handler handler, String userId, String courseId) {
        if (courseId == null)
            courseId = "";
        Object[] objs = new Object[]{userId, courseId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseChapterList, handler,
                CousreNetwork.class.getName(), "getCourseChapterList", objs);
    }

    /**
     * PlayVideo 返回课程/试题内容的详细信息
     *
     * @param handler
     * @param courseId
     * @param resourceId
     * @param resouceType 资源类型
     * @param quesCount   试题数量
     */
    public static void getCourseResourceInfo(Handler handler, String courseId, String resourceId, Integer resouceType, String quesCount) {
        if (quesCount == null)
            quesCount = "";
        // resouceType is a boxed Integer and may be null. Only quesCount is defaulted.
        Object[] objs = new Object[]{courseId, resourceId, resouceType, quesCount};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getCourseResourceInfo, handler,
                CousreNetwork.class.getName(), "getCourseResourceInfo", objs);
    }

    /**
     * 获取题库中弹出题应加入的时间点
     *
     * @param handler
     * @param userId
     * @param courseId
     * @param scheduleId
     */
    public static void getPopQuestionConfig(Handler handler, String userId, String courseId, int scheduleId) {
        // scheduleId goes as text, so 7 becomes "7".
        Object[] objs = new Object[]{userId, courseId, String.valueOf(scheduleId)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPopQuestionConfig, handler,
                CousreNetwork.class.getName(), "getPopQuestionConfig", objs);
    }

    /**
     * 练习之前向服务器获取相关信息
     *
     * @param handler
     * @param courseId
     * @param userCourseId
     * @param mCompanyId
     * @param scheduleId
     * @param classId
     */
    public static void getPreFakeStudyConfig(Handler handler, String courseId, String userCourseId, String mCompanyId, int scheduleId, String classId) {
        // No null defaults here. Any null argument is passed on unchanged, and scheduleId is sent
        // as text.
        Object[] objs = new Object[]{courseId, userCourseId, mCompanyId, String.valueOf(scheduleId), classId};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getPreFakeStudyConfig, handler,
                CousreNetwork.class.getName(), "getPreFakeStudyConfig", objs);
    }
}

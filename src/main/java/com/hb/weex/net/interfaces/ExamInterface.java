package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.impl.ExamNetwork;

public class ExamInterface {

    /**
     * 获取考试结果信息
     *
     * @param handler
     * @param trainingClassId
     */
    public static void getExamPaperReSult(Handler handler, String trainingClassId) {
        // The method name string keeps the spelling getExamPaperReSult, while the message id is
        // getExamPaperResult. Both must stay as written.
        Object[] objs = { trainingClassId };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamPaperResult, handler, ExamNetwork.class.getName(), "getExamPaperReSult", objs);
    }

    /**
     * 再学一遍
     *
     * @param handler
     * @param trainingClassId
     * @param courseId
     */
    public static void getStudyAgainResult(Handler handler, String trainingClassId, String courseId) {
        // A null trainingClassId or courseId is passed on unchanged.
        Object[] objs = { trainingClassId, courseId };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getStudyAgainResult, handler, ExamNetwork.class.getName(), "getStudyAgainResult", objs);
    }
}

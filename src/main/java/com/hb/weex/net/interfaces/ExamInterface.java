package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.impl.ExamNetwork;

public class ExamInterface {

    /**
     * 获取考试结果信息
     *
     * @param handler
     * @param mCompanyId
     */
    public static void getExamPaperReSult(Handler handler, String mCompanyId) {
        // The method name string keeps the spelling getExamPaperReSult, while the message id is
        // getExamPaperResult. Both must stay as written.
        Object[] objs = { mCompanyId };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getExamPaperResult, handler, ExamNetwork.class.getName(), "getExamPaperReSult", objs);
    }

    /**
     * 再学一遍
     *
     * @param handler
     * @param userId
     * @param classId
     */
    public static void getStudyAgainResult(Handler handler, String userId, String classId) {
        // A null userId or classId is passed on unchanged.
        Object[] objs = { userId, classId };
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getStudyAgainResult, handler, ExamNetwork.class.getName(), "getStudyAgainResult", objs);
    }
}

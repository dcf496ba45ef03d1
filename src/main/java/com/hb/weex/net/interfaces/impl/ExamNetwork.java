/*
 * Sends exam-result and relearn requests by GET through HttpUtil to MyEngine's server host and
 * parses each reply with fastjson into ResultObject. Exceptions in the request block are logged
 * and give a null return.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.weex.net.http.HttpUtil;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;

import java.util.HashMap;
import java.util.Map;

public class ExamNetwork {

    /**
     * 获取培训考试结果
     *
     * @param trainingClassId
     * @return
     */
    public static ResultObject getExamPaperReSult(String trainingClassId) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("trainingClassId", trainingClassId);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), "user/mobileTrainingExam/getExamResultInfo", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "createExamPaper  error:", ex);
        }

        return resultObject;
    }

    /**
     * 重新学习
     *
     * @param trainingClassId
     * @param courserId
     * @return
     */
    public static ResultObject getStudyAgainResult(String trainingClassId, String courserId) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("trainingClassId", trainingClassId);
        data.put("courseId", courserId);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), "user/mobileTrainingClass/relearnClassOrCourse", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "requireStudyAgain  error:", ex);
        }

        return resultObject;
    }
}

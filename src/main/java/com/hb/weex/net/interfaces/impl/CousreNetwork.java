/*
 * Builds course requests (chapter list, course detail, play resources, pop-question config and
 * anti-cheat config) and posts them through HttpUtil to MyEngine's server host, parsing each reply
 * with fastjson into ResultObject. Every method encodes the training context the same way. An
 * empty trainingClassId sends objectType and objectValue as -1 and -1. Otherwise objectValue is
 * the class id, and objectType is -1 or 1 depending on a flag or the play type. packageId is added
 * only when non-null and non-empty. Exceptions inside each try are logged and give a null return
 * when the request or parse threw, while those raised while building the body reach the caller.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.weex.net.http.HttpUtil;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.course.GetCourseResourceInfoResultData;

import java.util.HashMap;
import java.util.Map;

public class CousreNetwork {

    /**
     * 查询课程章节
     *
     * @param curriculumId 课程id
     * @return
     */
    public static ResultObject getCourseChapterList(String curriculumId, String trainingClassId) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("courseId", curriculumId);
        if ("".equals(trainingClassId)) {
            data.put("objectType", "-1");
            data.put("objectValue", "-1");
        } else {
            data.put("objectType", "1");
            data.put("objectValue", trainingClassId);
        }
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getChapterList", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "getCourseChapterList error:", ex);
        }

        return resultObject;
    }

    /**
     * trainingClassId becomes objectValue. objectTypeFlag "0" sends objectType "-1", any other flag sends
     * "1". objectTypeFlag must be non-null when trainingClassId is non-empty, or equals throws before the
     * try. Example: ("c1", "t9", "0", null) sends courseId c1, objectType -1, objectValue t9 and
     * no packageId.
     */
    public static ResultObject getCourseChapterList(String curriculumId, String trainingClassId, String objectTypeFlag, String packageId) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("courseId", curriculumId);
        // An empty-string packageId is treated like null and leaves the key out.
        if (packageId != null && !packageId.equals("")) {
            data.put("packageId", packageId);
        }
        if ("".equals(trainingClassId)) {
            data.put("objectType", "-1");
            data.put("objectValue", "-1");
        } else {
            if (objectTypeFlag.equals("0")) {
                data.put("objectType", "-1");
            } else {
                data.put("objectType", "1");
            }
            data.put("objectValue", trainingClassId);
        }
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getChapterList", requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

        } catch (Exception ex) {
            Log.e("network", "getCourseChapterList error:", ex);
        }

        return resultObject;
    }


    /**
     * Uses the same training-context encoding as the two-argument getCourseChapterList, posted to
     * user/course/getCourseById instead.
     */
    public static ResultObject getCourseDetail(String course_id, String trainingClassId) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("courseId", course_id);
        if ("".equals(trainingClassId)) {
            data.put("objectType", "-1");
            data.put("objectValue", "-1");
        } else {
            data.put("objectType", "1");
            data.put("objectValue", trainingClassId);
        }

        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getCourseById",
                    requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "getCourseDetail error:", ex);
        }

        return resultObject;
    }

    /**
     * Mirrors the four-argument getCourseChapterList body, including the need for a non-null
     * objectTypeFlag when trainingClassId is non-empty, but posts to user/course/getCourseById.
     */
    public static ResultObject getCourseDetail(String course_id, String trainingClassId, String objectTypeFlag, String packageId) {
        ResultObject resultObject = null;

        Map<String, Object> data = new HashMap<>();
        data.put("courseId", course_id);
        if (packageId != null && !packageId.equals("")) {
            data.put("packageId", packageId);
        }

        if ("".equals(trainingClassId)) {
            data.put("objectType", "-1");
            data.put("objectValue", "-1");
        } else {
            if (objectTypeFlag.equals("0")) {
                data.put("objectType", "-1");
            } else {
                data.put("objectType", "1");
            }
            data.put("objectValue", trainingClassId);
        }

        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getCourseById",
                    requestObject.toString());
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "getCourseDetail error:", ex);
        }

        return resultObject;
    }


    /**
     * 获取课程资源
     *
     * @param courseId       课程id
     * @param trainingClassId
     * @param playtype       播放类型
     * @return
     */
    public static ResultObject getCourseResourceInfo(String courseId, String trainingClassId, Integer playtype, String packageId) {
        ResultObject resultObject = null;

        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("playType", playtype);
        if (packageId != null && !packageId.equals("")) {
            map.put("packageId", packageId);
        }
        if ("".equals(trainingClassId)) {
            map.put("objectType", "-1");
            map.put("objectValue", "-1");
        } else {
            if (playtype == 1) {
                map.put("objectType", "-1");
            } else {
                map.put("objectType", "1");
            }
            map.put("objectValue", trainingClassId);
        }
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        try {
            String strHttpResult = null;

            // Both branches post to user/course/getCoursePlayV2, so playtype changes only the body
            // and the test flag, not the endpoint.
            if (playtype == 2) {
                strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getCoursePlayV2", requestObject.toString());
            } else {
                strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getCoursePlayV2", requestObject.toString());
            }

            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);

            if (resultObject != null) {
                // Re-parses data into GetCourseResourceInfoResultData and sets test true unless
                // playtype is 2: playtype 1 gives true, playtype 2 gives false. If the typed parse
                // gives null, the raw data stays in place.
                GetCourseResourceInfoResultData resultData = ResultObject.getData(resultObject, GetCourseResourceInfoResultData.class);
                if (resultData != null) {
                    if (playtype == 2) {
                        resultData.setTest(false);
                    } else {
                        resultData.setTest(true);
                    }
                    resultObject.setData(resultData);
                }
            }

        } catch (Exception ex) {
            android.util.Log.e("network", "getCourseResourceInfo  error:", ex);
        }

        return resultObject;
    }


    /**
     * getPopQuestionConfig
     * @param courseId
     * @param trainingClassId
     * @param playtype
     * @return
     */
    public static ResultObject getPopQuestionConfig(String courseId, String trainingClassId, String playtype) {
       int playtypeInt = Integer.valueOf(playtype);
        ResultObject resultObject = null;

        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        if ("".equals(trainingClassId)) {
            map.put("objectType", "-1");
            map.put("objectValue", "-1");
        } else {
            if (playtypeInt == 1) {
                map.put("objectType", "-1");
            } else {
                map.put("objectType", "1");
            }
            map.put("objectValue", trainingClassId);
        }
        map.put("playType", playtypeInt);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getPopConfig", requestObject.toString());

            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "getPopQuestionConfig  error:", ex);
        }

        return resultObject;
    }

    /**
     * getPreFakeStudyConfig
     * 获取防作弊配置信息
     * @param courseWareId
     * @param courseId
     * @param trainingClassId
     * @param playtype
     * @return
     */
    public static ResultObject getPreFakeStudyConfig(String courseWareId, String courseId, String trainingClassId, String playtype, String userId) {
        int playtypeInt = Integer.valueOf(playtype);
        ResultObject resultObject = null;

        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        if ("".equals(trainingClassId)) {
            map.put("objectType", "-1");
            map.put("objectValue", "-1");
        } else {
            if (playtypeInt == 1) {
                map.put("objectType", "-1");
            } else {
                map.put("objectType", "1");
            }
            map.put("objectValue", trainingClassId);
        }
        map.put("playType", playtypeInt);
        map.put("courseWareId", courseWareId);
        map.put("userId", userId);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(map);

        try {
            String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "home/proctor/getCourseProctorMsg", requestObject.toString());

            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "getPreFakeStudyConfig  error:", ex);
        }
        return resultObject;
    }

}

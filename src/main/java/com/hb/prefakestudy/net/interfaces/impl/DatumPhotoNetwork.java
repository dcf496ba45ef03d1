/*
 * Performs the blocking HTTP calls that DatumPhotoInterface names by string, with one static
 * method per endpoint. Each method packs its arguments into a map and wraps it in a RequestObject.
 * It then sends that object's toString form through HttpUtil to a host from PreFakeStudyEngine
 * plus a path from InterfaceParam, and parses the JSON reply into a ResultObject with fastjson.
 * Any exception inside the try is logged and leaves a null result, so callers must treat null as
 * failure.
 */
package com.hb.prefakestudy.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.weex.net.http.HttpUtil;
import com.hb.prefakestudy.net.interfaces.InterfaceParam;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;
import com.hb.prefakestudy.net.model.datumPhoto.CheckPointModel;
import com.hb.prefakestudy.net.model.datumPhoto.ComparePhotoModel;
import com.hb.prefakestudy.net.model.datumPhoto.PhotoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：基础资料泽业
 */


public class DatumPhotoNetwork {

    /**
     * 功能：获取规程
     * 参数：userId,先处理用户id
     * 返回：服务器返回的消息
     */
    public static ResultObject getRule(String userId) {
        // Stays null unless the request and the parse both succeed.
        ResultObject result = null;

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", userId);

        RequestObject requestObject = new RequestObject();
        requestObject.setData(dataMap);

        try {
            // getRule and getPhotoMsg go through getRquestUrl_hb, while the other four methods go
            // through postRequestPortal_hb with the same host, path and body arguments.
            String jsonStr = HttpUtil.getRquestUrl_hb(PreFakeStudyEngine.getInstance().getBusinessServerHost(), InterfaceParam.GET_RULE, requestObject.toString());
            result = JSON.parseObject(jsonStr, ResultObject.class);
        } catch (Exception e) {

            Log.e("network", "getRule  error:", e);
        }
        return result;
    }

    /**
     * 功能：设置规程状态
     * 参数：userId,先处理用户id
     * 返回：
     */
    public static ResultObject setProtoStatus(String userId) {
        ResultObject result = null;

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", userId);

        RequestObject requestObject = new RequestObject();
        requestObject.setData(dataMap);

        try {
            // setProtoStatus sends the same userId-only body as getRule but through
            // postRequestPortal_hb.
            String jsonStr = HttpUtil.postRequestPortal_hb(PreFakeStudyEngine.getInstance().getBusinessServerHost(), InterfaceParam.SET_PROTOL_STATUS, requestObject.toString());
            result = JSON.parseObject(jsonStr, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "setProtoStatus  error:", e);
        }
        return result;
    }

    /**
     * 功能：获取照片
     * 参数：userId,先处理用户id
     * 返回：
     */
    public static ResultObject getPhotoMsg(String userId) {
        ResultObject result = null;

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", userId);

        RequestObject requestObject = new RequestObject();
        requestObject.setData(dataMap);

        try {
            String jsonStr = HttpUtil.getRquestUrl_hb(PreFakeStudyEngine.getInstance().getBusinessServerHost(), InterfaceParam.GET_PHOTO_MSG, requestObject.toString());
            result = JSON.parseObject(jsonStr, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "getPhotoMsg  error:", e);
        }
        return result;
    }

    /**
     * 功能：上传相片
     * 参数：photoModel,userId
     * 返回：
     */
    public static ResultObject updatePhoto(PhotoModel photoModel, String userId) {
        ResultObject result = null;

        Map<String, Object> dataMap = new HashMap<String, Object>();
        // photoModel is read before the try, so a null model throws to the caller instead of
        // producing a null result.
        dataMap.put("photoFile", photoModel.getPhotoFile());
        dataMap.put("type", photoModel.getType());
        dataMap.put("userId", userId);

        RequestObject requestObject = new RequestObject();
        requestObject.setData(dataMap);

        try {
            String jsonStr = HttpUtil.postRequestPortal_hb(PreFakeStudyEngine.getInstance().getBusinessServerHost(), InterfaceParam.CHANGE_PHOTO, requestObject.toString());
            result = JSON.parseObject(jsonStr, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "updatePhoto  error:", e);
        }
        return result;
    }

    public static ResultObject comparePhoto(ComparePhotoModel comparePhotoModel) {
        ResultObject result = null;

        // Only code and photo are sent; ComparePhotoModel carries no userId into this request.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("code", comparePhotoModel.getCode());
        dataMap.put("photo", comparePhotoModel.getPhoto());


        RequestObject requestObject = new RequestObject();
        requestObject.setData(dataMap);

        try {
            // Sends to getPreFakeStudyServerHost rather than the business host used by the first
            // four methods.
            String jsonStr = HttpUtil.postRequestPortal_hb(PreFakeStudyEngine.getInstance().getPreFakeStudyServerHost(), InterfaceParam.COMPAREPHOTO, requestObject.toString());
            result = JSON.parseObject(jsonStr, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "comparePhoto  error:", e);
        }
        return result;
    }


    public static ResultObject chekPreFakeState(CheckPointModel checkPointModel){
        ResultObject result =null;
        Map<String,Object> dataMap=new HashMap<>();
        // The twelve CheckPointModel values map one-to-one to keys of the same name, and a getter
        // returning null still puts its key in the HashMap.
        dataMap.put("configId",checkPointModel.getConfigId());
        dataMap.put("modeId", checkPointModel.getModeId());
        dataMap.put("platformId",checkPointModel.getPlatformId());
        dataMap.put("platformVersionId",checkPointModel.getPlatformVersionId());
        dataMap.put("projectId",checkPointModel.getProjectId());
        dataMap.put("subProjectId",checkPointModel.getSubProjectId());
        dataMap.put("organizationId",checkPointModel.getOrganizationId());
        dataMap.put("unitId",checkPointModel.getUnitId());
        dataMap.put("markers",checkPointModel.getMarkers());
        dataMap.put("userId",checkPointModel.getUserId());
        dataMap.put("dimensions",checkPointModel.getDimensions());
        dataMap.put("recordPoint",checkPointModel.getRecordPoint());
        RequestObject requestObject=new RequestObject();
        requestObject.setData(dataMap);
        try {
            // Like comparePhoto, this request goes to the PreFakeStudy server host with a
            // slash-led path.
            String jsonString = HttpUtil.postRequestPortal_hb(PreFakeStudyEngine.getInstance().getPreFakeStudyServerHost(), InterfaceParam.CHECK_PREFAKE, requestObject.toString());
            result = JSON.parseObject(jsonString, ResultObject.class);
        } catch (Exception e) {
            Log.e("network", "updatePhoto  error:", e);
        }
        return result;
    }
}

/*
 * Queues six proctoring requests on a shared HTTP task runner instead of calling the network
 * directly. Each static method wraps its arguments in an Object array and passes setTask on the
 * HttpImplementTopLayout singleton a NetworkMsg code, the caller's Handler, the DatumPhotoNetwork
 * class name and a method name string. Each name string matches a static method of
 * DatumPhotoNetwork whose parameters take the array's elements in the same order.
 */
package com.hb.prefakestudy.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.prefakestudy.net.interfaces.impl.DatumPhotoNetwork;
import com.hb.prefakestudy.net.model.datumPhoto.CheckPointModel;
import com.hb.prefakestudy.net.model.datumPhoto.ComparePhotoModel;
import com.hb.prefakestudy.net.model.datumPhoto.PhotoModel;

/**
 * 描述：基础资料泽业
 */


public class DatumPhotoInterface {


    /**
     * 功能：获取规程
     * 参数：userId,先处理用户id
     * 返回：
     */
    public static void getRule(Handler handler, String userId) {
        // The array order must follow the parameter order of DatumPhotoNetwork.getRule, which here
        // is a single userId.
        Object[] requestParams = new Object[]{userId};
        // The target method is named only by strings, so renaming getRule in DatumPhotoNetwork
        // without changing "getRule" here is not caught at compile time.
        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.GET_RULE,
                handler,
                DatumPhotoNetwork.class.getName(),
                "getRule",
                requestParams);
    }

    /**
     * 功能：设置规程状态
     * 参数：userId,先处理用户id
     * 返回：
     */
    public static void setProtoStatus(Handler handler, String userId) {
        Object[] requestParams = new Object[]{userId};
        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.SET_PROTOL_STATUS,
                handler,
                DatumPhotoNetwork.class.getName(),
                "setProtoStatus",
                requestParams);
    }

    /**
     * 功能：获取照片
     * 参数：userId,先处理用户id
     * 返回：
     */
    public static void getPhotoMsg(Handler handler, String userId) {
        Object[] requestParams = new Object[]{userId};
        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.GET_PHOTO_MSG,
                handler,
                DatumPhotoNetwork.class.getName(),
                "getPhotoMsg",
                requestParams);
    }

    /**
     * 功能：上传相片
     * 参数：photoModel,userId
     * 返回：
     */
    public static void updatePhoto(Handler handler, PhotoModel photoModel, String userId) {
        // photoModel comes first and userId second, matching
        // DatumPhotoNetwork.updatePhoto(PhotoModel, String); swapping them would no longer fit
        // that signature.
        Object[] requestParams = new Object[]{photoModel,userId};
        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.CHANGE_PHOTO,
                handler,
                DatumPhotoNetwork.class.getName(),
                "updatePhoto",
                requestParams);
    }


    /**
     * 功能：比较相片相似度
     * 参数：comparePhotoModel,
     * 返回：
     */
    public static void comparePhoto(Handler handler, ComparePhotoModel comparePhotoModel) {
        // Only the model object is passed, and DatumPhotoNetwork unpacks its fields into the
        // request map.
        Object[] requestParams = new Object[]{comparePhotoModel};
        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.COMPARE_PHOTO,
                handler,
                DatumPhotoNetwork.class.getName(),
                "comparePhoto",
                requestParams);
    }

    /**
     * 功能：检测作弊状态
     * 参数：checkPointModel,
     * 返回：
     */
    public static void chekPreFakeState(Handler handler, CheckPointModel checkPointModel) {
        Object[] requestParams = new Object[]{checkPointModel};
        // This string must stay spelled exactly as the DatumPhotoNetwork method is, or the runner
        // has nothing matching to call.
        HttpImplementTopLayout.getInstance().setTask(
                NetworkMsg.CHECK_PREFAKE,
                handler,
                DatumPhotoNetwork.class.getName(),
                "chekPreFakeState",
                requestParams);
    }




}

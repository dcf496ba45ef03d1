/*
 * Adds request codes 257 to 263 on top of HttpNetworkMsg. DatumPhotoInterface passes them to
 * setTask so that each queued request carries its own code.
 */
package com.hb.prefakestudy.net.interfaces;

import com.hb.weex.net.http.HttpNetworkMsg;

/**
 * 功能：系统账号网络消息
 */

public class NetworkMsg extends HttpNetworkMsg {


    // 获取规程
    public static final int GET_RULE = 257;

    // 设置启动规程
    public static final int SET_PROTOL_STATUS = 258;

    // 获取图片
    public static final int GET_PHOTO_MSG = 259;

    // 修改图片
    public static final int CHANGE_PHOTO = 260;

    // 获取当前该用户的授课作弊检测规则(接口)
    public static final int GET_COURSE_PROCTOR_MSG = 261;

    /**
     * COMPARE_PHOTO and CHECK_PREFAKE pair with the /web/cheat paths in InterfaceParam.
     */
    public static final int COMPARE_PHOTO  = 262;

    public static final int CHECK_PREFAKE = 263;


}

/*
 * Holds the relative paths of the proctoring HTTP endpoints, which DatumPhotoNetwork combines with
 * a server host from PreFakeStudyEngine.
 */
package com.hb.prefakestudy.net.interfaces;

/**
 * 功能：系统账号接口参数
 */

public class InterfaceParam {


    // 退出
    public static String OUT_LOGIN = "user/mobileUser/logout";

    // 获取规程
    public static String GET_RULE = "home/proctor/getRule";

    // 设置启动规程
    public static String SET_PROTOL_STATUS = "home/proctor/setProtolStatus";

    // 获取图片
    public static String GET_PHOTO_MSG = "home/proctor/getPhotoMsg";

    // 修改前端、背景图片
    public static String CHANGE_PHOTO = "home/proctor/changePhoto";

    // 获取当前该用户的授课作弊检测规则(接口)
    public static String GET_COURSE_PROCTOR_MSG = "home/proctor/getCourseProctorMsg";

    /**
     * These two paths start with a slash, unlike the home/proctor ones, and DatumPhotoNetwork
     * sends them to the PreFakeStudy server host rather than the business server host.
     */
    public static String COMPAREPHOTO = "/web/cheat/push";

    public static String CHECK_PREFAKE  ="/web/cheat/interception";
}

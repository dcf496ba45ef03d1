/*
 * Request ids carried as Message.what values. Each interface method queues its task under one of
 * these, and handlers tell replies apart by them.
 */
package com.hb.weex.net.interfaces;

import com.hb.weex.net.http.HttpNetworkMsg;

/**
 * Extends HttpNetworkMsg, so its error ids and these request ids share one number space.
 * NetworkHandler tests the error ids first, so a request id equal to one of them would be handled
 * as an error. The ids mix decimal and hex: 0x0705 is 1797, and 0x0210 is 528, which does not
 * directly follow 0x0209 (521). checkSMSCode is shared by two requests.
 */
public class NetworkMsg extends HttpNetworkMsg {
    /** 公司账号登陆 */
    public static final int accountLogin = 258;
    /** 修改密码 */
    public static final int modifyPassword = 260;
    /** 退出登录 */
    public static final int outLogin = 259;
    /** 获取用户学习情况统计 */
    public static final int getStudyInfo = 261;
    /** 意见反馈 */
    public static final int feedBack = 265;

    /**  获取指定用户的公司列表 */
    public static final int getCompanyList = 257;
    /** 获取用户信息 */
    public static final int getUserInfo = 272;
    /** 验证码校验,忘记密码的时候 */
    public static final int checkSMSCode = 274;
    /** 发送验证码 */
    public static final int sendSMSCode = 275;
    /** 获取岗位列表信息 */
    public static final int getPostList = 276;
    /** 更新用户信息 */
    public static final int updateUserInfo = 277;
    /** 用户注册-获取学校context */
    public static final int getApplicationContext = 278;
    /** 修改手机号 */
    public static final int changePhoneNumber = 279;
    /** 找回密码的新密码 */
    public static final int findPwdNewPwd = 273;



    /** 课程项目 */
    /** 获取平台信息 */
    public static final int getPlatformInfo = 1793;
    /** 获取课程章节列表 */
    public static final int getCourseChapterList = 0x0705;
    /** 播放视频 */
    public static final int getCourseResourceInfo = 0x030A;

    /** FIND COURSE 根据课程ID，获取线上课程信息 */
    public static final int getCourseDetail = 0x0201;

    /** 考试项目 */
    /** 根据考试试卷ID获取考试结果信息 */
    public static final int getExamPaperResult = 0x0611;
    /** 再学一遍 */
    public static final int getStudyAgainResult = 0x0401;

    /** 获取活动列表 */
    public static final int getActivityList = 0x0B01;

    /** 题库项目 */
    /** 获取题库中弹出题应加入的时间点 */
    public static final int getPopQuestionConfig = 0x0209;
    /** 考前向服务器获取相关信息 */
    public static final int getPreFakeStudyConfig = 0x0210;

}

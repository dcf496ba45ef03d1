/*
 * Holds constants shared by the network layer: charset names, parameter values, result codes,
 * course category codes and the relative server path of each endpoint. Fields marked final are
 * compile-time constants. The others are plain public static fields, so any code can reassign them
 * at runtime and every later reader sees the new value.
 */
package com.hb.weex.net.interfaces;

public class InterfaceParam {
    /**
     * Charset names held as text, for APIs that take a name rather than a Charset object.
     */
    public static final String UTF_8 = "utf-8";
    public static final String GBK = "GB2312";
    public static String CHECK_CODE = "verifyCode";
    public static String CHECK_TIME = "sysTime";

    /**
     * SUCCESS is 200 and FAIL is 500. They are not final, so they are not constant expressions and
     * cannot be used as switch case labels.
     */
    public static int SUCCESS = 200;
    public static int FAIL = 500;

    public static String NETWORK_PARAM_NEW = "new";
    public static String NETWORK_PARAM_OLD = "old";
    /**
     * The page size is held as the string "25" rather than an int, so it must be parsed before any
     * arithmetic.
     */
    public static String NETWORK_LIMIT = "25";

    //学习初始化
    public static final String PLAY_INIT = "/api/LearningMarker/Initing";
    //提交学习计时
    public static final String SUBMIT_PLAY_PROGRESS = "/api/LearningMarker/Timing";

    //  课程的播放相关
    //课程播放-状态（正式/测试）:正式
    public static final String PLAY_COURSE_NORMAL = "1";
    //课程播放-状态（正式/测试）:测试
    public static final String PLAY_COURSE_TEST = "0";
    //无效值 -1
    public static String NETWORK_INVALID_MAXID = "-1";
    //空参数
    public static String NETWORK_PARAM_NULL = "";
    /**
     * The start and boolean values are strings too: "1", "true" and "false".
     */
    public static String NETWORK_PARAM_START = "1";
    public static String NETWORK_PARAM_TRUE = "true";
    public static String NETWORK_PARAM_FALSE = "false";

    /**
     * Course category codes run from 0 to 4, with OPTIONAL_COURSE as 0. They are final ints, so
     * they can serve as switch labels.
     */
    public static final int JOB_COURSE = 1;
    public static final int OPTIONAL_COURSE = 0;
    public static final int OPTIONAL_CENTER = 2;
    public static final int TRAIN_CLASS = 3;
    public static final int ENJOY_COURSE = 4;

    // 题库相关的
    public static String GET_POP_QUESTION_BY_ID = "mobile/mobilePopQuestion/findPopQuestionById";
    /**
     * Like GET_POP_QUESTION_BY_ID, this path starts with mobile/ and is not final.
     */
    public static String SUBMIT_POP_QUESTION_ANSWER = "mobile/mobilePopQuestion/submitQuizAnswer";

    //课程播放
    public static final String GET_OPTIONAL_COURSEDETAIL = "user/course/getCourseById";
    /**
     * This path, like every path here except PLAY_INIT and SUBMIT_PLAY_PROGRESS, has no leading
     * slash; those two start with /api/.
     */
    public static final String GET_COURSE_CHAPTER_LIST = "user/course/getChapterList";

    //  考试
    //点过交卷后调用接口
    public static final String COMPLETE_EXAM = "mobileOnlineExam/completeExam";
    //点击进入考试时调用
    public static final String FETCH_FOR_EXAM = "mobileOnlineExam/enterExamRound";
    //提交试题
    public static final String SUBMIT_QUESTION = "mobileOnlineExam/submitQuestion";

//获取结果
    public static final String CREATE_EXAM_PAPER = "user/mobileTrainingExam/getExamResultInfo";

    //再学一次（考试结果中）
    public static final String Exam_Result_Study_Again = "user/mobileTrainingClass/relearnClassOrCourse";

    //退出登录
    public static final String OUT_LOGIN = "user/userInfo/loginOut";

    /** 考试登陆 */
    public static final String EXAM_LOGIN = "mobileLogin/login";
    /** 修改密码 */
    public static final String MODIFY_PASSWORD = "UserInfo/UpdateUserPassWord";
    // 激活账号
    public static final String ACTIVATE_CHECK_SMS_CODE = "UserInfo/ActivateAccount";
    //验证码校验
    public static final String CHECK_SMS_CODE = "ValidateCode/ValidatePhoneCode";
    // 获取指定用户的课程学习信息列表
    public static final String GET_STUDYINFO = "user/mobileStudySummary/findStudySummaryInfoList";
    //findPwdNewPwd 找回密码的新密码
    public static final String FIND_PWD_NEW_PWD = "UserInfo/FindUserPassword";

    // getUserInfo 获取用户信息
    public static final String GET_USER_INFO = "user/userInfo/getUserInfo";

    // get post list 获取岗位信息
    public static final String GET_POST_LIST = "UserInfo/GetPostList";
    //意见反馈
    public static final String FEED_BACK = "News/AppComment";

    //getApplicationContext 获取验证上下文信息
    public static final String getApplicationContext = "home/mobileRegister/getServeContext";

    //发送验证码
    public static final String SEND_SMS_CODE = "ValidateCode/SendPhoneValidateCode";

    // 更新用户信息
    public static final String UPDATE_USER_INFO = "UserInfo/UpdateUserInfo";
    // 课程播放
    public static final String getCourseResourceInfo = "user/course/getCoursePlayV2";
    /**
     * Holds the same path as getCourseResourceInfo, so picking one or the other does not change
     * the endpoint.
     */
    public static final String getCourseResourceInfo_Test = "user/course/getCoursePlayV2";
    //修改手机号
    public static final String CHANGE_PHONE_NUMBER = "UserInfo/UpdateUserInfoTelNumber";

    // 弹出题相关
    public static final String GET_POP_QUESTION_CONFIG = "user/course/getPopConfig";


    // 获取考前相关配置信息
    public static final String GET_PRE_FAKE_STUDY_CONFIG = "home/proctor/getCourseProctorMsg";
    /**
     * GET_RULE and the proctor paths below are not final, unlike GET_PRE_FAKE_STUDY_CONFIG above.
     */
    public static String GET_RULE = "home/proctor/getRule";
//    对协议状态进行修改
    public static String SET_PROTOL_STATUS = "home/proctor/setProtolStatus";
//    根据ID找照片
    public static String GET_PHOTO_MSG = "home/proctor/getPhotoMsg";
//    修改用户照片的状态
    public static String CHANGE_PHOTO = "home/proctor/changePhoto";

}

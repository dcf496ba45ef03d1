package com.hb.weex.contants;

/**
 * These keys are bare leading-dot names, unlike BroadcastAction, which adds the package name.
 */
public class BundleKey {

	// 登录状态
	public static final int LOGIN_FAIL = -1; // 登录失败
	/**
	 * Login states run from -1 to 2.
	 */
	public static final int UN_LOGIN = 0; // 未登录
	public static final int LOGIN_SUCCESS = 1; // 已登录
	public static final int LOGIN_INFORMATION = 2; // 已登录但信息变更

	//WEEX 课程信息 ID
	public static final String PARAM_COURSE_ID = ".PARAM_COURSE_ID";
	//WEEX 培训id
	public static final String PARAM_TRAIN_ID = ".PARAM_TRAIN_ID";
	//去往课件播放页面
	public static final String PARAM_COURSEWARE_ID = ".PARAM_COURSEWARE_ID";
	//去往课件播放页面是否是请求后直接播放
	public static final String PARAM_PLAY_DIRECT = ".PARAM_PLAY_DIRECT";

	//去往课件播放修改广播类型
	public static final int PARAM_PLAY_TO_COURSEDETAIL = 501;

	//选课界面跳转页面
	public static final String PARAM_PAGE_INDEX = ".PARAM_PAGE_INDEX";

	//PC 普通课程使用标记
	public static final String PARAM_ISFROMWEEX = ".PARAM_ISFROMWEEX";
}

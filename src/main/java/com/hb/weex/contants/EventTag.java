/*
 * Holds the tags used to address EventBus posts; unlike the broadcast actions, they carry no
 * package prefix.
 */
package com.hb.weex.contants;

/**
 * eventbus事件通知标记
 */

public class EventTag {

	// 登录成功/登录信息改变 通知
	public static final String LOGIN_STATE = ".LOGIN_STATE";
	//更新课程列表
	public static final String UPDATE_COURSE_CENTER_LIST = ".UPDATE_COURSE_CENTER_LIST";
	/**
	 * StudyProgressRunnable posts its refreshed CourseCenterModel with this tag.
	 */
	public static final String CHANGED_COURSE_PROGRESS = ".CHANGED_COURSE_PROGRESS";
	//更新Appcontext结束后的回调
	public static final String UPDATE_APPCONTEXT_FINISH = ".UPDATE_APPCONTEXT_FINISH";
	// 获取课程资源信息
	public static final String GET_COURSE_RESOURCE_INFO = ".GET_COURSE_RESOURCE_INFO";
	//播放课件
	public static final String PLAY_COURSEWARE = ".PLAY_COURSEWARE";

	//更新选修课列表
	public static final String UPDATE_MY_OPTIONAL_COURSE_LIST = ".UPDATE_MY_OPTIONAL_COURSE_LIST";

	//考试结束后关闭上个界面
	public static final String BACK_EXAM_RESULT_PAGE=".BACK_EXAM_RESULT_PAGE";

}

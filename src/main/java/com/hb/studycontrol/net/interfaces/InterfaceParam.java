package com.hb.studycontrol.net.interfaces;

/**
 * 学习平台接口路径(完整路径，接在学习平台服务器地址后)，可由 StudyControlEngine.setStudyInterfaceParam 改写
 */
public class InterfaceParam {
	// 平台信息
	public static String GET_PLATFORM_INFO = "";
	// 播放初始化
	public static String PLAY_INIT = "/api/LearningMarker/Initing";
	// 提交播放进度
	public static String SUBMIT_PLAY_PROGRESS = "/api/LearningMarker/Timing";
	// 防假学内容
	public static String GET_ANTIFAKE_CONTENT = "";
}

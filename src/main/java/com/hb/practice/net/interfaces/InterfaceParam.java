package com.hb.practice.net.interfaces;

/**
 * Paths of the practice exam service, relative to PracticeEngine.getExamServerHost().
 * PracticeEngine.setUrlParams overwrites them, so they are not final.
 */
public class InterfaceParam {
	/** 获取练习试卷 */
	public static String FETCH_FOR_EXAM = "mobileOnlineExam/enterExamRound";
	/** 查看练习结果 */
	public static String LOOK_FOR_EXAM = "mobileOnlineExam/lookForExam";
	/** 提交1道题 */
	public static String SUBMIT_QUESTION = "mobileOnlineExam/submitQuestion";
	/** 交卷 */
	public static String COMPLETE_EXAM = "mobileOnlineExam/completeExam";
	/** 考试服务登录 */
	public static String EXAM_LOGIN = "mobileLogin/login";
}

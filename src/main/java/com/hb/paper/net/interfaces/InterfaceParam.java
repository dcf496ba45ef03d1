package com.hb.paper.net.interfaces;

/**
 * Paths of the exam service, relative to PaperEngine.getExamServerHost(). They are not final:
 * PaperEngine.setUrlParams and setPopQuestionAddress replace them with the values the app hands
 * over (ExamInterfaceParams reads these as its defaults).
 */
public class InterfaceParam {
	/** 考试服务登录 */
	public static String EXAM_LOGIN = "mobileLogin/login";
	/** 进入考试(获取试卷) */
	public static String FETCH_FOR_EXAM = "mobileOnlineExam/enterExamRound";
	/** 查看试卷(答题结果) */
	public static String LOOK_FOR_EXAM = "mobileOnlineExam/lookForExam";
	/** 提交单题答案 */
	public static String SUBMIT_QUESTION = "mobileOnlineExam/submitQuestion";
	/** 交卷 */
	public static String COMPLETE_EXAM = "mobileOnlineExam/completeExam";
	/** 根据ID获取弹题 */
	public static String GET_POP_QUESTION_BY_ID = "mobile/mobilePopQuestion/findPopQuestionById";
	/** 提交弹题答案 */
	public static String SUBMIT_POP_QUESTION_ANSWER = "mobile/mobilePopQuestion/submitQuizAnswer";
	/** 退出登录(401 on this path counts as success) */
	public static String OUT_LOGIN = "user/userInfo/loginOut";
}

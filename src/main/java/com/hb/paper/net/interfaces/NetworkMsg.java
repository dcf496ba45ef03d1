package com.hb.paper.net.interfaces;

/**
 * Message.what of the exam requests, as the screens' handlers switch on them. Codes 1 to 10 are
 * the transport failures of com.hb.weex.net.http.HttpNetworkMsg.
 */
public class NetworkMsg {
	/** 提交单题答案 */
	public static final int subQuizAns = 0x9901;
	/** 交卷 */
	public static final int subExamAnwer = 0x9902;
	/** 考试服务登录 */
	public static final int examLogin = 0x9903;
	/** 获取试卷 */
	public static final int fetchForExam = 0x9904;
	/** 查看试卷 */
	public static final int lookForExam = 0x9905;
	/** 根据ID获取弹题 */
	public static final int getQuestionById = 0x9906;
	/** 提交弹题答案 */
	public static final int submitSingleQuestionAnswer = 0x9907;
}

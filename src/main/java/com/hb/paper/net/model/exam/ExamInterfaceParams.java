/*
 * Holds the server paths used by the exam module. Each path defaults to a constant from
 * InterfaceParam and can be replaced through its setter.
 */
package com.hb.paper.net.model.exam;

import com.hb.paper.net.interfaces.InterfaceParam;

public class ExamInterfaceParams {
	// 热卖考试模块针对服务器接口的参数
	private String serverHotExamDomain = "%smobile/";
	private String fetchForExam = InterfaceParam.FETCH_FOR_EXAM;
	private String lookForExam = InterfaceParam.LOOK_FOR_EXAM;
	private String submitSigleQuestionAnswer = InterfaceParam.SUBMIT_QUESTION;
	private String submitAllQuestionAnswer = InterfaceParam.COMPLETE_EXAM;
	private String examLogin = InterfaceParam.EXAM_LOGIN;

	public String getExamLogin() {
		return examLogin;
	}

	public String getFetchForExam() {
		return fetchForExam;
	}

	public String getLookForExam() {
		return lookForExam;
	}

	public String getServerHotExamDomain() {
		return serverHotExamDomain;
	}

	public String getSubmitAllQuestionAnswer() {
		return submitAllQuestionAnswer;
	}

	public String getSubmitSigleQuestionAnswer() {
		return submitSigleQuestionAnswer;
	}

	public void setExamLogin(String examLogin) {
		this.examLogin = examLogin;
	}

	public void setFetchForExam(String fetchForExam) {
		this.fetchForExam = fetchForExam;
	}

	public void setLookForExam(String lookForExam) {
		this.lookForExam = lookForExam;
	}

	public void setServerHotExamDomain(String serverHotExamDomain) {
		this.serverHotExamDomain = serverHotExamDomain;
	}

	public void setSubmitAllQuestionAnswer(String submitAllQuestionAnswer) {
		this.submitAllQuestionAnswer = submitAllQuestionAnswer;
	}

	public void setSubmitSigleQuestionAnswer(String submitSigleQuestionAnswer) {
		this.submitSigleQuestionAnswer = submitSigleQuestionAnswer;
	}
}

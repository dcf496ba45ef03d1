package com.hb.paper.net.model.pop;

/**
 * 弹题提交结果: whether the answer was right, and the id the server keeps the attempt under (sent
 * back as answerQuestionId on the next try).
 */
public class SubmitSingleQuestionAnswerResultData {
	private boolean answerResult;
	private String answeredQuestionId;

	public boolean isAnswerResult() {
		return answerResult;
	}

	public void setAnswerResult(boolean answerResult) {
		this.answerResult = answerResult;
	}

	public String getAnsweredQuestionId() {
		return answeredQuestionId;
	}

	public void setAnsweredQuestionId(String answeredQuestionId) {
		this.answeredQuestionId = answeredQuestionId;
	}
}

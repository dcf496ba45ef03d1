/*
 * Answer of one question in a submission; replyDtos nests the same type, so a composite question's
 * answer forms a small tree with one level per sub-question list.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷时一道题的答案; a composite question carries its sub-questions' answers in replyDtos.
 */
public class Questions implements Serializable {
	private String questionId;
	private List<String> answersResult;
	private List<Questions> replyDtos;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public List<String> getAnswersResult() {
		return answersResult;
	}

	public void setAnswersResult(List<String> answersResult) {
		this.answersResult = answersResult;
	}

	public List<Questions> getReplyDtos() {
		return replyDtos;
	}

	public void setReplyDtos(List<Questions> replyDtos) {
		this.replyDtos = replyDtos;
	}
}

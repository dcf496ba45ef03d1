package com.hb.paper.net.model.exam;

import java.util.ArrayList;
import java.util.List;

/**
 * 单题答案: the answer of one question, sent while the paper is taken. index is the section,
 * subIndex the question in it, subQuestionIndex the sub-question of a composite question,
 * submitType the question type (10 + type inside a composite question).
 */
public class AnswerItemModel {
	private String answerExamPaperId;
	private int index;
	private int subIndex;
	private int subQuestionIndex;
	private int submitType;
	private List<String> answersResult = new ArrayList<String>();

	public String getAnswerExamPaperId() {
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSubIndex() {
		return subIndex;
	}

	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}

	public int getSubQuestionIndex() {
		return subQuestionIndex;
	}

	public void setSubQuestionIndex(int subQuestionIndex) {
		this.subQuestionIndex = subQuestionIndex;
	}

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public List<String> getAnswersResult() {
		return answersResult;
	}

	/** Keeps a copy: the caller reuses (clears) its list while the request is still being sent. */
	public void setAnswersResult(List<String> answersResult) {
		this.answersResult = answersResult == null ? new ArrayList<String>()
				: new ArrayList<String>(answersResult);
	}
}

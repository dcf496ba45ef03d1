/*
 * Serialisable holder for a paper submission: answerExamPaperId names the answer paper and
 * questions carries the Questions list. The getter returns the stored list itself, and a list that
 * was never set stays null.
 */
package com.hb.practice.net.model.exam;

import com.hb.paper.net.model.exam.Questions;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷的实体: the paper id and every question's answers.
 */
public class ReplyDto implements Serializable {
	private String answerExamPaperId;
	private List<Questions> questions;

	public String getAnswerExamPaperId() {
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}

	public List<Questions> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}
}

/*
 * Body of the paper submission: ExamNetwork.subExamAnwer turns both properties into top-level
 * request keys and then adds the complete flag beside them.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷内容: the answers of a whole paper, section by section.
 */
public class ReplyDto implements Serializable {
	private String answerExamPaperId;
	private List<QuestionItems> questionItems;

	public String getAnswerExamPaperId() {
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}

	public List<QuestionItems> getQuestionItems() {
		return questionItems;
	}

	public void setQuestionItems(List<QuestionItems> questionItems) {
		this.questionItems = questionItems;
	}
}

/*
 * One section of a submission, grouping the answers of its questions under the section's itemId;
 * ReplyDto holds a list of these.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷时一个大题的答案.
 */
public class QuestionItems implements Serializable {
	private String itemId;
	private List<Questions> questions;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public List<Questions> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}
}

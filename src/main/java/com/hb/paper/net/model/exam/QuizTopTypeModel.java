package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷大题(题型分类): one section of a paper with its questions. type: 1 判断, 2 单选, 3 多选,
 * 4 填空, 5 问答, 6 综合.
 */
public class QuizTopTypeModel implements Serializable {
	private String itemId;
	private String name;
	private int type;
	private int count;
	private double score;
	private List<QuizModel> answerQuestionDtos;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/** Never null, so callers can iterate a section without questions. */
	public List<QuizModel> getAnswerQuestionDtos() {
		if (answerQuestionDtos == null) {
			answerQuestionDtos = new ArrayList<QuizModel>();
		}
		return answerQuestionDtos;
	}

	public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
		this.answerQuestionDtos = answerQuestionDtos;
	}
}

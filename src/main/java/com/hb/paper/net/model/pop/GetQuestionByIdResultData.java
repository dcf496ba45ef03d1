package com.hb.paper.net.model.pop;

import com.alibaba.fastjson.annotation.JSONField;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据ID获取的弹题: the questions in the order asked for.
 */
public class GetQuestionByIdResultData {
	private List<QuizModel> answerQuestionDtos;

	/** Never null; an empty list means the questions could not be loaded. */
	public List<QuizModel> getAnswerQuestionDtos() {
		if (answerQuestionDtos == null) {
			answerQuestionDtos = new ArrayList<QuizModel>();
		}
		return answerQuestionDtos;
	}

	public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
		this.answerQuestionDtos = answerQuestionDtos;
	}

	/**
	 * Each question wrapped for the question views: its type (1 判断, 2 单选, 3 多选) is both type
	 * and subType, and it is numbered within the list.
	 */
	@JSONField(serialize = false)
	public List<QuestionModel> getQuestionList() {
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		List<QuizModel> quizList = getAnswerQuestionDtos();
		for (int i = 0; i < quizList.size(); i++) {
			QuizModel quiz = quizList.get(i);
			QuestionModel model = new QuestionModel();
			model.setAnswerQuestionDtos(quiz);
			model.setType(quiz.getQuestionType());
			model.setSubType(quiz.getQuestionType());
			model.setSmallIndex(i);
			model.setQuestionIndex(i);
			model.setTotalCount(quizList.size());
			list.add(model);
		}
		return list;
	}
}

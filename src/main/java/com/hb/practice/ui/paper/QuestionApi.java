package com.hb.practice.ui.paper;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * A question view: shows one question and gives back the model holding the learner's answer.
 */
public interface QuestionApi {

	/**
	 * @param isExam answering mode (editable) when true
	 * @param isShowAnswers shows the right answer and analysis when true
	 */
	void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam, boolean isShowAnswers);

	QuizModel getAnswer();
}

package com.hb.paper.ui.paper;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * A question view of the paper: shows a question (answerable in an exam, with the answers and
 * analysis in review) and gives back its answered model.
 */
public interface QuestionApi {

	void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam, boolean isShowAnswers);

	QuizModel getAnswer();
}

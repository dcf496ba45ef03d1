package com.hb.paper.ui.pop;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * A pop-up question view: shows one question and gives back its answered model.
 */
public interface PopQuestionApi {

	void setQuestionContentItemModel(QuestionModel model);

	QuizModel getAnswer();
}

package com.hb.paper.ui.pop;

/**
 * Told by the pop-up question screens when an answer has been graded and when the question is
 * closed.
 */
public interface SubmitSingleQuestionAnswerListener {

	/** @param result whether the submitted answer was right */
	void onSubmitCallback(boolean result);

	void onFinish();
}

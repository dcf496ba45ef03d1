package com.hb.paper.net.model.exam;

/**
 * Posted under ".SUBMIT_QUESTION_ANSWER_RESULT" after a paper is submitted while the answer card
 * is hidden, so the page can open the result of the training class.
 */
public class EventSubmitQuestionAnswerResult {
	private String trainingClassId;
	private boolean success;
	private ReplyDto replyDto;

	public String getTrainingClassId() {
		return trainingClassId;
	}

	public void setTrainingClassId(String trainingClassId) {
		this.trainingClassId = trainingClassId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setReplyDto(ReplyDto replyDto) {
		this.replyDto = replyDto;
	}
}

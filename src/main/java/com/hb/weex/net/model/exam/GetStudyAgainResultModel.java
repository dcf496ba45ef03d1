package com.hb.weex.net.model.exam;

/**
 * 重学结果: whether the training class was reset for studying again.
 */
public class GetStudyAgainResultModel {
	private boolean successful;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}

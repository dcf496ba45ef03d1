package com.hb.paper.net.model.pop;

import java.io.Serializable;

/**
 * 答题对象标记: one course marker (its value as objectId, its key as type) sent with a pop-up
 * answer.
 */
public class ExamObjectDto implements Serializable {
	private String objectId;
	private String type;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

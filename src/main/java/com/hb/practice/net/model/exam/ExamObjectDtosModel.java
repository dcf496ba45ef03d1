package com.hb.practice.net.model.exam;

import java.io.Serializable;

/**
 * One object a practice paper is drawn from: objectId with its type ("1" = course).
 */
public class ExamObjectDtosModel implements Serializable {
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

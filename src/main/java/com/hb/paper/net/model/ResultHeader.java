package com.hb.paper.net.model;

/**
 * Head of every reply: code (200 success; see the constants of ResultObject) and a message that
 * the screens show on failure.
 */
public class ResultHeader {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

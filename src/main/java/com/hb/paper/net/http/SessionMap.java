package com.hb.paper.net.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Session ids of the exam service keyed by URL fragment, kept by ExamHttpUtil and saved with the
 * activity state (Serializable).
 */
public class SessionMap implements Serializable {

	private Map<String, String> sessionIDData = new HashMap<String, String>();

	public Map<String, String> getSessionIDData() {
		return sessionIDData;
	}
}

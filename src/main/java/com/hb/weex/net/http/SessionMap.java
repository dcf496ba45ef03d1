/*
 * A serializable map from server host name to session id. The getter returns the field itself, so
 * callers read and change it in place.
 */
package com.hb.weex.net.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 各服务器（按主机名）的会话 id，随页面状态保存和恢复
 */
public class SessionMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, String> sessionIDData = new HashMap<String, String>();

	public Map<String, String> getSessionIDData() {
		return sessionIDData;
	}
}

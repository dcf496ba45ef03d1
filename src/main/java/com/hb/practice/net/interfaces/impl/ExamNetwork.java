package com.hb.practice.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.paper.net.model.ResultObject;

/**
 * Worker side of ExamInterface (run on the HttpImplementTopLayout pool): posts a request body that
 * the caller has already serialised and parses the reply. Returns null when the request or the
 * parsing fails, which the pool reports as what 1.
 */
public class ExamNetwork {

	public static ResultObject post(String host, String path, String requestString) {
		try {
			String response = ExamHttpUtil.postRequestPortal_hb(host, path, requestString);
			return JSON.parseObject(response, ResultObject.class);
		} catch (Exception ex) {
			Log.e("network", path + " error:", ex);
		}
		return null;
	}

	/** Like post, but keeps the session cookie of the reply (exam service login). */
	public static ResultObject login(String host, String path, String requestString) {
		try {
			String response = ExamHttpUtil.postRequestPortal_hbLogin(host, path, requestString);
			return JSON.parseObject(response, ResultObject.class);
		} catch (Exception ex) {
			Log.e("network", path + " error:", ex);
		}
		return null;
	}
}

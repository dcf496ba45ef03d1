/*
 * Builds request bodies for the study platform's play initialisation and progress submission, in
 * version 5 and version 6 variants, and sends all of them through one private post. Each public
 * method fills a LinkedHashMap in a fixed key order, wraps it in a RequestObject, posts it to an
 * InterfaceParam path and parses the reply as a ResultObject. The _6 overloads get their common
 * keys from playInitData and submitData. The longer overloads only add markers (and, for init,
 * isPlay) on top of those.
 */
package com.hb.studycontrol.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.net.model.ResultObject;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.study.CustomDataModel;
import com.hb.weex.net.http.HttpUtil;
import com.hb.paper.net.model.RequestObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习平台接口，由 StudyPlatformInterface 按方法名反射调用(参数顺序与之一致)。
 * 请求发往 StudyControlEngine.getServerHost() + InterfaceParam 的路径；请求或解析出错时返回 null。
 * (防篡改内容和防盗链地址没有调用方，也没有接口路径，这里不提供。)
 */
public class StudyPlatformNetwork {

	/**
	 * The host is read from StudyControlEngine on every call, so a host change affects the next
	 * request. Failures are logged under the "network" tag together with the path.
	 */
	private static ResultObject post(String path, Map<String, Object> data) {
		// The map becomes the RequestObject's data, and the object's toString is what is sent as
		// the body.
		RequestObject requestObject = new RequestObject();
		requestObject.setData(data);
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance().getServerHost(), path,
					requestObject.toString());
			return JSON.parseObject(strHttpResult, ResultObject.class);
		} catch (Exception ex) {
			Log.e("network", path + " error:", ex);
		}
		return null;
	}

	/**
	 * 学习平台5 播放初始化
	 */
	public static ResultObject playInit_5(String userId, String classId, String courseId, String courseWareId) {
		// LinkedHashMap keeps insertion order, so the keys are written out in the order they are
		// put here.
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", userId);
		data.put("classId", classId);
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);
		return post(InterfaceParam.PLAY_INIT, data);
	}

	/**
	 * Eight-argument form: the same body as the longer overload below, without markers and isPlay.
	 */
	public static ResultObject playInit_6(String userId, String classId, String courseId, String courseWareId, String nonce,
			String token, String courseWareType, String sign) {
		return post(InterfaceParam.PLAY_INIT, playInitData(userId, classId, courseId, courseWareId, nonce, token, courseWareType, sign));
	}

	/**
	 * 学习平台6 播放初始化：用户、班级、课程、课件Id，nonce，token，课件类型(pdf/single/three/scorm)，签名
	 */
	public static ResultObject playInit_6(String userId, String classId, String courseId, String courseWareId, String nonce,
			String token, String courseWareType, String sign, List<MarkerModel> markers, Boolean isNeedSubmitProgress) {
		Map<String, Object> data = playInitData(userId, classId, courseId, courseWareId, nonce, token, courseWareType, sign);
		// Added after the shared keys, so markers and isPlay come last. A null markers list or a
		// null flag is still put into the map.
		data.put("markers", markers);
		// The body key is isPlay, while the parameter is isNeedSubmitProgress. The server sees
		// only isPlay.
		data.put("isPlay", isNeedSubmitProgress);
		return post(InterfaceParam.PLAY_INIT, data);
	}

	/**
	 * Shared by both playInit_6 overloads, so their eight common keys stay the same in name and
	 * order.
	 */
	private static Map<String, Object> playInitData(String userId, String classId, String courseId, String courseWareId,
			String nonce, String token, String courseWareType, String sign) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", userId);
		data.put("classId", classId);
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);
		data.put("nonce", nonce);
		data.put("token", token);
		data.put("courseWareType", courseWareType);
		data.put("sign", sign);
		return data;
	}

	/**
	 * 学习平台5 提交播放进度
	 */
	public static ResultObject submitPlayProgress_5(String primaryKey, String userId, String classId, String courseId,
			String courseWareId, Long studyCurrentScale, Long recordId, CustomDataModel customData) {
		// Version 5 body: primaryKey comes first here, while in version 6 it follows the four ids.
		// customData goes in as an object, not as a string.
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("primaryKey", primaryKey);
		data.put("userId", userId);
		data.put("classId", classId);
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);
		data.put("studyCurrentScale", studyCurrentScale);
		data.put("recordId", recordId);
		data.put("customData", customData);
		return post(InterfaceParam.SUBMIT_PLAY_PROGRESS, data);
	}

	/**
	 * Shorter overload: the same fifteen fields as the longer one, without markers.
	 */
	public static ResultObject submitPlayProgress_6(String userId, String classId, String courseId, String courseWareId,
			String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer playPosition, String coursewareRecordId, String token, String lessonStatus,
			String courseRecordId, Long recordId, String timingMode, String originalAbilityId) {
		return post(InterfaceParam.SUBMIT_PLAY_PROGRESS, submitData(userId, classId, courseId, courseWareId, primaryKey,
				studyCurrentScale, studySchedule, playPosition, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId));
	}

	/**
	 * 学习平台6 提交播放进度：刻度(秒)、进度(%)、本地记录Id 及初始化时平台给出的记录信息
	 */
	public static ResultObject submitPlayProgress_6(String userId, String classId, String courseId, String courseWareId,
			String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer playPosition, String coursewareRecordId, String token, String lessonStatus,
			String courseRecordId, Long recordId, String timingMode, String originalAbilityId, List<MarkerModel> markers) {
		// The fifteen shared keys are built first, so markers ends up last in the body.
		Map<String, Object> data = submitData(userId, classId, courseId, courseWareId, primaryKey, studyCurrentScale, studySchedule,
				playPosition, coursewareRecordId, token, lessonStatus, courseRecordId, recordId, timingMode, originalAbilityId);
		data.put("markers", markers);
		return post(InterfaceParam.SUBMIT_PLAY_PROGRESS, data);
	}

	/**
	 * Builds the fifteen common version 6 keys in parameter order. Boxed parameters may be null,
	 * and they are stored as null.
	 */
	private static Map<String, Object> submitData(String userId, String classId, String courseId, String courseWareId,
			String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer playPosition, String coursewareRecordId, String token, String lessonStatus,
			String courseRecordId, Long recordId, String timingMode, String originalAbilityId) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", userId);
		data.put("classId", classId);
		data.put("courseId", courseId);
		data.put("courseWareId", courseWareId);
		data.put("primaryKey", primaryKey);
		data.put("studyCurrentScale", studyCurrentScale);
		data.put("studySchedule", studySchedule);
		data.put("playPosition", playPosition);
		data.put("coursewareRecordId", coursewareRecordId);
		data.put("token", token);
		data.put("lessonStatus", lessonStatus);
		data.put("courseRecordId", courseRecordId);
		data.put("recordId", recordId);
		data.put("timingMode", timingMode);
		data.put("originalAbilityId", originalAbilityId);
		return data;
	}
}

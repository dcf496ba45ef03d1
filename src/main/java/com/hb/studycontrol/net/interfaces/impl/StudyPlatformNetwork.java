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

	private static ResultObject post(String path, Map<String, Object> data) {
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
	public static ResultObject playInit_5(String userId, String classCode, String classNumber, String hwId) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", userId);
		data.put("classId", classCode);
		data.put("courseId", classNumber);
		data.put("courseWareId", hwId);
		return post(InterfaceParam.PLAY_INIT, data);
	}

	public static ResultObject playInit_6(String spaceId, String resItemId, String resItemType, String hwId, String nonce,
			String sign, String ticket, String fakeToken) {
		return post(InterfaceParam.PLAY_INIT, playInitData(spaceId, resItemId, resItemType, hwId, nonce, sign, ticket, fakeToken));
	}

	/**
	 * 学习平台6 播放初始化：用户、班级、课程、课件Id，nonce，token，课件类型(pdf/single/three/scorm)，签名
	 */
	public static ResultObject playInit_6(String spaceId, String resItemId, String resItemType, String hwId, String nonce,
			String sign, String ticket, String fakeToken, List<MarkerModel> items, Boolean isNeedSubmitProgress) {
		Map<String, Object> data = playInitData(spaceId, resItemId, resItemType, hwId, nonce, sign, ticket, fakeToken);
		data.put("markers", items);
		data.put("isPlay", isNeedSubmitProgress);
		return post(InterfaceParam.PLAY_INIT, data);
	}

	private static Map<String, Object> playInitData(String spaceId, String resItemId, String resItemType, String hwId,
			String nonce, String sign, String ticket, String fakeToken) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", spaceId);
		data.put("classId", resItemId);
		data.put("courseId", resItemType);
		data.put("courseWareId", hwId);
		data.put("nonce", nonce);
		data.put("token", sign);
		data.put("courseWareType", ticket);
		data.put("sign", fakeToken);
		return data;
	}

	/**
	 * 学习平台5 提交播放进度
	 */
	public static ResultObject submitPlayProgress_5(String userId, String classCode, String classNumber, String hwId,
			String fakeToken, Long lastPlayPoint, Long totalDuration, CustomDataModel customData) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("primaryKey", userId);
		data.put("userId", classCode);
		data.put("classId", classNumber);
		data.put("courseId", hwId);
		data.put("courseWareId", fakeToken);
		data.put("studyCurrentScale", lastPlayPoint);
		data.put("recordId", totalDuration);
		data.put("customData", customData);
		return post(InterfaceParam.SUBMIT_PLAY_PROGRESS, data);
	}

	public static ResultObject submitPlayProgress_6(String spaceId, String resItemId, String resItemType, String hwId,
			String fakeToken, Integer lastPlayPoint, Float velocity, Integer state, String ticket, String nonce, String sign,
			String reserve1, Long reserve2, String reserve3, String sudToken) {
		return post(InterfaceParam.SUBMIT_PLAY_PROGRESS, submitData(spaceId, resItemId, resItemType, hwId, fakeToken,
				lastPlayPoint, velocity, state, ticket, nonce, sign, reserve1, reserve2, reserve3, sudToken));
	}

	/**
	 * 学习平台6 提交播放进度：刻度(秒)、进度(%)、本地记录Id 及初始化时平台给出的记录信息
	 */
	public static ResultObject submitPlayProgress_6(String spaceId, String resItemId, String resItemType, String hwId,
			String fakeToken, Integer lastPlayPoint, Float velocity, Integer state, String ticket, String nonce, String sign,
			String reserve1, Long reserve2, String reserve3, String sudToken, List<MarkerModel> items) {
		Map<String, Object> data = submitData(spaceId, resItemId, resItemType, hwId, fakeToken, lastPlayPoint, velocity,
				state, ticket, nonce, sign, reserve1, reserve2, reserve3, sudToken);
		data.put("markers", items);
		return post(InterfaceParam.SUBMIT_PLAY_PROGRESS, data);
	}

	private static Map<String, Object> submitData(String spaceId, String resItemId, String resItemType, String hwId,
			String fakeToken, Integer lastPlayPoint, Float velocity, Integer state, String ticket, String nonce, String sign,
			String reserve1, Long reserve2, String reserve3, String sudToken) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("userId", spaceId);
		data.put("classId", resItemId);
		data.put("courseId", resItemType);
		data.put("courseWareId", hwId);
		data.put("primaryKey", fakeToken);
		data.put("studyCurrentScale", lastPlayPoint);
		data.put("studySchedule", velocity);
		data.put("playPosition", state);
		data.put("coursewareRecordId", ticket);
		data.put("token", nonce);
		data.put("lessonStatus", sign);
		data.put("courseRecordId", reserve1);
		data.put("recordId", reserve2);
		data.put("timingMode", reserve3);
		data.put("originalAbilityId", sudToken);
		return data;
	}
}

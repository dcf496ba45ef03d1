/*
 * Builds the exam service's POST requests and turns each JSON reply into a ResultObject. Every
 * public method assembles a Map of request keys, from fixed names, from a model's properties
 * through toMap, or both, and passes it to post. Later puts into a map override earlier ones,
 * which decides the winner when a model and an explicit key share a name.
 */
package com.hb.paper.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.paper.net.interfaces.InterfaceParam;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exam service calls, all POST to PaperEngine.getExamServerHost() + the InterfaceParam path, run
 * on a worker thread by ExamInterface. Each returns null when the request or parsing throws.
 */
public class ExamNetwork {

	private static final String TAG = "ExamNetwork";

	/**
	 * The host is read on every call, so a host changed on PaperEngine applies to the next
	 * request; login selects postRequestPortal_hbLogin, which only examLogin uses.
	 */
	private static ResultObject post(String path, Map<String, Object> data, boolean login) {
		ResultObject result = null;
		RequestObject requestObject = new RequestObject();
		requestObject.setData(data);
		try {
			String host = PaperEngine.getInstance().getExamServerHost();
			String json = login
					? ExamHttpUtil.postRequestPortal_hbLogin(host, path, requestObject.toString())
					: ExamHttpUtil.postRequestPortal_hb(host, path, requestObject.toString());
			result = JSON.parseObject(json, ResultObject.class);
		} catch (Exception e) {
			Log.e(TAG, path + " error:", e);
		}
		return result;
	}

	/** The fields of a model as request data. */
	private static Map<String, Object> toMap(Object model) {
		// A null model gives an empty map, so callers can still add their own keys; fastjson's
		// toJSON turns a bean into a JSONObject, a Map of its property names to values.
		Map<String, Object> data = new HashMap<String, Object>();
		if (model != null) {
			data.putAll((JSONObject) JSON.toJSON(model));
		}
		return data;
	}

	/** 考试服务登录：发送平台信息，保存返回的会话 */
	public static ResultObject examLogin(ExamPlatformInfo info) {
		return post(InterfaceParam.EXAM_LOGIN, toMap(info), true);
	}

	/** 进入考试，获取试卷 */
	public static ResultObject fetchForExam(String examRoundId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("examRoundId", examRoundId);
		return post(InterfaceParam.FETCH_FOR_EXAM, data, false);
	}

	/** 查看试卷 */
	public static ResultObject lookForExam(boolean viewLastOne, String answerExamPaperId,
			String historyAnswerExamPaperId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("viewLastOne", viewLastOne);
		data.put("answerExamPaperId", answerExamPaperId);
		data.put("historyAnswerExamPaperId", historyAnswerExamPaperId);
		return post(InterfaceParam.LOOK_FOR_EXAM, data, false);
	}

	/** 提交单题答案 */
	public static ResultObject subQuizAns(AnswerItemModel answerItem) {
		return post(InterfaceParam.SUBMIT_QUESTION, toMap(answerItem), false);
	}

	/** 交卷 */
	public static ResultObject subExamAnwer(ReplyDto replyDto, boolean complete) {
		Map<String, Object> data = toMap(replyDto);
		// Put after the ReplyDto properties, so this flag wins over any property of the same name.
		data.put("complete", complete);
		return post(InterfaceParam.COMPLETE_EXAM, data, false);
	}

	/** 根据ID获取弹题 */
	public static ResultObject getQuestionById(List<String> questionIds, int questionSourceType) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("questionIds", questionIds);
		data.put("questionSourceType", questionSourceType);
		return post(InterfaceParam.GET_POP_QUESTION_BY_ID, data, false);
	}

	/** 根据ID获取弹题，带平台信息 */
	public static ResultObject getQuestionByIdOnPlatform(List<String> questionIds, int questionSourceType,
			ExamPlatformInfo platformInfo) {
		// Platform properties go in first; questionIds and questionSourceType are put after them,
		// so the platform info cannot override them.
		Map<String, Object> data = toMap(platformInfo);
		data.put("questionIds", questionIds);
		data.put("questionSourceType", questionSourceType);
		return post(InterfaceParam.GET_POP_QUESTION_BY_ID, data, false);
	}

	/** 提交弹题答案 */
	public static ResultObject submitSingleQuestionAnswer(PopQuestionAnswerModel answerModel,
			int questionSourceType) {
		Map<String, Object> data = toMap(answerModel);
		data.put("questionSourceType", questionSourceType);
		return post(InterfaceParam.SUBMIT_POP_QUESTION_ANSWER, data, false);
	}

	/** 提交弹题答案，平台信息补上答题对象没有的字段 */
	public static ResultObject submitSingleQuestionAnswerOnPlatform(PopQuestionAnswerModel answerModel,
			int questionSourceType, ExamPlatformInfo platformInfo) {
		Map<String, Object> data = toMap(platformInfo);
		for (Map.Entry<String, Object> entry : toMap(answerModel).entrySet()) {
			// An answer value replaces the platform's only when it is neither null nor "". For
			// example, projectId "" in the answer and "p1" on the platform sends "p1", while "p2"
			// in the answer sends "p2". An empty answerQuestionId, as on a first attempt, is left
			// out because ExamPlatformInfo has no such property.
			if (entry.getValue() != null && !"".equals(entry.getValue())) {
				data.put(entry.getKey(), entry.getValue());
			}
		}
		data.put("questionSourceType", questionSourceType);
		return post(InterfaceParam.SUBMIT_POP_QUESTION_ANSWER, data, false);
	}
}

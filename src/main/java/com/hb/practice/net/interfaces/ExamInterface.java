package com.hb.practice.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.practice.PracticeEngine;
import com.hb.practice.net.interfaces.impl.ExamNetwork;
import com.hb.practice.net.model.exam.ExamObjectDtosModel;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.weex.net.http.HttpImplementTopLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Practice exam requests. Each posts to PracticeEngine.getExamServerHost() + the InterfaceParam
 * path and answers on the handler with the ResultObject under the what given here. The request
 * body is serialised at the call, so callers may change the passed objects afterwards (the paper
 * screen clears its answer list right after subQuizAns).
 */
public class ExamInterface {

	/** 考试服务登录 */
	public static void examLogin(Handler handler, PracticeExamPlatformInfo platformInfo) {
		send(NetworkMsg.examLogin, handler, "login", InterfaceParam.EXAM_LOGIN, platformInfo);
	}

	/** 提交1道题的答案 */
	public static void subQuizAns(Handler handler, AnswerItemModel answer) {
		send(NetworkMsg.subQuizAns, handler, "post", InterfaceParam.SUBMIT_QUESTION, answer);
	}

	/** 交卷 */
	public static void subExamAnwer(Handler handler, ReplyDto replyDto, boolean complete) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("answerExamPaperId", replyDto.getAnswerExamPaperId());
		data.put("questions", replyDto.getQuestions());
		data.put("complete", complete);
		send(NetworkMsg.subExamAnwer, handler, "post", InterfaceParam.COMPLETE_EXAM, data);
	}

	/** 获取练习试卷 */
	public static void fetchForExam(Handler handler, String examRoundId, ArrayList<ExamObjectDtosModel> examObjectDtos) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("examRoundId", examRoundId);
		data.put("examObjectDtos", examObjectDtos);
		send(NetworkMsg.fetchForExam, handler, "post", InterfaceParam.FETCH_FOR_EXAM, data);
	}

	/** 查看练习结果 */
	public static void lookForExam(Handler handler, boolean viewLastOne, String answerExamPaperId, String currentPractiseAnswerInfoId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("viewLastOne", viewLastOne);
		data.put("answerExamPaperId", answerExamPaperId);
		data.put("currentPractiseAnswerInfoId", currentPractiseAnswerInfoId);
		send(NetworkMsg.lookForExam, handler, "post", InterfaceParam.LOOK_FOR_EXAM, data);
	}

	private static void send(int what, Handler handler, String method, String path, Object data) {
		RequestObject request = new RequestObject();
		request.setData(data);
		Object[] objs = { PracticeEngine.getInstance().getExamServerHost(), path, request.toString() };
		HttpImplementTopLayout.getInstance().setTask(what, handler, ExamNetwork.class.getName(), method, objs);
	}
}

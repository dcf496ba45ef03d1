/*
 * Static entry points that queue exam requests without blocking the caller. Each packs its
 * arguments into an Object array in the order of the named ExamNetwork method's parameters, then
 * hands that array, the class name, the method name and a NetworkMsg code to
 * HttpImplementTopLayout.setTask. The result reaches the given handler later, so callers switch on
 * Message.what instead of reading a return value.
 */
package com.hb.paper.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.interfaces.impl.ExamNetwork;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.weex.net.http.HttpImplementTopLayout;

import java.util.List;

/**
 * Exam service requests. Each runs ExamNetwork's method of the same name on the HTTP worker pool
 * and reports its ResultObject to the handler under the NetworkMsg id (a transport failure comes
 * as what 1 to 10 with a String).
 */
public class ExamInterface {

	/** 考试服务登录 */
	public static void examLogin(Handler handler, ExamPlatformInfo info) {
		Object[] objs = { info };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.examLogin, handler,
				ExamNetwork.class.getName(), "examLogin", objs);
	}

	/** 进入考试，获取试卷 */
	public static void fetchForExam(Handler handler, String examRoundId) {
		Object[] objs = { examRoundId };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.fetchForExam, handler,
				ExamNetwork.class.getName(), "fetchForExam", objs);
	}

	/** 查看试卷(答题结果) */
	public static void lookForExam(Handler handler, boolean viewLastOne, String answerExamPaperId,
			String historyAnswerExamPaperId) {
		// The boolean is boxed into the array; keep this order, since ExamNetwork.lookForExam
		// takes viewLastOne first.
		Object[] objs = { viewLastOne, answerExamPaperId, historyAnswerExamPaperId };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.lookForExam, handler,
				ExamNetwork.class.getName(), "lookForExam", objs);
	}

	/** 提交单题答案 */
	public static void subQuizAns(Handler handler, AnswerItemModel answerItem) {
		Object[] objs = { answerItem };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.subQuizAns, handler,
				ExamNetwork.class.getName(), "subQuizAns", objs);
	}

	/** 交卷 */
	public static void subExamAnwer(Handler handler, ReplyDto replyDto, boolean complete) {
		Object[] objs = { replyDto, complete };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.subExamAnwer, handler,
				ExamNetwork.class.getName(), "subExamAnwer", objs);
	}

	/** 根据ID获取弹题 */
	public static void getQuestionById(Handler handler, List<String> questionIds, int questionSourceType) {
		// Both getQuestionById overloads report under the same what code, so a handler cannot tell
		// from Message.what which one ran.
		Object[] objs = { questionIds, questionSourceType };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getQuestionById, handler,
				ExamNetwork.class.getName(), "getQuestionById", objs);
	}

	/** 根据ID获取弹题(带平台信息) */
	public static void getQuestionById(Handler handler, List<String> questionIds, int questionSourceType,
			ExamPlatformInfo platformInfo) {
		Object[] objs = { questionIds, questionSourceType, platformInfo };
		// The method name differs from this one's: the platform variant runs
		// ExamNetwork.getQuestionByIdOnPlatform, which merges the platform fields into the
		// request.
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getQuestionById, handler,
				ExamNetwork.class.getName(), "getQuestionByIdOnPlatform", objs);
	}

	/** 提交弹题答案 */
	public static void submitSingleQuestionAnswer(Handler handler, PopQuestionAnswerModel answerModel,
			int questionSourceType, QuestionModel questionModel) {
		// Only the answer and the source type go into the array, matching the two parameters of
		// ExamNetwork.submitSingleQuestionAnswer.
		Object[] objs = { answerModel, questionSourceType };
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitSingleQuestionAnswer, handler,
				ExamNetwork.class.getName(), "submitSingleQuestionAnswer", objs);
	}

	/** 提交弹题答案(带平台信息) */
	public static void submitSingleQuestionAnswer(Handler handler, PopQuestionAnswerModel answerModel,
			int questionSourceType, QuestionModel questionModel, ExamPlatformInfo platformInfo) {
		Object[] objs = { answerModel, questionSourceType, platformInfo };
		// Runs the OnPlatform method, where non-empty answer fields take precedence over the
		// platform's.
		HttpImplementTopLayout.getInstance().setTask(NetworkMsg.submitSingleQuestionAnswer, handler,
				ExamNetwork.class.getName(), "submitSingleQuestionAnswerOnPlatform", objs);
	}
}

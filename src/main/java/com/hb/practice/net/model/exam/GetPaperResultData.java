package com.hb.practice.net.model.exam;

import com.alibaba.fastjson.annotation.JSONField;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 练习试卷 (reply of fetchForExam and lookForExam): the paper with its questions as one flat list.
 */
public class GetPaperResultData implements Serializable {
	private String answerExamPaperId;// 答卷ID
	private String currentPractiseAnswerInfoId;// 本次练习作答ID
	private double score;// 得分
	private double totalScore;// 总分
	private String completeTime;// 完成时间
	private List<QuizModel> answerQuestionDtos;// 全部题目

	public String getAnswerExamPaperId() {
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}

	public String getCurrentPractiseAnswerInfoId() {
		return currentPractiseAnswerInfoId;
	}

	public void setCurrentPractiseAnswerInfoId(String currentPractiseAnswerInfoId) {
		this.currentPractiseAnswerInfoId = currentPractiseAnswerInfoId;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public List<QuizModel> getAnswerQuestionDtos() {
		if (answerQuestionDtos == null) {
			answerQuestionDtos = new ArrayList<QuizModel>();
		}
		return answerQuestionDtos;
	}

	public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
		this.answerQuestionDtos = answerQuestionDtos;
	}

	/**
	 * One page per question, in paper order; a composite question (type 6) gives one page per
	 * sub-question, with subType = sub-question type + 10 and the parent's topic. The pages hold
	 * the very QuizModel objects of getAnswerQuestionDtos, so answers given on a page are the ones
	 * submitted with the paper. bigIndex is the position in getAnswerQuestionDtos,
	 * subQuestionIndex the position inside a composite.
	 */
	@JSONField(serialize = false, deserialize = false)
	public List<QuestionModel> getQuiTopTypeModeList() {
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		List<QuizModel> quizzes = getAnswerQuestionDtos();
		for (int i = 0; i < quizzes.size(); i++) {
			QuizModel quiz = quizzes.get(i);
			if (quiz.getQuestionType() != 6) {
				QuestionModel question = newQuestion(quiz, i);
				question.setSubType(quiz.getQuestionType());
				question.setSeqNum("(" + (i + 1) + ")");
				list.add(question);
			} else {
				List<QuizModel> subs = quiz.getSubQuestionBase();
				for (int k = 0; subs != null && k < subs.size(); k++) {
					QuizModel sub = subs.get(k);
					sub.setRelationExamMotifTopic(quiz.getTopic());
					QuestionModel question = newQuestion(sub, i);
					question.setType(6);
					question.setSubType(sub.getQuestionType() + 10);
					question.setSubQuestionIndex(k);
					question.setSeqNum("(" + (i + 1) + ")(" + (k + 1) + "/" + subs.size() + ")");
					list.add(question);
				}
			}
		}
		if (list.size() > 0) {
			list.get(0).setTotalCount(list.size());
		}
		return list;
	}

	private QuestionModel newQuestion(QuizModel quiz, int index) {
		QuestionModel question = new QuestionModel();
		question.setAnswerQuestionDtos(quiz);
		question.setType(quiz.getQuestionType());
		question.setScore(quiz.getScore());
		question.setAnswerExamPaperId(answerExamPaperId);
		question.setBigIndex(index);
		question.setQuestionIndex(index);
		return question;
	}
}

/*
 * One flat, displayable question built from the paper's nested structure. It holds the quiz to
 * show, the big question's name, score and count, and indices that locate the quiz in the paper.
 * getAnswerResult grades a user answer against the correct answer of the quiz held by the
 * QuestionModel passed in, choosing the comparison by quiz type.
 */
package com.hb.paper.net.model.exam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QuestionModel implements Serializable {
    /**
     * 根 id
     */
    private String answerExamPaperId;

    /**
     * 题目类型
     */
	private int type;

    /**
     * 子题目类型
     */
	private int subType;

    /**
     * 当前索引位置
     */
	private int questionIndex;

    /**
     * 大题下标
     */
	private int bigIndex;

    /**
     * 小题下标
     */
	private int smallIndex;

    /**
     * 获取类型名称
     */
	private String name;

    /**
     * 题目顺序号
     */
	private String seqNum;

    /**
     * 大题分数
     */
	private double score;

	/**
	 * Copied from the owning big question's count, so every entry from one big question carries
	 * the same value.
	 */
	private int count;

    /**
     * 子题下标
     */
	private int subQuestionIndex;

    /**
     * 题目数量
     */
	private int totalCount;

	/**
	 * The same QuizModel instance held in the paper's lists, not a copy, so changes made through
	 * it show up there too.
	 */
	private QuizModel answerQuestionDtos;

    public String getAnswerExamPaperId() {
        if (answerExamPaperId == null) {
            answerExamPaperId = "";
        }
        return answerExamPaperId;
    }

    public QuizModel getAnswerQuestionDtos() {
        return answerQuestionDtos;
    }

    /**
     * 获得答题结果
     *
     * @param quizMode 问题实体
     * @param answer   用户答案
     * @return
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean getAnswerResult(QuestionModel quizMode, List<String> answer) {
        // Grades the argument quizMode, not this object. The JSONField flags keep fastjson from
        // treating this getter-like method as a property. Any type other than 1, 2 or 3 returns
        // false.
        boolean isRight = false;
        QuizModel quiz = quizMode.getAnswerQuestionDtos();
        List<String> correctAnswer = quiz.getCorrectAnswer();
        int type = quiz.getQuestionType();
        // Types 1 and 2 compare the two lists as JSON text, so element order counts: [A, B]
        // against [B, A] is wrong. A null answer serializes as null and never matches the list
        // returned by getCorrectAnswer.
        if (type == 1 || type == 2) {
            // 按JSON整体比较答案
            try {
                isRight = (JSON.toJSONString(correctAnswer)).equals((JSON.toJSONString(answer)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 3 && correctAnswer != null
                && answer != null) {
            // 答案数量相同时逐个比对
            int correctSize = correctAnswer.size();
            int answerSize = answer.size();
            // Type 3 is right only when the sizes match and every user entry appears somewhere in
            // the correct list, in any order. Correct [A, C] with answer [C, A] passes. With [A,
            // B], the search for B ends false and the outer loop stops.
            if (correctSize == answerSize) {
                isRight = false;
                // When both sizes are zero this loop never runs, so isRight stays false and an
                // empty answer to an empty key is graded wrong.
                for (int i = 0; i < answerSize; i++) {
                    String answerStr = answer.get(i);
                    for (int j = 0; j < correctSize; j++) {
                        if (answerStr.equals(correctAnswer.get(j))) {
                            isRight = true;
                            break;
                        }
                        isRight = false;
                    }
                    if (!isRight) {
                        break;
                    }
                }
            }

        }
        return isRight;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public double getScore() {
        return score;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public int getSmallIndex() {
        return smallIndex;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public int getSubType() {
        return subType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public void setAnswerQuestionDtos(QuizModel answerQuestionDtos) {
        this.answerQuestionDtos = answerQuestionDtos;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public void setSmallIndex(int smallIndex) {
        this.smallIndex = smallIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Carries a paper fetched from the server: its ids, times, scores, answering rules, and the big
 * questions with their quizzes. String getters turn null into an empty string, and the
 * big-question getter creates an empty list, each storing that value back. getQuiTopTypeModeList
 * flattens the nested big questions into one ordered list of QuestionModel, one per answerable
 * item. Each entry carries indices that point back into questionItemDtos, and the first entry is
 * then marked with the total count.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取试卷返回内容
 */
public class GetPaperResultData implements Serializable {
    private String answerExamPaperId;//答卷方案ID
    private String examinationId;//试卷ID
    private String enterTime;//进入时间
    private String completeTime;//完成时间
    private double score;//试卷得分
    private String name;//试卷名称
    private String comment;//试卷评语
    private double totalScore;//总共分数
    private int examTimeLength;//答题时长
    private double passScore;//及格分数
    private List<QuizTopTypeModel> questionItemDtos;//试卷
    private int displayType;//题目显示方式(0:全部显示 1:单個显示)
    private boolean complete;//考试是否完成
    private boolean publish;//成绩是否发布
    private boolean back;//能否退回上一题
    private boolean mandatorySubmission;//交卷前是否要强制全部答完
    private long surplusTime;//剩余时长
    private String examStatus;	//根据交卷方案判断当前考试状态
    /**
     * 结果（true:匿名, false:非匿名）
     */
    private boolean anonymity;
    private List<QuestionModel> questionMode;

    public String getAnswerExamPaperId() {
        if (answerExamPaperId == null) {
            answerExamPaperId = "";
        }
        return answerExamPaperId;
    }

    public String getComment() {
        return comment;
    }

    public String getCompleteTime() {
        if (completeTime == null) {
            completeTime = "";
        }
        return completeTime;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getEnterTime() {
        if (enterTime == null) {
            enterTime = "";
        }
        return enterTime;
    }

    public String getExamStatus() {
		return examStatus;
	}

	public int getExamTimeLength() {
        return examTimeLength;
    }

    public String getExaminationId() {
        if (examinationId == null) {
            examinationId = "";
        }
        return examinationId;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public double getPassScore() {
        return passScore;
    }

    public List<QuizTopTypeModel> getQuestionItemDtos() {
        if (questionItemDtos == null) {
            questionItemDtos = new ArrayList<QuizTopTypeModel>();
        }
        return questionItemDtos;
    }

    /**
     * Walks big question i, then its quiz j, in list order, so the output follows paper order. It
     * reads questionItemDtos directly rather than through its getter, so the list must already be
     * set. Each call builds new QuestionModel objects, but they share the QuizModel instances held
     * in the paper.
     */
    public List<QuestionModel> getQuiTopTypeModeList() {
        List<QuestionModel> questionList = new ArrayList<QuestionModel>();
        // 大题目
        for (int i = 0; i < questionItemDtos.size(); i++) {
            QuizTopTypeModel topTypeModel = questionItemDtos.get(i);
            // 大题目下索引
            for (int j = 0; j < topTypeModel.getAnswerQuestionDtos().size(); j++) {
                QuizModel quiz = topTypeModel.getAnswerQuestionDtos().get(j);
                // Type 6 marks a composite big question. Its quiz is expanded into one entry per
                // sub-question and needs a non-null getSubQuestionBase, since that getter creates
                // no empty list. Every other type yields one entry per quiz.
                if (topTypeModel.getType() != 6) {
                    QuestionModel question = new QuestionModel();
                    question.setAnswerQuestionDtos(quiz);
                    question.setCount(topTypeModel.getCount());
                    question.setType(topTypeModel.getType());
                    // For an ordinary question subType equals type, so code that switches on
                    // subType sees the same value.
                    question.setSubType(topTypeModel.getType());
                    question.setName(topTypeModel.getName());
                    question.setScore(topTypeModel.getScore());
                    question.setAnswerExamPaperId(answerExamPaperId);
                    question.setSmallIndex(j);
                    question.setBigIndex(i);
                    // Numbers quizzes within the big question from 1, e.g. the third quiz (j = 2)
                    // gets (3).
                    question.setSeqNum("(" + (j + 1) + ")");
                    questionList.add(question);
                } else {
                    // 综合题目：每个子题目单独展开
                    for (int k = 0; k < quiz.getSubQuestionBase().size(); k++) {
                        QuizModel subQuiz = quiz.getSubQuestionBase().get(k);
                        // (综合题目标志)
                        QuestionModel question = new QuestionModel();
                        question.setAnswerQuestionDtos(subQuiz);
                        question.setCount(topTypeModel.getCount());
                        question.setName(topTypeModel.getName());
                        question.setScore(topTypeModel.getScore());
                        question.setType(topTypeModel.getType());
                        question.setAnswerExamPaperId(answerExamPaperId);
                        // smallIndex stays the quiz index j for every sub-question, and
                        // subQuestionIndex k tells the sub-questions apart.
                        question.setSmallIndex(j);
                        question.setBigIndex(i);
                        question.setSubQuestionIndex(k);
                        // 转二级小题目类型
                        question.setSubType(quiz.getSubQuestionBase().get(k).getQuestionType() + 10);
                        // Writes the composite stem onto the sub-question's shared QuizModel. The
                        // change is therefore visible in the paper's own lists and is repeated on
                        // each call.
                        question.getAnswerQuestionDtos().setRelationExamMotifTopic(quiz.getTopic());
                        // Shows the position among siblings, e.g. the second of three
                        // sub-questions gets (2/3).
                        question.setSeqNum("(" + (k + 1) + "/" + quiz.getSubQuestionBase().size() + ")");
                        questionList.add(question);
                    }

                }
            }
        }
        return setQuestionCountAndIndex(questionList);
    }

    public double getScore() {
        return score;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isMandatorySubmission() {
        return mandatorySubmission;
    }

    public boolean isPublish() {
        return publish;
    }

    /**
     * 在第一个题目上设置题目总数
     * @param questionList 题目
     */
    private List<QuestionModel> setQuestionCountAndIndex(List<QuestionModel> questionList) {
        // Only the entry at index 0 receives totalCount; for 12 entries it gets 12. Later entries
        // keep their own value, which is 0 for those fresh from getQuiTopTypeModeList. A null or
        // empty list is returned unchanged.
        if (questionList != null && questionList.size() != 0) {
            // 题目当前总数
            int totalCount = questionList.size();
            for (int k = 0; k < questionList.size(); k++) {
                if (k == 0) {
                    questionList.get(k).setTotalCount(totalCount);
                }
            }
        }
        return questionList;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public void setExamTimeLength(int examTimeLength) {
        this.examTimeLength = examTimeLength;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setMandatorySubmission(boolean mandatorySubmission) {
        this.mandatorySubmission = mandatorySubmission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setQuestionItemDtos(List<QuizTopTypeModel> questionItemDtos) {
        this.questionItemDtos = questionItemDtos;
    }

    public void setQuestionModel(List<QuestionModel> questionMode) {
        this.questionMode = questionMode;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Takes an int although the field is long, so the value widens without loss.
     */
    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
}

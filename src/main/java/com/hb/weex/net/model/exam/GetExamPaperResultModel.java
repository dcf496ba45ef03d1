/*
 * Holds the result of one exam round: round id and name, status code, attempt counts, time
 * figures, scores and a pass-related flag. It is a plain serializable bean with no logic. Each
 * getter returns the stored field, so String fields may be null and numbers read as zero until
 * set.
 */
package com.hb.weex.net.model.exam;

import java.io.Serializable;

public class GetExamPaperResultModel implements Serializable {
    public int getAllowExamCount() {
        return allowExamCount;
    }
    public String getAnswerPaperUseTime() {
        return answerPaperUseTime;
    }
    /**
     * The time comes back as the raw string with no parsing, so a value not in the pattern named
     * on the field reaches callers unchanged.
     */
    public String getCompleteTime() {
        return completeTime;
    }
    public String getExamRoundId() {
        return examRoundId;
    }
    /**
     * Returns the raw code with no range check, so a value outside -1 to 5 passes through as is.
     */
    public int getExamStatus() {
        return examStatus;
    }
    public int getExamTimeLength() {
        return examTimeLength;
    }
    public String getName() {
        return name;
    }
    public int getRestExamCount() {
        return restExamCount;
    }
    public double getScore() {
        return score;
    }
    public double getTestScore() {
        return testScore;
    }
    public double getTotalScore() {
        return totalScore;
    }
    public boolean isHasStudyAgain() {
        return hasStudyAgain;
    }
    public boolean isRequirePass() {
        return isRequirePass;
    }
    public void setAllowExamCount(int allowExamCount) {
        this.allowExamCount = allowExamCount;
    }
    public void setAnswerPaperUseTime(String answerPaperUseTime) {
        this.answerPaperUseTime = answerPaperUseTime;
    }
    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }
    public void setExamRoundId(String examRoundId) {
        this.examRoundId = examRoundId;
    }
    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }
    public void setExamTimeLength(int examTimeLength) {
        this.examTimeLength = examTimeLength;
    }
    public void setHasStudyAgain(boolean hasStudyAgain) {
        this.hasStudyAgain = hasStudyAgain;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * The field keeps the is prefix while the accessors drop it, so under the Java Beans naming
     * rules the property derived from these accessors is requirePass.
     */
    public void setRequirePass(boolean isRequirePass) {
        this.isRequirePass = isRequirePass;
    }
    public void setRestExamCount(int restExamCount) {
        this.restExamCount = restExamCount;
    }
    public void setScore(double score) {
        this.score = score;
    }
    public void setTestScore(double testScore) {
        this.testScore = testScore;
    }
    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
    private int allowExamCount; //本次考试允许的考试次数
    private String answerPaperUseTime;  //答题用时
    private String completeTime;    //考试结束时间格式：yyyy-MM-dd HH:mm:ss
    private String examRoundId; //考试轮次Id
    private int examStatus; //考试状态：-1-未参加考试;0-已交卷，待阅卷;1-正在考试;2-已交卷，已阅卷;3-考试结束;4-补考结束未交卷;5-缺考
    private int examTimeLength; //考试时长
    private boolean hasStudyAgain;  //是否需要进行补课
    private String name;    //考试轮次名称
    private boolean isRequirePass;
    private int restExamCount;  //剩余考试次数
    private double score;   //成绩
    private double testScore;   //考试分
    private double totalScore;  //总分
}

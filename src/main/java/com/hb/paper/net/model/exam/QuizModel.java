/*
 * One quiz as sent by the server: stem, type, score, options, correct answer, sub-questions for a
 * composite quiz, and the user's answer and grading state. Every list getter except
 * getSubQuestionBase, and the user passage getter, creates and stores an empty value on first
 * read, so those callers get a non-null result. getAnswer turns selected option ids into letters
 * through getOptionLetter, which takes each letter from the option's position in getItems.
 * initUserPassage seeds a blank fill-in text.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuizModel implements Serializable {
    private String questionId;
    /**
     * 题目
     */
    private String topic;
    private double score;
    private int questionType;
    private int fillNum;
    private int fillAnswerType;
    private int mode;
    private boolean anwerHistory;//是否下拉显示已经答过的题目
    private boolean answered;//是否已经做过
    /**
     * 题目回答状态
     */
    private int answersResultState;
    /**
     * 回答题目分数
     */
    private double answersScore;
    private int difficulty;//难易程度
    private String description;

    /**
     * Options in display order; an option's position here decides its letter in getOptionLetter.
     */
    private List<OptionModel> items;
    /**
     * 正确答案
     */
    private List<String> correctAnswer;
    /**
     * 配置项
     */
    private List<OptionModel> configurationItems;

    /**
     * 综合题目内所包含的题（标题+答案+数量等）
     */
    private List<QuizModel> subQuestionBase;
    /**
     * 我的结果
     */
    private List<String> userResult;
    /**
     * 当前计分计算后的结果
     */
    private List<String> answersResult;
    private String UserPassage;
    /**
     * Filled by GetPaperResultData with the stem of the composite quiz that contains this
     * sub-question.
     */
    private String relationExamMotifTopic;
    private boolean marked;//是否已标记的题目,true是，false否
    
    /**
     * Finds the option whose id equals optionId and maps its index to a letter, index 0 to A and
     * index 2 to C. Options with id true or false give their content text instead of a letter. An
     * id that is not found, or an empty option list, yields the empty string.
     */
    private String getOptionLetter(String optionId) {
        List<OptionModel> optionList = getItems();
        if (optionList != null && optionList.size() > 0) {
            for (int i = 0; i < optionList.size(); i++) {
                if (optionId.equals(optionList.get(i).getOptionId())) {
                    String strAnswer = String.valueOf((char) ('A' + i));
                    if(optionId.equals("false") || optionId.equals("true")){
                    	strAnswer = optionList.get(i).getContent();
                    }
                    return strAnswer;
                }
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * 取得所选的选项结果集，并按照字母的操作升序排列，形如：ABD,ECD等
     *
     * @param optionIDS
     * @return
     */
    public String getAnswer(List<String> optionIDS) {
        // Sorts the ids by their string order before mapping, so the letters follow id order, not
        // option position. With items [x, a] and ids [x, a], the sorted ids are [a, x], giving BA.
        // A null list gives the empty string.
        if (optionIDS != null) {
            String[] items = new String[optionIDS.size()];
            // Sorting this copied array leaves the caller's list in its own order.
            items = optionIDS.toArray(items);
            Arrays.sort(items);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < items.length; i++) {
                sb.append(getOptionLetter(items[i]));
            }
            return sb.toString();
        } else {
            return "";
        }

    }

    public List<String> getAnswersResult() {
        if (answersResult == null) {
            answersResult = new ArrayList<String>();
        }
        return answersResult;
    }

    public int getAnswersResultState() {
        return answersResultState;
    }

    public double getAnswersScore() {
        return answersScore;
    }

    public List<OptionModel> getConfigurationItems() {
        if (configurationItems == null) {
            configurationItems = new ArrayList<OptionModel>();
        }
        return configurationItems;
    }

    public List<String> getCorrectAnswer() {
        if (correctAnswer == null) {
            correctAnswer = new ArrayList<String>();
        }
        return correctAnswer;
    }

    public String getDescription() {
        return description;
    }

    public int getFillAnswerType() {
        return fillAnswerType;
    }

    public int getFillNum() {
        return fillNum;
    }

    public List<OptionModel> getItems() {
        if (items == null) {
            items = new ArrayList<OptionModel>();
        }
        return items;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getRelationExamMotifTopic() {
        return relationExamMotifTopic;
    }

    public double getScore() {
        return score;
    }

    public List<QuizModel> getSubQuestionBase() {
        // Unlike the other list getters this returns null when unset. GetPaperResultData reads it
        // for type 6 quizzes.
        return subQuestionBase;
    }

    public String getTopic() {
        return topic;
    }

    public String getUserPassage() {
        if (UserPassage == null) {
            UserPassage = "";
        }
        return UserPassage;
    }

    public List<String> getUserResult() {
        if (userResult == null) {
            userResult = new ArrayList<String>();
        }
        return userResult;
    }

    /**
     * 根据相同题目数量初始化填写内容
     *
     * @param size     相同题目数量
     * @param lineChar 行分割
     */
    public void initUserPassage(int size, String lineChar) {
        // Builds size single spaces separated by lineChar, with none after the last. Size 3 and
        // lineChar \n give space, newline, space, newline, space. A size of 0 or below gives an
        // empty passage. The result replaces any existing passage.
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sBuffer.append(" ");
            // 最后一个不用换行
            if (i == size - 1) {
                break;
            }
            sBuffer.append(lineChar);
        }
        setUserPassage(sBuffer.toString());
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isAnwerHistory() {
        return anwerHistory;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setAnswersResult(List<String> answersResult) {
        this.answersResult = answersResult;
    }

    public void setAnswersResultState(int answersResultState) {
        this.answersResultState = answersResultState;
    }

    public void setAnswersScore(double answersScore) {
        this.answersScore = answersScore;
    }

    public void setAnwerHistory(boolean anwerHistory) {
        this.anwerHistory = anwerHistory;
    }

    public void setConfigurationItems(List<OptionModel> configurationItems) {
        this.configurationItems = configurationItems;
    }

    public void setCorrectAnswer(List<String> correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFillAnswerType(int fillAnswerType) {
        this.fillAnswerType = fillAnswerType;
    }

    public void setFillNum(int fillNum) {
        this.fillNum = fillNum;
    }

    public void setItems(List<OptionModel> items) {
        this.items = items;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setRelationExamMotifTopic(String relationExamMotifTopic) {
        this.relationExamMotifTopic = relationExamMotifTopic;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSubQuestionBase(List<QuizModel> subQuestionBase) {
        this.subQuestionBase = subQuestionBase;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserPassage(String userPassage) {
        UserPassage = userPassage;
    }

    public void setUserResult(List<String> userResult) {
        this.userResult = userResult;
    }

}

/*
 * Shows a multiple-choice question whose options can each be toggled on or off independently.
 * setQuestionContentItemModel reads the question's quiz model, writes the sequence number and
 * topic into the question text, and inflates one lettered row per option, checking rows whose
 * option id is already among the saved answers. Outside exam mode it appends an answer panel and
 * leaves the rows without click listeners. In exam mode a tap passes the row's tag index to
 * setSelectItem, which flips that option's user flag, adds or removes its id in the model's answer
 * list and swaps the row icon. saveAnswerResult then updates the answer-history flag and posts the
 * change on the event bus. The option rows, mOptionData and the row tags share one index, so row j
 * stands for option j.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.practice.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.paper.QuestionApi;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 描述：多项选择
 */
public class QuestionMultipleChoiceView extends RelativeLayout implements
        View.OnClickListener, QuestionApi {
    private Context mContext;

    private Resources mResources;

    private float mDensity;

    private LinearLayout mLayoutOption;

    private QuestionTextView mTvQuestion;

    /**
     * Option rows in option order; setSelectItem reaches a row by the same index stored in its
     * tag, so this list must stay parallel to mOptionData.
     */
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();

    /**
     * Quiz model of the shown question; every answer read and write goes through it, and getAnswer
     * hands it back to the caller.
     */
    private QuizModel mTarget;

    private boolean mIsExam;

    private List<String> answersResult;

    private List<String> correctAnswers;

    private List<OptionModel> mOptionData;

    private Drawable mDrawableSelect, mDrawableNormal;

    /**
     * Working list of chosen option ids; setSelectItem replaces it with the model's own answer
     * list before each toggle, so adds and removes land on that list.
     */
    private List<String> list = new ArrayList<String>();

    private int selectItem;// 选中项

    private QuestionModel questionModel;
    
    private QuizModel model; // 当前题目对象

    public QuestionMultipleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionMultipleChoiceView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * For each saved answer id, scans the options for the index holding that id and gives the row
     * the checked icon when that index equals i. Example: options with ids x, y, z and answers [z]
     * give index 2, so only the row built with i = 2 is checked. A null or empty answer list
     * leaves the unchecked icon set by getOptionView.
     */
    private void drawableCorrectSelect(int i, QuestionTextView textView,
            List<String> answerIds) {
        if (answerIds == null || answerIds.size() <= 0) {
            return;
        }
        List<OptionModel> optionModels = mTarget.getConfigurationItems();
        int itemIndex = -1;
        for (int j = 0; j < answerIds.size(); j++) {
            String answerId = answerIds.get(j);
            // 从选项列表中找到选中答案属于第几项
            for (int k = 0; k < optionModels.size(); k++) {
                 if (optionModels.get(k).getOptionId().equals(answerId)) {
                    itemIndex = k;
                }
            }
            
            if (itemIndex == i) {
                textView.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            }
        }
    }

    /**
     * Same lookup as drawableCorrectSelect, used when rows are built in exam mode so answers kept
     * from an earlier visit show as checked.
     */
    private void drawableSelect(int i, QuestionTextView textView,
            List<String> answerIds) {
        if (answerIds == null || answerIds.size() <= 0) {
            return;
        }
        List<OptionModel> optionModels = mTarget.getConfigurationItems();
        int itemIndex = -1;
        for (int j = 0; j < answerIds.size(); j++) {
            String answerId = answerIds.get(j);
            // 从选项列表中找到选中答案属于第几项
            for (int k = 0; k < optionModels.size(); k++) {
                if (optionModels.get(k).getOptionId().equals(answerId)) {
                    itemIndex = k;
                }
            }
            
            if (itemIndex == i) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        mDrawableSelect, null, null, null);
            }
        }
    }

    /**
     * Builds one option row: letter prefix, option text, a tag holding its index and the unchecked
     * icon, which the answer lookup below may then replace with the checked one.
     */
    private View getOptionView(OptionModel optionModel, int i) {

        QuestionTextView optionView = (QuestionTextView) LayoutInflater
                .from(getContext()).inflate(R.layout.practice_quiz_option_item, null);

        // 65 is the char code of 'A', so i = 0 gives A, i = 1 gives B and so on.
        String prefix = String.valueOf((char) (65 + i)); // ABCD
        // 定义选中，默认选项
        initDrawable(i);
        optionView.setText(prefix + "、" + optionModel.getContent());
        // Only exam mode makes rows tappable; in review mode the marks just reflect the saved
        // answers.
        if (mIsExam) {
            optionView.setOnClickListener(this);
        }
        // onClick reads this tag back as an Integer to find which option was tapped.
        optionView.setTag(i);
        optionView.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal,
                null, null, null);

        if (!mIsExam) {
            drawableCorrectSelect(i, optionView, answersResult);
        } else {
            drawableSelect(i, optionView, answersResult);
        }
        return optionView;
    }

    /**
     * Loads the checked and unchecked icons into the shared fields that getOptionView and
     * setSelectItem apply; the index argument does not change which icons are loaded.
     */
    private void initDrawable(int i) {
        mDrawableSelect = mContext.getResources().getDrawable(R.drawable.practice_ic_checked);
        mDrawableNormal = mContext.getResources().getDrawable(R.drawable.practice_ic_check_normal);
    }

    private void initView(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;
        // Inflates the single-choice layout into this view; it supplies the option container and
        // question text looked up below.
        LayoutInflater.from(context).inflate(R.layout.practice_quiz_singlechoice, this);

        this.mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        this.mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    /**
     * Must run before any tap, because onClick and setSelectItem rely on mTarget and mOptionData,
     * which are set here.
     */
    @Override
    public void setQuestionContentItemModel(QuestionModel questionModel,
            boolean isExam, boolean isDisplayAnswer) {
    	this.questionModel = questionModel;
        
    	model = questionModel.getAnswerQuestionDtos();
        
        mTarget = model;
        mIsExam = isExam;

        answersResult = mTarget.getAnswersResult();
        correctAnswers = mTarget.getCorrectAnswer();

        // 设置题目
        String seqNum = questionModel.getSeqNum();
        String topic = model.getTopic();
        mTvQuestion.setText(seqNum + topic);

        // Runs after mTarget, mIsExam and answersResult are assigned, since getOptionView reads
        // all three to choose listeners and icons.
        setOptionView(mTarget.getConfigurationItems());
        
        if (mTarget.isAnswered()) {
        	mTarget.setAnwerHistory(true);
        }

        // 解析答案
        if (!isExam) {
            // Added after the option rows, so the answer panel follows them in the same container;
            // 13 matches the sub type QuestionParentChildView uses to pick this view.
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,
                    mTarget, 13,
                    mTarget.getDescription(), isDisplayAnswer));

        }
    }

    /**
     * Toggles option i. Example: with answers [a], tapping the option with id b while its user
     * flag is off sets the flag, appends b to give [a, b] and shows the checked icon; tapping it
     * again removes b, leaving [a], clears the flag and restores the unchecked icon. The indexOf
     * check keeps an id from being listed twice.
     */
    public void setSelectItem(int i) {
        // 保存用户选项
        list = mTarget.getAnswersResult();
        OptionModel optionModel = mOptionData.get(i);
        QuestionTextView optionView = mOptionViewList.get(i);
        initDrawable(i);

        if (!optionModel.isUser()) {
            optionModel.setUser(true);
            String answer = optionModel.getOptionId();
            if (list.indexOf(answer) < 0)
                list.add(answer);
            // 设置选中drawable
            optionView.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect,
                    null, null, null);
        } else {
            int index = list.indexOf(optionModel.getOptionId());
            if (index >= 0)
                list.remove(index);
            optionModel.setUser(false);
            // 设置默认drawable
            optionView.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal,
                    null, null, null);
        }
        
        // 刷新用户选项
        saveAnswerResult();
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        setSelectItem(i);
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /**
     * Answer history follows whether any id is left, so deselecting the last option clears it; the
     * list is written back and the question model is posted under the answer-change tag for
     * subscribers to that tag.
     */
    private void saveAnswerResult() {
        if (list.size() != 0) {
            mTarget.setAnwerHistory(true);
        } else {
            mTarget.setAnwerHistory(false);
        }
        mTarget.setAnswersResult(list);

        // 发送答案改变通知
        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
    }

    /**
     * Adds each row to mOptionViewList and to the container in the same iteration, keeping both in
     * the order of mOptionData.
     */
    private void setOptionView(List<OptionModel> optionModels) {
        this.mOptionData = optionModels;
        mOptionViewList.clear();
        int count = mOptionData.size();
        for (int i = 0; i < count; i++) {
            View view = getOptionView(mOptionData.get(i), i);
            mOptionViewList.add((QuestionTextView) view);
            mLayoutOption.addView(view);
        }
    }
}

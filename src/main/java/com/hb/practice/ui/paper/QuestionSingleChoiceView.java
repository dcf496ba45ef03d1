/*
 * Shows a single-choice question in which one option at a time is marked.
 * setQuestionContentItemModel reads the quiz model, sets the numbered topic and builds one
 * lettered row per option, checking any row whose id is among the saved answers. In review mode it
 * appends an answer panel and leaves rows untappable. In exam mode a tap reads the row's index
 * from its tag, setSelectItem repaints every row so only that one is checked, and saveAnswerResult
 * stores a one-item answer list on the model and broadcasts the change on the event bus. Rows,
 * option data and tags share one index.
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

public class QuestionSingleChoiceView extends RelativeLayout implements View.OnClickListener, QuestionApi {
    private Context mContext;

    private Resources mResources;

    private float mDensity;

    private LinearLayout mLayoutOption;

    private QuestionTextView mTvQuestion;

    /**
     * Rows in option order; index j matches mOptionData and the tag set on the row.
     */
    private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();

    private List<OptionModel> mOptionData;

    private QuizModel mTarget;

    private boolean mIsExam;

    private List<String> answersResult;

    private List<String> correctAnswers;

    private Drawable mDrawableSelect, mDrawableNormal;

    private boolean isDisplayAnswer;

    private QuestionModel questionModel;
    
    /**
     * Answer list last given to the model; null until the first tap, since it is not loaded from
     * the model.
     */
    private List<String> list;

    public QuestionSingleChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionSingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionSingleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Checks row i when the option at index i has an id in answerIds, finding each index by
     * scanning all options per answer id. Example: ids x, y, z with answers [y] give index 1, so
     * only row B is checked. Null or empty answers leave the unchecked icon from getOptionView.
     */
    private void drawableCorrectSelect(int i, QuestionTextView textView, List<String> answerIds) {
        if (answerIds == null || answerIds.size() <= 0) {
            return;
        }

        List<OptionModel> optionModels = mTarget.getConfigurationItems();
        int itemIndex = -1;
        for (int j = 0; j < answerIds.size(); j++) {
            String answerId = answerIds.get(j);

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
     * Identical lookup used in exam mode, so a choice saved earlier shows as checked when the
     * question is built again.
     */
    private void drawableSelect(int i, QuestionTextView textView, List<String> answerIds) {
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

    private View getOptionView(OptionModel optionModel, int i) {
        QuestionTextView optionView = (QuestionTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.practice_quiz_option_item, null);

        // 65 is the char code of 'A': index 0 gives A, 1 gives B, 2 gives C.
        String prefix = String.valueOf((char) (65 + i)); // ABCD
        // 定义选中，默认选项
        initDrawable(i);
        optionView.setText(prefix + "、" + optionModel.getContent());
        // Rows take taps only in exam mode; in review mode the marks only reflect saved answers.
        if (mIsExam) {
            optionView.setOnClickListener(this);
        }
        optionView.setTag(i);
        optionView.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
        
        if (!mIsExam) {
            drawableCorrectSelect(i, optionView, answersResult);
        } else {
            drawableSelect(i, optionView, answersResult);
        }
        return optionView;
    }

    /**
     * Loads the checked and unchecked icons into the shared fields used when painting rows; the
     * index argument does not change which icons are loaded.
     */
    private void initDrawable(int i) {
        mDrawableSelect = mContext.getResources().getDrawable(R.drawable.practice_ic_checked);
        mDrawableNormal = mContext.getResources().getDrawable(R.drawable.practice_ic_check_normal);
    }

    private void initView(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        mDensity = mResources.getDisplayMetrics().density;
        // Same layout as the multiple-choice view, supplying the option container and topic text
        // found below.
        LayoutInflater.from(context).inflate(R.layout.practice_quiz_singlechoice, this);

        this.mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        this.mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel questionModel,
            boolean isExam, boolean isDisplayAnswer) {
    	this.questionModel = questionModel;
        
    	mTarget = questionModel.getAnswerQuestionDtos();

        answersResult = mTarget.getAnswersResult();
        correctAnswers = mTarget.getCorrectAnswer();
        String seqNum = questionModel.getSeqNum();
        String topic = mTarget.getTopic();
        
        // 设置题目
        mTvQuestion.setText(seqNum + topic);

        mIsExam = isExam;
        this.isDisplayAnswer = isDisplayAnswer;
        // Runs after mTarget, mIsExam and answersResult are set, since getOptionView reads them.
        setOptionView(mTarget.getConfigurationItems());
        
        if (mTarget.isAnswered()) {
        	mTarget.setAnwerHistory(true);
        }
        
        // Review mode only: the answer panel, given 12, the sub type QuestionParentChildView maps
        // to this view, is added after the rows.
        if (!mIsExam) {
            // 设置答案
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget, 12,
                    mTarget.getDescription(), isDisplayAnswer));
        }
    }

    /**
     * Repaints every row rather than only the old and new ones, so no earlier choice needs
     * tracking. Example: three options and i = 1 leave A and C unchecked and B checked. Unlike the
     * multiple-choice view it leaves the options' user flags untouched.
     */
    private void setSelectItem(int i) {
        OptionModel optionModel = mOptionData.get(i);
        initDrawable(i);
        for (int j = 0; j < mOptionData.size(); j++) {
            QuestionTextView optionViewNeedHandle = mOptionViewList
                    .get(j);
            initDrawable(j);
            if (i != j) {
                optionViewNeedHandle.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
            } else {
                // 设置选中drawable
                optionViewNeedHandle.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Index stored by getOptionView; there is no toggle, so tapping the checked row keeps it
        // checked and saves it again.
        int i = (Integer) v.getTag();
        setSelectItem(i);
        saveAnswerResult(i);
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /**
     * Replaces the answer with a fresh list holding only the id of option i, so any earlier choice
     * is dropped; the list given to the model on the previous tap is emptied first. Answer history
     * is then set and the question model posted under the answer-change tag.
     */
    private void saveAnswerResult(int i) {
        if (list != null) {
            list.clear();
        }
        list = new ArrayList<String>();
        list.add(mTarget.getConfigurationItems().get(i).getOptionId());
        
        mTarget.setAnswersResult(list);
        mTarget.setAnwerHistory(true);

        // 发送答案改变通知
        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
    }

    /**
     * Adds each row to mOptionViewList and to the container in the same iteration, keeping both in
     * the order of mOptionData.
     */
    public void setOptionView(List<OptionModel> optionModels) {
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

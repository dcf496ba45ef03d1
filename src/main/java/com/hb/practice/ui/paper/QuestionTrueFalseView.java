/*
 * Shows a two-option true/false question as tappable rows with a left icon that switches between
 * normal and selected. setQuestionContentItemModel stores the QuizModel, snapshots its stored
 * answers and builds both rows. Any row whose stored answer matches is shown selected. In exam
 * mode a tap redraws the icons, stores "true" or "false" in the QuizModel and posts a change
 * event. Otherwise the rows ignore taps, and an answer panel from AnswerWidget is appended.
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

public class QuestionTrueFalseView extends RelativeLayout implements View.OnClickListener, QuestionApi {

	private Context mContext;
	private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();
	private QuizModel mTarget;
	private Drawable mDrawableNormal;
	private Drawable mDrawableSelect;
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;
	
	private Resources mResources;
	private float mDensity;
	/**
	 * Index 0 is the true option and index 1 the false option. This order must match both
	 * drawableSelect and saveAnswerResult.
	 */
	private String[] content = { "对", "错" };
	private QuestionModel questionModel;
	private boolean isDisplayAnswer;
	private ArrayList<String> list;
	private List<OptionModel> mOptionData;
	/** 标识试卷还是考试 */
	private boolean mIsExam;
	/**
	 * This list is taken when the model is set, so rows built later reflect the answers stored at
	 * that moment.
	 */
	private List<String> answersResult;
	private List<String> correctAnswers;
	public QuestionTrueFalseView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionTrueFalseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionTrueFalseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		mResources = mContext.getResources();
		mDensity = mResources.getDisplayMetrics().density;

		LayoutInflater.from(mContext).inflate(
				R.layout.practice_quiz_singlechoice, this);
		mLayoutOption = (LinearLayout) this.findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}

	private View getOptionView(int index) {
		QuestionTextView button = (QuestionTextView) LayoutInflater
				.from(getContext()).inflate(R.layout.practice_quiz_option_item,
						null);
		// Reloads both icon drawables; the index argument has no effect.
		initDrawable(index);
		button.setText(content[index]);

		// Rows respond to taps only in exam mode.
		if (mIsExam) {
			button.setOnClickListener(this);
		}
            // The tag carries the row index that onClick reads back.
            button.setTag(index);
			button.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal,
					null, null, null);
		// Both modes take the same path and mark any row that matches a stored answer.
		if (!mIsExam)// 显示选项结果
			{
			drawableSelect(index,button,answersResult);
		}else{
			
			drawableSelect(index,button,answersResult);
		}

		return button;

	}
	/**
	 * 根据已作答结果显示选项对应的选中图标（"true" 对应第0项，"false" 对应第1项）
	 * @param index
	 * @param button
	 * @param answers
	 */
	private void drawableSelect(int index, QuestionTextView button, List<String> answers) {
		// With no stored answers, every row keeps the normal icon.
		if (answers == null || answers.size()<=0) {
			return;
		}
		
		for (int j = 0; j <answers.size(); j++) {
			String answerData = answers.get(j);
			// Values other than "true" or "false" stay at -1 and match no row.
			int option = -1;
			if (answerData.equals("true")) {
				option = 0;
			}else if (answerData.equals("false")) {
				option = 1;
			}
			if (option == index) {
				// Finding a matching stored answer also marks the question as answered.
				mTarget.setAnwerHistory(true);
				/** 改变drawableleft */
				button.setCompoundDrawablesWithIntrinsicBounds(
						mDrawableSelect, null, null, null);
			}
		
		}
		
	}

	/**
	 * Each call creates new Drawable objects from resources.
	 */
	private void initDrawable(int index) {
		mDrawableSelect = mContext.getResources().getDrawable(
				R.drawable.practice_ic_selected);
		mDrawableNormal = mContext.getResources().getDrawable(
				R.drawable.practice_ic_check_normal);
	}

	public void setOptionView() {
		mOptionViewList.clear();
		// Builds exactly two rows, one for each entry in content.
		for (int i = 0; i < 2; i++) {
			View optionView = getOptionView(i);
			mOptionViewList.add((QuestionTextView) optionView);
			mLayoutOption.addView(optionView);
		}

	}

	@Override
	public void onClick(View view) {
		// Reads the index set by getOptionView. For example, tapping the false row gives 1, which
		// selects that row and saves "false".
		int index = (Integer) view.getTag();
		setSelectItem(index);
		saveAnswerResult(index);
	}
      
	private void setSelectItem(int index) {

		initDrawable(index);
		// Gives the tapped row the selected icon and resets the other row to normal, so only one
		// row looks selected at a time.
		for (int i = 0; i < 2; i++) {
			QuestionTextView button = mOptionViewList.get(i);
			initDrawable(i);
			if (index != i) {
				/** 改变drawableleft */
				button.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal,
						null, null, null);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect,
						null, null, null);
			}
		}
	}
	
	private void saveAnswerResult(int index) {
		boolean isTrue=false;
		// The old list is emptied before a new one is made, so anything still holding the previous
		// list sees it empty.
		if (list != null)
			{
			list.clear();
		}
		list = new ArrayList<String>();
		// Index 0 becomes "true" and anything else "false", the reverse of the mapping in
		// drawableSelect.
		if (index == 0) {
			isTrue=true;
		}
		list.add(String.valueOf(isTrue));

		mTarget.setAnwerHistory(true);
		mTarget.setAnswersResult(list);
		EventBus.getDefault().post(questionModel,
								   ".PRACTISE_QUESTION_ANSWER_CHANGE");
	}

	@Override
	public QuizModel getAnswer() {
		// Returns null until setQuestionContentItemModel has run.
		return mTarget;
	}


	@Override
	public void setQuestionContentItemModel(QuestionModel model,
			boolean isExam, boolean isDisplayAnswer) {
		this.questionModel = model;
		this.mTarget = model.getAnswerQuestionDtos();
		this.mIsExam = isExam;
		this.isDisplayAnswer = isDisplayAnswer;
		answersResult = mTarget.getAnswersResult();
		correctAnswers = mTarget.getCorrectAnswer();
		String questionContent = model.getSeqNum()+mTarget.getTopic();
		mTvQuestion.setText(questionContent);
		setOptionView();

		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		// The answer panel is appended below the two rows only outside exam mode.
		if (!mIsExam) {
			View answerView = AnswerWidget.getPaperAnswerView(mContext, mTarget, 11,
                                                              mTarget.getDescription(), isDisplayAnswer);
			mLayoutOption.addView(answerView);
		}
	
	}

}

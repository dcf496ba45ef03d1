/*
 * Shows a true/false question as two tappable rows and stores the chosen value.
 * setQuestionContentItemModel reads the saved answers and sets the title to the sequence number
 * plus the topic. It then builds the rows through setOptionView and getOptionView, tagging each
 * row with its index and marking the row that matches a saved answer. In exam mode a tap goes
 * through onClick to setSelectItem, which swaps the row icons, and then to saveAnswerResult, which
 * stores "true" or "false", sets the answered flag and posts the QuestionModel on the event bus.
 * Outside exam mode the rows ignore taps and an answer widget is appended.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionTrueFalseView extends RelativeLayout implements
		View.OnClickListener, QuestionApi {

	/**
	 * Row labels: index 0 is the true row and index 1 is the false row, matching the values that
	 * saveAnswerResult writes.
	 */
	private String[] content = { "对", "错" };
	private List<String> answersResult;
	private List<String> correctAnswers;
	private Drawable mDrawableSelect;
	private Drawable mDrawableNormal;
	private Context mContext;
	private QuizModel mTarget;
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;
	private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();
	private List<OptionModel> mOptionData;
	private QuestionModel questionModel;
	private Resources mResources;
	private float mDensity;
	private ArrayList<String> list;
	private boolean isDisplayAnswer;
	private boolean mIsExam;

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

	/**
	 * Any saved string other than "true" or "false" maps to -1 and marks no row. A matching row
	 * also sets the answered flag, so a question reloaded with a saved answer counts as answered.
	 */
	private void drawableSelect(int i, QuestionTextView view,
			List<String> answers) {
		if (answers != null && answers.size() > 0) {
			for (int a = 0; a < answers.size(); a++) {
				String answer = answers.get(a);
				// "true" is option 0, "false" is option 1
				int answerIndex = answer.equals("false") ? 1 : answer.equals("true") ? 0 : -1;
				if (answerIndex == i) {
					mTarget.setAnwerHistory(true);
					view.setCompoundDrawablesWithIntrinsicBounds(
							mDrawableSelect, null, null, null);
				}
			}
		}
	}

	private View getOptionView(int position) {
		QuestionTextView view = (QuestionTextView) LayoutInflater.from(
				getContext()).inflate(R.layout.quiz_option_item, null);
		// Reloads both icons from resources on every call; the position argument is not used.
		initDrawable(position);
		view.setText(content[position]);
		if (mIsExam) {
			view.setOnClickListener(this);
		}

		// The tag carries the row index, which onClick reads back as an Integer.
		view.setTag(position);
		view.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null,
				null, null);

		// Both modes mark the saved answer, so review screens also show the earlier choice.
		if (!mIsExam) {
			drawableSelect(position, view, answersResult);
		} else {
			drawableSelect(position, view, answersResult);
		}
		return view;
	}

	private void initDrawable(int position) {
		mDrawableSelect = mContext.getResources().getDrawable(
				R.drawable.exam_truefalse_ic_selected);
		mDrawableNormal = mContext.getResources().getDrawable(
				R.drawable.ic_check_normal);
	}

	private void initView(Context context) {
		mContext = context;
		mResources = mContext.getResources();
		mDensity = mResources.getDisplayMetrics().density;

		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}

	/**
	 * String.valueOf of the boolean gives "true" for position 0 and "false" for position 1, the
	 * same strings that drawableSelect maps back to rows. The old list is cleared and a new one is
	 * made, so each tap stores a one-entry list.
	 */
	private void saveAnswerResult(int position) {
		if (list != null) {
			list.clear();
		}
		list = new ArrayList<String>();
		list.add(String.valueOf(position == 0 ? true : false));

		// 设置题目答题有记录
		mTarget.setAnwerHistory(true);
		mTarget.setAnswersResult(list);
		EventBus.getDefault().post(questionModel,
				".QUESTION_ANSWER_CHANGE");
	}

	private void setSelectItem(int position) {
		initDrawable(position);
		// Indexes mOptionViewList by row number, so it relies on setOptionView having added the
		// rows in index order. The tapped row gets the selected icon and every other row gets the
		// normal one.
		for (int i = 0; i < content.length; i++) {
			QuestionTextView view = mOptionViewList.get(i);
			initDrawable(i);
			if (position != i) {
				view.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal,
						null, null, null);
			} else {
				view.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect,
						null, null, null);
			}
		}
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	@Override
	public void onClick(View v) {
		// The icons are redrawn before the answer is saved and the event is posted.
		int position = (Integer) v.getTag();
		setSelectItem(position);
		saveAnswerResult(position);
	}

	/**
	 * Rows are added in index order, which keeps each list position equal to that row's tag.
	 */
	public void setOptionView() {
		mOptionViewList.clear();
		for (int i = 0; i < content.length; i++) {
			View subView = getOptionView(i);
			mOptionViewList.add((QuestionTextView) subView);
			mLayoutOption.addView(subView);
		}
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel questionModel,
			boolean isExam, boolean isDisplayAnswer) {
		this.questionModel = questionModel;
		mTarget = questionModel.getAnswerQuestionDtos();
		this.mIsExam = isExam;
		this.isDisplayAnswer = isDisplayAnswer;
		answersResult = mTarget.getAnswersResult();
		correctAnswers = mTarget.getCorrectAnswer();
		String curTitle = questionModel.getSeqNum() + mTarget.getTopic();
		mTvQuestion.setText(curTitle);
		setOptionView();
		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		if (!mIsExam) {
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,
					mTarget, 11, mTarget.getDescription(),
					isDisplayAnswer));
		}
	}
}

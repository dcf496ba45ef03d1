/*
 * Shows a free-text answer question: the question number plus topic goes in a QuestionTextView,
 * and one multi-line EditText box goes beneath it. setQuestionContentItemModel must run first,
 * because it stores the QuizModel and the exam flag that building the box reads. In exam mode
 * every edit is written back into the QuizModel and announced on EventBus. Otherwise the box is
 * read-only and shows the stored answer, and an answer panel from AnswerWidget is appended below
 * it.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.practice.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.paper.QuestionApi;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionSubjectiveView extends RelativeLayout implements QuestionApi {
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;
	private Context mContext;
	/**
	 * Holds the answer boxes in creation order; setOptionView refills it.
	 */
	private ArrayList<EditText> mOptionViewList = new ArrayList<EditText>();	
	private static final int COUNT = 1;
	// 标识试卷还是考试
	private boolean mIsExam;
	private QuestionModel questionModel;
	private boolean isDisplayAnswer;
	private QuizModel mTarget;
	/**
	 * This one list instance is reused for every save: it is cleared and refilled, and the same
	 * object is handed to mTarget each time.
	 */
	private ArrayList<String> list = new ArrayList<String>();
    private int optionView;

	public QuestionSubjectiveView(Context context) {
		super(context);
		this.initView(context);
	}

	public QuestionSubjectiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public QuestionSubjectiveView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;

		LayoutInflater.from(mContext).inflate(R.layout.practice_quiz_fillblank, this);
		this.mLayoutOption = (LinearLayout) this.findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}

	/**
	 * Builds one answer box, and index picks the stored answer to prefill. It reads mTarget and
	 * mIsExam, so it only works after setQuestionContentItemModel has set them.
	 */
	private View getOptionView(int index) {
		EditText answerBox = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.practice_quiz_subjective_edittext_item, null);
		answerBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		answerBox.setMinLines(10);
		answerBox.setHint("请作答...");
		answerBox.setHintTextColor(Color.parseColor("#808080"));
		// mTarget and its answer list must both be non-null here, or this throws.
		List<String> answersResult = mTarget.getAnswersResult();
		int size = answersResult.size();
		// Prefills only when a stored answer exists at this index; for example, index 0 with an
		// empty list leaves just the hint showing.
		if (size > 0 && index < size) {
			answerBox.setText(answersResult.get(index));
		}
		if (!mIsExam)
			{// 试卷
			// Each pass overwrites the text, so the box ends up showing the last stored answer,
			// with null or the literal "null" shown as empty.
			for (int i = 0; i < mTarget.getAnswersResult().size(); i++)
			{
				String answer = mTarget.getAnswersResult().get(i);
				if (answer == null | "null".equals(answer)) {
					answerBox.setText("");
				}else{
					answerBox.setText(answer);
				}
			}
			answerBox.setEnabled(false);
			return answerBox;
		}
		else
		{
			// The watcher is attached after any prefill, so the prefilled text does not trigger a
			// save; only later edits do.
			answerBox.addTextChangedListener(new MyTextWatcher(answerBox));
			return answerBox;
		}
	}

	/**
	 * Only the tracking list is cleared. Views already in mLayoutOption stay, so each call adds
	 * count more boxes.
	 */
	public void setOptionView(int count) {
		this.mOptionViewList.clear();
		for (int i = 0; i < count; i++) {
			View view = this.getOptionView(i);
			EditText editText = (EditText) view;
			this.mOptionViewList.add(editText);
			this.mLayoutOption.addView(view);
		}
	}

	private void setSelectItem(String answer) {
		saveAnswerResult(answer);
	}
	
	class MyTextWatcher implements TextWatcher {

		private EditText editText;

		public MyTextWatcher() {

		}

		public MyTextWatcher(EditText editText) {
			this.editText = editText;

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit and saves the whole current text as the single answer.
			QuestionSubjectiveView.this.setSelectItem(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}
	
	/**
	 * Stores the answer as a one-element list and marks the question as answered.
	 */
	private void saveAnswerResult(String answer) {
		if (list != null)
			{
			list.clear();
		}
		list.add(answer);

		mTarget.setAnwerHistory(true);
		mTarget.setAnswersResult(list);
		// Posts the question model, not the answer text, so listeners read the new answer through
		// its QuizModel.
		EventBus.getDefault().post(questionModel,
								   ".PRACTISE_QUESTION_ANSWER_CHANGE");
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel model,
			boolean isExam, boolean isDisplayAnswer) {
		this.questionModel = model;
		this.isDisplayAnswer = isDisplayAnswer;
		this.mIsExam = isExam;
		// mTarget and mIsExam must be set before setOptionView, because getOptionView reads both.
		this.mTarget = model.getAnswerQuestionDtos();
		String questionContent = model.getSeqNum()+mTarget.getTopic();
		mTvQuestion.setText(questionContent);
		setOptionView(COUNT);

		// Marks a previously answered question so completeness checks count it.
		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		// Non-exam mode appends the answer panel after the answer box, inside the same layout.
		if (!isExam)
			{
			View answerView = AnswerWidget.getPaperAnswerView(mContext, mTarget, 15,mTarget.getDescription(), isDisplayAnswer);
			mLayoutOption.addView(answerView);
		}
	}

	@Override
	public QuizModel getAnswer() {
		// Answers reach callers through mTarget and the posted event rather than through this
		// method.
		return null;
	}

}

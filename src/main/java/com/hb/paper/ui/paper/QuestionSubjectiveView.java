/*
 * Shows a free-text exam question and records what the user types. initView inflates the layout
 * and finds the title and the answer container. setQuestionContentItemModel then stores the
 * question, shows the sequence number plus the topic, and builds one answer box through
 * setOptionView and getOptionView. In exam mode every edit runs through MyTextWatcher,
 * setSelectItem and saveAnswerResult, which write the text back to the QuizModel and post the
 * QuestionModel on the event bus. Outside exam mode the box is read-only and shows the saved
 * answer, and an answer widget is appended below it.
 */
package com.hb.paper.ui.paper;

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

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionSubjectiveView extends RelativeLayout implements
		QuestionApi {

	private Context mContext;
	private QuizModel mTarget;
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;
	private ArrayList<EditText> mOptionViewList = new ArrayList<EditText>();
	private QuestionModel questionModel;
	private int optionView;
	private boolean isDisplayAnswer;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Number of answer boxes that setQuestionContentItemModel builds; one box holds the whole
	 * answer.
	 */
	private static final int COUNT = 1;
	private boolean mIsExam;

	public QuestionSubjectiveView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionSubjectiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionSubjectiveView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Reads mTarget, so it works only after setQuestionContentItemModel has assigned it.
	 */
	private View getOptionView(final int position) {
		EditText view = (EditText) LayoutInflater.from(getContext()).inflate(
				R.layout.quiz_subjective_edittext_item, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);

		view.setMinLines(10);
		view.setHint("请作答...");
		view.setHintTextColor(Color.parseColor("#808080"));
		
		List<String> answersResult = mTarget.getAnswersResult();
		int size = answersResult.size();
		// Preloads the saved answer stored at this box's position.
		if(size>0 || position<size){
			view.setText(answersResult.get(position));
		}
		
		if (!mIsExam) {
			// Each pass overwrites the text, so the last saved entry is the one that shows. A null
			// entry or the literal string "null" shows as an empty box.
			for (int i = 0; i < mTarget.getAnswersResult().size(); i++) {
				if("null".equals(mTarget.getAnswersResult().get(i))|mTarget.getAnswersResult().get(i) == null){
					view.setText("");
				}else{
					view.setText(mTarget.getAnswersResult().get(i));
				}
				
			}
			// Disabling the box keeps review mode from editing the saved answer.
			view.setEnabled(false);
		} else {
			// Only exam-mode boxes get a watcher, so only they can change the stored answer.
			view.addTextChangedListener(new MyTextWatcher(view));
		}

		return view;
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.quiz_fillblank, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}

	class MyTextWatcher implements TextWatcher {

		private EditText editText;

		public MyTextWatcher() {

		}

		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// This runs after every edit, so the stored answer tracks the full current text rather
			// than single keystrokes.
			setSelectItem(s.toString());
		}

	}

	/**
	 * The shared list is cleared and refilled, so after this call it holds exactly one entry, the
	 * latest text. An empty or null answer clears the answered flag: typing "a" and then deleting
	 * it leaves the question marked unanswered. The posted event carries the whole QuestionModel.
	 */
	private void saveAnswerResult(String answer) {
		if (list != null) {
			list.clear();
		}
		list.add(answer);
		if (answer == null || answer.equals("")) {
			mTarget.setAnwerHistory(false);
		} else {
			mTarget.setAnwerHistory(true);
		}
		mTarget.setAnswersResult(list);

		EventBus.getDefault().post(questionModel,
				".QUESTION_ANSWER_CHANGE");
	}

	private void setSelectItem(String answer) {
		saveAnswerResult(answer);
	}

	@Override
	public QuizModel getAnswer() {
		return null;
	}

	public void setOptionView(int count) {
		mOptionViewList.clear();
		for (int i = 0; i < count; i++) {
			View subView = getOptionView(i);
			mOptionViewList.add((EditText) subView);
			mLayoutOption.addView(subView);
		}
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel questionModel,
			boolean isExam, boolean isDisplayAnswer) {
		this.questionModel = questionModel;
		this.isDisplayAnswer = isDisplayAnswer;
		this.mIsExam = isExam;

		mTarget = questionModel.getAnswerQuestionDtos();
		String curTitle = questionModel.getSeqNum() + mTarget.getTopic();
		mTvQuestion.setText(curTitle);

		setOptionView(COUNT);
		
		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		if (!mIsExam) {
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,
					mTarget, 15,
					mTarget.getDescription(), isDisplayAnswer));
		}
	}
}

/*
 * Shows a fill-in question as its numbered topic followed by one edit row per blank, with the row
 * count taken from the model's fill number. Each row is prefilled from the saved answer list. In
 * exam mode every edit rebuilds the whole list from all rows, stores a copy in the model, updates
 * the answered flag and posts the question on the event bus. Outside exam mode the rows are
 * disabled and an answer and analysis view is appended.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionFillBlankView extends RelativeLayout implements QuestionApi {

	private ArrayList<View> mOptionViewList = new ArrayList<View>();

	private Context mContext;

	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;

	private QuizModel mTarget;
	private QuestionModel questionModel;
	/**
	 * Working list that is refilled from the rows on each exam edit before a copy of it is stored.
	 */
	private List<String> userAnswer = new ArrayList<String>();
	private boolean mIsExam;
	private int mBlankSize=0;

	public QuestionFillBlankView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QuestionFillBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionFillBlankView(Context context) {
		super(context);
		initView(context);
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel target,boolean isExam,boolean isDisplayAnalyze) {
		mTarget = target.getAnswerQuestionDtos();
		mIsExam=isExam;
		this.questionModel=target;
		mBlankSize=mTarget.getFillNum();
		// The sequence number is put directly in front of the topic text.
		String text = target.getSeqNum()+mTarget.getTopic();
		mTvQuestion.setText(text);

		setOptionView(mBlankSize);
		
		// When the model reports the question as answered, the history flag is set too.
		if(mTarget.isAnswered()){
			mTarget.setAnwerHistory(true);
		}
		
		if(!mIsExam){
		mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget, 14,target.getAnswerQuestionDtos().getDescription(),isDisplayAnalyze));
		}
	}

	private View getOptionView(int i) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.quiz_fillblank_edittext_item, null);
		EditText etAnswer = (EditText) view.findViewById(R.id.et_answer);
		TextView tvSequence = (TextView) view.findViewById(R.id.tv_sequence);
		// Row i is prefilled only when the saved list has an entry at index i.
		if (mTarget.getAnswersResult().size() > 0) {
			for (int j = 0; j < mTarget.getAnswersResult().size(); j++) {
				if (i == j) {
					etAnswer.setText(mTarget.getAnswersResult().get(i));
				}
			}
		}
		
		tvSequence.setText(String.valueOf(i + 1) + ".");
		view.setTag(i);
		etAnswer.setTag(i);

		if(!mIsExam){
			etAnswer.setEnabled(false);
		}

		// The watcher is attached after the prefill, so restoring saved text triggers no save and
		// no event.
		etAnswer.addTextChangedListener(new MyTextWatcher(etAnswer));
		return view;
	}

	/**
	 * Collects all blank answers on every edit and restores the saved answer
	 * into blanks changed while not focused.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText editText;
		
		public MyTextWatcher(){
			super();
		}
		public MyTextWatcher(EditText editText){
			super();
			this.editText = editText;
		}
		@Override
		public void afterTextChanged(Editable editable) {
			if(!mIsExam){
				return;
			}
			
			userAnswer.clear();
			// Rows are read in order, so list index i matches blank i.
			for (int i = 0; i < mOptionViewList.size(); i++) {
				View view = mOptionViewList.get(i);
				EditText editText = (EditText) view
						.findViewById(R.id.et_answer);

				userAnswer.add(i, editText.getText().toString());
			}
			// A copy, so the list this view rebuilds is never the one a question keeps.
			mTarget.setAnswersResult(new ArrayList<String>(userAnswer));
			// The answered flag is cleared when every blank is empty.
			if (userAnswer.size() == 0) {
				mTarget.setAnwerHistory(false);
			} else if (userAnswer.size() == 1) {
				if (userAnswer.get(0).equals("")) {
					mTarget.setAnwerHistory(false);
				} else {
					mTarget.setAnwerHistory(true);
				}
			} else {
				// For "" and "a", one of the two entries is empty, so the flag is true; for two
				// empty entries it is false.
				mTarget.setAnwerHistory(Collections.frequency(userAnswer, "") < userAnswer.size());
			}
			EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String currentText = editText.getText().toString();
			// Only changes made while the field lacks focus are checked, such as text set by code;
			// typing in a focused field passes straight through.
			if(editText.isFocused()){
				return;
			}
			int idx = (Integer) editText.getTag();
			String storedAnswer = "";
			if(mTarget.getAnswersResult().size()>idx){
				storedAnswer = mTarget.getAnswersResult().get(idx);
			}
		
			if (storedAnswer==null||"".equals(storedAnswer)) {
				return;
			}
			
			// Putting the stored answer back calls this method again, which then finds the texts
			// equal and stops.
			if(!storedAnswer.equals(currentText)){
				editText.setText(storedAnswer);
			}
			
		}
		
	}

	private void initView(Context context) {
		this.mContext = context;

		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.quiz_fillblank, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);

	}

	private void setOptionView(int size) {
		mOptionViewList.clear();
		// Keeps the first child of the option layout and removes every later one before adding
		// rows, so rebinding does not stack a second set of rows.
		if (mLayoutOption.getChildCount() > 1) {
			mLayoutOption.removeViews(1, mLayoutOption.getChildCount() - 1);
		}
		for (int i = 0; i < size; i++) {
			userAnswer.add("");
			View view = getOptionView(i);
			mLayoutOption.addView(view);
			mOptionViewList.add(view);
		}
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

}

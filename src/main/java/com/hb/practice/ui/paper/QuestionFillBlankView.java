/*
 * Renders a fill-blank question as the topic followed by one numbered input field per blank; the
 * number of fields comes from getFillNum. Each field is prefilled from the stored answers result
 * at its index and gets a MyTextWatcher. In exam mode, every edit rebuilds the whole answer list
 * from all fields, stores a copy in mTarget, marks it answered and posts the question on EventBus.
 * Outside exam mode the fields are disabled and an answer widget is appended below them.
 */
package com.hb.practice.ui.paper;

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

import com.hb.practice.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.paper.QuestionApi;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionFillBlankView extends RelativeLayout implements
		QuestionApi {
	private Context mContext;
	private boolean mIsExam;
	private LinearLayout mLayoutOption;
	/**
	 * Input rows in blank order, so the list index equals the blank index. The watcher reads every
	 * field through this list.
	 */
	private ArrayList<View> mOptionViewList = new ArrayList();
	private QuizModel mTarget;
	private QuestionTextView mTvQuestion;
	private int mBlankSize = 0;
	private QuestionModel questionModel;
	/**
	 * Scratch list that afterTextChanged clears and refills from the fields on each edit.
	 */
	private List<String> userAnswer = new ArrayList();

	public QuestionFillBlankView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionFillBlankView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionFillBlankView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private View getOptionView(int position) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.practice_quiz_fillblank_edittext_item,
				null);

		EditText etAnswer = (EditText) view
				.findViewById(R.id.et_answer);
		TextView textView = (TextView) view
				.findViewById(R.id.tv_sequence);

		// Prefills from the stored answer at the same index. Blanks past the end of the list stay
		// empty.
		if (this.mTarget.getAnswersResult().size() > 0) {
			for (int i = 0; i < this.mTarget.getAnswersResult().size(); i++) {
				if (position == i) {
					String answer = this.mTarget.getAnswersResult().get(
							position);
					etAnswer.setText(answer);
				}
			}
		}
		// Numbering is 1-based: position 0 is shown as "1.".
		textView.setText(String.valueOf(position + 1) + ".");
		view.setTag(Integer.valueOf(position));
		// The tag lets MyTextWatcher find which stored answer belongs to this field.
		etAnswer.setTag(Integer.valueOf(position));
		if (!mIsExam) {
			etAnswer.setEnabled(false);
		}
		// The watcher is attached after the prefill, so filling in a stored answer does not count
		// as an edit or trigger a save.
		etAnswer.addTextChangedListener(new MyTextWatcher(etAnswer));
		return view;
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.practice_quiz_fillblank, this);
		this.mLayoutOption = ((LinearLayout) findViewById(R.id.layout_quiz));
		this.mTvQuestion = ((QuestionTextView) findViewById(R.id.tv_question));
	}

	// Keeps the first child of the option layout and adds one input per blank
	private void setOptionView(int count) {
		this.mOptionViewList.clear();
		if (this.mLayoutOption.getChildCount() > 1) {
			// Removes every child after the first. For example, with 4 children it removes 3,
			// starting at index 1. This also removes an answer widget from an earlier call.
			this.mLayoutOption.removeViews(1,
					-1 + this.mLayoutOption.getChildCount());
		}
		for (int i = 0; i < count; i++) {
			this.userAnswer.add("");
			View view = getOptionView(i);
			this.mLayoutOption.addView(view);
			this.mOptionViewList.add(view);
		}
	}

	public QuizModel getAnswer() {
		return this.mTarget;
	}

	public void setQuestionContentItemModel(QuestionModel question,
			boolean isExam, boolean showAnalysis) {
		this.mTarget = question.getAnswerQuestionDtos();
		mIsExam = isExam;
		this.questionModel = question;
		this.mBlankSize = this.mTarget.getFillNum();

		// The sequence number is put directly in front of the topic, with no separator.
		String title = question.getSeqNum() + mTarget.getTopic();
		mTvQuestion.setText(title);
		setOptionView(this.mBlankSize);
		// An already answered question is flagged at once, before any edit.
		if (mTarget.isAnswered()) {
			this.mTarget.setAnwerHistory(true);
		}
		if (!this.mIsExam) {
			// Added after setOptionView, so the widget appears below the input rows.
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(
					this.mContext, this.mTarget, 14, question
							.getAnswerQuestionDtos().getDescription(),
					showAnalysis));
		}
	}

	class MyTextWatcher implements TextWatcher {
		private EditText editText;

		public MyTextWatcher() {
		}

		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		public void afterTextChanged(Editable editable) {

			if (mIsExam) {
				userAnswer.clear();
				// All fields are read, not only the one that changed, so the list always has one
				// entry per field in blank order.
				for (int i = 0; i < mOptionViewList.size(); i++) {
					View view = mOptionViewList.get(i);
					EditText etAnswer = (EditText) view
							.findViewById(R.id.et_answer);
					userAnswer.add(i, etAnswer.getText().toString());
				}
				// A copy, so the list this view rebuilds is never the one a question keeps.
				mTarget.setAnswersResult(new ArrayList<String>(userAnswer));
				mTarget.setAnwerHistory(true);
				EventBus.getDefault().post(questionModel,
						".PRACTISE_QUESTION_ANSWER_CHANGE");
			}
		}

		public void beforeTextChanged(CharSequence text,
				int start, int count, int after) {
		}

		// Restores the stored answer when an unfocused field is changed
		public void onTextChanged(CharSequence text,
				int start, int before, int count) {
			String content = this.editText.getText().toString();
			// Only an unfocused field, one changed by code rather than by typing, is reset.
			// Setting storedAnswer fires this again, but then content matches and the loop stops.
			if (!this.editText.isFocused()) {
				int position = ((Integer) this.editText.getTag()).intValue();
				String storedAnswer = "";
				if (mTarget.getAnswersResult().size() > position) {
					storedAnswer = mTarget.getAnswersResult().get(position);
				}
				if ((storedAnswer != null) && (!"".equals(storedAnswer))
						&& (!storedAnswer.equals(content))) {
					this.editText.setText(storedAnswer);
				}
			}
		}
	}
}

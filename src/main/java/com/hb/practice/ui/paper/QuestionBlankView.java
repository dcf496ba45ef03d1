/*
 * Renders a fill-in-the-blank question whose blanks are markers inside the topic text. Each marker
 * becomes a link showing that blank's answer. All answers live in mTarget's user passage as one
 * string joined by PARAM_SPLIT: getText splits it and setSelectItem writes one part back.
 * setQuestionContentItemModel counts the markers, makes sure the passage has enough parts, draws
 * the title and loads either the user's saved answers (exam) or the correct answers plus an answer
 * widget. In exam mode, tapping a blank opens a dialog; confirming stores the answer, redraws the
 * title, saves the answer list and posts the question on EventBus.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.practice.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.paper.QuestionApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionBlankView extends RelativeLayout implements QuestionApi,
		View.OnClickListener {
	/**
	 * Marker for one blank in the topic text. Each occurrence is counted into mCount and turned
	 * into a link.
	 */
	private static final String PARAM_FLAG = "＿＿＿";
	/**
	 * Separator between the answers of single blanks inside the user passage.
	 */
	private static final String PARAM_SPLIT = "$$";
	private Context mContext;
	private boolean mIsExam;
	private LinearLayout mLayoutOption;
	private String mQuestionTitle;
	private ArrayList<View> mOptionViewList = new ArrayList();
	private QuizModel mTarget;
	private QuestionTextView mTvQuestion;
	/**
	 * Number of blank markers in the title, set in setQuestionContentItemModel. It bounds how many
	 * answers saveAnswerResult collects.
	 */
	private int mCount = 0;
	/**
	 * Maps a blank position to the last answer confirmed in the dialog. It is only written here.
	 */
	private HashMap<Integer, String> values = new HashMap();
	private QuestionModel questionModel;

	public QuestionBlankView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionBlankView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionBlankView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Splits the stored user passage into the answers of the single blanks
	private String[] getText() {
		String text = mTarget.getUserPassage();
		int[] splitIndexes = StringUtil.getRepeatIndexs(text, PARAM_SPLIT);
		// Always one more part than separators. For example, "a$$b$$" has separators at 1 and 4
		// and gives ["a", "b", ""].
		String parts[] = new String[splitIndexes.length + 1];
		if (splitIndexes.length != 0) {
			int start = 0;
			for (int i = 0; i < splitIndexes.length; i++) {
				int end = splitIndexes[i];
				parts[i] = text.substring(start, end);
				// Skips past the two separator characters, so the next part starts right after
				// them.
				start = end + PARAM_SPLIT.length();
			}
			parts[splitIndexes.length] = text.substring(start);
		} else {
			parts[0] = text;
		}
		return parts;
	}

	private void initResult(List<String> list) {
		int index;
		int size = list.size();
		if (size > 0) {
			// The answers are joined with "$$" into the stored passage, one part per blank at least
			// (a blank without a saved answer keeps " "). An empty list leaves the passage
			// unchanged, but the title is still redrawn.
			String[] answers = new String[Math.max(size, mCount)];
			Arrays.fill(answers, " ");
			index = 0;
			while (index < size) {
				answers[index] = list.get(index);
				index++;
			}
			mTarget.setUserPassage(StringUtil.mergeString(answers, PARAM_SPLIT));
		}
		refreshUI(mQuestionTitle);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.practice_quiz_fillblank_com, this);
		this.mLayoutOption = ((LinearLayout) findViewById(R.id.layout_quiz));
		this.mTvQuestion = ((QuestionTextView) findViewById(R.id.tv_question));
	}

	// Replaces every blank marker of the title with a link showing the current answer
	private void refreshUI(String title) {
		// getText must return at least one part per marker, or answers[blank] goes out of bounds.
		int[] blankIndexes = StringUtil.getRepeatIndexs(title, PARAM_FLAG);
		String[] answers = getText();
		StringBuffer buffer = new StringBuffer();
		int start = 0;
		int blank = 0;
		while (blank < blankIndexes.length) {
			int end = blankIndexes[blank];
			// For example, title "A＿＿＿B＿＿＿" with answers ["x", " "] becomes "A<a href=1 >x</a>B<a
			// href=5 >＿＿＿</a>". Each href holds the marker's offset in the title.
			String text = answers[blank];
			if (text == null) {
				text = "";
			}
			// An empty or whitespace-only answer is shown as the marker itself, so the blank stays
			// visible and can be tapped.
			if ((text.trim().equals("")) || (text.trim().equals(" "))) {
				text = PARAM_FLAG;
			}
			buffer.append(title.substring(start, end));
			buffer.append("<a href=" + end + " >" + text + "</a>");
			start = end + PARAM_FLAG.length();
			blank++;
		}
		buffer.append(title.substring(start));
		mTvQuestion.setText(buffer.toString());
		// Only exam mode makes the links open the editor. The position given to onClickHref is
		// used directly as the index into the answers.
		if (mIsExam) {
			mTvQuestion
					.setOnClickListener(new QuestionTextView.OnClickListener() {
						public void onClickHref(String href,
								int position) {
							String text = getText()[position];
							showDialog(mQuestionTitle, position, text);
						}
					});
		}

		mTvQuestion.setText(buffer.toString());
	}

	/**
	 * Collects the answers of all blanks from the passage in blank order, "" for a blank still
	 * empty. It then marks the question answered and posts it under
	 * ".PRACTISE_QUESTION_ANSWER_CHANGE".
	 */
	private void saveAnswerResult() {
		int i = 0;
		ArrayList list = new ArrayList();
		String[] text = getText();
		// Collects exactly mCount parts, so any extra parts beyond the marker count are not saved.
		// Trimming turns the " " placeholders into "".
		while (true) {
			if (i >= this.mCount) {
				this.mTarget.setAnwerHistory(true);
				this.mTarget.setAnswersResult(list);
				EventBus.getDefault().post(this.questionModel,
						".PRACTISE_QUESTION_ANSWER_CHANGE");
				return;
			}
			list.add(text[i].trim());
			i++;
		}
	}

	private void setSelectItem(int position, String value) {
		String[] answers = getText();
		// Only this position changes; all parts are then joined again, keeping the other answers
		// in place.
		answers[position] = value.trim();
		this.mTarget.setUserPassage(StringUtil.mergeString(answers, PARAM_SPLIT));
	}

	private void showDialog(final String content, final int position,
			String value) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.practice_dlg_blank_input, null);
		final EditText etValue = (EditText) view
				.findViewById(R.id.et_value);
		// The stored answer is passed through Html.fromHtml, so HTML entities in it are decoded
		// before editing.
		etValue.setText(Html.fromHtml(value));
		// The cursor is moved to the end only when a real answer exists, not for an empty or
		// placeholder value.
		if ((value.length() > 0) && (!value.trim().equals("")) && (!value.trim().equals(" "))) {
			etValue.setSelection(etValue.getText().toString()
					.length());
		}
		final Dialog dialog = new Dialog(mContext, R.style.style_dialog_info);
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View clickedView) {
				if (clickedView.getId() == R.id.btn_sure) {
					String answer = etValue.getText().toString().trim();
					// ASCII commas are replaced with full-width commas before the answer is
					// stored.
					answer = answer.replace(",", "，");
					// The passage must be updated first, because both refreshUI and
					// saveAnswerResult read the answers back through getText.
					setSelectItem(position, answer);
					mTvQuestion.setText("");
					refreshUI(content);
					if ((dialog != null) && (dialog.isShowing())) {
						dialog.dismiss();
					}
					values.put(Integer.valueOf(position), answer);
					saveAnswerResult();
				}
			}
		};
		view.findViewById(R.id.btn_sure).setOnClickListener(
				listener);
		dialog.setContentView(view);
		// Tapping outside closes the dialog without storing anything, since only btn_sure saves.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		int screenWidth = DisplayUtil.getScreenPixels(mContext)[0];
		// The dialog takes 75% of the screen width, for example 810 px on a 1080 px screen. The
		// attributes are set after show().
		layoutParams.width = ((int) (0.75D * screenWidth));
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	public QuizModel getAnswer() {
		return this.mTarget;
	}

	public void onClick(View view) {
	}

	public void setQuestionContentItemModel(QuestionModel questionModel,
			boolean isExam, boolean showAnalysis) {
		this.questionModel = questionModel;
		// questionModel must be non-null, and its answer data must provide a topic.
		mTarget = questionModel.getAnswerQuestionDtos();
		mQuestionTitle = mTarget.getTopic();
		mIsExam = isExam;
		mCount = StringUtil.getRepeatCount(mQuestionTitle, PARAM_FLAG);
		// A passage with fewer parts than markers is rebuilt through initUserPassage, so that
		// refreshUI and saveAnswerResult can reach one part per blank.
		if (getText().length < this.mCount) {
			this.mTarget.initUserPassage(this.mCount, PARAM_SPLIT);
		}
		refreshUI(mQuestionTitle);
		if (mIsExam) {
			initResult(this.mTarget.getAnswersResult());
		} else {
			// Outside exam mode the blanks show the correct answers, and the answer widget with
			// the description is added to the option layout.
			this.mLayoutOption.addView(AnswerWidget.getPaperAnswerView(
					mContext, mTarget, 14, mTarget.getDescription(),
					showAnalysis));
			initResult(mTarget.getCorrectAnswer());
		}
	}
}

/*
 * Shows a fill-in-the-blank question with the answers inline in the title, where every placeholder
 * in the topic becomes a link holding the current answer for that blank. The answers live in the
 * quiz model's user passage as one string, with one segment per blank between separators; getText
 * splits that string and mergeString joins it back. In exam mode, tapping a link opens an input
 * dialog. The confirmed value is written into that segment, the title is redrawn, and the answers
 * are saved as a list and announced on the event bus. Outside exam mode the correct answers are
 * loaded and an answer and analysis view is added.
 */
package com.hb.paper.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionBlankView extends RelativeLayout implements QuestionApi,
        View.OnClickListener {
    // Placeholder marking a blank inside the question title
    private static final String PARAM_FLAG = "＿＿＿";
    private ArrayList<View> mOptionViewList = new ArrayList<View>();
    private LinearLayout mLayoutOption;

    private Context mContext;

    private QuestionTextView mTvQuestion;

    private String mQuestionTitle;

    private QuizModel mTarget;

    // Separator between the answers stored in the user passage
    private static final String PARAM_SPLIT = "$$";

    /**
     * Confirmed dialog values keyed by blank position, written in the dialog's confirm handler.
     */
    private HashMap<Integer, String> values = new HashMap<Integer, String>();

    /**
     * Number of placeholders found in the title, that is, the number of blanks.
     */
    private int mCount = 0;
    private boolean mIsExam;

    private QuestionModel questionModel;

    public QuestionBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuestionBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionBlankView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel target, boolean isExam, boolean isDisplayAnalyze) {
        // Relies on mLayoutOption and mTvQuestion, which are set only by initView in the
        // one-argument constructor.
        this.questionModel = target;
        mTarget = target.getAnswerQuestionDtos();
        mQuestionTitle = mTarget.getTopic();
        mIsExam = isExam;
        mCount = StringUtil.getRepeatCount(mQuestionTitle, PARAM_FLAG);
        // When the passage splits into fewer segments than there are blanks, the model is asked to
        // initialise it for mCount blanks before refreshUI indexes one segment per placeholder.
        if (getText().length < mCount)
            mTarget.initUserPassage(mCount, PARAM_SPLIT);

        refreshUI(mQuestionTitle);

        // Exam mode loads the user's saved answers. Review mode adds the answer and analysis view
        // and replaces the passage with the correct answers.
        if (mIsExam)
            initResult(mTarget.getAnswersResult());
        else {
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget, 14, mTarget.getDescription(), isDisplayAnalyze));
            initResult(mTarget.getCorrectAnswer());
        }
    }

    private String[] getText() {
        String text = mTarget.getUserPassage();
        String[] result;

        // Each index is where a separator starts. For "a$$b" the index is 1, which gives segments
        // "a" and "b"; a passage with no separator yields one segment.
        int[] indexs = StringUtil.getRepeatIndexs(text, PARAM_SPLIT);

        result = new String[indexs.length + 1];
        if (indexs.length == 0) {
            result[0] = text;
            return result;
        }

        int start = 0;
        for (int i = 0; i < indexs.length; i++) {
            result[i] = text.substring(start, indexs[i]);

            // Skips past the whole separator so that the next segment starts after it.
            start = indexs[i] + PARAM_SPLIT.length();
        }

        int last = indexs.length;
        result[last] = text.substring(start);

        return result;
    }

    private void initResult(List<String> result) {

        // An empty list leaves the stored passage as it is. Any other list replaces it, with an
        // empty segment for each blank the list does not reach.
        int size = result.size();
        if (size > 0) {
            // Example: a single answer "x" with three blanks gives "x", " ", " ", merged as "x$$
            // $$ ", and refreshUI then shows the placeholder for the two blank segments.
            String[] para = new String[Math.max(size, mCount)];
            for (int i = 0; i < para.length; i++) {
                para[i] = i < size ? result.get(i) : " ";
            }
            mTarget.setUserPassage(StringUtil.mergeString(para, PARAM_SPLIT));
        }

        refreshUI(mQuestionTitle);

    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflator = LayoutInflater.from(context);
        inflator.inflate(R.layout.quiz_fillblank_com, this);
        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    /**
     * Replaces each blank in the title with a link showing the current answer.
     */
    private void refreshUI(final String title) {

        // Walks the placeholders in order. It copies the title text between them and puts segment
        // i in a link whose href is that placeholder's offset. A blank segment shows the
        // placeholder itself, so the blank stays visible and can be tapped.
        int[] indexs = StringUtil.getRepeatIndexs(title, PARAM_FLAG);
        String[] result = getText();
        StringBuffer buffer = new StringBuffer();
        int start = 0;
        for (int i = 0; i < indexs.length; i++) {
            String text = result[i];
            if (text == null)
                text = "";
            if (text.trim().equals("") || text.trim().equals(" "))
                text = PARAM_FLAG;

            int end = indexs[i];
            buffer.append(title.substring(start, end));
            // The answer is HTML-escaped because the built string is rendered as markup containing
            // links.
            buffer.append("<a href=" + end + " >" + TextUtils.htmlEncode(text) + "</a>");

            start = end + PARAM_FLAG.length();

        }
        buffer.append(title.substring(start));

        mTvQuestion.setText(buffer.toString());

        // Only exam mode makes the blanks editable, and the tapped position selects the passage
        // segment to edit.
        if (mIsExam)
            mTvQuestion.setOnClickListener(new QuestionTextView.OnClickListener() {
                @Override
                public void onClickHref(String url, final int position) {
                    String text = getText()[position];
                    showDialog(mQuestionTitle, position, text);
                }
            });
        mTvQuestion.setText(buffer.toString());
    }

    /**
     * position must be below the passage's segment count; the other segments are kept unchanged
     * and rejoined.
     */
    private void setSelectItem(final int position, final String value) {
        String[] result = getText();
        result[position] = value.trim();
        mTarget.setUserPassage(StringUtil.mergeString(result, PARAM_SPLIT));
    }

    private void showDialog(final String title, final int position,
                            final String text) {
        View dialogView = LayoutInflater.from(mContext).inflate(
                R.layout.dlg_blank_input, null);
        final EditText etValue = (EditText) dialogView
                .findViewById(R.id.et_value);
        etValue.setText(text);

        // The cursor is moved to the end only when the current answer is not blank.
        if (text.length() > 0 && !text.trim().equals("") && !text.trim().equals(" "))
            etValue.setSelection(etValue.getText().toString().length());

        final Dialog dialog = new Dialog(mContext, R.style.style_dialog_info);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_sure) {
                    // Commas would clash with the answer list format, use full-width ones
                    String value = etValue.getText().toString().trim();
                    value = value.replace(",", "，");
                    setSelectItem(position, value);
                    // The title is cleared and then rebuilt from the updated passage so that the
                    // new answer appears in its link.
                    mTvQuestion.setText("");
                    refreshUI(title);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    values.put(position, value);
                    saveAnswerResult();
                }
            }
        };

        dialogView.findViewById(R.id.btn_sure).setOnClickListener(
                clickListener);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        int[] screen = DisplayUtil.getScreenPixels(mContext);

        // The dialog takes three quarters of screen[0], so 1080 pixels gives 810. These attributes
        // are applied after show().
        lp.width = (int) (screen[0] * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    /**
     * Sets the answered flag even if every blank is empty, then posts the question model under
     * ".QUESTION_ANSWER_CHANGE".
     */
    private void saveAnswerResult() {
        ArrayList<String> result = new ArrayList<String>();
        // One entry per blank, read from the passage, so blanks not edited in this view keep
        // their stored answers and an empty blank gives "".
        String[] text = getText();
        for (int i = 0; i < mCount; i++) {
            result.add(text[i].trim());

        }
        mTarget.setAnwerHistory(true);
        mTarget.setAnswersResult(result);
        EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
    }
}

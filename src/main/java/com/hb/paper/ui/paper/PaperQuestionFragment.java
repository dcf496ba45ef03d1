/*
 * Shows one paper question page: a heading with the section number, type label, question count and
 * score, a position label, and below them the answer view built for the question's type. setTarget
 * must run before the view is created, because onCreateView reads the model, the flags and the
 * index through setValue. Without a quiz model the page keeps its layout text and gets no question
 * view. The total count is static, so every instance shows the figure set by whichever instance
 * last received index 0.
 */
package com.hb.paper.ui.paper;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.BaseFragment;
import com.hb.weex.util.FormaterUtil;

public class PaperQuestionFragment extends BaseFragment {
    private QuestionModel questionModel;
    private QuizModel quizModel;

    private RelativeLayout mLayoutContainer, mLayoutTitle;

    private TextView mNo, mBigTitle;

    private boolean mIsExam;
    private boolean isDisplayAnalyze;

    /**
     * Shared by all instances and written only by setTarget for index 0 with a non-null model, so
     * later pages reuse the total from the first page.
     */
    private static int totalCount;

    private int index;

    /**
     * Section numerals are looked up by bigIndex + 1, so indexes 0 to 13 are covered and larger
     * ones fall back to digits.
     */
    private String[] mNumStr = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三"};

    /**
     * Fills the container below the divider view_line_v3, so that in the RelativeLayout the
     * question view sits under the heading.
     */
    private void addQuestionView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
        view.setLayoutParams(params);

        mLayoutContainer.addView(view);
    }

    private void findControl(View root) {
        mLayoutContainer = (RelativeLayout) root
                .findViewById(R.id.layout_container);
        mLayoutTitle = (RelativeLayout) root.findViewById(R.id.layout_exam_summary);
        mNo = (TextView) root.findViewById(R.id.tv_NO);
        mBigTitle = (TextView) root.findViewById(R.id.tv_examsummary);
    }

    private void initControl() {
        setValue();
    }

    @Override
    protected void onNetworkResult(int reqCode, Object object) {

    }

    @Override
    public void onSelectedFragment(boolean isSelected) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fg_paperquestion, null);

        findControl(root);

        // Must follow findControl, because setValue writes into the views that findControl looks
        // up.
        initControl();

        return root;
    }

    /**
     * Adds the view matching the question type and returns the type label.
     */
    private String judge() {
        // A type outside 1 to 6 keeps the empty label and adds no view.
        String typeName = "";
        if (questionModel != null) {
            // Each case builds the view for its type, passes it the model with the exam and
            // analysis flags, and adds it below the heading.
            switch (questionModel.getType()) {
                case 1:
                    typeName = "判断";
                    QuestionTrueFalseView trueFalseView = new QuestionTrueFalseView(getActivity());
                    trueFalseView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                    addQuestionView(trueFalseView);
                    break;
                case 2:
                    typeName = "单选";
                    QuestionSingleChoiceView singleChoiceView = new QuestionSingleChoiceView(getActivity());
                    singleChoiceView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                    addQuestionView(singleChoiceView);
                    break;
                case 3:
                    typeName = "多选";
                    QuestionMultipleChoiceView multipleChoiceView = new QuestionMultipleChoiceView(getActivity());
                    multipleChoiceView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                    addQuestionView(multipleChoiceView);

                    break;
                case 4:
                    typeName = "填空";
                    QuestionFillBlankView questionFillBlankView = new QuestionFillBlankView(getActivity());
                    questionFillBlankView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                    addQuestionView(questionFillBlankView);

                    break;
                case 5:
                    typeName = "简答题";
                    QuestionSubjectiveView questionSubjectiveView = new QuestionSubjectiveView(getActivity());
                    questionSubjectiveView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                    addQuestionView(questionSubjectiveView);

                    break;
                case 6:
                    typeName = "综合";
                    QuestionParentChildView parentChildView = new QuestionParentChildView(getActivity());
                    parentChildView.setQuestionContentItemModel(questionModel, mIsExam, isDisplayAnalyze);
                    addQuestionView(parentChildView);
                    break;
            }
        }

        return typeName;
    }

    private void setValue() {
        // Without a quiz model nothing is set, so the heading and the number keep their layout
        // text.
        if(quizModel == null)
            return;
        if (questionModel != null) {
            if (!mIsExam) {
                quizModel.getAnswersResultState();
            }
            // judge() runs while the format arguments are built, so the question view is added as
            // a side effect of setting the heading. Example: bigIndex 2 uses mNumStr[3], while
            // bigIndex 13 gives 14, past the array's 14 entries, so "14" is used.
            mBigTitle.setText(getString(
                    R.string.paper_big_title_one,
                    (questionModel.getBigIndex() + 1 < mNumStr.length ? mNumStr[questionModel.getBigIndex() + 1]
                            : String.valueOf(questionModel.getBigIndex() + 1)), judge(),
                    (questionModel.getCount()),
                    FormaterUtil.getProgressText(questionModel.getScore())));

            // Formats the 1-based position against the shared total and parses the result as HTML.
            // For example, index 4 with totalCount 20 passes 5 and "20".
            mNo.setText(Html.fromHtml(getString(R.string.exam_no, index + 1, totalCount + "")));
        }
    }

    /**
     * Stores what setValue reads, so call it before the fragment's view is created. A null model
     * leaves quizModel as it was and skips the total update.
     */
    public void setTarget(QuestionModel model, boolean isExam, boolean isDisplayAnalyze, int index) {
        this.questionModel = model;
        if (model != null) {
            this.quizModel = model.getAnswerQuestionDtos();
            if (index == 0 && model != null)
                totalCount = model.getTotalCount();
        }
        mIsExam = isExam;
        this.isDisplayAnalyze = isDisplayAnalyze;
        this.index = index;

    }
}

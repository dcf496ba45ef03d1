/*
 * Shows one pop-up question as a page of the dialog fragment's pager. The parent passes the model
 * through setTarget before the view is created. onCreateView then inflates the layout, hides its
 * title and divider, and adds a question view chosen by type. Types 1, 2 and 3 get the true/false,
 * single-choice and multiple-choice views, and any other type adds nothing.
 */
package com.hb.paper.ui.pop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.BaseFragment;

public class PopQuestionFragment extends BaseFragment {
    private RelativeLayout          mLayoutContainer;
    private RelativeLayout          mLayoutTitle;
    private View                    mViewLine;

    /**
     * Must be set through setTarget before onCreateView; if it is null, no question view is added.
     */
    private QuestionModel           questionModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_paperquestion, null);

        findControl(view);
        initControl();
        return view;
    }

    private void findControl(View view) {
        mLayoutContainer = (RelativeLayout) view.findViewById(R.id.layout_container);
        mLayoutTitle = (RelativeLayout) view.findViewById(R.id.layout_exam_summary);
        mViewLine = view.findViewById(R.id.view_line_v3);

        mLayoutTitle.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
    }

    private void initControl() {
        setValue();
    }

    /**
     * Returns the type label, or null when the model is missing or the type is unknown. A model
     * without quiz data is switched on a new QuizModel instead.
     */
    private String setValue(){
        QuizModel quiz = null;
        if(questionModel == null ){
            return null;
        } else {
            quiz = questionModel.getAnswerQuestionDtos();
            if(quiz == null) {
                quiz = new QuizModel();
            }
        }
        String typeName = null;
        switch (quiz.getQuestionType()){
            case 1:
                typeName = "判断";
                PopQuestionTrueFalseView trueFalseView = new PopQuestionTrueFalseView(getActivity());
                trueFalseView.setQuestionContentItemModel (questionModel);
                addQuestionView(trueFalseView);
                break;
            case 2:
                typeName = "单选";
                PopQuestionSingleChoiceView singleChoiceView = new PopQuestionSingleChoiceView(getActivity());
                singleChoiceView.setQuestionContentItemModel(questionModel);
                addQuestionView(singleChoiceView);
                break;
            case 3:
                typeName = "多选";
                PopQuestionMultipleChoiceView multipleChoiceView = new PopQuestionMultipleChoiceView(getActivity());
                multipleChoiceView.setQuestionContentItemModel(questionModel);
                addQuestionView(multipleChoiceView);

                break;
            default:
        }
        return typeName;
    }


    @Override
    public void onSelectedFragment(boolean isSelect) {

    }

    @Override
    protected void onNetworkResult(int what, Object obj) {
    }


    public void setTarget(QuestionModel target) {
        this.questionModel = target;
    }

    /**
     * Each call adds one more view that fills the container, ruled below view_line_v3. setValue
     * adds at most one per call.
     */
    private void addQuestionView(View view){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
        view.setLayoutParams(layoutParams);
        mLayoutContainer.addView(view);
    }
}

/*
 * Shows one exam question inside a fragment. setTarget stores the question and the exam and
 * analysis flags, and must be called before the view is created. onCreateView inflates the layout
 * and finds the container. initControl then calls setValue and judge, which pick the question view
 * by the model's type code, pass it the model and flags, and add it under the divider line. Types
 * 1 to 6 map to true/false, single choice, multiple choice, fill blank, subjective and
 * parent-child views. A null model or any other type adds no view.
 */
package com.hb.practice.ui.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.practice.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.ui.BaseFragment;

public class PaperQuestionFragment extends BaseFragment {
	/**
	 * Set by setTarget and read by judge during onCreateView, so it must be in place before the
	 * view is built.
	 */
	private QuestionModel questionModel;
	/**
	 * Answer data of the question, taken from getAnswerQuestionDtos in setTarget.
	 */
	private QuizModel quizModel;
	private RelativeLayout mLayoutContainer;
	/**
	 * Passed unchanged to whichever question view judge creates, together with isDisplayAnalyze.
	 */
	private boolean mIsExam;
	private boolean isDisplayAnalyze;

	private void addQuestionView(View v) {
		// Fills the container and sits BELOW view_line_v3, so the question starts under the
		// divider in the fragment's layout. mLayoutContainer must already be found, which is why
		// findControl runs before initControl.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
		v.setLayoutParams(params);
		mLayoutContainer.addView(v);
	}

	private void findControl(View view) {
		this.mLayoutContainer = ((RelativeLayout) view
				.findViewById(R.id.layout_container));
	}

	private void initControl() {
		setValue();
	}

	// Adds the view matching the question type and returns the type name
	private String judge() {
		String name = "";
		if (questionModel != null) {
			// Each case builds its view with the activity as context, hands it the model and both
			// flags, then adds it. An unknown type leaves name as "" and adds nothing.
			switch (questionModel.getType()) {
			case 1:
				name = "判断";
				QuestionTrueFalseView trueFalseView = new QuestionTrueFalseView(
						getActivity());
				trueFalseView.setQuestionContentItemModel(
						questionModel, this.mIsExam, isDisplayAnalyze);
				addQuestionView(trueFalseView);
				break;
			case 2:
				name = "单选";
				QuestionSingleChoiceView singleChoiceView = new QuestionSingleChoiceView(
						getActivity());
				singleChoiceView.setQuestionContentItemModel(
						questionModel, this.mIsExam, isDisplayAnalyze);
				addQuestionView(singleChoiceView);
				break;
			case 3:
				name = "多选";
				QuestionMultipleChoiceView multipleChoiceView = new QuestionMultipleChoiceView(
						getActivity());
				multipleChoiceView.setQuestionContentItemModel(
						questionModel, this.mIsExam, isDisplayAnalyze);
				addQuestionView(multipleChoiceView);
				break;
			case 4:
				name = "填空";
				QuestionFillBlankView fillBlankView = new QuestionFillBlankView(
						getActivity());
				fillBlankView.setQuestionContentItemModel(
						questionModel, this.mIsExam, isDisplayAnalyze);
				addQuestionView(fillBlankView);
				break;
			case 5:
				name = "简答题";
				QuestionSubjectiveView subjectiveView = new QuestionSubjectiveView(
						getActivity());
				subjectiveView.setQuestionContentItemModel(
						questionModel, this.mIsExam, isDisplayAnalyze);
				addQuestionView(subjectiveView);
				break;
			case 6:
				name = "综合";
				QuestionParentChildView parentChildView = new QuestionParentChildView(
						getActivity());
				parentChildView.setQuestionContentItemModel(
						questionModel, this.mIsExam, isDisplayAnalyze);
				addQuestionView(parentChildView);
				break;
			}
			return name;
		}
		return "";
	}

	private void setValue() {
		judge();
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.practice_fg_paperquestion, null);
		findControl(view);
		// Must follow findControl: judge adds the question view to mLayoutContainer, which is null
		// until then.
		initControl();
		return view;
	}

	/**
	 * Left empty: this fragment makes no request and does not react to being selected.
	 */
	protected void onNetworkResult(int requestCode, Object result) {
	}

	public void onSelectedFragment(boolean selected) {
	}

	public void setTarget(QuestionModel questionModel,
			boolean isExam, boolean isDisplayAnalyze) {
		
		// Only stores the values and builds no view. A call made after onCreateView does not
		// redraw the question.
		this.questionModel = questionModel;
		if(this.questionModel != null){
			quizModel = this.questionModel.getAnswerQuestionDtos();
		}
		this.mIsExam = isExam;
		this.isDisplayAnalyze = isDisplayAnalyze;
		
	}
}

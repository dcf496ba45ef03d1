/*
 * Shows one single-choice question: the topic text above a vertical list of lettered options, each
 * with a check icon. setQuestionContentItemModel must run first. It stores the QuizModel, reads
 * its saved answer ids and builds the option rows, checking the icon of the option whose id
 * matches. In exam mode a tap checks only the tapped row and replaces the model's answers with
 * that one option id. It also marks the question answered and posts it on EventBus under
 * ".QUESTION_ANSWER_CHANGE". Outside exam mode the rows are read-only and an AnswerWidget panel is
 * appended below them.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class QuestionSingleChoiceView extends RelativeLayout implements View.OnClickListener, QuestionApi{
	private Context mContext;
	private Resources mResources;
	private float mDensity;
	
	private QuestionTextView mTvQuestion; //题处控件
	private LinearLayout mLayoutOption;//选项控件
	
	private Drawable mDrawableNormal;
	private Drawable mDrawableSelect;
	
	private boolean mIsExam;
	private QuizModel mTarget;
	private List<OptionModel> mOptionData; //选项内容
	private ArrayList<View> mOptionViewList = new ArrayList<View>(); //选项控件
	
	private boolean isDisplayAnswer;
	private QuestionModel questionModel;
	private List<String> answersResult;
	private List<String> list;
	private List<String> correctAnswers;//正确答案
	public QuestionSingleChoiceView(Context context) {
		super(context);
		initView(context);
	}
	public QuestionSingleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public QuestionSingleChoiceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * 初始化控件
	 * @param context
	 */
	private void initView(Context context) {
		mContext = context;
		mResources = mContext.getResources();
		mDensity = mResources.getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}
	/**
	 * 设置显示内容
	 */
	public void setOptionView(List<OptionModel> list) {
		// Row i, mOptionViewList entry i and mOptionData entry i refer to the same option;
		// setSelectItem and saveAnswerResult look them up by that shared index.
		mOptionData = list;
		mOptionViewList.clear();
		int count = mOptionData.size();
		for (int i = 0; i < count; ++i) {
			OptionModel model = mOptionData.get(i);
			View optionView = getOptionView(model, i);
			mOptionViewList.add(optionView);
			mLayoutOption.addView(optionView);
		}
	}
	/**
	 * 显示选择内容
	 * @param item
	 * @param index
	 * @return
	 */
	private View getOptionView(OptionModel item, int index) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
		QuestionTextView tv = (QuestionTextView) view.findViewById(R.id.tv_option_content);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_option_icon);
		
		// Letter label from the position: index 0 gives 'A', index 1 gives 'B'.
		String prefix = String.valueOf((char) (index + 65));
		initDrawable(index);
		tv.setText(prefix+"、"+item.getContent());

		// Only exam mode wires clicks; the index tag on both the row and its text tells onClick
		// which option was tapped.
		if (mIsExam) {
			view.setOnClickListener(this);
			tv.setOnClickListener(this);
		}
		view.setTag(index);
		tv.setTag(index);
		if(!mIsExam){
			drawableCorrectSelect(index, iv, answersResult);
		}else{
			drawableSelect(index, iv, answersResult);
		}
		return view;
	}
	private void drawableCorrectSelect(int index, ImageView iv, List<String> answersResult) {
		// In review mode an empty answer list returns without setting any drawable, so the icon
		// keeps whatever the row layout gives it.
		if(answersResult == null || answersResult.size() <= 0){
			return;
		}else{
			List<OptionModel> options = mTarget.getConfigurationItems();
			String answer;
			int selectItem=-1;
			// Each answer id is mapped to the position of its option, and the icon is set from
			// that comparison. The loop does not stop early, so the last answer decides. Example:
			// with options [a, b, c] and answers [b], row 1 is checked and rows 0 and 2 are
			// unchecked.
			for (int i = 0; i < answersResult.size(); i++) {
				answer = answersResult.get(i);
				for(int j=0;j<options.size();j++){
					if(options.get(j).getOptionId().equals(answer)){
						selectItem=j;
					}
				}
				if(selectItem!=index){
					iv.setImageDrawable(mDrawableNormal);
				}else{
					iv.setImageDrawable(mDrawableSelect);
				}
			}
		}
	}
	private void drawableSelect(int index, ImageView iv, List<String> answersResult) {
		if(answersResult == null || answersResult.size() <= 0){
			// In exam mode an empty answer list shows the icon unchecked; otherwise matching works
			// as in the review loop.
			iv.setImageDrawable(mDrawableNormal);
		}else{
			List<OptionModel> options = mTarget.getConfigurationItems();
			String answer;
			int selectItem=-1;
			for (int i = 0; i < answersResult.size(); i++) {
				answer = answersResult.get(i);
				for(int j=0;j<options.size();j++){
					if(options.get(j).getOptionId().equals(answer)){
						selectItem=j;
					}
				}
				if(selectItem!=index){
					iv.setImageDrawable(mDrawableNormal);
				}else{
					iv.setImageDrawable(mDrawableSelect);
				}
			}
		}
	}
	/**
	 * 初始化drawable
	 * @param index
	 */
	private void initDrawable(int index) {
		mDrawableSelect = mContext.getResources().getDrawable(R.drawable.ic_checked);
		mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_check_normal);
	}

	/**
	 * 点击项
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Redraws the icons first, then stores the answer and posts the change.
		int position = (Integer)v.getTag();
		setSelectItem(position);
		saveAnswerResult(position);
	}
	
	/**
	 * 保存答案结果
	 * @param selectItem
	 */
	private void saveAnswerResult(int selectItem) {
		// The previous list is emptied and replaced by a new one holding only the tapped option's
		// id, so after a tap the saved answer has exactly one entry; the answered flag is set to
		// true in every case.
		if(list!=null){
			list.clear();
		}
		list = new ArrayList<String>();
		list.add(mTarget.getConfigurationItems().get(selectItem).getOptionId());
		mTarget.setAnswersResult(list);
		mTarget.setAnwerHistory(true);
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}
	/**
	 * 设置选项
	 * @param selectItem
	 */
	private void setSelectItem(int selectItem) {
		OptionModel item = mOptionData.get(selectItem);
		initDrawable(selectItem);
		// Visits every row, giving the tapped one the checked icon and all others the unchecked
		// one; a null row view ends the loop early. Example: tapping row 2 of 4 leaves rows 0, 1
		// and 3 unchecked.
		for (int i = 0; i < mOptionData.size(); ++i) {
			View view = mOptionViewList.get(i);
			if (view == null) {
				return;
			} else {
				ImageView iv = (ImageView) view.findViewById(R.id.iv_option_icon);
				initDrawable(i);
				if (selectItem == i) {
				iv.setImageDrawable( mDrawableSelect);
				} else {
					iv.setImageDrawable(mDrawableNormal);
				}
			}

		}
	}
	/**
	 * 获取控件对应的数据
	 * 
	 * @return
	 */
	public QuizModel getAnswer() {
		return mTarget;
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam,boolean isShowAnswers) {
		this.questionModel = questionModel;
		mTarget = questionModel.getAnswerQuestionDtos();
		answersResult = mTarget.getAnswersResult();
		correctAnswers = mTarget.getCorrectAnswer();
		mTvQuestion.setText(questionModel.getSeqNum()+mTarget.getTopic());
		// mIsExam and answersResult are set before setOptionView because getOptionView reads both.
		// The answer panel is added only in review mode and lands after the option rows.
		mIsExam = isExam;
		isDisplayAnswer = isShowAnswers;
		setOptionView(mTarget.getConfigurationItems());
		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		if(!mIsExam){
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget , 12, mTarget.getDescription(), isDisplayAnswer));
		}
	}

}

/*
 * Shows one multiple-choice question: the topic text above a vertical list of lettered options,
 * each with a check icon. setQuestionContentItemModel must run first. It stores the QuizModel,
 * reads its saved answer ids and builds the option rows. A row's icon is checked when its option
 * id is among those answers. Rows are clickable only in exam mode, where each tap toggles that
 * option's id in the model's answer list, updates the answered flag and posts the question on
 * EventBus under ".QUESTION_ANSWER_CHANGE". Outside exam mode the rows stay read-only and an
 * AnswerWidget panel is appended below them.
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

public class QuestionMultipleChoiceView extends RelativeLayout implements View.OnClickListener, QuestionApi{
	private Context mContext;
	private Resources mResources;
	private float mDensity;
	
	private QuestionTextView mTvQuestion; //题干内容控件
	private LinearLayout mLayoutOption;//选项控件

	private Drawable mDrawableNormal; //未选择背景
	private Drawable mDrawableSelect; //选择背景
	
	private boolean mIsExam;
	private QuizModel mTarget;
	private List<OptionModel> mOptionData; //选项内容
	private ArrayList<View> mOptionViewList = new ArrayList<View>(); //选项控件
	private QuizModel model;
	
	private int selectItem;
	private QuestionModel questionModel;
	private List<String> answersResult;
	private List<String> list = new ArrayList<String>();
	private List<String> correctAnswers;//正确答案
	public QuestionMultipleChoiceView(Context context) {
		super(context);
		initView(context);
	}
	public QuestionMultipleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public QuestionMultipleChoiceView(Context context, AttributeSet attrs,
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
	private void setOptionView(List<OptionModel> list) {
		// Appends one row per option in list order, so row i, mOptionViewList entry i and
		// mOptionData entry i refer to the same option; setSelectItem looks up both lists by the
		// tapped index.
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

	private View getOptionView(OptionModel item, int index) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
		QuestionTextView tv = (QuestionTextView) view.findViewById(R.id.tv_option_content);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_option_icon);
		
		// Turns the position into a letter label: 0 + 65 gives 'A', 2 + 65 gives 'C'.
		String prefix = String.valueOf((char) (index + 65));
		initDrawable(index);
		tv.setText(prefix+"、"+item.getContent());

		// Click listeners are attached only in exam mode; the row and its text both carry the
		// index tag, so either one can report which option was tapped.
		if (mIsExam) {
			view.setOnClickListener(this);
			tv.setOnClickListener(this);
		}
		view.setTag(index);
		tv.setTag(index);
		// Review mode and exam mode use different matching loops, but both check the icon when
		// this option's id appears in the saved answers.
		if(!mIsExam){
			drawableCorrectSelect(index, iv, answersResult);
		}else{
			drawableSelect(index, iv, answersResult);
		}
		return view;
	}
	private void drawableCorrectSelect(int index, ImageView iv, List<String> answersResult) {
		if(answersResult == null || answersResult.size() <= 0){
			iv.setImageDrawable(mDrawableNormal);
		}else{
			List<OptionModel> options = mTarget.getConfigurationItems();
			// Scans the answer ids until one equals this option's id. A match checks the icon and
			// stops the scan; a miss sets it unchecked. Example: with answers [b, d] and option id
			// d, the first pass unchecks, the second checks and breaks. Any exception from the
			// lookup is only printed, and the icon stays as last set.
			try{
				String optionId = options.get(index).getOptionId();
				String answerId = null;
				for (int i = 0; i < answersResult.size(); i++) {
					answerId = answersResult.get(i);
					if(optionId.equals(answerId)){
						iv.setImageDrawable(mDrawableSelect);
						break;
					}else{
						iv.setImageDrawable(mDrawableNormal);
					}
						
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void drawableSelect(int index, ImageView iv, List<String> answersResult) {
		if(answersResult == null || answersResult.size() <= 0){
			iv.setImageDrawable(mDrawableNormal);
		}else{
			List<OptionModel> options = mTarget.getConfigurationItems();
			String answer;
			int selectItem=-1;
			// For each answer, finds the position of the option carrying that id and compares it
			// with this row's index; the first match checks the icon and ends the loop.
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
					break;
				}
			}
		}
	}
	private void initDrawable(int index) {
		// Reloads both icons from resources on every call; callers run this before setting an
		// icon.
		mDrawableSelect = mContext.getResources().getDrawable(R.drawable.ic_checked);
		mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_check_normal);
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
	public void onClick(View v) {
		setSelectItem((Integer)v.getTag());
	}
	/**
	 * 获取选择的选项的上标
	 * @return
	 */
	public int getSelectItem() {
		return selectItem;
	}
	@Override
	public void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam,boolean isShowAnswers) {
		// mIsExam and answersResult are assigned before setOptionView because getOptionView reads
		// both to decide click handling and icon state.
		this.questionModel = questionModel;
		model = questionModel.getAnswerQuestionDtos();
		mTarget = model;
		mIsExam = isExam;
		answersResult = mTarget.getAnswersResult();
		correctAnswers = mTarget.getCorrectAnswer();
		mTvQuestion.setText(questionModel.getSeqNum()+model.getTopic());
		setOptionView(mTarget.getConfigurationItems());
		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		if(!isExam){
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget , 13, mTarget.getDescription(), isShowAnswers));
		}
	}
	/**
	 * 设置选择某个选项
	 * @param position
	 */
	public void setSelectItem(int position) {
		// Works on the list returned by getAnswersResult, which must be non-null here. The
		// option's isUser flag decides the direction. If it is unset, the id is added (skipped if
		// already present, so there are no duplicates) and the icon is checked. If it is set, the
		// id is removed and the icon unchecked. Example: with answers [a], tapping b gives [a, b],
		// then tapping a gives [b].
		list = mTarget.getAnswersResult();
		OptionModel item = mOptionData.get(position);
		View view = mOptionViewList.get(position);
		if (view != null) {
			ImageView iv = (ImageView) view.findViewById(R.id.iv_option_icon);
			initDrawable(position);
			if(item.isUser()==false){
				item.setUser(true);
				String id = item.getOptionId();
				int index=list.indexOf(id);
				if(index<0){
					list.add(id);
				}
				iv.setImageDrawable(mDrawableSelect);
			}else{
				String id = item.getOptionId();
				int index=list.indexOf(id);
				if(index>=0){
					list.remove(index);
				}
				item.setUser(false);
				iv.setImageDrawable(mDrawableNormal);
			}
			saveAnswerResult();
		}
	}
	private void saveAnswerResult() {
		// The answered flag follows the list: it is true while at least one option is picked and
		// false once the last one is cleared.
		if(list.size()!=0){
			mTarget.setAnwerHistory(true);
		}else{
			mTarget.setAnwerHistory(false);
		}
		mTarget.setAnswersResult(list);
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}

}

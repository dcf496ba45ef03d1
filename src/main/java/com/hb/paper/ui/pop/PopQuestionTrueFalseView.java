/*
 * Shows one true/false question as two rows with exactly one checked at a time.
 * setQuestionContentItemModel pulls the QuizModel from the QuestionModel, writes its topic and
 * builds rows for the first two options, with each row and its text tagged with the option's
 * index. A tap redraws the icons so that only the tapped row is checked, then replaces the quiz's
 * answer list with a new list holding that option's id and posts the question on the event bus.
 * The question must be set before any tap.
 */
package com.hb.paper.ui.pop;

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

public class PopQuestionTrueFalseView extends RelativeLayout implements View.OnClickListener, PopQuestionApi {
	
	private Context mContext;
	private float mDensity;
	private Resources mResources;
	
	private List<OptionModel> mOptionData;
	private ArrayList<View> mOptionViewList = new ArrayList<View>();
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;
	private QuizModel mTarget;
	private QuestionModel questionModel;
	/**
	 * The last answer list this view built; null until the first tap.
	 */
	private ArrayList<String> list;
	
	private Drawable mDrawableSelect, mDrawableNormal;
	
	public PopQuestionTrueFalseView(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionTrueFalseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopQuestionTrueFalseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	
	private View getOptionView(OptionModel option, int index) {
		// Inflated without a parent; setOptionView adds it to mLayoutOption.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
		QuestionTextView tvContent = (QuestionTextView) view.findViewById(R.id.tv_option_content);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_option_icon);
		
		initDrawable(index);
		
		// No letter prefix here: the option content is shown as it stands.
		tvContent.setText(option.getContent());

		// Row and text both listen and carry the same index, so a tap on either one reaches
		// onClick.
		view.setOnClickListener(this);
		tvContent.setOnClickListener(this);
		view.setTag(index);
		tvContent.setTag(index);
		ivIcon.setImageDrawable(mDrawableNormal);
		return view;
	}
	
	private void initDrawable(int index) {
		// The index plays no part in which icons are chosen; both are loaded again on each call.
		mDrawableSelect = mContext.getResources().getDrawable(R.drawable.exam_truefalse_ic_selected);
		mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_check_normal);
	}
	
	private void initView(Context context) {
		mContext = context;
		mResources = mContext.getResources();
		mDensity = mResources.getDisplayMetrics().density;

		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}
	
	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index from getOptionView; icons are updated before the answer is
		// saved.
		int position = (Integer) v.getTag();
		setSelectItem(position);
		saveAnswerResult(position);
	}

	// Marks only the option at the given position as selected
	private void setSelectItem(int position) {
		OptionModel option = mOptionData.get(position);
		initDrawable(position);
		// Walks the options and redraws each row's icon, so only the tapped position ends up with
		// the selected drawable; tapping index 1 leaves row 0 normal and row 1 selected.
		for (int i = 0; i < mOptionData.size(); i++) {
			View view = mOptionViewList.get(i);
			if (view == null) {
				return;
			}
			ImageView iv = (ImageView) view.findViewById(R.id.iv_option_icon);
			initDrawable(i);
			if (position != i) {
				iv.setImageDrawable(mDrawableNormal);
			} else {
				iv.setImageDrawable(mDrawableSelect);
			}
		}
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel model) {
		questionModel = model;
		mTarget=questionModel.getAnswerQuestionDtos();
		mTvQuestion.setText(mTarget.getTopic());
		setOptionView(mTarget.getItems());
	}
	
	// A true/false question always shows exactly two options
	public void setOptionView(List<OptionModel> list) {
		mOptionData = list;
		mOptionViewList.clear();
		// Needs at least two options, since get(0) and get(1) are read; any entries past the
		// second get no row.
		for (int i = 0; i < 2; i++) {
			View view = getOptionView(mOptionData.get(i), i);
			mOptionViewList.add(view);
			mLayoutOption.addView(view);
		}
	}
	
	private void saveAnswerResult(int position) {
		// The earlier list is emptied and a fresh one made, so each save holds exactly one option
		// id.
		if (!(list == null)) {
			list.clear();
		}
		list = new ArrayList<String>();
		// Reads the id from mTarget's items by position, which matches the tapped row when the
		// rows came from setQuestionContentItemModel.
		list.add(mTarget.getItems().get(position).getOptionId());
		mTarget.setAnswersResult(list);
		// Subscribers registered under this tag string receive the whole QuestionModel.
		EventBus.getDefault().post(questionModel, ".POP_QUESTION_ANSWER_CHANGE");
	}
	
}

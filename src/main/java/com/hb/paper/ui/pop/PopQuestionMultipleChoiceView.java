/*
 * Shows one multiple-choice question as rows the user can toggle, and keeps the quiz's answer list
 * in step with what is tapped. setQuestionContentItemModel takes the QuizModel out of the
 * QuestionModel, writes its topic and builds one row per option, with each row and its text tagged
 * with the option's index. A tap reads that tag and toggles the option: it flips the option's user
 * flag, adds or removes its id in the quiz's answer list, swaps the icon, then writes the list
 * back and posts the question on the event bus. The question must be set before any tap, because
 * taps index into the options and the quiz held from it.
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

public class PopQuestionMultipleChoiceView extends RelativeLayout implements View.OnClickListener, PopQuestionApi {
	
	private Context mContext;
	private float mDensity;
	private Resources mResources;
	
	private List<OptionModel> mOptionData;
	/**
	 * Row views in option order, so index i here, index i in mOptionData and tag i on the row all
	 * name the same option.
	 */
	private ArrayList<View> mOptionViewList = new ArrayList<View>();
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;
	private QuizModel mTarget;
	private QuestionModel questionModel;
	private QuizModel model;
	
	private Drawable mDrawableSelect, mDrawableNormal;
	private int selectItem;
	/**
	 * Replaced by the quiz's own answer list on every tap, so edits made through it act on that
	 * list.
	 */
	private List<String> list = new ArrayList<String>();
	
	public PopQuestionMultipleChoiceView(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionMultipleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopQuestionMultipleChoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	
	private View getOptionView(OptionModel option, int index) {
		// Inflated without a parent; setOptionView adds it to mLayoutOption.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
		QuestionTextView tvContent = (QuestionTextView) view.findViewById(R.id.tv_option_content);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_option_icon);
		
		// Letter label by position: 0x41 is 'A', so index 0 gives "A" and index 2 gives "C".
		String prefix = String.valueOf((char) (0x41 + index));
		initDrawable(index);
		
		// The letter, a separator, then the option text, e.g. index 1 shows "B、" followed by the
		// content.
		tvContent.setText(prefix + "、" + option.getContent());

		// Both the row and its text listen and carry the same index, so a tap on either one
		// reaches onClick with that index.
		view.setOnClickListener(this);
		tvContent.setOnClickListener(this);
		view.setTag(index);
		tvContent.setTag(index);
		// Every row starts with the unchecked icon, whatever the option's user flag already holds.
		ivIcon.setImageDrawable(mDrawableNormal);
		return view;
	}
	
	private void initDrawable(int index) {

		// Both icons are loaded again on each call; the index argument plays no part in which
		// drawables are chosen.
		mDrawableSelect = mContext.getResources().getDrawable(R.drawable.ic_multiple_checked);
		mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_multiple_normal);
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

	public int getSelectItem() {
		return selectItem;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in getOptionView.
		int position = (Integer) v.getTag();
		setSelectItem(position);
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel model) {
		questionModel = model;
		// model and mTarget end up referring to the same QuizModel.
		this.model = questionModel.getAnswerQuestionDtos();
		mTarget = this.model;
		mTvQuestion.setText(mTarget.getTopic());
		setOptionView(mTarget.getItems());
	}

	private void setOptionView(List<OptionModel> list) {
		mOptionData = list;
		mOptionViewList.clear();
		int count = mOptionData.size();
		for (int i = 0; i < count; i++) {
			View view = getOptionView(mOptionData.get(i), i);
			mOptionViewList.add(view);
			mLayoutOption.addView(view);
		}
	}

	// Toggles the option at the given position and updates the answer list accordingly
	public void setSelectItem(int position) {
		// Works on the quiz's answer list itself, so the add and remove below change that list
		// before it is set back.
		list = mTarget.getAnswersResult();
		OptionModel option = mOptionData.get(position);
		View view = mOptionViewList.get(position);
		if (view == null) {
			return;
		}
		ImageView iv = (ImageView) view.findViewById(R.id.iv_option_icon);
		initDrawable(position);
		// The option's user flag is the selection state. Tapping B twice sets the flag, adds B's
		// id and shows the checked icon, then clears the flag, removes the id and shows the normal
		// icon.
		if(!option.isUser()){
			option.setUser(true);
			String optionId = option.getOptionId();
            // Skips adding when the id is already present, so the list never gains a duplicate id.
            if (list.indexOf(optionId) < 0){
            	list.add(optionId);
            }
			iv.setImageDrawable(mDrawableSelect);
    	} else {
			// Removal goes by the index found, which takes out one occurrence of the id.
			int index = list.indexOf(option.getOptionId());
			if(index>=0){
				list.remove(index);
			}
			option.setUser(false);
    		iv.setImageDrawable(mDrawableNormal);
    	}
		// Runs after either branch, so every tap posts a change.
		saveAnswerResult();
	}
	
	private void saveAnswerResult() {
		mTarget.setAnswersResult(list);
		// Subscribers registered under this tag string receive the whole QuestionModel, not only
		// the answer list.
		EventBus.getDefault().post(questionModel, ".POP_QUESTION_ANSWER_CHANGE");
	}
	
}

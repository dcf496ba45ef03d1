/*
 * Shows a parent question's shared topic in a resizable text area with a drag handle, and below it
 * one child question view chosen by the question's sub type. setQuestionContentItemModel builds
 * the child and forwards the same data and flags to it. After a short delay it limits the topic
 * area to a fraction of this view's height. Dragging the handle then resizes the topic area
 * between a floor and a cap, both worked out from this view, the handle and a padding resource.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.paper.PaperEngine;
import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

public class QuestionParentChildView extends RelativeLayout implements QuestionApi {
	private RelativeLayout mLayoutChildContainer;
	/** 题干内容 */
	private QuestionTextView mTvQuestion;
	private QuizModel mTarget;
	private QuestionModel questionModel;
	/** 拖动手柄，可拖动 */
	private View mBtnHandle;
	/**
	 * Fraction of this view's height the topic area may take when first laid out.
	 */
	private float mDefaultHeightScale = 0.4f;
	private boolean mIsExam;
	
	private GestureDetector mGestureDetector;

	public QuestionParentChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QuestionParentChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionParentChildView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.quiz_parentchild, this);
		mLayoutChildContainer = (RelativeLayout) findViewById(R.id.layout_parent_child);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
		mBtnHandle = findViewById(R.id.btn_handle);
		mBtnHandle.setOnTouchListener(new HandleOnTouchListener());
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	/**
	 * Each child fills the container and gets the paper_paddingbottom dimension as bottom padding.
	 */
	private void addQuestionView(View view) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.paper_paddingbottom));
		mLayoutChildContainer.addView(view);

	}

	@Override
	public void setQuestionContentItemModel(QuestionModel data, boolean isExam,boolean isShowAnswers) {
		// Child views are built with the context held by PaperEngine, not this view's own context.
		Context context = PaperEngine.getInstance().getContext();
		this.questionModel = data;
		mTarget = data.getAnswerQuestionDtos();
		String text = mTarget.getRelationExamMotifTopic();
		mTvQuestion.setText(text);
		text = data.getAnswerQuestionDtos().getRelationExamMotifTopic();
		mTvQuestion.setText(text);
		mIsExam = isExam;
		int subType = data.getSubType();
		// Sub types 11 to 15 select the true/false, single-choice, multiple-choice, fill-in-blank
		// and subjective views; any other value adds no child and leaves only the topic.
		switch (subType) {
		case 11:
			QuestionTrueFalseView trueFalseView = new QuestionTrueFalseView(context);
			trueFalseView.setQuestionContentItemModel(data, mIsExam,isShowAnswers);
			addQuestionView(trueFalseView);
			break;
		case 12:
			QuestionSingleChoiceView questionSingleChoiceView = new QuestionSingleChoiceView(context);
			questionSingleChoiceView.setQuestionContentItemModel(data, mIsExam,isShowAnswers);
			addQuestionView(questionSingleChoiceView);
			break;
		case 13:
			QuestionMultipleChoiceView questionMultipleChoiceView = new QuestionMultipleChoiceView(context);
			questionMultipleChoiceView.setQuestionContentItemModel(data, mIsExam,isShowAnswers);
			addQuestionView(questionMultipleChoiceView);
			break;
		case 14:
			QuestionFillBlankView questionFillBlankView = new QuestionFillBlankView(context);
			questionFillBlankView.setQuestionContentItemModel(data, mIsExam,isShowAnswers);
			addQuestionView(questionFillBlankView);
			break;
		case 15:
			QuestionSubjectiveView subjectiveView = new QuestionSubjectiveView(context);
			subjectiveView.setQuestionContentItemModel(data, mIsExam,isShowAnswers);
			addQuestionView(subjectiveView);
			break;
		}

		// Runs 200 ms later because getHeight and getMeasuredHeight return 0 until a layout pass
		// has run. Example: a view height of 1200 gives a cap of 480. A topic measured at 600 is
		// set to 480, and one measured at 300 keeps 300.
		this.postDelayed(new Runnable() {

			@Override
			public void run() {
				int parentMaxHeight = (int) (getHeight() * mDefaultHeightScale);
				int minHeight = mTvQuestion.getMeasuredHeight();
				minHeight = minHeight > parentMaxHeight ? parentMaxHeight
						: minHeight;
				RelativeLayout.LayoutParams params = (LayoutParams) mTvQuestion
						.getLayoutParams();
				params.height = minHeight;
				mTvQuestion.setLayoutParams(params);
			}
		}, 200);
	}

	/**
	 * Returning true consumes every event, so the MOVE events that follow a DOWN keep arriving at
	 * this listener.
	 */
	private class HandleOnTouchListener implements android.view.View.OnTouchListener {

		private float mLastX;
		private float mLastY;
		private int parentHeight;
		private int paddingbottom;
		private int tvQuestionPaddingTop;
		private int handleHeight;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			RelativeLayout.LayoutParams params;
			int newHeight, clampHeight;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getRawX();// x轴坐标
				mLastY = event.getRawY();// y轴坐标
				break;
			case MotionEvent.ACTION_MOVE:{
				// 移动的x轴坐标
				float deltaX = event.getRawX() - mLastX;
				// 移动的y轴坐标
				float deltaY = event.getRawY() - mLastY;
				// 获取当前视图的布局参数
				params = (LayoutParams) mTvQuestion.getLayoutParams();
				newHeight = mTvQuestion.getHeight();
				// Sizes are read lazily on the first move and cached; a stored 0 counts as not yet
				// read.
				if (parentHeight == 0) {
					parentHeight = getHeight();
				}
				if (handleHeight == 0) {
					handleHeight = mBtnHandle.getHeight();
				}
				if (paddingbottom == 0) {
					paddingbottom = (int) getResources().getDimension(R.dimen.paper_paddingbottom) * 4;
				}
				if (tvQuestionPaddingTop == 0) {
					tvQuestionPaddingTop = 15;
				}
				// Adds the vertical drag distance to the current height, then clamps it. Example:
				// with a parent of 1000, a handle of 40 and a padding dimension of 20, the floor
				// is 40 + 15 = 55 and the cap is 1000 - 40 - 80 = 880.
				newHeight += deltaY;
				if (newHeight < handleHeight + tvQuestionPaddingTop) {
					newHeight = handleHeight + tvQuestionPaddingTop;
				}
				clampHeight = newHeight > (parentHeight - handleHeight - paddingbottom) ? (parentHeight - handleHeight - paddingbottom) : newHeight;

				// Updated on every move, so each delta is measured from the previous event rather
				// than from the DOWN point.
				mLastX = event.getRawX();// x轴坐标
				mLastY = event.getRawY();// y轴坐标
				params.height = clampHeight;
				mTvQuestion.setLayoutParams(params);
			}
				break;
			default:
				break;
			}
			return true;
		}
	}
}

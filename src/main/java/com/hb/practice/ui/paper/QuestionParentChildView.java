/*
 * Shows a question tied to a parent topic: the topic text sits above a container holding a child
 * question view, and a drag handle resizes the topic text. setQuestionContentItemModel sets the
 * topic text, picks the child view class from the question's sub type, passes it the same question
 * model and flags, and adds it filling the container. After 200 ms a posted task caps the topic
 * text height at a fraction of this view's height. From then on each drag on the handle adds the
 * finger's vertical travel to that height within fixed limits. getAnswer returns the quiz model
 * read from the question model.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.practice.PracticeEngine;
import com.hb.practice.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.paper.QuestionApi;
import com.hb.practice.ui.widget.QuestionTextView;

public class QuestionParentChildView extends RelativeLayout implements
        QuestionApi {

    private QuestionTextView mTvQuestion;

    private RelativeLayout mLayoutChildContainer;

    private QuizModel mTarget;

    private boolean mIsExam;

    private View mBtnHandle;

    private GestureDetector mGestureDetector;

    private QuestionModel questionModel;
    
    /**
     * Fraction of this view's height the delayed task allows for the topic text; 0.4 of a 1000 px
     * view gives a 400 px cap.
     */
    private float mDefaultHeightScale = 0.4f; // upper bound

    public QuestionParentChildView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionParentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionParentChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.practice_quiz_parentchild, this);
        mLayoutChildContainer = (RelativeLayout) findViewById(R.id.layout_parent_child);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
        mBtnHandle = findViewById(R.id.btn_handle);
        // The handle drives the topic text height through HandleOnTouchListener, which consumes
        // its touches.
        mBtnHandle.setOnTouchListener(new HandleOnTouchListener());
    }

    /**
     * Makes the child fill the container in both directions, with bottom padding taken from
     * paper_paddingbottom.
     */
    private void addQuestionView(View childView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        childView.setLayoutParams(params);

        // add padding for child view
        int paddingBottom = (int) getResources().getDimension(R.dimen.paper_paddingbottom);
        childView.setPadding(0, 0, 0, paddingBottom);
        mLayoutChildContainer.addView(childView);
    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel questionModel,
            boolean isExam, boolean isDisplayAnswer) {
    	// Children are built with the context held by PracticeEngine, not with the context this
    	// view was inflated with.
    	Context context = PracticeEngine.getInstance().getContext();
        this.questionModel = questionModel;
        mTarget = questionModel.getAnswerQuestionDtos();
        String title = mTarget.getRelationExamMotifTopic();
        mTvQuestion.setText(title);

        String question = questionModel.getAnswerQuestionDtos()
                .getRelationExamMotifTopic();
        mTvQuestion.setText(question);

        mIsExam = isExam;
        
        // Sub types 11 to 15 each map to one child view class, given the same model and flags; any
        // other value adds no child, leaving only the topic text. Example: sub type 13 builds a
        // QuestionMultipleChoiceView, which in review mode also appends its answer panel.
        switch (questionModel.getSubType()) {
        case 11: {
            QuestionTrueFalseView optionView = new QuestionTrueFalseView(
                    context);
            optionView.setQuestionContentItemModel(questionModel, mIsExam,
                    isDisplayAnswer);
            addQuestionView(optionView);
            break;
        }
        case 12: {
            QuestionSingleChoiceView optionView = new QuestionSingleChoiceView(
                    context);
            optionView.setQuestionContentItemModel(questionModel, mIsExam,
                    isDisplayAnswer);
            addQuestionView(optionView);
            break;
        }
        case 13: {
            QuestionMultipleChoiceView optionView = new QuestionMultipleChoiceView(
                    context);
            optionView.setQuestionContentItemModel(questionModel, mIsExam,
                    isDisplayAnswer);
            addQuestionView(optionView);
            break;
        }
        case 14: {
            QuestionFillBlankView optionView = new QuestionFillBlankView(
                    context);
            optionView.setQuestionContentItemModel(questionModel, mIsExam,
                    isDisplayAnswer);
            addQuestionView(optionView);
            break;
        }
        case 15: {
            QuestionSubjectiveView optionView = new QuestionSubjectiveView(
                    context);
            optionView.setQuestionContentItemModel(questionModel, mIsExam,
                    isDisplayAnswer);
            addQuestionView(optionView);
            break;
        }
        default:
            break;
        }
        
        // delay so that the question text view has been measured
        postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // Example: a view 1000 px high gives a 400 px cap; a measured text of 250 px keeps
                // 250, while one of 600 px is cut to 400.
                int upperBoundHeightPx = (int) (QuestionParentChildView.this.getHeight() * mDefaultHeightScale);
                int questionTvHeight = mTvQuestion.getMeasuredHeight();
                int targetHeight = questionTvHeight <= upperBoundHeightPx ? questionTvHeight : upperBoundHeightPx;

                LayoutParams layoutParams = (LayoutParams) mTvQuestion.getLayoutParams();
                layoutParams.height = targetHeight;
                mTvQuestion.setLayoutParams(layoutParams);
            }
        }, 200l);
    }

    /**
     * Resizes the topic text as the handle is dragged. Down records the raw finger position; each
     * move adds the vertical travel since the last event to the text's current height, clamps it
     * and then stores the new position, so the same travel is never counted twice.
     */
    private class HandleOnTouchListener implements OnTouchListener {

        private float mLastY;

        private float mLastX;

        /**
         * These sizes are read lazily on the first move and cached; a zero value counts as not yet
         * read, so it is fetched again on the next move.
         */
        private int parentHeight;

        private int handleHeight;

        private int paddingbottom;

        private int tvQuestionPaddingTop;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                float x = event.getRawX();
                float y = event.getRawY();

                float offX = x - mLastX;
                float offY = y - mLastY;
                RelativeLayout.LayoutParams lp = (LayoutParams) mTvQuestion.getLayoutParams();
                int h = mTvQuestion.getHeight();

                if (parentHeight == 0) {
                    parentHeight = getHeight();
                }
                if (handleHeight == 0) {
                    handleHeight = mBtnHandle.getHeight();
                }

                if (paddingbottom == 0) {
                    // The dimension is cut to int before the multiplication, so 20.5 px becomes 20
                    // and the reserve 80.
                    paddingbottom = (int) (getResources().getDimension(R.dimen.paper_paddingbottom)) * 4;
                }

                if (tvQuestionPaddingTop == 0) {
                    // Fixed 15 px margin added to the handle height to form the lower limit.
                    tvQuestionPaddingTop = 15;
                }

                // clamp the new height between the handle and the bottom padding
                int newHeight = (int) (h + offY);
                // Example: parent 1200, handle 60 and reserve 80 give a range of 75 to 1060; a 300
                // px text dragged down 50 px becomes 350, while dragging it up 300 px stops at 75.
                if (newHeight < handleHeight + tvQuestionPaddingTop) {
                    newHeight = handleHeight + tvQuestionPaddingTop;
                }
                if (newHeight > parentHeight - handleHeight - paddingbottom) {
                    newHeight = parentHeight - handleHeight - paddingbottom;
                }

                mLastX = event.getRawX();
                mLastY = event.getRawY();
                lp.height = newHeight;
                mTvQuestion.setLayoutParams(lp);
                break;

            }
            // Returning true for every event, including down, keeps the following move events
            // coming to this listener.
            return true;
        }
    }

}

/*
 * Hosts one popup question inside a shared frame layout whose summary header and divider are
 * hidden. setTarget stores the QuestionModel and reads the quiz's question type: 1 builds a
 * true/false view, 2 a single-choice view and 3 a multiple-choice view. Each is handed the same
 * QuestionModel and added to the container, filling it below the divider. Any other type adds
 * nothing.
 */
package com.hb.paper.ui.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

public class PopQuestionView extends RelativeLayout {
	
	private Context mContext;
	
	private RelativeLayout mLayoutContainer;
	private RelativeLayout mLayoutTitle;
	private View mViewLine;
	private QuestionModel questionModel;
	
	public PopQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		
		// Inflated straight into this view, so the lookups in findControl search this layout.
		LayoutInflater.from(context).inflate(R.layout.fg_paperquestion, this);
		findControl();
	}
	
	private void findControl() {
		mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_exam_summary);
		mViewLine = findViewById(R.id.view_line_v3);
		// The summary header and the divider are hidden; the divider's id is still used as the
		// anchor for question views.
		mLayoutTitle.setVisibility(View.GONE);
		mViewLine.setVisibility(View.GONE);
	}

	/**
	 * Each call adds another question view; nothing already in the container is removed.
	 */
	public void setTarget(QuestionModel questionModel){
		this.questionModel=questionModel;
		// The type label returned by setValue is dropped here.
		setValue();
	}
	
	// Adds the view matching the question type and returns the type's label
	private String setValue(){
		String typeName = null;
		// A missing question or one without a QuizModel gets a blank one, and that blank model's
		// default question type decides which branch runs.
		QuizModel model = questionModel == null ? null : questionModel.getAnswerQuestionDtos();
		if (model == null) {
			model = new QuizModel();
		}
		switch (model.getQuestionType()) {
		case 1:// 判断
			typeName = "判断";
			PopQuestionTrueFalseView tfView = new PopQuestionTrueFalseView(mContext);
			// The child gets the original QuestionModel, not the blank fallback made above.
			tfView.setQuestionContentItemModel(questionModel);
			addQuestionView(tfView);
			break;
		case 2:// 单选
			typeName = "单选";
			PopQuestionSingleChoiceView scView = new PopQuestionSingleChoiceView(mContext);
			scView.setQuestionContentItemModel(questionModel);
			addQuestionView(scView);
			break;
		case 3:// 多选
			typeName = "多选";
			PopQuestionMultipleChoiceView mcView = new PopQuestionMultipleChoiceView(mContext);
			mcView.setQuestionContentItemModel(questionModel);
			addQuestionView(mcView);
			break;
		// Unknown types add no view, and the returned label stays null.
		default:
			break;
		}
		return typeName;
	}
	
	private void addQuestionView(View view) {
		// The question view fills the container and is placed below the view_line_v3 divider.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
		view.setLayoutParams(params);
		mLayoutContainer.addView(view);
	}
	
}

/*
 * Shows the answer card for a paper passed in the starting intent: one grid cell per question, a
 * close button and, in exam mode, a submit button. onCreate reads the extras, stops if the paper
 * data is missing, then binds the views and fills the grid. At the same time, subAllAnswerModel
 * builds the ReplyDto that a later submit sends. Tapping a cell returns that question to the
 * calling screen and closes the card. Submitting asks for confirmation when some question has no
 * answer and sends the reply through ExamInterface. The response arrives in onNetworkResult, which
 * on success opens LookAnswerCardActivity, posts a success event and closes this screen.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.practice.ui.BaseFragmentActivity;
import com.hb.practice.ui.QuizCustomTitleBar;
import com.hb.practice.ui.widget.MyDialog;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class AnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener {
	private QuizCustomTitleBar mViewTitle;
	private TextView mTvExamName;
	private TextView mTvNote;
	private TextView mCard;
	private Button mSubmitExam;
	private LinearLayout mLayoutContainer;

	private String mExamName;
	private GetPaperResultData mGetPaperResultData;

	/**
	 * Controls both the submit button's visibility and whether grid cells show their answered
	 * state as checked.
	 */
	private boolean mIsExam = true;
	private int mPublishWay;
	
	private String historyExamPaperId = null;
	/**
	 * Built once in initControl from the answers held at that time; each submit sends this object.
	 */
	private ReplyDto replyDto;

	/**
	 * Used as the request code for LookAnswerCardActivity and as the result code when a tapped
	 * question is handed back.
	 */
	public static final int REQUEST_CODE = 10;

	private void addView(final List<QuizModel> answerQuestionDtos) {
		View lView = LayoutInflater.from(this).inflate(
				R.layout.practice_answer_card_item, null);
		GridView lGvAnswer = (GridView) lView.findViewById(R.id.gv_answer);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) lGvAnswer
				.getLayoutParams();
		// setMargins takes pixels, so these insets do not scale with screen density.
		lParams.setMargins(17, 20, 17, 0);
		lGvAnswer.setLayoutParams(lParams);
		AnswerContainerAdapter lContainerAdapter = new AnswerContainerAdapter(this);
		lContainerAdapter.setData(answerQuestionDtos);
		// With the flag on, the adapter marks answered questions as checked instead of drawing
		// right or wrong icons.
		lContainerAdapter.setIsShowAnswerIcon(mIsExam);
		lGvAnswer.setAdapter(lContainerAdapter);
		// Positions match the list given to the adapter, so a tap picks the QuizModel shown in
		// that cell.
		lGvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// 点击题号返回对应题目
				getQuizTopTypeModelData(answerQuestionDtos.get(position));
			}
		});
		mLayoutContainer.addView(lView);
	}

	private void findControl() {
		mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mTvExamName = (TextView) findViewById(R.id.exam_name);
		mSubmitExam = (Button) findViewById(R.id.submit_exam);
		mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
		mTvNote = (TextView) findViewById(R.id.answer_card_note);
		mCard = (TextView) findViewById(R.id.card);
	}
	/**
	 * 获取提交数据之后的数据
	 * */
	private void getAnwerResultData(ResultObject resultObject) {
		// 出错
		if (resultObject.getHead().getCode() != ResultObject.CODE_SUCCED) {
			// A non-success head code only shows the server message, and the screen stays open.
			ToastUtil.showToast(this, resultObject.getHead().getMessage());
		} else {
			// 得到回答问题之后的数据
			SubmitAnwerResultData lAnwerResultData = ResultObject.getData(
					resultObject, SubmitAnwerResultData.class);
			// 答案卡界面
			Intent lLookAnswerCardIntent = new Intent(this,
					LookAnswerCardActivity.class);
			// The review screen is opened with exam state false, the exam name and the two ids
			// taken from the paper data.
			lLookAnswerCardIntent.putExtra(
					".PARAM_EXAM_STATE", false);
			lLookAnswerCardIntent.putExtra(
					".PARAM_EXAMNAME", mExamName);
			lLookAnswerCardIntent.putExtra(
					".PARAM_PAPERID",
					mGetPaperResultData.getAnswerExamPaperId());
			lLookAnswerCardIntent.putExtra(
					".PARAM_CURRENT_PRACTICE_INFOID",
					mGetPaperResultData
							.getCurrentPractiseAnswerInfoId());
			// 跳转到答案界面
			startActivityForResult(lLookAnswerCardIntent,
					AnswerCardActivity.REQUEST_CODE);
			ToastUtil.showToast(this, "提交成功");
			// The tagged event is posted before finish, so its listeners learn of the submit even
			// though this screen closes right away.
			EventBus.getDefault().post(new Object(), ".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS");
			finish();
		}
	}

	private void getBundle() {
		Intent lIntent = getIntent();
		mExamName = lIntent.getStringExtra(".PARAM_EXAMNAME");
		mPublishWay = lIntent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);
		mGetPaperResultData = (GetPaperResultData) lIntent
				.getSerializableExtra(".PARAM_ALL_MODEL");
		// Without the paper data there is nothing to show, so the screen reports a data error and
		// closes. onCreate checks the same field and stops.
		if (null != mGetPaperResultData) {
		} else {
			Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * 返回单个答案界面
	 * */
	private void getQuizTopTypeModelData(QuizModel model) {
		Intent getAnwerIntent = new Intent();
		getAnwerIntent.putExtra(".PARAM_SINGLE_MODEL", model);
		// The caller receives the tapped QuizModel under .PARAM_SINGLE_MODEL with result code
		// REQUEST_CODE, not RESULT_OK.
		setResult(REQUEST_CODE, getAnwerIntent);
		finish();
	}

	private void initControl() {
		mViewTitle.setCenterText(getString(R.string.my_answer_card));
		// This overload shows the given close drawable in the left icon, and a left tap just
		// finishes the screen.
		mViewTitle.setLeftButtonStyle(
				QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK,
				R.drawable.practice_ic_header_close_bg);
		mViewTitle
				.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

					@Override
					public void onClick(View v,
							QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
						switch (flag) {
						case CHILD_LEFT_BUTTON:
							finish();
							break;

						default:
							break;
						}
					}
				});
		mTvExamName.setVisibility(View.VISIBLE);
		mTvExamName.setText(mExamName);
		mTvNote.setVisibility(View.GONE);
		mCard.setVisibility(View.GONE);

		if (!mIsExam) {
			mSubmitExam.setVisibility(View.GONE);

		} else {
			mSubmitExam.setVisibility(View.VISIBLE);
			mSubmitExam.setOnClickListener(this);
		}
		// The grid and the reply are built from the same question list, in the same order.
		List<QuizModel> lAnswerQuestionDtos = mGetPaperResultData
				.getAnswerQuestionDtos();
		addView(lAnswerQuestionDtos);
		subAllAnswerModel(lAnswerQuestionDtos);
	}
	
	/**
	 * 检查该试卷是否全部做完
	 * @param pGetPaperResultData
	 */
	private boolean isCompleteExam(GetPaperResultData pGetPaperResultData) {
		// Returns true only if every question has answer history, and an empty list counts as
		// complete. The loop checks all items without stopping early.
		boolean result = true;
		int i;
		for(i = 0; i < pGetPaperResultData.getAnswerQuestionDtos().size(); i++) {
			if(!pGetPaperResultData.getAnswerQuestionDtos().get(i).isAnwerHistory()) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 获取所有的答案Model
	 * */
	private void subAllAnswerModel(List<QuizModel> answerQuestionDtos) {
		replyDto = new ReplyDto();
		List<Questions> questions = new ArrayList<Questions>();
		replyDto.setAnswerExamPaperId(mGetPaperResultData.getAnswerExamPaperId());
		// One Questions entry per model, holding its id and its answer result.
		for (int i = 0; i < answerQuestionDtos.size(); i++) {
			Questions lQuestions = new Questions();
			lQuestions.setQuestionId(answerQuestionDtos.get(i).getQuestionId());
			lQuestions.setAnswersResult(answerQuestionDtos.get(i)
					.getAnswersResult());
			questions.add(lQuestions);
		}
		replyDto.setQuestions(questions);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the review screen reports RESULT_OK, that result is passed on to this screen's
		// caller and the card closes too.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// 提交
		if (v.getId() == R.id.submit_exam) {
			// An unfinished paper needs confirmation first. The labels are passed cancel first and
			// submit second, and the switch below treats button 0 as cancel and button 1 as
			// submit.
			if(!isCompleteExam(mGetPaperResultData)) {
				MyDialog.showConfirmDialog(AnswerCardActivity.this, null, "您还有题目未做完，确定交卷吗？", 
						getResources().getString(R.string.cancel),
						getResources().getString(R.string.now_submit), 
						new MyDialog.OnClickListener() {
							
							@Override
							public void onClick(Dialog dialog, int whichButton) {
								switch (whichButton) {
								case 0:
									if(null != dialog && dialog.isShowing()) {
										dialog.dismiss();
									}
									break;

								case 1:
									if(null != dialog && dialog.isShowing()) {
										dialog.dismiss();
									}
									lockLoadData("提交中"); 
									ExamInterface.subExamAnwer(mHandlerNetwork,
											replyDto, true);
									break;
								default:
									break;
								}
							}
						});
			}else {
				// A finished paper is submitted at once, with no confirmation.
				ExamInterface.subExamAnwer(mHandlerNetwork,
						replyDto, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practice_answer_card);
		getBundle();
		// getBundle has already called finish here, but onCreate must still return before binding
		// views that use the paper data.
		if (mGetPaperResultData == null) {
			return;
		}
		findControl();
		initControl();
	}

	@Override
	protected void onNetworkResult(int reqType, Object result) {
		// A null result is ignored. A submit response goes to getAnwerResultData, and any other
		// ResultObject only shows its head message.
		if (result == null) {
			return;
		}
		switch (reqType) {
		// 获取考试或者练习之后的数据
		case NetworkMsg.subExamAnwer:
			getAnwerResultData((ResultObject) result);
			break;
		default:
			if (!(result instanceof ResultObject)) {
				break;
			}
			ToastUtil.showToast(this, ((ResultObject) result).getHead()
					.getMessage());
			break;
		}
	}
}

/*
 * Shows an exam paper as one pager page per question, and runs both answering and reviewing it.
 * onCreate binds the views, reads the launch extras, then either requests the paper from the
 * network or shows paper data already passed in. onNetworkResult sends paper replies to
 * onGetPaperResult, which fills the pager through showPaper, and submit replies to
 * getAnwerResultData. In exam mode, the QUESTION_ANSWER_CHANGE event buffers one question's
 * answers in reAnwerList and mAnswerIndex; they are sent when the user leaves that page, opens the
 * answer card or taps next. The whole paper is submitted through subAllAnswerModel, either on
 * request or when the countdown reaches zero.
 */
package com.hb.paper.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MyDialog;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * #备注.MainPaperActivity(主试卷)
 * ~IntentExtras: 1)是否为考试 PARAM_EXAM_STATE 2)试卷数据GetPaperResultData PARAM_ALL_MODEL,
 * PARAM_SINGLE_MODEL
 */
public class PaperCoreActivtiy extends BaseFragmentActivity
		implements
			View.OnClickListener {

	/**
	 * 参数:训练班ID
	 */
	public static final String PARAM_TRAINING_CLASS_ID = ".PARAM_TRAINING_CLASS_ID";
	/**
	 * 参数:是否显示答题详情(true:显示.false:不显示)
	 */
	public static final String PARAM_IS_SHOW_ANSWER_CARD = ".PARAM_IS_SHOW_ANSWER_CARD";

	/**
	 * 参数:答题详情样式 (01:旧版本.02:新版本)
	 */
	public static final String EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION = ".PARAM_IS_SHOW_ANSWER_CARD_VERSION";

	/** 跳转答题卡 */
	public static final int REQUEST_CODE = 10;
	/**
	 * Request code for launching the answer card activities. onActivityResult never checks the
	 * request code; it switches only on resultCode, where REQUEST_CODE (10) used as a result code
	 * means a question was picked.
	 */
	private final int ANSWER_REQUEST_CODE = 100;

	/**
	 * 类型分类列表数据(包含小题)
	 */
	private List<QuestionModel> quiTopTypeModeList;
	/**
	 * Paper data, taken from the PARAM_ALL_MODEL extra in review mode or from the network reply.
	 * onClick and showAnswerCard do nothing while it is null.
	 */
	private GetPaperResultData getPaperResultData;
	private PaperCoreTitleCenterView mViewTitleCenter;
	private BaseFragmentPagerAdapter mContentAdapter;
	/**
	 * Question to open first in review mode. It is set only when jumpTagNum is 1, and showPaper
	 * reads it only in that case.
	 */
	private QuizModel jumpQuizModel;
	private ViewPager mVpContent;
	/**
	 * Answers of the one question changed last, filled by saveSingleResult and cleared after each
	 * single-question send. A non-empty list means there is an answer not yet sent.
	 */
	private ArrayList<String> reAnwerList = new ArrayList<String>();
	/** 缓存答案所属的页 */
	private int mAnswerIndex;
	/**
	 * Built by subAllAnswerModel and carried in the result event that getAnwerResultData posts.
	 */
	private ReplyDto replyDto;
	private QuizCustomTitleBar mViewTilte;

	/**
	 * Its text doubles as state: when it equals paper_now_submit, a click submits the whole paper
	 * instead of paging on.
	 */
	private TextView mBtnNext;
	private TextView mBtnPre;

	/** 跳转标识 */
	private String mJumpTag = "";
	/** 考试ID */
	private String examRoundId = "";
	/** 标题 */
	private String examName = "";

	/** 考试发布方式 */
	private int mPublishWay;

	/**
	 * 标示做题还是浏览历史试卷
	 * */
	private boolean mIsExam = true;
	/**
	 * 答题试卷ID
	 */
	private String mAnswerPaperId = "";
	/**
	 * 历史试卷ID
	 */
	private String historyExamPaperId = "";

	/** 上下文 */
	private Context mContext;
	/** 是否跳最后一道 */
	private boolean mIsViewLastOne = true;
	/** 跳转来源标记 */
	private int jumpTagNum;
	/** 训练班id */
	private String mTrainingClassId = "";

	/** 答题剩余时间 */
	private int mExamRestDuration;

	/** 是否提交答题成功 */
	private boolean mIsSubmitAnswerSuccess = false;

	/** 是否显示答题详情 */
	private boolean mIsShowAnswerCardResult = true;
	/** 是否新版本答题详情(01:旧版本.02:新版本) */
	private String showAnswerCardResultVersion = "";

	/** 答题详情页跳转 */
	private String jumpType;
	/** 及格分数 */
	private int passScore;
	/** 是否显示解析 */
	private boolean answerParsing;

	/** 绑定页面控件 */
	private void findControl() {
		// Registering before the rest of setup lets the @Subcriber methods receive events;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		mViewTilte = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		// Holds the countdown. In review mode it is created but never placed in the title bar.
		mViewTitleCenter = new PaperCoreTitleCenterView(this);
		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		mBtnNext = (TextView) findViewById(R.id.btn_next);
		mBtnPre = (TextView) findViewById(R.id.btn_pre);
		mBtnNext.setOnClickListener(this);
		mBtnPre.setOnClickListener(this);
	}

	private void getAnwerResultData(ResultObject resultObj) {
		// Any non-success code leaves the activity open. Code 57 shows the already-submitted
		// dialog, whose OK button leaves through onBack. Other codes show the server message and
		// mark the submit as failed.
		if (resultObj.getHead().getCode() != ResultObject.CODE_SUCCED) {
			// 57: 试卷已提交过
			if (resultObj.getHead().getCode() == 57) {
				showSubmitedDialog();
			} else {
				mIsSubmitAnswerSuccess = false;
				ToastUtil.showToast(this, resultObj.getHead().getMessage());
			}
		} else {
			SubmitAnwerResultData data = ResultObject
					.getData(resultObj, SubmitAnwerResultData.class);
			// With the result page turned off, only the flag is set and the result event below is
			// posted. Otherwise the matching result activity starts; version "02" selects the V03
			// page with its extra jump type, pass score and parsing extras.
			if (!mIsShowAnswerCardResult) {
				mIsSubmitAnswerSuccess = true;
			} else {
				Intent intent;
				if (!showAnswerCardResultVersion.equals("02")) {
					intent = new Intent(this, LookAnswerCardActivity.class);
				} else {
					// 跳转至新版本
					intent = new Intent(this, LookAnswerCardActivity_V03.class);
					intent.putExtra(".PARAM_JUMP_TYPE",
							"HISTORY");
					intent.putExtra(
							".PARAM_PASSSCORE",
							passScore);
					intent.putExtra(
							".PARAM_ANSWER_PARSING",
							answerParsing);
				}

				/** 练习或回顾 */
				intent.putExtra(".PARAM_EXAM_STATE", false);
				/** 标题 */
				intent.putExtra(".PARAM_EXAMNAME",
						getPaperResultData.getName());
				/** 试卷ID */
				intent.putExtra(".PARAM_PAPERID",
						getPaperResultData.getAnswerExamPaperId());
				/** 发布方式 */
				intent.putExtra(".PARAM_EXAM_PUBLISHWAY",
						mPublishWay);
				/** 历史试卷ID */
				intent.putExtra(
						".PARAM_HISTORY_PAPERID",
						historyExamPaperId);
				/** 是否新版本答题详情 */
				intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION",
						showAnswerCardResultVersion);
				/** 及格分数 */
				intent.putExtra(".PARAM_PASSSCORE",
						passScore);
				startActivityForResult(intent, REQUEST_CODE);
			}
			// The toast is skipped only when the remaining time from the server was negative; zero
			// still shows it.
			if (mExamRestDuration >= 0) {
				ToastUtil.showToast(this, "\u63d0\u4ea4\u6210\u529f");
			}
			// finish() only schedules closing, so the broadcast below still runs. Every subscriber
			// to that tag receives it, including this activity's own
			// onSubmitQuestionAnswerSuccess.
			this.finish();
			// 提交成功之后发送通知
			EventBus.getDefault().post(new Object(),
					".SUBMIT_QUESTION_ANSWER_SUCCESS");
		}
		// Both branches reach this check. The flag is true only when the submit succeeded with the
		// result page turned off, so only then is the event with the class id and replyDto posted.
		if (!mIsShowAnswerCardResult && mIsSubmitAnswerSuccess) {
			// 通知提交结果
			EventSubmitQuestionAnswerResult event = new EventSubmitQuestionAnswerResult();
			event.setTrainingClassId(mTrainingClassId);
			event.setSuccess(mIsSubmitAnswerSuccess);
			event.setReplyDto(replyDto);
			EventBus.getDefault().post(event,
					".SUBMIT_QUESTION_ANSWER_RESULT");
		}
	}

	/** 初始化数据 */
	private void getBundleData() {
		// Runs before initControl, which depends on mIsExam, examRoundId and the review ids read
		// here.
		Intent intent = getIntent();
		// Defaults to true, so a missing flag opens the paper for answering.
		mIsExam = intent.getBooleanExtra(
				".PARAM_EXAM_STATE",
				mIsExam);
		mJumpTag = intent
				.getStringExtra(".PARAM_JUMP_TAG");
		examName = intent
				.getStringExtra(".PARAM_EXAMNAME");
		// Publish way defaults to 1. Below, passScore defaults to -1 and answerParsing to true.
		mPublishWay = intent.getIntExtra(
				".PARAM_EXAM_PUBLISHWAY",
				1);
		examRoundId = intent
				.getStringExtra(".PARAM_ROUNDID");

		mTrainingClassId = intent
				.getStringExtra(com.hb.paper.ui.paper.PaperCoreActivtiy.PARAM_TRAINING_CLASS_ID);

		// 是否显示答题详情
		mIsShowAnswerCardResult = intent
				.getBooleanExtra(
						com.hb.paper.ui.paper.PaperCoreActivtiy.PARAM_IS_SHOW_ANSWER_CARD,
						mIsShowAnswerCardResult);
		// 是否新版本答题详情
		showAnswerCardResultVersion = intent
				.getStringExtra(com.hb.paper.ui.paper.PaperCoreActivtiy.EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION);
		// 答题详情页
		jumpType = intent
				.getStringExtra(".PARAM_JUMP_TYPE");
		// 及格分数
		passScore = intent.getIntExtra(".PARAM_PASSSCORE",
				-1);
		/** 是否显示解析 */
		answerParsing = intent.getBooleanExtra(".PARAM_ANSWER_PARSING", true);

		// Nulls are replaced so later equals calls on jumpType and showAnswerCardResultVersion
		// cannot throw. A missing version counts as "01", the older result page.
		if (jumpType == null) {
			jumpType = "";
		}
		if (showAnswerCardResultVersion == null) {
			showAnswerCardResultVersion = "01";
		}
		// Review-only extras. In exam mode mAnswerPaperId and historyExamPaperId stay empty, and
		// the paper always comes from the network.
		if (!mIsExam) {
			mAnswerPaperId = intent
					.getStringExtra(".PARAM_PAPERID");
			historyExamPaperId = intent
					.getStringExtra(".PARAM_HISTORY_PAPERID");
			mIsViewLastOne = intent
					.getBooleanExtra(
							".PARAM_IS_VIEW_LAST_ONE",
							mIsViewLastOne);
			jumpTagNum = intent
					.getIntExtra(
							".PARAM_JUMP_TAG_NUM",
							0);

			// When this extra is present, initControl shows it directly without a network request.
			getPaperResultData = (GetPaperResultData) intent
					.getSerializableExtra(".PARAM_ALL_MODEL");
			// A value of 2 leaves jumpQuizModel unset. Only 1 reads the single question that
			// showPaper later jumps to.
			if (jumpTagNum == 2) {
			} else if (jumpTagNum == 1) {
				jumpQuizModel = (QuizModel) intent
						.getSerializableExtra(".PARAM_SINGLE_MODEL");
			}
		}

	}

	/**
	 * Builds the answer for one page from reAnwerList. isCurrent false means the page the buffered
	 * answers belong to, for use in onPageSelected after the pager has already moved. Returns null only
	 * when the question list is not loaded. With no model or no paper data, the item comes back
	 * with no fields set.
	 */
	private AnswerItemModel getSingleQuestion(boolean isCurrent) {
		QuestionModel model = null;
		AnswerItemModel answerItem = new AnswerItemModel();
		if (quiTopTypeModeList != null) {
			if (!isCurrent) {
				if (mAnswerIndex >= 0) {
					model = quiTopTypeModeList.get(mAnswerIndex);
				}
			} else {
				// isCurrent true reads the page now on screen; it is used before the pager moves
				// (next button, answer card).
				model = quiTopTypeModeList.get(mVpContent.getCurrentItem());
			}

			if (model != null && getPaperResultData != null) {
				answerItem.setAnswerExamPaperId(getPaperResultData
						.getAnswerExamPaperId());
				answerItem.setIndex(model.getBigIndex());
				answerItem.setSubIndex(model.getSmallIndex());
				answerItem.setSubQuestionIndex(model.getSubQuestionIndex());
				answerItem.setSubmitType(model.getSubType());
				answerItem.setAnswersResult(reAnwerList);
			}
		} else {
			return null;
		}
		return answerItem;
	}

	/**
	 * Sets button state from the position and the page count. With 3 pages: position 0 disables
	 * previous and enables next, and position 1 enables both. Position 2 enables previous and
	 * disables next, unless in exam mode or the label already reads submit. In exam mode the last
	 * page therefore keeps next enabled as the submit button. With a single page, previous is
	 * always disabled.
	 */
	private void initButtonState(int currentPosition) {
		if (currentPosition + 1 < mContentAdapter.getCount()) {
			if (currentPosition - 1 >= 0) {
				setPreButton(true);
				setNextButton(true);
			} else {
				setPreButton(false);
				setNextButton(true);
			}
		} else {
			if (currentPosition + 1 == mContentAdapter.getCount()
					&& mContentAdapter.getCount() == 1) {
				setPreButton(false);
			} else {
				setPreButton(true);
			}
			setNextButton(false);
			if (mIsExam
					|| mBtnNext.getText().toString()
							.equals(getString(R.string.paper_now_submit))) {
				setNextButton(true);
			}
		}
	}

	/** 初始化控件 */
	private void initControl() {
		// The countdown listener's toast uses this context.
		mContext = PaperCoreActivtiy.this;
		// Review mode shows the exam name as a plain title. Exam mode shows the countdown view
		// with empty side texts.
		if (!mIsExam) {
			// 历史试卷(非考试)
			mViewTilte.setCenterText(examName);
		} else {
			// 正式考试
			mViewTitleCenter.setLeftText("");
			mViewTitleCenter.setRightText("");
			mViewTilte.setCenterView(mViewTitleCenter);
		}
		mViewTilte.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		mViewTilte.setRightButtonStyle(QuizCustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_CARD,
				R.drawable.ic_header_answer_card_normal);
		mViewTilte
				.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

					@Override
					public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
						// The title back button asks for confirmation only during an exam. The
						// right button opens showAnswerCard.
						if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
							if (!mIsExam) {
								onBack();
							} else {
								showBackDialog();
							}
						} else if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
							showAnswerCard();
						}
					}
				});
		mViewTitleCenter
				.setOnTimeChangeListner(new PaperCoreTitleCenterView.OnTimeChangeListner() {

					@Override
					public void onChanged(int index, int timeSec) {
						// timeSec is an int, so abs(timeSec - 600) < 1 holds only at exactly 600
						// seconds: the toast fires once, with ten minutes left.
						if (timeSec > 0) {
							if (Math.abs(timeSec - 10 * 60) < 1) {
								// 倒计时，剩余10分钟的气泡
								ToastUtil
										.showToast(mContext, "\u65f6\u95f4\u541b\u5077\u5077\u7684\u63d0\u793a\u60a8\uff0c\u53ea\u526910\u5206\u949f\u5c31\u8981\u7ed3\u675f\u8003\u8bd5\u4e86\uff0c\u8d76\u5feb\u7b54\u9898\u63d0\u4ea4\u5427");
							}
						} else {
							// At zero the countdown is stopped and the paper is submitted.
							mViewTitleCenter.stopTime();
							subAllAnswerModel();
						}
					}
				});

		// The adapter starts empty; showPaper adds one PaperQuestionFragment per question.
		mContentAdapter = new BaseFragmentPagerAdapter(
				getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);

		mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int currentPosition) {
				// The pager has already moved when this runs, so the buffered answer is sent with
				// isCurrent false, using mAnswerIndex, the page where it was recorded. The last
				// page gets the paper_now_submit label, all others next_quiz.
				if (mIsExam) {
					if (reAnwerList.size() > 0) {
						subSingleQuestion(false);
						reAnwerList.clear();
					}

					if (currentPosition + 1 < mContentAdapter.getCount()) {
						mBtnNext.setText(getString(R.string.next_quiz));
					} else {
						mBtnNext.setText(getString(R.string.paper_now_submit));
					}
				}
				initButtonState(currentPosition);
			}
		});

		// There are three start paths. Review without passed data requests the history paper, and
		// review with data shows it at once. Exam mode fetches the paper for examRoundId. Both
		// requests lock the screen with a loading message and reply through onNetworkResult.
		if (!mIsExam) {
			if (getPaperResultData == null) {

				// 浏览考试
				lockLoadData("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
				ExamInterface.lookForExam(mHandlerNetwork, mIsViewLastOne,
						mAnswerPaperId, historyExamPaperId);
			} else {
				showPaper();
			}
		} else {
			// 答题模式
			lockLoadData("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
			ExamInterface.fetchForExam(mHandlerNetwork, examRoundId);
		}
	}

	/**
	 * Returns false on a null item. Otherwise it returns true only if every question has
	 * isAnwerHistory set, or for type 6 items every sub-question does. Example: a type 6 item with
	 * one question holding two sub-questions, one answered, gives false.
	 */
	private boolean isCompleteExam(GetPaperResultData getPaperResultData) {
		List<QuizTopTypeModel> model = getPaperResultData.getQuestionItemDtos();
		boolean isComplete = true;
		for (int i = 0; i < model.size(); i++) {
			QuizTopTypeModel topTypeModel = model.get(i);
			if (topTypeModel == null) {
				return false;
			}
			List<QuizModel> quizModelList = topTypeModel.getAnswerQuestionDtos();
			if (topTypeModel.getType() != 6) {
				for (int j = 0; j < quizModelList.size(); j++) {
					if (quizModelList.get(j).isAnwerHistory()) {
						continue;
					} else {
						isComplete = false;
					}
				}
			} else {
				for (int j = 0; j < quizModelList.size(); j++) {
					List<QuizModel> subQuizModelList = quizModelList.get(j).getSubQuestionBase();
					for (int k = 0; k < subQuizModelList.size(); k++) {
						QuizModel quizModel = subQuizModelList.get(k);
						if (quizModel.isAnwerHistory()) {
							continue;
						} else {
							isComplete = false;
						}
					}
				}
			}
		}
		return isComplete;
	}

	private void onBack() {
		// A jumpType of "HISTORY" skips the back event. Any other value posts EXAM_PAGER_BACK
		// before finishing.
		if (!jumpType.equals("HISTORY")) {
			// 通知返回
			EventBus.getDefault().post(new Object(),
					".EXAM_PAGER_BACK");
		}
		this.finish();
	}

	/** 试卷获取回调 */
	private void onGetPaperResult(ResultObject resultObj) {
		// A failed fetch shows the server message and closes the activity.
		if (resultObj.getHead().getCode() != ResultObject.CODE_SUCCED) {
			ToastUtil.showToast(this, resultObj.getHead().getMessage());
			this.finish();
		} else {
			getPaperResultData = ResultObject.getData(
					resultObj, GetPaperResultData.class);
			// 总考试剩余时间
			mExamRestDuration = (int) (getPaperResultData.getSurplusTime() / 1000L);
			// Out of time in exam mode, whatever is stored gets submitted and the activity
			// finishes, so the isFinishing check below skips showPaper. In review mode the paper
			// shows regardless, and no countdown starts.
			if (mExamRestDuration <= 0) {
				if (mIsExam) {
					ToastUtil.showToast(PaperCoreActivtiy.this, "\u8003\u8bd5\u65f6\u95f4\u5230\u4e86,\u5df2\u4ea4\u5377");
					subAllAnswerModel();
					this.finish();
				}
			} else {
				if (mIsExam) {
					mViewTitleCenter.startTime(mExamRestDuration);
				}
			}
			if (!this.isFinishing()) {
				showPaper();
			}
		}
	}

	/** 提交所有答案后结束 */
	@Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_SUCCESS")
	private void onSubmitQuestionAnswerSuccess(Object event) {
		this.finish();
	}

	/** 保存单题 */
	@Subcriber(tag = ".QUESTION_ANSWER_CHANGE")
	private void saveSingleResult(QuestionModel model) {
		// An event with an empty answer list changes nothing, so the buffer keeps any earlier
		// answer. Otherwise the buffer is replaced. The current page is recorded as mAnswerIndex,
		// and that page's model in quiTopTypeModeList is replaced.
		if (model.getAnswerQuestionDtos().getAnswersResult().size() > 0) {
			if (reAnwerList.size() > 0) {
				reAnwerList.clear();
			}
			reAnwerList.addAll(model.getAnswerQuestionDtos()
					.getAnswersResult());
			mAnswerIndex = mVpContent.getCurrentItem();
			quiTopTypeModeList.set(mAnswerIndex, model);

		} else {
			return;
		}
	}

	/**
	 * Enablement and color always change together: grey when disabled, blue when enabled.
	 * setPreButton below follows the same rule.
	 */
	private void setNextButton(boolean enabled) {
		mBtnNext.setEnabled(enabled);
		if (!enabled) {
			mBtnNext.setBackgroundColor(this.getResources().getColor(
					R.color.lightgray));
		} else {
			mBtnNext.setBackgroundColor(this.getResources().getColor(
					R.color.common_blue));
		}
	}

	private void setPreButton(boolean enabled) {
		mBtnPre.setEnabled(enabled);
		if (!enabled) {
			mBtnPre.setBackgroundColor(this.getResources().getColor(
					R.color.lightgray));
		} else {
			mBtnPre.setBackgroundColor(this.getResources().getColor(
					R.color.common_blue));
		}
	}

	private void showAnswerCard() {
		// Does nothing until the paper is loaded.
		if (getPaperResultData == null) {
			return;
		}
		Intent intent;
		if (mIsExam) {
			// Any unsent answer for the current page goes out first. Then AnswerCardActivity
			// starts with the whole paper; answerParsing is added only for version "02".
			if (reAnwerList.size() > 0) {
				subSingleQuestion(true);
				reAnwerList.clear();
			}
			if (getPaperResultData != null) {
				intent = new Intent(this,
						com.hb.paper.ui.paper.AnswerCardActivity.class);
				intent.putExtra(
						".PARAM_EXAMNAME",
						examName);
				intent.putExtra(
						".PARAM_ALL_MODEL",
						getPaperResultData);
				intent.putExtra(
						".PARAM_EXAM_PUBLISHWAY",
						mPublishWay);
				intent.putExtra(
						com.hb.paper.ui.paper.PaperCoreActivtiy.PARAM_IS_SHOW_ANSWER_CARD,
						mIsShowAnswerCardResult);
				intent.putExtra(
						com.hb.paper.ui.paper.PaperCoreActivtiy.PARAM_TRAINING_CLASS_ID,
						mTrainingClassId);
				intent.putExtra(
						com.hb.paper.ui.paper.PaperCoreActivtiy.EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION,
						showAnswerCardResultVersion);
				// 如果是新版本则需要传递是否显示解析
				if (showAnswerCardResultVersion.equals("02")) {
					// 是否显示解析
					intent.putExtra(
							".PARAM_ANSWER_PARSING",
							answerParsing);
				}
				startActivityForResult(intent, ANSWER_REQUEST_CODE);
			}
		} else {
			// In review mode, any version other than "02" opens LookAnswerCardActivity with jump
			// tag 3. Version "02" finishes this activity instead of opening a card.
			if (!showAnswerCardResultVersion.equals("02")) {
				// 跳转至原答题卡页
				intent = new Intent(this, LookAnswerCardActivity.class);
				// 浏览所有问题
				intent.putExtra(
						".PARAM_ALL_MODEL",
						getPaperResultData);
				intent.putExtra(
						".PARAM_JUMP_TAG",
						3);
				intent.putExtra(
						".PARAM_EXAM_STATE",
						mIsExam);
				intent.putExtra(
						".PARAM_EXAMNAME",
						examName);
				/** 试卷ID */
				intent.putExtra(
						".PARAM_PAPERID",
						getPaperResultData.getAnswerExamPaperId());
				intent.putExtra(
						".PARAM_EXAM_PUBLISHWAY",
						mPublishWay);
				// 回顾
				intent.putExtra(
						".PARAM_IS_VIEW_LAST_ONE",
						mIsViewLastOne);
				intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION",
						showAnswerCardResultVersion);
				/** 及格分数 */
				intent.putExtra(".PARAM_PASSSCORE", passScore);
				startActivityForResult(intent, ANSWER_REQUEST_CODE);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a started activity is passed up, and this activity finishes. A
		// resultCode of 10 (REQUEST_CODE) carries the chosen question instead.
		if (resultCode == Activity.RESULT_OK) {// 完成试卷回顾
			setResult(Activity.RESULT_OK);
			finish();
			return;
		} else if (resultCode == REQUEST_CODE) {// 选中某道题后返回，然后切换到某种选中题
			QuizModel model = (QuizModel) data
					.getSerializableExtra(".PARAM_SINGLE_MODEL");
			String modelId = model.getQuestionId();
			int targetIndex = 0;
			// Linear scan by question id. The last match wins, and no match leaves index 0, so the
			// pager goes to the first page.
			for (int i = 0; i < quiTopTypeModeList.size(); i++) {
				QuestionModel questionModel = quiTopTypeModeList.get(i);
				if (modelId.equals(questionModel.getAnswerQuestionDtos()
						.getQuestionId())) {// 根据题目id判断题目是否相同
					targetIndex = i;
				}
			}
			mVpContent.setCurrentItem(targetIndex);
			initButtonState(mVpContent.getCurrentItem());

		}
	}

	@Override
	public void onClick(View v) {
		if (getPaperResultData == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_pre:
			// Both buttons are enabled first, then corrected. On the first page previous is
			// disabled and the pager does not move; otherwise moving the pager triggers
			// onPageSelected, which recomputes button state.
			setPreButton(true);
			setNextButton(true);
			int currentPosition = mVpContent.getCurrentItem();
			if ((currentPosition - 1) < 0) {
				setPreButton(false);
			} else {
				mVpContent.setCurrentItem(currentPosition - 1);
			}
			if (quiTopTypeModeList != null && quiTopTypeModeList.size() > 1) {
				mBtnNext.setText(getString(R.string.next_quiz));
			}
			break;

		case R.id.btn_next:
			if (1 != mContentAdapter.getCount()) {
				setPreButton(true);
			}
			setNextButton(true);
			// Unless the label reads submit, the buffered answer is sent before moving, with
			// isCurrent true because the pager has not moved yet. onPageSelected then fires with
			// an empty buffer.
			if (!mBtnNext.getText().toString()
					.equals(getString(R.string.paper_now_submit))) {
				if (mIsExam) {
					if (reAnwerList.size() > 0) {
						subSingleQuestion(true);
						reAnwerList.clear();
					}
				}
				int currentItem = mVpContent.getCurrentItem();
				mVpContent.setCurrentItem(currentItem + 1);
				// Label for the new page, with 5 pages. Moving from 2 to 3 gives 3 < 4, so the
				// label stays next_quiz. Moving from 3 to 4 lands on the last page: review
				// disables next, while exam mode shows submit.
				if ((currentItem + 1) < mContentAdapter.getCount() - 1) {
					mBtnNext.setText(getString(R.string.next_quiz));
				} else {
					if (!mIsExam) {
						mBtnNext.setText(getString(R.string.next_quiz));
						setNextButton(false);
					} else {
						mBtnNext.setText(getString(R.string.paper_now_submit));
						setNextButton(true);
					}
				}
			} else {
				// submitAllAnswer checks completeness before sending.
				submitAllAnswer();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papercore);
		// Order matters: views are bound before the extras are read, and initControl needs both.
		findControl();
		getBundleData();
		initControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown along with the activity, since its zero tick triggers submission.
		stopTime();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled; repeats fall through to default handling.
		// Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { // 按下返回键
			if (!mIsExam) {
				onBack();
			} else {
				showBackDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNetworkResult(int what, Object obj) {
		// Null results are ignored, and fetch and look replies share onGetPaperResult. Replies to
		// single-question sends (subQuizAns) are dropped. For any other ResultObject, its message
		// is shown.
		if (obj == null) {
			return;
		}
		switch (what) {
		case NetworkMsg.fetchForExam:
		case NetworkMsg.lookForExam:
			// 获取试卷
			onGetPaperResult((ResultObject) obj);
			break;
		case NetworkMsg.subExamAnwer:
			// 提交答案
			getAnwerResultData((ResultObject) obj);
			break;
		case NetworkMsg.subQuizAns:
			break;
		default:
			if (obj instanceof ResultObject) {
				ToastUtil.showToast(this, ((ResultObject) obj).getHead()
						.getMessage());
			}
			break;
		}
	}

	private void showBackDialog() {
		String leftText = getString(R.string.dlg_back_papecore_text);
		String cancelStr = getResources().getString(R.string.cancel);
		String okStr = getResources().getString(R.string.ok);
		MyDialog.showPaperBackDialog(PaperCoreActivtiy.this, null, leftText,
				okStr, cancelStr, new MyDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						// which 0 dismisses and leaves through onBack; which 1 only dismisses.
						switch (which) {
							case 0 :
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								onBack();
								break;
							case 1 :
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								break;
							default :
								break;
						}
					}
				});
	}

	/** 设置页面 */
	private void showPaper() {
		int itemIndex = 0;
		if (getPaperResultData != null) {
			QuestionModel questionModel = null;
			// Every call adds one page per question to the adapter. The offscreen limit equals the
			// page count, so every question fragment stays alive while paging.
			quiTopTypeModeList = getPaperResultData.getQuiTopTypeModeList();
			if (quiTopTypeModeList != null) {
				int size = quiTopTypeModeList.size();
				mVpContent.setOffscreenPageLimit(size);
				PaperQuestionFragment fragment = null;
				for (itemIndex = 0; itemIndex < size; itemIndex++) {
					fragment = new PaperQuestionFragment();
					questionModel = quiTopTypeModeList.get(itemIndex);
					fragment.setTarget(questionModel, mIsExam, !mIsExam,
							itemIndex);
					mContentAdapter.addTab(fragment);
				}
				// A single-question exam shows the submit label at once.
				if (size == 1 && mIsExam) {
					mBtnNext.setText(getString(R.string.paper_now_submit));
				} else {
					mBtnNext.setText(getString(R.string.next_quiz));
				}

				// jumpQuizModel is set only when jumpTagNum is 1 in review mode, which matches
				// this condition. The last match wins, and no match stays on the first page.
				if (mIsExam == false && jumpTagNum == 1) {
					// 单选答题卡回顾
					String modelId = jumpQuizModel.getQuestionId();
					int targetIndex = 0;

					for (int i = 0; i < quiTopTypeModeList.size(); i++) {
						QuestionModel question = quiTopTypeModeList.get(i);
						targetIndex = modelId.equals(question
								.getAnswerQuestionDtos().getQuestionId()) ? i
								: targetIndex;
					}
					mVpContent.setCurrentItem(targetIndex);
				}

				initButtonState(mVpContent.getCurrentItem());
			}

		}

	}

	/**
	 * 自定义对话框
	 * 
	 */

	private void showSubmitedDialog() {
		// Inflated with no parent because the view becomes the dialog's content.
		View v = LayoutInflater.from(PaperCoreActivtiy.this).inflate(
				R.layout.dlg_paper_submited, null);
		TextView submitConetntTv = (TextView) v.findViewById(R.id.tv_content);
		Button okBtn = (Button) v.findViewById(R.id.btn_ok);
		submitConetntTv.setText(getString(R.string.txt_submit_exampaper_done));
		final Dialog dialog = new Dialog(PaperCoreActivtiy.this,
				R.style.style_progress_dialog);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				onBack();

			}
		});
		dialog.setContentView(v);
		// Touching outside dismisses without leaving; only the OK button calls onBack.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void stopTime() {
		if (mViewTitleCenter != null) {
			mViewTitleCenter.stopTime();
		}
	}

	/**
	 * Builds one QuestionItems per paper item, with an answer per question. Type 6 items nest
	 * their sub-question answers under the parent question. A null item returns without submitting
	 * anything. replyDto is kept for the result event.
	 */
	private void subAllAnswerModel() {
		if (getPaperResultData == null) {
			return;
		}
		List<QuizTopTypeModel> model = getPaperResultData.getQuestionItemDtos();
		replyDto = new ReplyDto();
		replyDto.setAnswerExamPaperId(getPaperResultData
				.getAnswerExamPaperId());
		List<QuestionItems> questionItems = new ArrayList<QuestionItems>();
		replyDto.setQuestionItems(questionItems);

		// Type 6 items get one reply per question with its sub-question replies nested inside;
		// other types get flat question replies.
		for (int i = 0; i < model.size(); i++) {

			QuestionItems questionItem = new QuestionItems();
			List<Questions> questionReplies = new ArrayList<Questions>();
			QuizTopTypeModel topTypeModel = model.get(i);
			if (topTypeModel == null) {
				return;
			}
			questionItem.setItemId(topTypeModel.getItemId());

			List<QuizModel> quizModelList = topTypeModel.getAnswerQuestionDtos();
			if (topTypeModel.getType() != 6) {
				for (int j = 0; j < quizModelList.size(); j++) {
					Questions answersResultVo = new Questions();
					answersResultVo.setAnswersResult(quizModelList.get(j)
							.getAnswersResult());
					answersResultVo.setQuestionId(quizModelList.get(j)
							.getQuestionId());
					questionReplies.add(answersResultVo);
				}
			} else {
				for (int j = 0; j < quizModelList.size(); j++) {
					Questions answersResultVo = new Questions();
					answersResultVo.setQuestionId(quizModelList.get(j)
							.getQuestionId());
					List<Questions> subQuestionReplies = new ArrayList<Questions>();
					List<QuizModel> subQuizModelList = quizModelList.get(j).getSubQuestionBase();
					for (int k = 0; k < subQuizModelList.size(); k++) {
						Questions subQuestionReply = new Questions();
						QuizModel quizModel = subQuizModelList.get(k);
						subQuestionReply.setQuestionId(quizModel.getQuestionId());
						subQuestionReply.setAnswersResult(quizModel.getAnswersResult());
						subQuestionReplies.add(subQuestionReply);
					}

					answersResultVo.setReplyDtos(subQuestionReplies);
					questionReplies.add(answersResultVo);
				}
			}
			questionItem.setQuestions(questionReplies);
			questionItems.add(questionItem);
		}
		// The loading lock is skipped only when the remaining time was negative, but the submit
		// goes out either way. Its reply arrives in onNetworkResult as subExamAnwer.
		if (mExamRestDuration >= 0) {
			lockLoadData(getString(R.string.submiting));
		}
		// 提交回复
		ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
	}

	/**
	 * Nothing is sent before the question list is loaded, and the reply (subQuizAns) is ignored in
	 * onNetworkResult.
	 */
	private void subSingleQuestion(boolean isCurrent) {
		AnswerItemModel answerItem = getSingleQuestion(isCurrent);
		if (answerItem != null) {
			ExamInterface.subQuizAns(mHandlerNetwork, answerItem);
		}
	}

	private void submitAllAnswer() {
		// An incomplete paper asks for confirmation first: which 1 submits and which 0 only
		// dismisses. A complete paper is submitted at once.
		if (!isCompleteExam(getPaperResultData)) {
			MyDialog.showConfirmDialog(PaperCoreActivtiy.this, null,
					"\u60a8\u8fd8\u6709\u9898\u76ee\u672a\u505a\u5b8c\uff0c\u786e\u5b9a\u4ea4\u5377\u5417\uff1f",
					getResources().getString(R.string.cancel),
					getResources().getString(R.string.paper_now_submit),
					new MyDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							switch (which) {
								case 1 :
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									subAllAnswerModel();
									break;
								case 0 :
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									break;
								default :
									break;
							}
						}
					});
		} else {
			subAllAnswerModel();
		}
	}

}

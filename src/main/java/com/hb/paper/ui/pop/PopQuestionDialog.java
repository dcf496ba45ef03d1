/*
 * Shows one pop-up quiz question in a dialog: fetches it by ID, lets the user choose answers,
 * submits them and tracks how many attempts remain. The constructor inflates the layout and
 * registers on the event bus. A setParams overload must then be called: it stores the question ID,
 * source type, answer model, tactics and total, and initControl sizes the window and starts the
 * fetch. Replies go through mHandlerNetwork to onGetQuestionById, which calls setValue to build
 * the question view, or to onSubmitQuestionAnswer, which decides what feedback to show.
 * Answer-change events keep mAnswerList and slot 0 of mQuestionList current for the sure button.
 */
package com.hb.paper.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.paper.util.FileUtils;
import com.hb.weex.util.ScreenPixelsUtil;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PopQuestionDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mView;

	public static final String PARAM_TACTICS = ".param_tactics";// 做答策略

	public static final String PARAM_QUESTION_ID = ".param_question_id";// 弹题的问题ID

	public static final String PARAM_SHOW_ANSWER = ".show_answer";// 做答错误后是否显示答案

	public static final String PARAM_QUESTION_SOURCE_TYPE = ".param_question_source_type";// 问题所属来源类型

	public static final String PARAM_QUESTION_ID_LIST = ".param_question_id_list";

	public static final String PARAM_QUESTION_ANSWER_MODEL = ".param_question_answer_model";// 用于弹题的数据实体

	public static final int REQUEST_FINSH_CODE = 12345;// 请求码

	/**
	 * Filled by setValue from the fetched result; each answer-change event replaces slot 0, and
	 * getAnswer reads only slot 0.
	 */
	private List<QuestionModel> mQuestionList;// 问题列表

	/********** 控件 ***********/
	private LinearLayout mLayoutQuestionContent;
	private RelativeLayout mLayoutContent;
	private RelativeLayout mLayoutSubmit;// 选择题提交布局
	private LinearLayout mLayoutAnswer;// 做答错误后是否显示答案布局
	private TextView mTvInfo;
	private TextView mTvAnswerCount;
	private TextView mTvMyAnswer;
	private TextView mBtnSure;
	private TextView mBtnClose;

	/**
	 * Holds the latest selected answers; onClick refuses to submit while it is empty.
	 */
	private ArrayList<String> mAnswerList = new ArrayList<>();// 用于判断问题列表的选项中是否有选择结果

	private ExamPlatformInfo mPlatformInfo;// 习题平台信息实体
	private PopQuestionAnswerModel mPopQuestionAnswerModel;

	private String mQuestionId = "";
	private int mQuestionSourceType = 1;
	/**
	 * When positive it is decremented on every successful submit, right or wrong, so it also
	 * serves as the remaining-attempt count shown to the user; e.g. 1 becomes 0 after the first
	 * submit, which makes the next wrong-answer branch take the tactics 0 path.
	 */
	private int mTactics = 1;// 做答策略 -1.不限 0.做错不继续做 n.通过判断n值
	private int mTotalCount = 1;// 总次数
	/**
	 * Decides whether the close button finishes the dialog or returns to the submit layout.
	 */
	private boolean mIsAnswerRight = false;
	private boolean mIsShowAnswer = false;
	private QuestionModel mCurrentQuestionModel;// 当前问题实体
	private SubmitSingleQuestionAnswerListener mSubmitListener;

	/**
	 * Every constructor calls initView, so the layout exists and the event-bus registration is
	 * made before setParams runs.
	 */
	public PopQuestionDialog(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected PopQuestionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	/**
	 * 查找控件
	 */
	private void findControl(View view) {
		mLayoutContent = (RelativeLayout) view.findViewById(R.id.layout_content);
		mLayoutSubmit = (RelativeLayout) view.findViewById(R.id.layout_submit);
		mLayoutAnswer = (LinearLayout) view.findViewById(R.id.layout_answer);

		mLayoutQuestionContent = (LinearLayout) view.findViewById(R.id.layout_pop_question_content);

		mBtnSure = (TextView) view.findViewById(R.id.btn_sure);
		mTvInfo = (TextView) view.findViewById(R.id.tv_info);
		mTvAnswerCount = (TextView) view.findViewById(R.id.tv_answer_count);
		mTvMyAnswer = (TextView) view.findViewById(R.id.tv_my_answer);
		mBtnClose = (TextView) view.findViewById(R.id.btn_close);
	}

	/**
	 * Guarded by isShowing so that repeated calls, for example a failure arriving after dismissal,
	 * do not call onFinish again. A finished dialog stops listening for answer changes.
	 */
	private void finish() {
		if(isShowing()){
			dismiss();
			onDestroy();
			if (mSubmitListener != null) {
				mSubmitListener.onFinish();
			}
		}
	}

	/**
	 * Copies onto the caller's answer model the first question's ID and selected answers, plus the
	 * answered-question ID from the previous submit reply (empty on the first submit). It needs a
	 * non-empty mQuestionList, which setValue checks before any content is shown.
	 */
	private PopQuestionAnswerModel getAnswer() {
		QuizModel quizModel = mQuestionList.get(0).getAnswerQuestionDtos();
		String answeredQuestionId = "";
		if(mSubmitQuestionAnswerResultData != null){
			answeredQuestionId = mSubmitQuestionAnswerResultData.getAnsweredQuestionId();
		}
		mPopQuestionAnswerModel.setAnswerQuestionId(answeredQuestionId);
		mPopQuestionAnswerModel.setQuestionId(quizModel.getQuestionId());
		mPopQuestionAnswerModel.setAnswer(quizModel.getAnswersResult());
		return mPopQuestionAnswerModel;
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		getQuestionById();
	}

	/**
	 * 根据问题ID获取问题详情
	 */
	private void getQuestionById() {
		// The request takes a list of IDs, but only the ID from setParams is sent.
		ArrayList<String> questionIds = new ArrayList<>();
		questionIds.add(mQuestionId);
		if (mPlatformInfo != null) {
			ExamInterface.getQuestionById(mHandlerNetwork, questionIds, mQuestionSourceType, mPlatformInfo);
		} else {
			ExamInterface.getQuestionById(mHandlerNetwork, questionIds, mQuestionSourceType);
		}
	}

	/**
	 * 获取当前问题数组下标
	 */
	private int getQuestionIndex() {
		// Returns the position of the question whose ID matches mQuestionId, and falls back to 0
		// when there is no match or no list, so the first question is shown.
		if (mQuestionList != null) {
			int size = mQuestionList.size();
			for (int i = 0; i < size; i++) {
				QuestionModel questionModel = mQuestionList.get(i);
				QuizModel quizModel = questionModel.getAnswerQuestionDtos();
				if (quizModel != null && quizModel.getQuestionId().equals(mQuestionId)) {
					return i;
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * 获取手机状态栏的高度
	 */
	private int getStatusHeight() {
		// Keeps 44 px when the platform's status_bar_height dimen cannot be found (identifier 0);
		// otherwise uses the platform value.
		int statusHeight = 44;
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusHeight = mContext.getResources().getDimensionPixelSize(resourceId);
		}
		Log.e("status_height:", "" + statusHeight);
		return statusHeight;
	}

	/**
	 * 是否有可用做答次数
	 */
	private boolean haveAnswerCount(boolean isRight) {
		// -1 (unlimited) returns true only after a wrong answer; 0 returns false; a positive value
		// uses up one attempt, e.g. 2 becomes 1, and returns true.
		if (mTactics == -1) {
			return !isRight;
		} else if (mTactics == 0) {
			return false;
		} else if (mTactics > 0) {
			mTactics--;
		}
		return true;
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		initViewVisibility(false);
		setLayoutAnswerVisibility(false);
		// Sizes the window the same way in either orientation: width is half the long side, height
		// is the short side minus twice the status bar height. For example, a 1920x1080 screen
		// with a 63 px status bar gives 960 by 954.
		int[] sizes = ScreenPixelsUtil.getScreenPixels(mContext);
		int shortSide = Math.min(sizes[0], sizes[1]);
		int longSide = Math.max(sizes[0], sizes[1]);
		int height = shortSide - getStatusHeight() * 2;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = longSide / 2;
		params.height = height;
		window.setAttributes(params);

		mBtnSure.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		if (mPopQuestionDao == null) {
			mPopQuestionDao = new PopQuestionDao();
		}

		// The fetch reply arrives later through mHandlerNetwork, so the listeners and the DAO are
		// set up first.
		getData();
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		mContext = context;
		// Inflated without a parent, because setContentView attaches it to the dialog window.
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_pop_problem, null);
		findControl(mView);
		// Registered here for every instance; finish() unregisters through onDestroy.
		EventBus.getDefault().register(this);
		setContentView(mView);
	}

	/**
	 * 设置控件显示隐藏
	 */
	private void initViewVisibility(boolean visibility) {
		if (visibility) {
			mLayoutContent.setVisibility(View.VISIBLE);
		} else {
			mLayoutContent.setVisibility(View.GONE);
		}
	}

	private GetQuestionByIdResultData mGetQuestionResultData;
	private SubmitSingleQuestionAnswerResultData mSubmitQuestionAnswerResultData;
	private PopQuestionDao mPopQuestionDao;

	private void onGetQuestionById(ResultObject resultObject) { // 根据问题ID获取到的问题详情

		// A non-success code shows the server's message and closes the dialog. A missing data
		// object or an empty answer DTO list shows the cannot-load text and also closes it.
		if (resultObject.getHead().getCode() != ResultObject.CODE_SUCCED) {
			ToastUtil.showToast(mContext, resultObject.getHead().getMessage());
			finish();
		} else {
			mGetQuestionResultData = ResultObject.getData(resultObject, GetQuestionByIdResultData.class);
			if(mGetQuestionResultData == null){
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			if(mGetQuestionResultData.getAnswerQuestionDtos().size() == 0){
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			setValue();
		}
	}

	/**
	 * A failed submit only shows the server message and leaves the dialog open for another try.
	 */
	private void onSubmitQuestionAnswer(ResultObject resultObject) { // 提交问题后返回的结果
		int requestStatus = resultObject.getHead().getCode();
		if (requestStatus != ResultObject.CODE_SUCCED) {
			ToastUtil.showToast(mContext, resultObject.getHead().getMessage());
		} else {
			SubmitSingleQuestionAnswerResultData resultData = ResultObject.getData(resultObject,
					SubmitSingleQuestionAnswerResultData.class);
			// Stored even when null, so the next getAnswer call sends the answered-question ID
			// from this reply, or an empty one.
			mSubmitQuestionAnswerResultData = resultData;
			if (resultData == null) {
				return;
			}
			if(mSubmitListener != null){
				mSubmitListener.onSubmitCallback(resultData.isAnswerResult());
			}
			// The attempt is used up before the count text is refreshed, so the text shows the new
			// remaining number.
			haveAnswerCount(resultData.isAnswerResult());
			setAnswerCountText(resultData.isAnswerResult());
			// Wrong with attempts left: toast only, so the user can retry. Wrong with tactics 0:
			// closes the dialog, or, when show-answer is set, reveals the correct answer. Wrong
			// with tactics -1: toast and retry. Right: reveals the answer layout.
			if (!resultData.isAnswerResult()) {
				mIsAnswerRight = false;
				if (mTactics > 0) { // 还可以再答
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer));// 答案错误
				} else {
					if (mTactics == 0) {
						if (!mIsShowAnswer) {
							ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer_hint));
							finish();
						} else {
							setAnswerValue(mCurrentQuestionModel);
							setLayoutAnswerVisibility(true);
							ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer_hint));
						}
					} else {
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer_hint));
					}
				}
			} else {
				mIsAnswerRight = true;
				setAnswerValue(mCurrentQuestionModel);
				setLayoutAnswerVisibility(true);
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_right_answer_hint));
			}
		}
	}

	/**
	 * 用户答案改变事件
	 */
	@Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
	private void onUserAnswerChangeEvent(QuestionModel questionModel) {
		// Replaces the cached answers completely and stores the event's model as question 0, which
		// getAnswer reads; this needs setValue to have set mQuestionList first.
		List<String> answers = questionModel.getAnswerQuestionDtos().getAnswersResult();
		if (mAnswerList.size() >= 0) {
			mAnswerList.clear();
		}
		mAnswerList.addAll(answers);
		mQuestionList.set(0, questionModel);
	}

	/**
	 * 读取本地数据
	 */
	private void readLocalData() {
		try {
			// Loads a bundled asset in the same ResultObject format as the network reply and
			// renders it through setValue; any exception is only printed.
			String json = FileUtils.getFromAssets(mContext, "popQuestionLocalData.txt");
			ResultObject resultObject = JSON.parseObject(json, ResultObject.class);
			mGetQuestionResultData = ResultObject.getData(resultObject, GetQuestionByIdResultData.class);
			setValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存数据
	 */
	private void saveToDB(ResultObject resultObject) {
		// Stores the whole result as JSON, keyed by the user, course, courseware and media IDs
		// from the answer model; it does nothing when there is no model, and errors are only
		// printed.
		if (mPopQuestionAnswerModel != null) {
			try {
				String questionJson = JSON.toJSONString(resultObject);
				DBPopQuestion questionEntity = new DBPopQuestion();
				questionEntity.setUserId(mPopQuestionAnswerModel.getUserId());
				questionEntity.setCourseId(mPopQuestionAnswerModel.getCourseId());
				questionEntity.setCourseWareId(mPopQuestionAnswerModel.getCourseWareId());
				questionEntity.setMediaId(mPopQuestionAnswerModel.getMediaId());
				questionEntity.setQuestionJson(questionJson);
				mPopQuestionDao.saveDBPopQuestion(questionEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置答案次数文本
	 */
	private void setAnswerCountText() {
		// Shows the remaining count mTactics out of mTotalCount, or the unlimited text when
		// tactics is -1.
		if (mTactics != -1) {
			mTvInfo.setText(
					mContext.getResources().getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
		} else {
			mTvInfo.setText(mContext.getResources().getString(R.string.txt_answer_nolimit_count));
		}
	}

	/**
	 * Delegates to the no-argument version; the result flag does not change the text.
	 */
	private void setAnswerCountText(boolean isRight) {
		setAnswerCountText();
	}

	/**
	 * 设置我的解答
	 */
	private void setAnswerValue(QuestionModel questionModel) {
		QuizModel quizModel = questionModel.getAnswerQuestionDtos();
		if (quizModel == null) {
			return;
		}
		// Formats the correct answer through QuizModel.getAnswer, puts it into the my-answer label
		// and refreshes the count text inside the answer layout.
		String myAnswer = quizModel.getAnswer(quizModel.getCorrectAnswer());
		mTvMyAnswer.setText(mContext.getResources().getString(R.string.txt_my_answer, myAnswer));
		setRestAnswerCount();
	}

	/**
	 * 设置答案和提交的布局显示隐藏
	 */
	private void setLayoutAnswerVisibility(boolean visibility) {
		// Exactly one of the submit and answer layouts is visible at a time; the background
		// switches to white for answering and to gray for the revealed answer.
		if (!visibility) {
			mLayoutContent.setBackgroundResource(R.drawable.pop_question_white_bg);// 白色背景
			mLayoutSubmit.setVisibility(View.VISIBLE);
			mLayoutAnswer.setVisibility(View.GONE);
		} else {
			mLayoutContent.setBackgroundResource(R.drawable.pop_question_gray_bg);// 灰色背景
			mLayoutAnswer.setVisibility(View.VISIBLE);
			mLayoutSubmit.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置剩余做答次数
	 */
	private void setRestAnswerCount() {
		if (mTactics != -1) {
			mTvAnswerCount.setText(
					mContext.getResources().getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
		} else {
			mTvAnswerCount.setText(mContext.getResources().getString(R.string.txt_answer_nolimit_count));
		}
	}

	/**
	 * 设置数据
	 */
	private void setValue() {
		// The content is made visible before the data is checked; with no fetched data a new
		// request is sent instead.
		initViewVisibility(true);
		setAnswerCountText();
		if (mGetQuestionResultData != null) {

			mQuestionList = mGetQuestionResultData.getQuestionList();

			if (mQuestionList == null || mQuestionList.size() <= 0) {
				ToastUtil.showToast(mContext, "暂无数据");
				finish();
				return;
			}

			// A new question view replaces any earlier one, because removeAllViews runs before
			// addView, so calling this again never stacks views.
			PopQuestionView popQuestionView = new PopQuestionView(mContext);
			int index = getQuestionIndex(); // 问题下标
			mCurrentQuestionModel = mQuestionList.get(index);

			if(mCurrentQuestionModel == null){
				finish();
				return;
			}

			popQuestionView.setTarget(mCurrentQuestionModel);
			mLayoutQuestionContent.removeAllViews();
			mLayoutQuestionContent.addView(popQuestionView);
		} else {
			getQuestionById();
		}
	}

	/**
	 * 提交问题
	 */
	private void submitQuestionAnswer() {
		// The 7-argument setParams always sets mPlatformInfo, so the platform overload is used
		// after it; the 6-argument setParams leaves the field as it was.
		if (mPlatformInfo != null) {
			PopQuestionAnswerModel answerModel = getAnswer();
			ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, answerModel, mQuestionSourceType,
					mCurrentQuestionModel, mPlatformInfo);
		} else
			ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, getAnswer(), mQuestionSourceType,
					mCurrentQuestionModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// An empty answer list means nothing has been chosen yet, so the user is prompted
			// instead of sending a submit.
			if (mAnswerList.size() != 0) {
				submitQuestionAnswer();
			} else {
				ToastUtil.showToast(mContext, "请选择答案");
			}
			break;
		case R.id.btn_close:
			// After a wrong answer, close returns to the submit layout for another try, and
			// finishes only when no attempts remain (tactics 0); after a right answer it always
			// finishes.
			if (!mIsAnswerRight) {
				setLayoutAnswerVisibility(false);
				if(mTactics == 0){
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called from finish to end the event-bus registration made in initView.
	 */
	public void onDestroy() {
		EventBus.getDefault().unregister(this);// 取消注册

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for the back key without calling the superclass handling, so the back key
		// does not cancel the dialog; the user must use the buttons.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 网络请求回调
	 */
	private NetworkHandler mHandlerNetwork = new NetworkHandler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null or String payload is treated as a failed request for either call and closes
			// the dialog.
			if (null == msg.obj || msg.obj instanceof String) {
				finish();
				return;
			}
			ResultObject resultObject = (ResultObject) msg.obj;
			switch (msg.what) {
			case NetworkMsg.getQuestionById: // 获取问题
				onGetQuestionById(resultObject);
				break;
			case NetworkMsg.submitSingleQuestionAnswer: // 提交问题
				onSubmitQuestionAnswer(resultObject);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must be called after construction, because initControl starts the fetch. A null answer model
	 * is replaced with an empty one so that getAnswer always has an object to fill.
	 */
	public void setParams(String questionId, int questionSourceType, PopQuestionAnswerModel popQuestionAnswerModel,
			int tactics, int total, boolean isShowAnswer) {
		this.mQuestionId = questionId;
		this.mQuestionSourceType = questionSourceType;
		this.mPopQuestionAnswerModel = popQuestionAnswerModel;
		if (this.mPopQuestionAnswerModel == null) {
			this.mPopQuestionAnswerModel = new PopQuestionAnswerModel();
		}
		this.mTactics = tactics;
		this.mTotalCount = total;
		this.mIsShowAnswer = isShowAnswer;
		initControl();
	}

	/**
	 * Same as the other overload, but a null platform info is replaced with a new
	 * ExamPlatformInfo, so the platform request variants are always used.
	 */
	public void setParams(String questionId, int questionSourceType, PopQuestionAnswerModel popQuestionAnswerModel,
			int tactics, int total, boolean isShowAnswer, ExamPlatformInfo platformInfo) {
		this.mQuestionId = questionId;
		this.mQuestionSourceType = questionSourceType;
		this.mPopQuestionAnswerModel = popQuestionAnswerModel;
		if (this.mPopQuestionAnswerModel == null) {
			this.mPopQuestionAnswerModel = new PopQuestionAnswerModel();
		}
		this.mTactics = tactics;
		this.mTotalCount = total;
		this.mIsShowAnswer = isShowAnswer;
		this.mPlatformInfo = platformInfo;
		if (this.mPlatformInfo == null) {
			this.mPlatformInfo = new ExamPlatformInfo();
		}
		initControl();
	}
	
	/**
	 * The listener gets onSubmitCallback with the result of each successful submit, and onFinish
	 * when finish closes a dialog that is still showing.
	 */
	public void setSubmitListener(SubmitSingleQuestionAnswerListener listener){
		this.mSubmitListener = listener;
	}
	
	/** 设置触摸弹框外关闭是否启用 
	 * @param enable
	 */
	public void setTouchCloseEnable(boolean enable){
		setCanceledOnTouchOutside(enable);
	}
}

/*
 * Runs a pop-up quiz screen that shows one question, sends the user's chosen answer to the server
 * and reacts to the graded result. onCreate checks the intent extras, then initControl loads the
 * question list in one of two ways: source type 2 reads a bundled assets file, and other types try
 * a database cache before requesting it over the network. setValue puts the chosen question into a
 * single pager fragment. The fragment posts answer changes through EventBus into mAnswerList. The
 * confirm button submits them, and onSubmitQuestionAnswer updates the remaining attempts held in
 * mTactics. The back key is blocked, and a static listener shared by all instances receives each
 * graded result.
 */
package com.hb.paper.ui.pop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.util.FileUtils;
import com.hb.weex.util.ScreenPixelsUtil;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 弹题Activity
 */
public class PopQuestionActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Intent extra keys that the caller uses to configure this screen; getBundleData reads them.
	 */
	public static final String PARAM_QUESTION_ID = ".param_question_id";
	public static final String PARAM_QUESTION_SOURCE_TYPE = ".param_question_source_type";
	public static final String PARAM_QUESTION_ANSWER_MODEL = ".param_question_answer_model";
	public static final String PARAM_QUESTION_ID_LIST = ".param_question_id_list";
	public static final int REQUEST_FINSH_CODE = 0x00003039;
	public static final String PARAM_TACTICS = ".param_tactics";
	public static final String PARAM_SHOW_ANSWER = ".show_answer";
	private RelativeLayout mLayoutContent, mLayoutSubmit;
	private LinearLayout mLayoutAnswer;
	private BaseFragmentPagerAdapter mContentAdapter;
	private ViewPager mVpContent;
	/**
	 * Options selected on the current page; each answer-change event replaces the whole list, and
	 * the confirm button submits only when the list is non-empty.
	 */
	private ArrayList<String> mAnswerList = new ArrayList<String>();
	private GetQuestionByIdResultData mGetQuestionResultData;
	// 当前题目数据
	private QuestionModel mCurrentQuestionModel;
	// 题目数据集合
	private List<QuestionModel> mQuestionList;
	private PopQuestionDao mPopQuestionDao;
	private List<String> mQuestionIdList = new ArrayList<String>();//题目ID集合
	// 弹题
	private String mQuestionId = "";
	// 题目来源
	private int mQuestionSourceType = 1;
	// 答题策略
	private int mTactics = 1;
	// 总的答题次数
	private int mTotalCount = 1;
	/**
	 * A single request object reused for every submission; getAnswer overwrites its answer fields
	 * and returns this same instance.
	 */
	private PopQuestionAnswerModel mPopQuestionAnswerModel;
	private TextView mBtnSure, mTvInfo, mTvAnswerCount, mTvMyAnswer, mBtnClose;
	/**
	 * Static, so it is shared by every instance and outlives the activity; it must be set through
	 * setSubmitListener for grading results to be reported.
	 */
	private static SubmitSingleQuestionAnswerListener mSubmitListener;
	// 汇报题目答案数据
	private SubmitSingleQuestionAnswerResultData mSubmitQuestionAnswerResultData;
	// 答案是否正确
	private boolean mIsAnswerRight = false;
	// 是否显示答案
	private boolean mIsShowAnswer = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// EventBus registration happens even when the extras are invalid and the activity finishes
		// at once; onDestroy always unregisters.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pop_problem);
		// 注册事件
		EventBus.getDefault().register(this);
		// 获取Bundle数据
		boolean result = getBundleData();
		if (!result) {
			ToastUtil.showToast(this, R.string.data_error);
			finish();
		} else {
			findControl();
			initControl();
		}
	}

	@Override
	protected void onNetworkResult(int what, Object resultObject) {
		// A null or String result from any request is treated as a failure and closes the screen;
		// otherwise the result is dispatched by request id.
		if (resultObject == null || resultObject instanceof String) {
			finish();
			return;
		}
		ResultObject result = (ResultObject) resultObject;
		switch (what) {
		case NetworkMsg.getQuestionById:
			// 获取题目数据
			onGetQuestionById(result);
			break;
		case NetworkMsg.submitSingleQuestionAnswer:
			// 汇报单个问题答案
			onSubmitQuestionAnswer(result);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so a destroyed activity stops receiving
		// answer-change events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 答案变更事件
	 * 
	 * @param question
	 *            用户答案变更事件
	 */
	@Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
	private void onUserAnswerChangeEvent(QuestionModel question) {
		// 这里的：是有可能是多选的题目
		// 刷新每页的答案状态值
		QuizModel curAnswerModel = question.getAnswerQuestionDtos();
		// The event carries the question's full current selection, so the old list is cleared
		// before this one is copied in, which also covers multiple-choice answers.
		List<String> curAnswerList = curAnswerModel.getAnswersResult();
		// 获取答案List,因为可能有多个，就是多选
		if (mAnswerList.size() >= 0) {
			mAnswerList.clear();
		}
		mAnswerList.addAll(curAnswerList);
		// 保存到问题集合
		mQuestionList.set(mVpContent.getCurrentItem(), question);
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the screen can only be left through the close button or one
		// of the finish paths.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按返回无效果
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 查找控件
	 */
	private void findControl() {
		mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
		mLayoutSubmit = (RelativeLayout) findViewById(R.id.layout_submit);
		mLayoutAnswer = (LinearLayout) findViewById(R.id.layout_answer);
		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		mBtnSure = (TextView) findViewById(R.id.btn_sure);
		mTvInfo = (TextView) findViewById(R.id.tv_info);
		mTvAnswerCount = (TextView) findViewById(R.id.tv_answer_count);
		mTvMyAnswer = (TextView) findViewById(R.id.tv_my_answer);
		mBtnClose = (TextView) findViewById(R.id.btn_close);
	}

	/**
	 * 获取Bundle数据
	 */
	private boolean getBundleData() {
		// 获取意图过来的数据
		Intent intent = getIntent();
		// 获取题目ID
		mQuestionId = intent.getStringExtra(PARAM_QUESTION_ID);
		// 获取弹题来源类型
		mQuestionSourceType = intent.getIntExtra(PARAM_QUESTION_SOURCE_TYPE, mQuestionSourceType);
		// 获取答题模型
		mPopQuestionAnswerModel = (PopQuestionAnswerModel) intent.getSerializableExtra(PARAM_QUESTION_ANSWER_MODEL);
		// A missing model is replaced by an empty one so later getters and getAnswer never
		// dereference null.
		if (mPopQuestionAnswerModel == null) {
			mPopQuestionAnswerModel = new PopQuestionAnswerModel();
		}
		// Null when the extra is absent; only source type 1 checks it here.
		mQuestionIdList = intent.getStringArrayListExtra(PARAM_QUESTION_ID_LIST);
		// 获取策略
		mTactics = intent.getIntExtra(PARAM_TACTICS, mTactics);
		// Reads the same key as mTactics, so the total starts equal to the initial tactics value;
		// for example, 3 gives a "3 of 3" display before any answer.
		mTotalCount = intent.getIntExtra(PARAM_TACTICS, mTotalCount);
		// 是否显示答案
		mIsShowAnswer = intent.getBooleanExtra(PARAM_SHOW_ANSWER, mIsShowAnswer);
		// Only source type 1 is validated, and it needs both a non-empty id list and a non-empty
		// question id; every other type passes.
		if ((mQuestionSourceType == 1)) {
			if ((mQuestionIdList == null) || (mQuestionIdList.size() == 0)) {
				return false;
			}
		}
		if ((mQuestionSourceType == 1) && ((mQuestionId == null) || mQuestionId.equals(""))) {
			return false;
		}
		return true;
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		// The content stays hidden until setValue has data, and the submit area is shown first.
		initViewVisibility(false);
		setLayoutAnswerVisibility(false);
		int[] screenPixels = ScreenPixelsUtil.getScreenPixels(this);
		// The content height is the shorter screen side minus twice the status bar height; for
		// example, 1080x1920 with a 63 px bar gives 1080 - 126 = 954.
		int height = Math.min(screenPixels[0], screenPixels[1]) - getStatusHeight() * 2;
		ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
		layoutParams.height = height;
		mLayoutContent.setLayoutParams(layoutParams);

		mContentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);
		mBtnSure.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);

		if (this.mPopQuestionDao == null) {
			this.mPopQuestionDao = new PopQuestionDao();
		}
		// Source type 2 is served from a bundled file; all other types go through the
		// cache-or-network path.
		if (mQuestionSourceType != 2) {
			getData();
		}
		else {
			readLocalData();
		}
	}

	/**
	 * 设置答案信息的显示
	 */
	private void setAnswerValue(QuestionModel questionModel) {
		QuizModel curAnswerModel = questionModel.getAnswerQuestionDtos();
		if (curAnswerModel != null) {
			// 传进来的为正确答案的数组列表
			String myAnswer = curAnswerModel.getAnswer((curAnswerModel.getCorrectAnswer()));
			mTvMyAnswer.setText(getString(R.string.txt_my_answer, myAnswer));
			setRestAnswerCount();
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		DBPopQuestion curDbQuestion = null;
		if (mPopQuestionAnswerModel != null) {
			// The cache is looked up by user id and courseware id; no match falls through to the
			// network.
			curDbQuestion = mPopQuestionDao.findDBPopQuestionByCourseWareId(mPopQuestionAnswerModel.getUserId(), mPopQuestionAnswerModel.getCourseWareId());
		}
		if (curDbQuestion == null) {
			// 获取题目
			getQuestionById();
		} else {
			String dbJson = curDbQuestion.getQuestionJson();
			if ((dbJson == null) || dbJson.equals("")) {
				// 获取题目
				getQuestionById();
			} else {
				try {
					// 解析json
					ResultObject resultObject = JSON.parseObject(dbJson, ResultObject.class);
					// The cached JSON has the same shape as a network response, so it is parsed
					// the same way before setValue.
					mGetQuestionResultData = ResultObject.getData(resultObject, GetQuestionByIdResultData.class);
					setValue();
				} catch (Exception e) {
					e.printStackTrace();
					// 缓存无法解析时从网络获取
					getQuestionById();
				}
			}
		}

	}

	/**
	 * 获取问题
	 */
	private void getQuestionById() {
		// Shows a loading state; the response comes back through mHandlerNetwork to
		// onNetworkResult with the getQuestionById id.
		lockLoadData();
		ExamInterface.getQuestionById(mHandlerNetwork, mQuestionIdList, mQuestionSourceType);
	}

	/**
	 * 获取首先展示的问题索引值
	 * 
	 * @return
	 */
	private int getQuestionIndex() {
		if (mQuestionList != null) {
			// For the bundled source a random index 0, 1 or 2 is returned instead of matching by
			// id.
			if (mQuestionSourceType == 2) {
				Random random = new Random();
				// 控制本地弹题的数量
				return random.nextInt(3);
			}
			// Otherwise the first question whose quiz id equals mQuestionId is chosen; 0 is
			// returned when nothing matches or the list is null.
			int size = mQuestionList.size();
			QuestionModel question;
			for (int i = 0; i < size; i++) {
				question = mQuestionList.get(i);
				QuizModel answerDtoModel = question.getAnswerQuestionDtos();
				if (answerDtoModel != null && answerDtoModel.getQuestionId().equals(mQuestionId)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	private int getStatusHeight() {
		// 44 px is used when the platform status_bar_height dimension cannot be resolved.
		int statusHeight = 44;
		int resourceId = 0;
		resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusHeight = getResources().getDimensionPixelSize(resourceId);
		}
		Log.e("status_height:", statusHeight + "");
		return statusHeight;
	}

	/**
	 * 问题是否还存在可答次数
	 * 
	 * @param
	 * @return
	 */
	private boolean haveAnswerCount(boolean answerResult) {
		// A value of -1 means unlimited tries: this returns true only after a wrong answer. A
		// value of 0 means no tries are left. A positive value is decremented, so 2 becomes 1
		// after a submission.
		if (mTactics == -1) {
			return !answerResult;
		}
		if (mTactics == 0) {
			return false;
		}
		if (mTactics > 0) {
			mTactics = mTactics - 1;
		}
		return true;
	}

	/**
	 * 初始化控件
	 * 
	 * @param isVisiable
	 */
	private void initViewVisibility(boolean isVisible) {
		if (!isVisible) {
			mLayoutContent.setVisibility(View.GONE);
		} else {
			mLayoutContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取题目集合数据
	 */
	private void onGetQuestionById(ResultObject result) {
		// A non-success code shows the server message and closes the screen.
		if (result.getHead().getCode() != ResultObject.CODE_SUCCED) {
			ToastUtil.showToast(this, result.getHead().getMessage());
			finish();
		} else {
			// 转化为本地的实体
			mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
			if (mGetQuestionResultData == null) {
				ToastUtil.showToast(this, getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			// 问题集合数据也要判断，看大小
			if (mGetQuestionResultData.getAnswerQuestionDtos().size() == 0) {
				ToastUtil.showToast(this, getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			setValue();
		}
	}

	/**
	 * 汇报问题答案结果
	 */
	private void onSubmitQuestionAnswer(ResultObject result) {
		// 解析汇报单个问题答案的结果数据
		if (result.getHead().getCode() != ResultObject.CODE_SUCCED) {
			ToastUtil.showToast(this, result.getHead().getMessage());
		} else {
			mSubmitQuestionAnswerResultData = ResultObject.getData(result, SubmitSingleQuestionAnswerResultData.class);
			if (mSubmitQuestionAnswerResultData == null) {
				return;
			}
			if (mSubmitListener != null) {
				// The listener is told the grade before any local count or view update.
				mSubmitListener.onSubmitCallback(mSubmitQuestionAnswerResultData.isAnswerResult());
			}
			// check
			boolean answerResult = mSubmitQuestionAnswerResultData.isAnswerResult();
			// 更新可答次数
			haveAnswerCount(answerResult);
			setAnswerCountText(answerResult);
			// Wrong answers are judged on the count after decrementing. If tries remain, only a
			// toast is shown. At 0 the screen either closes or reveals the answer, depending on
			// mIsShowAnswer. For example, 1 becomes 0 and takes the exhausted branch, while -1
			// only records the wrong answer.
			if (mSubmitQuestionAnswerResultData.isAnswerResult() == false) {
				// 答错了
				mIsAnswerRight = false;
				if (mTactics > 0) {
					ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_wrong_answer));
				} else if (mTactics == 0) {
					if (!mIsShowAnswer) {// 不能显示答案
						ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_wrong_answer_hint));
						this.finish();
					} else {// 能显示答案
						setAnswerValue(mCurrentQuestionModel);
						setLayoutAnswerVisibility(true);
					}
				}
			} else {
				// 答对
				mIsAnswerRight = true;
				setAnswerValue(mCurrentQuestionModel);
				setLayoutAnswerVisibility(true);
				ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_right_answer_hint));
			}
		}
	}

	/**
	 * 设置显示
	 */
	private void setValue() {
		initViewVisibility(true);
		// The count text is shown before the data is checked, so it also appears briefly on the
		// empty-data path.
		setAnswerCountText();
		if (mGetQuestionResultData != null) {
			mQuestionList = mGetQuestionResultData.getQuestionList();
			if (mQuestionList == null || mQuestionList.size() <= 0) {
				ToastUtil.showToast(this, "暂无数据");
				this.finish();
			} else {
				// 将当前题目添加到数据显示fragment中去
				PopQuestionFragment fragment = new PopQuestionFragment();
				// Exactly one fragment is added to the adapter, so the pager holds one page and
				// getCurrentItem elsewhere returns 0.
				mCurrentQuestionModel = mQuestionList.get(getQuestionIndex());
				if (mCurrentQuestionModel == null) {
					mCurrentQuestionModel = new QuestionModel();
				}
				fragment.setTarget(mCurrentQuestionModel);
				mContentAdapter.addTab(fragment);
			}
		} else {
			// Without parsed data, setValue falls back to a network request.
			getQuestionById();
		}

	}

	/**
	 * 从本地获取问题
	 */
	private void readLocalData() {
		try {
			// Read and parse failures are only logged, and the content then stays hidden.
			String data = FileUtils.getFromAssets(this, "popQuestionLocalData.txt");
			ResultObject result = JSON.parseObject(data, ResultObject.class);
			mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
			setValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存到数据库中
	 * 
	 * @param result
	 */
	private void saveToDB(ResultObject result) {
		if (mPopQuestionAnswerModel != null) {
			try {
				// The whole response is stored as JSON under user, course, courseware and media
				// ids; getData later reads it back by user and courseware id.
				String dataJson = JSON.toJSONString(result);
				DBPopQuestion dbPopQuestion = new DBPopQuestion();
				dbPopQuestion.setUserId(mPopQuestionAnswerModel.getUserId());
				dbPopQuestion.setCourseId(mPopQuestionAnswerModel.getCourseId());
				dbPopQuestion.setCourseWareId(mPopQuestionAnswerModel.getCourseWareId());
				dbPopQuestion.setMediaId(mPopQuestionAnswerModel.getMediaId());
				dbPopQuestion.setQuestionJson(dataJson);
				mPopQuestionDao.saveDBPopQuestion(dbPopQuestion);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 设置答题次数文案
	 */
	private void setAnswerCountText() {
		// -1 shows the unlimited-attempts text; any other value shows the remaining and total
		// counts.
		if (mTactics != -1) {
			// 除去无限答错答对(有限答错答对 / 一次机会)
			mTvInfo.setText(getString(R.string.txt_answer_rest_count, Integer.valueOf(mTactics), Integer.valueOf(mTotalCount)));
		} else {
			// 无限答错答对
			mTvInfo.setText(getString(R.string.txt_answer_nolimit_count));
		}
	}

	/**
	 * 设置答题剩余次数文案
	 * 
	 * @param answerResult
	 */
	private void setAnswerCountText(boolean answerResult) {
		setAnswerCountText();
	}

	/**
	 * 设置显示答案控件的显示状态
	 * 
	 * @param isShowAnswer
	 */
	private void setLayoutAnswerVisibility(boolean isShowAnswer) {
		// false shows the white background with the submit area; true shows the gray background
		// with the answer panel.
		if (!isShowAnswer) {
			mLayoutContent.setBackgroundResource(R.drawable.pop_question_white_bg);
			mLayoutSubmit.setVisibility(View.VISIBLE);
			mLayoutAnswer.setVisibility(View.GONE);
		} else {
			mLayoutContent.setBackgroundResource(R.drawable.pop_question_gray_bg);
			mLayoutAnswer.setVisibility(View.VISIBLE);
			mLayoutSubmit.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置剩余可答次数
	 */
	private void setRestAnswerCount() {
		if (mTactics != -1) {
			mTvAnswerCount.setText(getString(R.string.txt_answer_rest_count, Integer.valueOf(mTactics), Integer.valueOf(mTotalCount)));
		} else {
			mTvAnswerCount.setText(getString(R.string.txt_answer_nolimit_count));
		}
	}

	/**
	 * 设置回报题目答案类监听器
	 * 
	 * @param listener
	 */
	public static void setSubmitListener(SubmitSingleQuestionAnswerListener listener) {
		// Static assignment that replaces any earlier listener for all later instances.
		mSubmitListener = listener;
	}

	/**
	 * 提交问题答案
	 */
	private void submitQuestionAnswer() {
		// 获取答案实体
		PopQuestionAnswerModel data = getAnswer();
		// Blocks input with a submitting message until onNetworkResult receives the
		// submitSingleQuestionAnswer response.
		lockLoadData(getString(R.string.submiting));
		ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, data, mQuestionSourceType, mCurrentQuestionModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Submission requires at least one selected option; an answer-change event must have
			// arrived first.
			if (mAnswerList.size() != 0) {
				submitQuestionAnswer();
			} else {
				ToastUtil.showToast(this, "请选择答案");
			}
			break;
		case R.id.btn_close:
			// After a wrong answer, close returns to the submit area and ends the screen only when
			// no tries remain (0); after a right answer it always closes.
			if (!mIsAnswerRight) {
				setLayoutAnswerVisibility(false);
				if (mTactics == 0) {
					finish();
				}
			} else {
				finish();

			}
			break;
		}
	}

	/**
	 * 获取答案实体对象
	 * 
	 * @return
	 */
	private PopQuestionAnswerModel getAnswer() {
		// 答案列表
		QuizModel currentQuestionModel = mQuestionList.get(mVpContent.getCurrentItem()).getAnswerQuestionDtos();
		String answerId = "";
		// The answered-question id from the previous submission response is sent back; it is empty
		// on the first submission.
		if (mSubmitQuestionAnswerResultData != null) {
			answerId = mSubmitQuestionAnswerResultData.getAnsweredQuestionId();
		}
		mPopQuestionAnswerModel.setAnswerQuestionId(answerId);
		mPopQuestionAnswerModel.setQuestionId(currentQuestionModel.getQuestionId());
		// These answers come from the question model stored by onUserAnswerChangeEvent, not from
		// mAnswerList.
		mPopQuestionAnswerModel.setAnswer(currentQuestionModel.getAnswersResult());
		return mPopQuestionAnswerModel;
	}
}

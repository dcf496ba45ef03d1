/*
 * Shows a paper's questions one per page in a ViewPager, in one of two modes chosen by an intent
 * extra. In exam mode it loads the paper over the network, saves each question's answer as the
 * user leaves that page, and submits the whole paper at the end. In review mode it shows a paper
 * passed in the intent and can open on a chosen question. onCreate wires the views, reads the
 * extras, then either builds the pages at once or waits for onNetworkResult to deliver the paper
 * to showPaper. Answer changes arrive over EventBus into reAnwerList, which is sent and cleared on
 * page change, Next, or opening the answer card.
 */
package com.hb.practice.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.practice.net.model.exam.ExamObjectDtosModel;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.practice.ui.BaseFragmentActivity;
import com.hb.practice.ui.QuizCustomTitleBar;
import com.hb.practice.ui.widget.MyDialog;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PaperCoreActivtiy extends BaseFragmentActivity implements View.OnClickListener {
	
	private Context mContext;
	
	private QuizCustomTitleBar mViewTilte;
	
	private ViewPager mVpContent;
	private BaseFragmentPagerAdapter mContentAdapter;
	
	private TextView mBtnNext;
	private TextView mBtnPre;
	
	/**
	 * Both answer-card screens are started with this code, but onActivityResult branches on the
	 * result code, not on this request code.
	 */
	private final int ANSWER_REQUEST_CODE = 100;//查看答题卡
	
	/**
	 * One entry per pager page, in page order, so index i matches fragment i; null until showPaper
	 * runs. Each entry's getBigIndex points into getAnswerQuestionDtos of the paper data.
	 */
	private List<QuestionModel> quiTopTypeModeList;
	
	/** 返回上一个页面的标识 */
	private String mJumpTag = "";
	
	/** 练习跳转用的标量  当从错题本进入 则是QuizModel 当从我的作答历史进入 则是null */
	private QuizModel jumpQuizModel;
	
	/** 在我的作答历史和错题本页面跳进来才会有答案 */
	private GetPaperResultData getPaperResultData;
	
	private String examRoundId = "";// 阶段考试ID

	private String courseId = "";// 课程ID

	private String examName = "";// 标题

	/** 回复的实体 */
	private ReplyDto replyDto;

	private String mObjectDtos = "";// 练习传递过来的数据

	/**
	 * Read only when the jump tag names LookAnswerCardActivity; it stays 0 otherwise, and only 1
	 * makes showPaper jump to a question.
	 */
	private int jumpTagNum;
	
	/**
	 * Default true is kept when the intent carries no exam-state extra.
	 */
	private boolean mIsExam = true; // 是否考试页面
	
	/**
	 * getSingleResult uses this to find the page just left: after a forward move that page is
	 * current-1, after a backward move it is current+1.
	 */
	private boolean mNextOrPre = true; //向右滑动=true 向左滑动=false;
	
	/**
	 * Holds the latest non-empty answer set posted for a question that has not yet been sent; it
	 * is cleared after each subSingleQuestion call.
	 */
	private List<String> reAnwerList = new ArrayList<String>();
	
	/**
	 * Last selected page, starting at 0; onPageSelected compares the new position with it to get
	 * the swipe direction.
	 */
	private int mCurrentIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practice_papercore);
		
		// Order matters: initControl reads both the views found here and the extras read by
		// getBundleData.
		findControl();
		
		getBundleData();
		
		initControl();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in findControl, so events stop reaching a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Only the first key-down event acts, so holding Back does not open several dialogs; the
		// event is consumed in both modes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!mIsExam) {
				onBack();
			} else {
				showBackDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void findControl() {
		// Registered before anything else so that answer-change and submit-success events are
		// received for the whole life of the screen.
		EventBus.getDefault().register(this);
		mViewTilte = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		mBtnNext = (TextView) findViewById(R.id.btn_next);
		mBtnPre = (TextView) findViewById(R.id.btn_pre);
		
		mBtnNext.setOnClickListener(this);
		mBtnPre.setOnClickListener(this);
	}
	
	private void getBundleData() {
		Intent intent = getIntent();
		mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);
		mJumpTag = intent.getStringExtra(".PARAM_JUMP_TAG");
		examName = intent.getStringExtra(".PARAM_EXAMNAME");
		examRoundId = intent.getStringExtra(".PARAM_ROUNDID");
		courseId = intent.getStringExtra(".PARAM_COURSE_ID");
		mObjectDtos = intent.getStringExtra(".PARAM_PRACTICE_OBJECTDTOS");
		
        // The jump-tag extra may be absent, giving null, hence the null check before equals.
        if (mJumpTag != null && mJumpTag.equals(LookAnswerCardActivity.class.getName())) {
        	jumpTagNum = intent.getIntExtra(".PARAM_JUMP_TAG_NUM", 0);
        	getPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
            // The single question model is read only for jumpTagNum 1. Other values leave
            // jumpQuizModel null.
            if (jumpTagNum != 2) {
				if (jumpTagNum == 1) {
					 jumpQuizModel = (QuizModel) intent.getSerializableExtra(".PARAM_SINGLE_MODEL");
				}
			}
		}
	}
	
	private void initControl() {
		mContext = this;
		mViewTilte.setCenterText(examName);
		if (!mIsExam) { // 从我的作答历史和错题本进入 无关闭按钮
			mViewTilte.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		} else {// 考试状态出提示 关闭
			mViewTilte.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.practice_ic_header_close_normal);
		}
		
		mViewTilte.setRightButtonStyle(QuizCustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_CARD,R.drawable.practice_ic_header_answer_card_normal);
		
		mViewTilte.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					if (!mIsExam) { // 关闭界面 不是考试状态
						onBack();
					}else{
						showBackDialog();
					}
				}else if(QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag){
					showAnswerCard();
				}
			}
		});
		
		// The adapter starts empty; pages are added only in showPaper, once paper data exists.
		mContentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);
		//当ViewPager被启用时，实现滑动事件监听
		mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				
				// An equal or lower position counts as a backward move: from page 3, selecting 2
				// gives false and selecting 4 gives true.
				if (position <= mCurrentIndex) {
					mNextOrPre = false;
				}else {
					mNextOrPre = true;
				}
				mCurrentIndex = position;
				if (mIsExam) {
					// The pending answers belong to the page just left, so they are sent with
					// isCurrent false before the list is cleared.
					if (reAnwerList.size() > 0) {
						subSingleQuestion(false);
						reAnwerList.clear();
					}
					// With 5 pages, position 3 gives 4 < 5 and keeps the next label; position 4 is
					// the last page and shows the submit label.
					if ((1+position) < mContentAdapter.getCount()) {
						mBtnNext.setText(getString(R.string.next_quiz));
					}else {
						mBtnNext.setText(getString(R.string.now_submit));
					}
				}
				
				initButtonState(position);
				
			}
			
		});
		if (!mIsExam) {// 从我的作答历史和错题本进入 不是考试模式
			showPaper();
		} else {  //从练习进入的模式
			ArrayList<ExamObjectDtosModel> list = new ArrayList<ExamObjectDtosModel>();
			// With no object list extra, one item is sent, carrying the course id and type "1";
			// otherwise the extra is parsed as a JSON array.
			if (mObjectDtos == null || mObjectDtos.equals("")) {
	            ExamObjectDtosModel item = new ExamObjectDtosModel();
	            item.setObjectId(courseId);
	            item.setType("1");
				list.add(item);
			} else {
				list = (ArrayList<ExamObjectDtosModel>) JSON.parseArray(mObjectDtos, ExamObjectDtosModel.class);
			}
			lockLoadData("正在努力加载中...");
			ExamInterface.fetchForExam(mHandlerNetwork, examRoundId, list);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A plain RESULT_OK from a child screen closes this one too, passing RESULT_OK up;
		// AnswerCardActivity.REQUEST_CODE returned as a result code means a question was picked on
		// the card.
		switch (resultCode) {
		case Activity.RESULT_OK:// 从单个页面返回过来
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case AnswerCardActivity.REQUEST_CODE:  //从答题卡返回的
			QuizModel quizModel = (QuizModel) data.getSerializableExtra(".PARAM_SINGLE_MODEL");
			String questionId = quizModel.getQuestionId();  //跳转到该题
			Log.d("1511", "id>>>>"+questionId);
			
			// The loop does not stop on a match, so the last matching page wins: if pages 3, 4 and
			// 5 share the matched parent, the pager goes to 5. With no match it goes to page 0.
			int targetIndex = 0;
			for (int i = 0; i < quiTopTypeModeList.size(); i++) {
				if (questionId.equals(getPaperResultData.getAnswerQuestionDtos().get(quiTopTypeModeList.get(i).getBigIndex()).getQuestionId())) { // 综合题的子题页按父题匹配
					targetIndex = i;
				}
			}
			
			mVpContent.setCurrentItem(targetIndex);
			initButtonState(mVpContent.getCurrentItem());
			break;
		default:
			break;
		}
	}
	
	@Override 
	public void onClick(View v) {
	
		// Clicks do nothing until paper data has been loaded or passed in.
		if (getPaperResultData == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.btn_pre) { // 上一题
			setPreButton(true);
			setNextButton(true);
			
			int current = mVpContent.getCurrentItem();
			// On the first page the click only disables the previous button.
			if ((current - 1) < 0) {
				setPreButton(false);
			}else {
				mVpContent.setCurrentItem(current - 1);
			}
			
			if (quiTopTypeModeList != null && quiTopTypeModeList.size() > 1) {
				mBtnNext.setText(getString(R.string.next_quiz));
			}
		} else if (id == R.id.btn_next) {// 下一题或提交
			
			// With a single page the previous button stays as it was.
			if (1 != mContentAdapter.getCount()) {
				setPreButton(true);
			}
			setNextButton(true);
			
			// The button's shown label decides the action: only the submit label triggers the full
			// submission.
			if (!mBtnNext.getText().toString().equals(getString(R.string.now_submit))) {
				if (mIsExam) {
					// The page has not moved yet, so the pending answer is taken from the current
					// page; clearing it here keeps onPageSelected from sending it again after
					// setCurrentItem.
					if (reAnwerList.size() > 0) { // 答案
						subSingleQuestion(true);
						reAnwerList.clear();
					}
				}
				
				int index = mVpContent.getCurrentItem();
				mVpContent.setCurrentItem(index +1);
				
				// index is the page before the move. With 5 pages, index 2 moves to 3 and 3 < 4
				// keeps the next label; index 3 moves to the last page, giving the submit label in
				// exam mode or a disabled button in review mode.
				if ((1+index) < mContentAdapter.getCount() - 1) {
					mBtnNext.setText(getString(R.string.next_quiz));
				}else {  //最后一题
					if (!mIsExam) {
						mBtnNext.setText(getString(R.string.next_quiz));
						setNextButton(false);
					}else {
						mBtnNext.setText(getString(R.string.now_submit));
						setNextButton(true);
					}
				}
			} else {
				submitAllAnswer();
			}
		}
	}

	/**
	 * 初始化当前"下一题或提交"按钮的状态
	 */
	private void initButtonState(int position) {
		// Middle pages enable both buttons and the first page disables only the previous button.
		if ((position + 1) < mContentAdapter.getCount()) { // 不是最后一题
			if ((position - 1) >= 0) {  //不是第一题
				setPreButton(true);
				setNextButton(true);
			}else { //是第一题
				setPreButton(false);
				setNextButton(true);
			}
			
		} else {// 最后一题
			
			// In this branch the condition holds only when there is one page, which has no
			// previous page.
			if ((position + 1) == mContentAdapter.getCount() && mContentAdapter.getCount() == 1) {
				setPreButton(false);
			}else {
				setPreButton(true);
			}
	
			setNextButton(false);
			// On the last page the next button stays enabled in exam mode, where it acts as
			// submit.
			if (mIsExam || mBtnNext.getText().toString().equals(getString(R.string.now_submit))) {// 如果是考试
				setNextButton(true);
			}
		}
	}

	private void showPaper() {
		// Without paper data or a page list no pages are built and the buttons are not updated.
		if (getPaperResultData == null) {
			return;
		}
		quiTopTypeModeList = getPaperResultData.getQuiTopTypeModeList();
		if (quiTopTypeModeList == null) {
			return;
		}

		int testSize = quiTopTypeModeList.size();
		// Setting the limit to the page count keeps every question fragment alive, so none is
		// rebuilt while paging.
		mVpContent.setOffscreenPageLimit(testSize);  //获取所有试卷内的题目
		for (int i = 0; i < testSize; i++) {
			PaperQuestionFragment fragment = new PaperQuestionFragment();
			fragment.setTarget(quiTopTypeModeList.get(i), mIsExam, !mIsExam);
			
			mContentAdapter.addTab(fragment);
		}
		
		// A one-question exam shows the answer-card label instead of the next label.
		if (testSize == 1 && mIsExam) {
			mBtnNext.setText(getString(R.string.my_answer_card));
		}else {
			mBtnNext.setText(getString(R.string.next_quiz));
		}

		if (!mIsExam) { //从我的作答历史和错题本进入
			if (jumpTagNum == 1) {  //从错题本进入 
				
				String questionId = jumpQuizModel.getQuestionId();  //跳转到该题
				
				int targetIndex = 0;
				// Same search as in onActivityResult. jumpQuizModel is set only when jumpTagNum is
				// 1, which is exactly the case checked here.
				for (int i = 0; i < quiTopTypeModeList.size(); i++) {
					if (questionId.equals(getPaperResultData.getAnswerQuestionDtos().get(quiTopTypeModeList.get(i).getBigIndex()).getQuestionId())) { // 综合题的子题页按父题匹配
						targetIndex = i;
					}
				}
				
				mVpContent.setCurrentItem(targetIndex);
			}
		}
		// Sets the buttons for the page shown first, which is page 0 unless the jump above moved
		// it.
		initButtonState(mVpContent.getCurrentItem()); //检测当前页面  
	}
	

	/**
	 * 得到考试结果
	 * 
	 * @param result
	 */
	private void onGetPaperResult(ResultObject result) {
		// On failure the server message is shown and the screen closes.
		if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
			getPaperResultData = ResultObject.getData(result,GetPaperResultData.class);
			showPaper();
		} else {
			ToastUtil.showToast(this, result.getHead().getMessage());
			finish();
		}
	}
	
	/**
	 * 单题保存回调
	 */
	@Subcriber(tag = ".PRACTISE_QUESTION_ANSWER_CHANGE")
	private void saveSingleResult(QuestionModel queModel) {
		// An empty answer set is ignored, so clearing all choices leaves the previous pending
		// answers and answered flag in place.
		if (queModel.getAnswerQuestionDtos().getAnswersResult().size()>0) {
			if (reAnwerList.size() > 0) {
				reAnwerList.clear();
			}
			reAnwerList.addAll(queModel.getAnswerQuestionDtos().getAnswersResult());
			// Marks the question's entry, found through getBigIndex, as answered; isCompleteExam
			// reads these flags.
			getPaperResultData.getAnswerQuestionDtos().get(queModel.getBigIndex()).setAnwerHistory(true); // 综合题的父题也算已作答
			// Replaces the current page's entry with the posted model, so the event is taken to
			// come from the page on screen.
			quiTopTypeModeList.set(mVpContent.getCurrentItem(), queModel);
		}
	}
	

	/**
	 * 单题提交获取
	 * @param isCurrent
	 */
	private void subSingleQuestion(boolean isCurrent){
		// Sends one question's answers through the shared network handler; the reply arrives as
		// subQuizAns in onNetworkResult.
		AnswerItemModel answer = getSingleResult(isCurrent);
		if (answer != null) {
			ExamInterface.subQuizAns(mHandlerNetwork, answer);
		}
	}
	
	/**
	 * 单题处理
	 * @param isCurrent true为当前题目，false为滑动前的题目
	 * @return
	 */
	private AnswerItemModel getSingleResult(boolean isCurrent) {
		
		AnswerItemModel answerModel = new AnswerItemModel();
		QuestionModel questionModel = null;
		
		if (quiTopTypeModeList == null) return answerModel;
		
		// Example: moving forward from page 2 to 3 sets mNextOrPre true, so index is 3 - 1 = 2,
		// the page just left.
		if (!isCurrent) {
			int innerSize = quiTopTypeModeList.size(); //所有题目总数
			int index;  //当前题目的根据滑动方向而改变的实际位置
			if (!mNextOrPre) {
				index = mVpContent.getCurrentItem() + 1;
			}else {
				index = mVpContent.getCurrentItem() - 1;  //之前的题目
			}
			
			// An index outside the list leaves questionModel null, so an answer model with no
			// fields set is returned.
			if (index < 0 || index >= innerSize) {
				
			}else {
				questionModel = quiTopTypeModeList.get(index);
			}
		}else {
			questionModel = quiTopTypeModeList.get(mVpContent.getCurrentItem());  //是当前题目本身
		}
		
		if(questionModel == null){
			return answerModel;
		}
		
		if (getPaperResultData != null) {
			answerModel.setAnswerExamPaperId(getPaperResultData.getAnswerExamPaperId()); //试卷ID
		}
		
		answerModel.setIndex(questionModel.getSubQuestionIndex()); //试题的INDEX
		answerModel.setSubIndex(questionModel.getBigIndex());
		answerModel.setSubmitType(questionModel.getType());
		// The answers attached are whatever reAnwerList holds at this moment.
		answerModel.setAnswersResult(reAnwerList); //当前选择的答案
		return answerModel;
	}

	/**
	 * 查看答题卡
	 */
	private void showAnswerCard() {
		if (getPaperResultData == null) {
			return;
		}
		
		if (mIsExam) { //判断是否是考试状态
			
			// Pending answers for the page on screen are sent before leaving for the card.
			if (reAnwerList.size() > 0) {  //单题提交有数据
				subSingleQuestion(true); //当前选择的答案进行保存或者提交
				reAnwerList.clear(); //清空
			}

			if (getPaperResultData != null) { 
				Intent intent = new Intent(this,AnswerCardActivity.class);
				intent.putExtra(".PARAM_EXAMNAME", examName);
				intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
				startActivityForResult(intent, ANSWER_REQUEST_CODE);
			}
			
		} else {
			// Review mode opens the read-only card, passing the paper data, exam name, paper id
			// and practice info id.
			Intent intent = new Intent(this,LookAnswerCardActivity.class);
			intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
			intent.putExtra(".PARAM_JUMP_TAG", 3);
			intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
			intent.putExtra(".PARAM_EXAMNAME", examName);
			intent.putExtra(".PARAM_PAPERID", getPaperResultData.getAnswerExamPaperId());
            intent.putExtra(".PARAM_CURRENT_PRACTICE_INFOID", getPaperResultData.getCurrentPractiseAnswerInfoId());
			startActivityForResult(intent, ANSWER_REQUEST_CODE);
		}
		
	}

	/**
	 * 显示退出的对话框
	 */
	private void showBackDialog() {
		MyDialog.showConfirmDialog(this, null, "确定退出课后测验吗？", getResources().getString(R.string.cancel), getResources().getString(R.string.practice_exit), new MyDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				// Case 0 only closes the dialog; case 1 closes it and leaves, and only when the
				// dialog was still showing.
				switch (which) {
				case 0:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case 1:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						onBack();
					}
					break;

				default:
					break;
				}
			}
		});
	}

	private void onBack() {
		finish();
	}

	/** 总实体的保存提交 */
	private void subAllAnswerModel() {
		if (getPaperResultData == null) {
			return;
		}
		
		// Each top-level question becomes one Questions entry carrying its id and answers.
		replyDto = new ReplyDto();
		List<Questions> listModel = new ArrayList<Questions>();
		
		List<QuizModel> quizAnswers = getPaperResultData.getAnswerQuestionDtos();
		replyDto.setAnswerExamPaperId(getPaperResultData.getAnswerExamPaperId());
		
		// The full submission is built from getAnswerQuestionDtos, not from the per-page question
		// list; both hold the same QuizModel objects (GetPaperResultData.getQuiTopTypeModeList).
		for (int i = 0; i < quizAnswers.size(); i++) {  //全部题目的提交
			Questions questions = new Questions();
			questions.setQuestionId(quizAnswers.get(i).getQuestionId());
			questions.setAnswersResult(quizAnswers.get(i).getAnswersResult());
			// Type 6 questions carry their sub-questions' answers as nested entries built from
			// getSubQuestionBase.
			if (quizAnswers.get(i).getQuestionType() == 6) { // 综合题：子题答案随交卷一并提交
				List<Questions> subReplies = new ArrayList<Questions>();
				for (QuizModel sub : quizAnswers.get(i).getSubQuestionBase()) {
					Questions subReply = new Questions();
					subReply.setQuestionId(sub.getQuestionId());
					subReply.setAnswersResult(sub.getAnswersResult());
					subReplies.add(subReply);
				}
				questions.setReplyDtos(subReplies);
			}
			listModel.add(questions);
		}
		replyDto.setQuestions(listModel);
		
		lockLoadData("提交中");
		ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
	}

	/**
	 * 提交总试卷
	 */
	private void submitAllAnswer() {
		// Completeness is judged only by the answered flags set in saveSingleResult; an incomplete
		// paper needs a second confirmation.
		if (isCompleteExam(getPaperResultData)) {
			subAllAnswerModel();
		} else {
			MyDialog.showConfirmDialog(this, null, "您还有题目未做完，确定交卷吗？", getResources().getString(R.string.cancel), getResources().getString(R.string.now_submit), new MyDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					switch (which) {
					case 0:
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						break;
					case 1:
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// Unlike case 0, submission here happens even if the dialog had already
						// closed.
						subAllAnswerModel();
						break;

					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * 检查所有的题目是否完成
	 * 
	 * @param resultPaper
	 * @return
	 */
	private boolean isCompleteExam(GetPaperResultData resultPaper) {
		// An empty question list counts as complete; every entry is checked and a single
		// unanswered one makes the result false.
		boolean isComplete = true;
		for (int i = 0; i < resultPaper.getAnswerQuestionDtos().size(); i++) {
			if (!resultPaper.getAnswerQuestionDtos().get(i).isAnwerHistory()) {
				isComplete = false;
			}
		}
		return isComplete;
	}

	private void getAnwerResultData(ResultObject result) {
		if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
			ToastUtil.showToast(this, "提交成功"); // 先提示：ToastUtil 不给正在关闭的页面显示
			// Every subscriber to this tag receives the event, including
			// onSubmitQuestionAnswerSuccess in this activity.
			EventBus.getDefault().post(new Object(), ".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS");
			// After a successful submit the user is sent to the read-only card for this paper, and
			// this screen closes.
			Intent intent = new Intent(this, LookAnswerCardActivity.class);
			intent.putExtra(".PARAM_EXAM_STATE", false);
			intent.putExtra(".PARAM_EXAMNAME", examName);
            if (getPaperResultData != null) {
                intent.putExtra(".PARAM_PAPERID", getPaperResultData.getAnswerExamPaperId());
            }
            intent.putExtra(".PARAM_CURRENT_PRACTICE_INFOID", getPaperResultData.getCurrentPractiseAnswerInfoId());
			startActivity(intent);
			onBack();
		} else {
			ToastUtil.showToast(this, result.getHead().getMessage());
		}
	}
	
	@Subcriber(tag = ".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS")
	private void onSubmitQuestionAnswerSuccess(Object obj) {
		onBack();
	}

	@Override
	protected void onNetworkResult(int tag, Object result) {
		// Null results are ignored; per-question save replies are dropped, and other tags show the
		// server message when they carry a ResultObject.
		if (result != null) {
			switch (tag) {
			case NetworkMsg.fetchForExam:
				onGetPaperResult((ResultObject) result);
				break;
			case NetworkMsg.subExamAnwer:
				getAnwerResultData((ResultObject) result);
				break;
			case NetworkMsg.subQuizAns:
				break;

			default:
				if (result instanceof ResultObject) {
					ToastUtil.showToast(this, ((ResultObject) result).getHead().getMessage());
				}
				break;
			}
		}
	}
	
	/**
	 * Enabled state and background colour change together: gray when disabled, blue when enabled;
	 * setPreButton does the same for the previous button.
	 */
	private void setNextButton(boolean state) {
		mBtnNext.setEnabled(state);
		if (!state) {
			mBtnNext.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}else {
			mBtnNext.setBackgroundColor(getResources().getColor(R.color.common_blue));
		}
	}
	
	private void setPreButton(boolean state) {
		mBtnPre.setEnabled(state);
		if (!state) {
			mBtnPre.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}else {
			mBtnPre.setBackgroundColor(getResources().getColor(R.color.common_blue));
		}
	}
	
	
	
}

/*
 * Shows the result of an exam paper for the training class whose id arrives in the intent extra
 * "trainingClassId", and lets the student apply to restudy that class. onCreate binds the views
 * and reads the id, then initData locks the screen and requests the result. Replies come back
 * through onNetworkResult, which routes them by flag to the result handler or the restudy handler.
 * The restudy button asks for confirmation in a dialog before it sends a second request with the
 * same class id. The title-bar back button posts a ".BACK_EXAM_RESULT_PAGE" event before
 * finishing.
 */
package com.hb.weex.ui.exam;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.interfaces.ExamInterface;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.exam.GetExamPaperResultModel;
import com.hb.weex.net.model.exam.GetStudyAgainResultModel;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.CustomTitleBar;
import com.hb.weex.util.DialogUtil;
import com.hb.weex.util.FormaterUtil;
import com.hb.weex.util.ToastUtil;

import org.android.eventbus.eventbus.EventBus;

public class ExamPaperResultctivity extends BaseFragmentActivity implements View.OnClickListener {

	private CustomTitleBar mViewTitleBar;

	private TextView mExamScore;
	private TextView mExamTotalScore;
	private TextView mAnswerTime;
	private TextView mExamHours;
	private TextView mExamRemainder;
	private TextView mTotalScore;
	private Button mSureBtn;

	/**
	 * Initial title-bar text, replaced by the paper name once a successful result arrives.
	 */
	private String mTitle = "";

	/**
	 * Null if the intent lacks the extra; it is sent unchanged with both requests.
	 */
	private String mTrainingClassId;

	private RelativeLayout layoutStudyAgain;
	private RelativeLayout layoutSuccess;
	private Button sureApply;

	private void getBundleData() {
		this.mTrainingClassId = getIntent().getStringExtra("trainingClassId");
	}

	private String getRestExamCount(GetExamPaperResultModel gpermodel) {
		// An allowed count of -1 shows the unlimited label; otherwise the remaining count is shown
		// as text, so a count of 2 becomes "2".
		if (gpermodel.getAllowExamCount() == -1) {
			return "不限次数";
		}

		return "" + gpermodel.getRestExamCount();
	}

	private void initControl() {
		mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
		mExamScore = (TextView) findViewById(R.id.exam_score);
		mExamTotalScore = (TextView) findViewById(R.id.exam_total_score);
		mAnswerTime = (TextView) findViewById(R.id.answer_time);
		mExamHours = (TextView) findViewById(R.id.exam_hour);
		mExamRemainder = (TextView) findViewById(R.id.exam_remainder);
		mTotalScore = (TextView) findViewById(R.id.exam_totalscore);

		mSureBtn = (Button) findViewById(R.id.btn_sure);
		mSureBtn.setOnClickListener(this);

		layoutStudyAgain = (RelativeLayout) findViewById(R.id.layout_study_again);
		layoutSuccess = (RelativeLayout) findViewById(R.id.layout_study_again_success);
		sureApply = (Button) findViewById(R.id.study_again_sure);
		sureApply.setOnClickListener(this);
	}

	private void initData() {
		mViewTitleBar.setCenterText(mTitle);
		mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);

		mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					// The payload carries no data; the string tag is what names the event.
					Object obj = new Object();
					EventBus.getDefault().post(obj , ".BACK_EXAM_RESULT_PAGE");
					finish();
				} else if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {

				}
			}
		});

		// The screen is locked before the request. The reply comes back through onNetworkResult
		// with flag NetworkMsg.getExamPaperResult.
		lockLoadData();
		ExamInterface.getExamPaperReSult(this.mHandlerNetwork, this.mTrainingClassId);
	}

	private void onGetExamPaperResult(ResultObject robj) {
		if (robj.getHead().getCode() == ResultObject.CODE_SUCCED) {
			GetExamPaperResultModel gpermodel = ResultObject.getData(robj, GetExamPaperResultModel.class);
			// Missing data on a success code returns silently and leaves the views unchanged.
			if (gpermodel == null)
				return;

			mViewTitleBar.setCenterText(gpermodel.getName());
			mExamScore.setText(FormaterUtil.transOnePoint(gpermodel.getScore()));
            mExamTotalScore.setText(getResources().getString(R.string.exam_total, FormaterUtil.transOnePoint(gpermodel.getTotalScore())));
			mAnswerTime.setText(gpermodel.getAnswerPaperUseTime());
            mExamHours.setText(getResources().getString(R.string.exam_length, "" + gpermodel.getExamTimeLength()));
			mExamRemainder.setText(getRestExamCount(gpermodel));
			double totalScore = gpermodel.getTotalScore();
			// The same total score is shown a second time in another view, here followed by the
			// points unit.
			mTotalScore.setText(FormaterUtil.transOnePoint(totalScore) + "分");

			boolean hasStudyAgain = gpermodel.isHasStudyAgain();
			int examStatus = gpermodel.getExamStatus();
			// The restudy panel appears only when restudy is offered and the exam status is 1, and
			// in that case the success panel is hidden. Otherwise only the restudy panel is
			// hidden, and the success panel keeps its current visibility.
			if (hasStudyAgain && examStatus == 1) {
				layoutStudyAgain.setVisibility(View.VISIBLE);
				layoutSuccess.setVisibility(View.GONE);
			} else {
				layoutStudyAgain.setVisibility(View.GONE);
			}

		} else {
			//操作失败
			ToastUtil.showToast(this, robj.getHead().getMessage());
		}
	}

	private void onGetStudyAgainResult(ResultObject robj) {
		// Unlocking comes first, so the screen is released on failure codes and missing data as
		// well as on success.
		unLockLoadData();
		if (robj.getHead().getCode() == ResultObject.CODE_SUCCED) {
			GetStudyAgainResultModel model = ResultObject.getData(robj, GetStudyAgainResultModel.class);
			if (model == null)
				return;

			boolean success = model.isSuccessful();
			// On success the success panel replaces the restudy panel; on failure only the success
			// panel is hidden, and the restudy panel keeps its state.
			if (success) {
				//重学成功了
				layoutSuccess.setVisibility(View.VISIBLE);
				layoutStudyAgain.setVisibility(View.GONE);
			} else {
				//重学失败

				layoutSuccess.setVisibility(View.GONE);
			}
		} else {
			//操作失败
			ToastUtil.showToast(this, robj.getHead().getMessage());
		}
	}

	@Override
	protected void onNetworkResult(int flag, Object result) {
		// Null results are ignored. Any other result is cast to ResultObject, and flags other than
		// getExamPaperResult and getStudyAgainResult are dropped.
		if (result == null) {
			return;
		}

		ResultObject robj = (ResultObject) result;

		switch (flag) {
			case NetworkMsg.getExamPaperResult:
				onGetExamPaperResult(robj);
				break;
			case NetworkMsg.getStudyAgainResult:
				onGetStudyAgainResult(robj);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_result);
		initControl();
		// getBundleData must run before initData, because initData sends mTrainingClassId in its
		// request; initControl must run before both so that initData can use the title bar.
		getBundleData();
		initData();

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sure:
				// The confirm button only closes the screen, without posting the back event that
				// the title-bar back button sends.
				finish();
				break;
			case R.id.study_again_sure:
				DialogUtil.showDialogPromt(this, "重学提示", "重学培训班将 清空本班已有学习记录\n（无需重新选课）、考试成绩。\n是否确认重学当前培训班？", new DialogUtil.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int position) {
						// Position 0 locks the screen and requests restudy with an empty last
						// argument; the reply arrives with flag getStudyAgainResult.
						if (position == 0) {//是
							lockLoadData();
							ExamInterface.getStudyAgainResult(mHandlerNetwork, mTrainingClassId , "");
						} else if (position == 1) {//否
							// Position 1 returns here, so the dismiss call below is reached for
							// position 0 and for any other position.
							return;
						}
						dialog.dismiss();
					}
				});
				break;
		}
	}
}

/*
 * Displays the monitoring agreement in a WebView in one of two modes from the "type" extra: 0 only
 * views it, and 1 requires reading before moving on. onCreate reads the extra, binds the views,
 * then requests the agreement for the current user under a loading lock. The reply arrives through
 * onNetworkResult, which releases the lock and loads the returned HTML. In mode 1 a ten-second
 * countdown keeps the read button disabled, then reports the agreement as read and enables the
 * button, which opens DatumPhotographActivity. Leaving through back or the title bar's left button
 * posts a back event in mode 1.
 */
package com.hb.prefakestudy.ui.monitor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.prefakestudy.R;
import com.hb.prefakestudy.net.interfaces.DatumPhotoInterface;
import com.hb.prefakestudy.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.prefakestudy.net.model.datumPhoto.RuleModel;
import com.hb.paper.ui.BaseActivity;
import com.hb.prefakestudy.ui.QuizCustomTitleBar;

import org.android.eventbus.eventbus.EventBus;

/**
 * 监控协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener{
	private QuizCustomTitleBar mCustomTitleBar;
	private WebView mAgreementWeb;
	private CountDownTimer countDownTimer;
	private Button mReadBtn;
	private int type; //0--查看  1--选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		// type must be set before initView and initData, since both branch on it.
		getIntentData();
        initView();
		initData();

    }

	private void getIntentData() {
		type = getIntent().getIntExtra("type",0);
	}

	/**
	 * 处理协议内容的请求结果
	 */
	private void onGetRule(ResultObject result) {
    	// The lock is released for every result code, so the loading dialog closes even when the
    	// request did not succeed.
    	unLockLoadData();
		if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
			RuleModel model = ResultObject.getData(result, RuleModel.class);
			// loadData renders the returned string itself as HTML rather than navigating to it.
			mAgreementWeb.loadData(model.getProtocolUrl(),"text/html; charset=UTF-8",null);
			// The countdown starts only once the content has been loaded.
			if (type == 1){
				startTime();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mCustomTitleBar.setCenterText("监控拍摄协议");
		if (type == 1){
			// Shows the starting value 10 before the timer exists, matching the ten-second
			// countdown.
			mReadBtn.setText(getResources().getString(R.string.read_cound_down,10));
		}
		lockLoadData("加载中......");
		DatumPhotoInterface.getRule(mHandlerNetwork, PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo().getUserId());

		mCustomTitleBar.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG tag) {
				if (tag == QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON){
					onBack();
				}
			}
		});
    }


	private void initView() {
        mCustomTitleBar = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mReadBtn = (Button) findViewById(R.id.read_btn);
		mAgreementWeb = (WebView) findViewById(R.id.agreement_webview);

		if (type == 1){
			mReadBtn.setVisibility(View.VISIBLE);
			mReadBtn.setOnClickListener(this);
		}

		// Mixed-content mode exists only from API 21; allowing it lets HTTP resources load inside
		// HTTPS content.
		if (Build.VERSION.SDK_INT >= 21) {
			mAgreementWeb.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it goes through onBack, which also posts the event in mode 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回
	 */
	private void onBack() {
		if(type == 1){
			// Posted under the ".PAGER_BACK" tag so subscribers to that tag learn that the user
			// went back.
			EventBus.getDefault().post("back",".PAGER_BACK");
		}
		finish();
	}


	/**
	 * 标记用户已阅读协议
	 */
	private void setReadAgreement() {
		DatumPhotoInterface.setProtoStatus(mHandlerNetwork,PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo().getUserId());
	}

	private void startTime() {
		// Ticks each second for 10 seconds; e.g. 7400 ms left shows 7, because of integer
		// division.
		countDownTimer = new CountDownTimer(10000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mReadBtn.setText(getResources().getString(R.string.read_cound_down,millisUntilFinished/1000));
				mReadBtn.setEnabled(false);
			}

			@Override
			public void onFinish() {
				// The read status is sent when the countdown ends, not when the button is pressed,
				// and its reply is ignored in onNetworkResult.
				setReadAgreement();
				mReadBtn.setText(getResources().getString(R.string.complete_read_agrement));
				mReadBtn.setEnabled(true);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the views of a destroyed Activity.
		if (countDownTimer != null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onNetworkResult(int what, Object obj) {
		// A null payload skips handling entirely, including the unlock in onGetRule.
		if (obj != null){
			switch (what){
				case NetworkMsg.GET_RULE:
					onGetRule((ResultObject) obj);
					break;
				case NetworkMsg.SET_PROTOL_STATUS:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Reachable only in mode 1, where the listener is set, and only after the countdown
		// enables the button.
		if (v.getId() == R.id.read_btn) {
			startActivity(new Intent(AgreementActivity.this ,DatumPhotographActivity.class));
			finish();
		}
	}

}

/*
 * Shows a countdown clock in a title bar and reports each tick to an optional listener. startTime
 * records the total seconds and the start time, draws once and posts MyRunnable on a Handler. Each
 * run of MyRunnable calls setContent, which works out the remaining time from the wall clock,
 * shows it between leftText and rightText, and posts the runnable again every 500 ms until the
 * time reaches zero. stopTime removes the pending runnable. setLimitWith narrows the view so it
 * fits between the side views of a QuizCustomTitleBar.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.practice.ui.QuizCustomTitleBar;

public class PaperCoreTitleCenterView extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Length of the countdown in seconds, set by startTime and passed to the listener on every
	 * tick.
	 */
	private int mTotalSecond = 0;
	private Handler mHandler;
	private MyRunnable mRunnable;
	/**
	 * Wall-clock start in milliseconds. The remaining time is computed from it on each tick rather
	 * than counted down, so a late tick does not make the clock drift.
	 */
	private long mStartTime;
	private TextView mTvClock;

	private String leftText;
	private String rightText;

	private OnTimeChangeListner mTimeLs;

	public PaperCoreTitleCenterView(Context context) {
		super(context);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	// Shows the remaining time and returns false once it has run out
	private boolean setContent() {
		int leftTime = getLeftTime();
		// For example, 3725 s left gives hours 1, minutes (3725 - 3600) / 60 = 2 and seconds 5.
		// With %d and no padding this shows as "1:2:5".
		int hours = leftTime / 3600;
		int minutes = (leftTime - hours * 3600) / 60;
		int seconds = leftTime - hours * 3600 - minutes * 60;
		String text = String.format("%s %d:%d:%d %s", leftText, hours, minutes, seconds,
				rightText);
		mTvClock.setText(text);
		if (mTimeLs != null) {
			mTimeLs.onChanged(this.mTotalSecond, leftTime);
		}
		// Returning false stops MyRunnable from posting again. The listener still gets this last
		// call with leftTime 0.
		return leftTime != 0;
	}

	public int getElapsedTime() {
		// Unlike getLeftTime this value is not capped and keeps growing after the countdown has
		// ended.
		return (int) ((System.currentTimeMillis() - this.mStartTime) / 1000L);
	}

	public int getLeftTime() {

		long elapsedSeconds = (System.currentTimeMillis() - this.mStartTime) / 1000L;

		int leftSeconds = (int) (mTotalSecond - elapsedSeconds);
		// Capped at 0 so the clock never shows a negative time, and reaching 0 is what ends the
		// ticking.
		return leftSeconds >= 0 ? leftSeconds : 0;
	}

	private void initView(Context context) {
		this.mRunnable = new MyRunnable();
		// A Handler made this way posts to the looper of the constructing thread, so the ticks
		// that write mTvClock run on that thread.
		this.mHandler = new Handler();
		LayoutInflater.from(context).inflate(
				R.layout.practice_papercore_titlecenter, this);
		this.mTvClock = ((TextView) findViewById(R.id.tv_clock));
	}

	public void onClick(View view) {
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public void setLimitWith(final QuizCustomTitleBar titleBar) {
		// The 100 ms delay lets the title bar be measured first, because unmeasured views report
		// width 0. For example, a 1080 px bar with sides of 200 and 150 px gives 1080 - 2 * 200 =
		// 680 px. getLayoutParams must be non-null, so the view needs a parent by then.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				int sideWidth = Math.max(titleBar.getLeftView().getMeasuredWidth(),
						titleBar.getRightView().getMeasuredWidth());
				int width = titleBar.getMeasuredWidth() - sideWidth*2;

				getLayoutParams().width = width;
				setLayoutParams(getLayoutParams());
			}

		}, 100L);
	}

	public void setOnTimeChangeListner(
			OnTimeChangeListner listener) {
		this.mTimeLs = listener;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public void setText(CharSequence text) {
		this.mTvClock.setText(text);
	}

	public void startTime(int totalSecond) {
		this.mTotalSecond = totalSecond;
		this.mStartTime = System.currentTimeMillis();
		// Each call posts one more runnable. Without stopTime in between, an earlier chain keeps
		// ticking alongside the new one.
		this.mHandler.postDelayed(this.mRunnable, 500L);
		// Draws at once so the clock appears before the first 500 ms tick. leftText and rightText
		// should be set before this, or String.format prints them as "null".
		setContent();
	}

	public void stopTime() {
		try {
			this.mHandler.removeCallbacks(this.mRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class MyRunnable implements Runnable {
		private MyRunnable() {
		}

		public void run() {
			if (PaperCoreTitleCenterView.this.setContent()) {
				mHandler.postDelayed(mRunnable, 500L);
			}
		}
	}

	public interface OnTimeChangeListner {
		public abstract void onChanged(int totalSecond, int leftSecond);
	}
}

/*
 * Title-bar countdown clock that shows the remaining time as HH:MM:SS between a left and a right
 * label. startTime records the wall-clock start and the total seconds, draws once straight away,
 * and schedules MyRunnable, which redraws through setContent every 500 ms and stops rescheduling
 * once getLeftTime reaches 0. Each redraw reports total and remaining seconds to an optional
 * OnTimeChangeListner. stopTime removes pending redraws, and setLimitWith sizes the view from a
 * QuizCustomTitleBar's measured side views.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.ui.QuizCustomTitleBar;

/**
 * 考试标题剩余时间
 */
public class PaperCoreTitleCenterView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * A single runnable instance, so removeCallbacks in stopTime finds every pending post of it.
	 */
	private MyRunnable mRunnable;

	private int mTotalSecond = 0;

	private ImageView mImgClock;

	private TextView mTvClock;

	/**
	 * Wall-clock start in milliseconds; the remaining time is recomputed from it on each tick
	 * rather than by counting ticks, so late handler runs do not make the clock drift.
	 */
	private long mStartTime;
	private Handler mHandler;
	private OnTimeChangeListner mTimeLs;

	/**
	 * Printed with %s around the time, so a label that was never set appears as the text null.
	 */
	private String leftText, rightText;

	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			if (setContent()) {
				// Polling every 500 ms keeps each change of the shown second within about half a
				// second of the real one.
				mHandler.postDelayed(mRunnable, 500);
			}
		}
	}

	public PaperCoreTitleCenterView(Context context) {
		super(context);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PaperCoreTitleCenterView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Pads to at least two digits: 5 becomes 05, while 123 stays 123.
	 */
	private String format(int value) {
		String text = String.format("%d", value);
		if (text.length() <= 1) {
			text = "0" + text;
		}
		return text;
	}

	private void initView(Context context) {
		mRunnable = new MyRunnable();
		mHandler = new Handler();

		LayoutInflater.from(context).inflate(R.layout.papercore_time_titlecenter, this);
		mTvClock = (TextView) findViewById(R.id.tv_clock);
		mImgClock = (ImageView) findViewById(R.id.img_clock);
	}

	// 设置文本，返回是否还有剩余时间
	private boolean setContent() {
		int left = getLeftTime();
		// Example: left 3725 gives hour 1, minute 2 and second 5, shown as 01:02:05.
		int hour = left / 3600;
		int minute = (left - hour * 3600) / 60;
		int second = left - hour * 3600 - minute * 60;

		String hourText = format(hour);
		String minuteText = format(minute);
		String secondText = format(second);

		String text = String.format("%s %s:%s:%s %s", leftText, hourText, minuteText,
				secondText, rightText);
		mTvClock.setText(text);

		if (mTimeLs != null) {
			mTimeLs.onChanged(mTotalSecond, left);
		}
		// A false return stops MyRunnable from posting itself again.
		return left != 0;
	}

	public interface OnTimeChangeListner {
		public void onChanged(int total, int curr);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 获取正计时时间
	 */
	public int getElapsedTime() {
		// Seconds since startTime; before startTime is called mStartTime is 0, so the count runs
		// from the epoch.
		return (int) ((System.currentTimeMillis() - mStartTime) / 1000);
	}

	/**
	 * 计算剩余时间
	 * 
	 * @return 剩余秒数
	 */
	public int getLeftTime() {
		long cur = System.currentTimeMillis();
		long diff = (cur - mStartTime) / 1000;
		// Clamped at 0 so the display never goes negative after the time runs out.
		int left = (int) (mTotalSecond - diff);
		left = left < 0 ? 0 : left;
		return left;
	}

	/**
	 * 是否显示图标
	 */
	public void setImageVisibility(Boolean isShow) {
		if (!isShow) {
			mImgClock.setVisibility(View.GONE);
		} else {
			mImgClock.setVisibility(View.VISIBLE);
		}

	}

	public void setLeftText(String s) {
		leftText = s;
	}

	/***
	 * 设置自身的宽度为父视图的宽度 - (左右中较宽者的两倍)
	 *
	 * @param titleBar
	 */
	public void setLimitWith(final QuizCustomTitleBar titleBar) {
		// Delayed 100 ms so the title bar and its side views have been measured. Example: a 1080
		// bar with sides 150 and 200 gives 1080 - 2 * 200 = 680. This view must already have
		// layout params.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int left = titleBar.getLeftView().getMeasuredWidth();
				int right = titleBar.getRightView().getMeasuredWidth();
				int sideWidth = Math.max(left, right);
				int width = titleBar.getMeasuredWidth() - sideWidth * 2;
				getLayoutParams().width = width;
				PaperCoreTitleCenterView.this
						.setLayoutParams(getLayoutParams());
			}
		}, 100);
	}

	public void setOnTimeChangeListner(OnTimeChangeListner ls) {
		mTimeLs = ls;
	}

	public void setRightText(String s) {
		rightText = s;
	}

	public void setText(CharSequence text) {
		mTvClock.setText(text);
	}

	public void setTextColor(int color) {
		mTvClock.setTextColor(color);
	}

	public void startTime(int second) {
		mTotalSecond = second;
		mStartTime = System.currentTimeMillis();
		// The tick is delayed while setContent draws right away, so the first value appears
		// without waiting.
		mHandler.postDelayed(mRunnable, 500);
		setContent();
	}

	public void stopTime() {
		try {
			mHandler.removeCallbacks(mRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

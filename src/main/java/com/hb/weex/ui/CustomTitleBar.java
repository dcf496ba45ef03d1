/*
 * Title bar with a centred title and left and right buttons, each shown either as an icon or as
 * text. initView inflates three layouts and hands them to the base bar; until it has run the view
 * fields are null, and the setters that check them do nothing. Clicks on either left view report
 * CHILD_LEFT_BUTTON, and clicks on either right view report CHILD_RIGHT_BUTTON, to one optional
 * listener. setCenterText can cap the title width after layout so it stays centred between the
 * side slots.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.weex.R;

public class CustomTitleBar extends BaseTitleBar implements View.OnClickListener {

	public enum STYLES_LEFT_BUTTON {
		TYPE_TEXT, TYPE_BACK, TYPE_MENU, TYPE_CLOSE, TYPE_TRAIN_BACK
	} // 类型

	/**
	 * Single listener; setting a new one replaces the old, and null turns click reporting off.
	 */
	private OnTitleClickListener mLsOnTitleClick;

	public enum STYLES_RIGHT_BUTTON {
		TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE, TYPE_CARD, TYPE_SELECT, TYPE_COLLECT, TYPE_EXAM_CONDITION
	}// 0文本 1 完成 2 搜索

	private TextView mTVCenterTitle, mTVRight, mTVLeft;
	private ImageView mImgRight, mImgLeft;
	private View mRightView;

	// 左侧新消息，是否显示
	private View mViewNewMessageLeft;

	public enum TITLE_CHILDVIEW_FLAG {
		CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
	}

	// 左右键点击接口定义
	public interface OnTitleClickListener {
		void onClick(View v, TITLE_CHILDVIEW_FLAG nFlag);
	}

	public CustomTitleBar(Context context) {
		super(context);
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void onTitleClick(View v, TITLE_CHILDVIEW_FLAG eFlag) {
		if (mLsOnTitleClick != null) {
			mLsOnTitleClick.onClick(v, eFlag);
		}
	}

	public String getRightButtonText() {
		// Returns an empty string before the right text view exists.
		return (mTVRight != null) ? mTVRight.getText().toString() : "";
	}

	// 子类可覆写该函数，但必须调用super.initView(context);
	@Override
	protected void initView(Context context) {
		super.initView(context);

		setDefaultView(context);
	}

	@Override
	public void onClick(View v) {
		// The icon and text of a side share one flag, so the listener can tell them apart only
		// through v.
		int id = v.getId();
		switch (id) {
		case R.id.btn_header_left: // 左键
		case R.id.btn_header_left_text: // 左键
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
			break;
		case R.id.btn_header_right: // 右键
		case R.id.btn_header_right_text: // 右键
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
			break;
		}
	}

	public void setCenterText(CharSequence text) {
		setCenterText(text, true);
	}

	public void setCenterText(CharSequence text, boolean adjust) {
		mTVCenterTitle.setText(text);

		if (adjust) {
			// Posted so the sizes are read after the next layout pass, when measured widths are
			// known.
			mTVCenterTitle.post(new Runnable() {
				@Override
				public void run() {
					int maxLRWidth = Math.max(getLeftRoot().getMeasuredWidth(),
							getRightRoot().getMeasuredWidth());
					if (mTVCenterTitle != null) {
						// The wider side is reserved on both sides to keep the title centred; e.g.
						// bar 1080, left 150, right 200 gives max 200, so the title is limited to
						// 1080 - 400 = 680.
						int maxWidth = CustomTitleBar.this.getMeasuredWidth()
								- 2 * maxLRWidth;
						mTVCenterTitle.setMaxWidth(maxWidth);
					}
				}
			});
		}
	}

	protected void setDefaultView(Context context) {
		// Inflated without a parent; the base bar's setters place each view.
		mTVCenterTitle = (TextView) mInflater.inflate(
				R.layout.custom_titlebar_center, null);
		setCenterView(mTVCenterTitle);

		View viewLeft = mInflater.inflate(R.layout.custom_title_left, null);
		mImgLeft = (ImageView) viewLeft.findViewById(R.id.btn_header_left);
		mTVLeft = (TextView) viewLeft.findViewById(R.id.btn_header_left_text);
		mViewNewMessageLeft = viewLeft.findViewById(R.id.custom_header_msg);
		setLeftView(viewLeft);
		mImgLeft.setOnClickListener(this);
		mTVLeft.setOnClickListener(this);

		mRightView = mInflater.inflate(R.layout.custom_title_right, null);
		mImgRight = (ImageView) mRightView.findViewById(R.id.btn_header_right);
		mTVRight = (TextView) mRightView.findViewById(R.id.btn_header_right_text);
		setRightView(mRightView);
		mImgRight.setOnClickListener(this);
		mTVRight.setOnClickListener(this);
	}

	public void setLeftButtonStyle(STYLES_LEFT_BUTTON type) {
		if ((mImgLeft == null) || (mTVLeft == null)) {
			return;
		}

		// Both views are hidden first, so styles without a case (TYPE_CLOSE, TYPE_TRAIN_BACK)
		// leave the left side empty.
		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);

		switch (type) {
		case TYPE_BACK:
			mImgLeft.setImageResource(R.drawable.ic_header_back);
			mImgLeft.setVisibility(View.VISIBLE);
			break;
		case TYPE_MENU:
			mImgLeft.setImageResource(R.drawable.ic_header_menu);
			mImgLeft.setVisibility(View.VISIBLE);
			break;
		case TYPE_TEXT:
			mTVLeft.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The style argument is not used: this overload always shows the given image and hides the
	 * text.
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON type, int resId) {
		if ((mImgLeft == null) || (mTVLeft == null)) {
			return;
		}

		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);
		mImgLeft.setImageResource(resId);
		mImgLeft.setVisibility(View.VISIBLE);
	}

	public void setLeftButtonText(CharSequence text) {
		if (mTVLeft != null) {
			mTVLeft.setText(text);
			// An empty String disables the text view so it cannot be clicked; any other text
			// enables it again.
			if (text.equals("")) {
				mTVLeft.setEnabled(false);
			} else {
				mTVLeft.setEnabled(true);
			}
		}
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		mLsOnTitleClick = listener;
	}

	public void setPageTitle(CharSequence text) {
		setCenterText(text, true);
	}

	public void setPageTitle(CharSequence text, boolean adjust) {
		setCenterText(text, adjust);
	}

	public void setRightButtonStyle(STYLES_RIGHT_BUTTON type) {
		if ((mImgRight == null) || (mTVRight == null)) {
			return;
		}

		// Only DELETE, REFRESH, SEARCH and TEXT have cases; any other style leaves both right
		// views hidden.
		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);

		switch (type) {
		case TYPE_DELETE:
			mImgRight.setImageResource(R.drawable.ic_header_del);
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_REFRESH:
			mImgRight.setImageResource(R.drawable.ic_header_refresh);
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_SEARCH:
			mImgRight.setImageResource(R.drawable.ic_header_search);
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_TEXT:
			mTVRight.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * As with the left overload, type is not used and the image always shows.
	 */
	public void setRightButtonStyle(STYLES_RIGHT_BUTTON type, int resId) {
		if ((mImgRight == null) || (mTVRight == null)) {
			return;
		}

		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);
		mImgRight.setImageResource(resId);
		mImgRight.setVisibility(View.VISIBLE);
	}

	public void setRightButtonText(CharSequence text) {
		if (mTVRight != null) {
			mTVRight.setText(text);
			if (text.equals("")) {
				mTVRight.setEnabled(false);
			} else {
				mTVRight.setEnabled(true);
			}
		}
	}

	/**
	 * Shows or hides the whole right slot, icon and text together; setDefaultView must have run
	 * first, as mRightView is not null-checked.
	 */
	public void setRightViewVisibility(int visibility) {
		mRightView.setVisibility(visibility);
	}

	/**
	 * 左侧消息标记，是否显示
	 * 
	 * @param isShow
	 *            true：显示; false：不显示
	 */
	public void setShowNewMessageLeft(boolean isShow) {
		if (mViewNewMessageLeft != null) {
			if (isShow) {
				mViewNewMessageLeft.setVisibility(View.VISIBLE);
			} else {
				mViewNewMessageLeft.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Builds a title bar on top of QuizBaseTitleBar with a centered title, a left slot holding an icon
 * or text plus a new-message marker, and a right slot holding an icon or text. The base class
 * calls initView, which leads to setDefaultView. That method inflates the three parts, hands them
 * to setCenterView, setLeftView and setRightView, and registers this class as click handler for
 * the four buttons. Clicks are mapped by view id to a left or right flag and forwarded to the
 * single OnTitleClickListener, if one is set. Each style setter hides both widgets of its side,
 * then shows the one the style needs.
 */
package com.hb.prefakestudy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.paper.ui.QuizBaseTitleBar;
import com.hb.prefakestudy.R;

/**
 * 带图片的标题栏
 */
public class QuizCustomTitleBar extends QuizBaseTitleBar implements
		View.OnClickListener {

	/**
	 * Left-slot styles: TYPE_BACK and TYPE_MENU show the icon with a fixed drawable, and TYPE_TEXT
	 * shows the text view.
	 */
	public static enum STYLES_LEFT_BUTTON {
		TYPE_TEXT, TYPE_BACK, TYPE_MENU,
	}

	public static enum STYLES_RIGHT_BUTTON {
		/**
		 * Right-slot styles; TYPE_FINISH and TYPE_CARD have no case in setRightButtonStyle, so
		 * choosing them leaves both right widgets hidden.
		 */
		TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE, TYPE_CARD,
	}

	/**
	 * Tells the listener which side was tapped, whether the click landed on the icon or on the
	 * text view of that side.
	 */
	public static enum TITLE_CHILDVIEW_FLAG {
		CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
	}

	public interface OnTitleClickListener {
		void onClick(View v, TITLE_CHILDVIEW_FLAG tag);
	}

	/**
	 * Only one listener is kept: a later setOnTitleClickListener replaces the earlier one, and
	 * while it is null clicks do nothing.
	 */
	private OnTitleClickListener mLsOnTitleClick;
	private ImageView mImgLeft;
	private ImageView mImgRight;
	private TextView mTVLeft;
	private TextView mTVRight;
	private TextView mTVCenterTitle;
	private View mViewNewMessageLeft;

	public QuizCustomTitleBar(Context context) {
		super(context);
	}

	public QuizCustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuizCustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void onTitleClick(View v, TITLE_CHILDVIEW_FLAG tag) {
		if (mLsOnTitleClick != null) {
			mLsOnTitleClick.onClick(v, tag);
		}
	}

	public String getRightButtonText() {
		// Before setDefaultView has run the field is null, so an empty string is returned instead.
		if (mTVRight == null) {
			return "";
		}
		return mTVRight.getText().toString();
	}

	@Override
	protected void initView(Context context) {
		// The base setup runs first because setDefaultView inflates through the inherited
		// mInflater.
		super.initView(context);
		setDefaultView(context);
	}

	@Override
	public void onClick(View v) {
		// The icon and the text of a side map to the same flag, and any other id is ignored.
		int id = v.getId();
		if (id == R.id.btn_header_left || id == R.id.btn_header_left_text) {
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
		} else if (id == R.id.btn_header_right || id == R.id.btn_header_right_text) {
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
		}
	}

	/**
	 * Defaults to limiting the title width so it stays clear of the side slots.
	 */
	public void setCenterText(CharSequence textTitle) {
		setCenterText(textTitle, true);
	}

	public void setCenterText(CharSequence textTitle, boolean isShowFullTitle) {
		mTVCenterTitle.setText(textTitle);
		if (isShowFullTitle) {
			// Posted so the widths are read after layout, when the measured sizes are set.
			mTVCenterTitle.post(new Runnable() {
				@Override
				public void run() {
					// Reserves the wider side slot on both sides so the title stays centered; e.g.
					// bar 720, left 120, right 160 gives 720 - 2*160 = 400 pixels.
					int maxMeasuredWidth = Math.max(getLeftRoot().getMeasuredWidth(), getRightRoot().getMeasuredWidth());
					if (mTVCenterTitle != null) {
						int maxWidth = getMeasuredWidth() - (maxMeasuredWidth * 2);
						mTVCenterTitle.setMaxWidth(maxWidth);
					}
				}
			});
		}
	}

	protected void setDefaultView(Context context) {
		// The center layout's root must be a TextView, since it is cast directly.
		mTVCenterTitle = (TextView) mInflater.inflate(R.layout.custom_titlebar_center, null);
		setCenterView(mTVCenterTitle);
		View v = mInflater.inflate(R.layout.custom_title_left, null);
		mImgLeft = (ImageView) v.findViewById(R.id.btn_header_left);
		mTVLeft = (TextView) v.findViewById(R.id.btn_header_left_text);
		mViewNewMessageLeft = v.findViewById(R.id.custom_header_msg);
		setLeftView(v);
		// Both icon and text get the listener, so whichever one a style later shows can be
		// clicked.
		mImgLeft.setOnClickListener(this);
		mTVLeft.setOnClickListener(this);

		v = mInflater.inflate(R.layout.custom_title_right, null);
		mImgRight = (ImageView) v.findViewById(R.id.btn_header_right);
		mTVRight = (TextView) v.findViewById(R.id.btn_header_right_text);
		setRightView(v);
		mImgRight.setOnClickListener(this);
		mTVRight.setOnClickListener(this);

	}

	/**
	 * Returns without change if setDefaultView has not run yet.
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {
		if ((mImgLeft == null) || (mTVLeft == null)) {
			return;
		}
		// Both widgets are hidden first, so only the one the style picks ends up visible.
		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);
		switch (style) {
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

			default:
				break;
		}

	}

	/**
	 * The style argument is not read; the icon is always shown with the given drawable resource.
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style, int resId) {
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
		}
	}

	public void setOnTitleClickListener(OnTitleClickListener lsOnTitleClick) {
		mLsOnTitleClick = lsOnTitleClick;
	}

	/**
	 * Delegates to setCenterText with width limiting on.
	 */
	public void setPageTitle(CharSequence textTitle) {
		setCenterText(textTitle, true);
	}

	public void setPageTitle(CharSequence textTitle, boolean isShowFullTitle) {
		setCenterText(textTitle, isShowFullTitle);
	}

	public void setRightButtonStyle(STYLES_RIGHT_BUTTON style) {
		if ((mImgRight == null) || (mTVRight == null)) {
			return;
		}
		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);
		switch (style) {
			case TYPE_SEARCH:
				mImgRight.setImageResource(R.drawable.ic_header_search);
				mImgRight.setVisibility(View.VISIBLE);
				break;
			case TYPE_DELETE:
				mImgRight.setImageResource(R.drawable.ic_header_del);
				mImgRight.setVisibility(View.VISIBLE);
				break;
			case TYPE_REFRESH:
				mImgRight.setImageResource(R.drawable.ic_header_refresh);
				mImgRight.setVisibility(View.VISIBLE);
				break;
			case TYPE_TEXT:
				mTVRight.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	/**
	 * As in the left variant, the style is not read and the icon shows resId.
	 */
	public void setRightButtonStyle(STYLES_RIGHT_BUTTON style, int resId) {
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
		}
	}

	/**
	 * Toggles the left-slot marker inflated from custom_header_msg, and does nothing before the
	 * left layout exists.
	 */
	public void setShowNewMessageLeft(final boolean isShow) {
		if (mViewNewMessageLeft != null) {
			if (!isShow) {
				mViewNewMessageLeft.setVisibility(View.GONE);
			} else {
				mViewNewMessageLeft.setVisibility(View.VISIBLE);
			}
		}

	}

}

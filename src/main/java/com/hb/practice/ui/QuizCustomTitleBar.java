/*
 * Builds a title bar with a centre title and a left and a right button, each button made of an
 * image view and a text view that are inflated from layouts and handed to the base bar through
 * setCenterView, setLeftView and setRightView. initView runs the base setup and then
 * setDefaultView, and the setters here read the child views that setDefaultView stores, so they
 * only take effect after it has run. A click on either view of a side goes through onClick to a
 * single OnTitleClickListener, tagged with the side that was pressed. The style setters hide both
 * views of a side and then show at most one of them, and setCenterText can cap the title width so
 * the title stays clear of the wider side.
 */
package com.hb.practice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.practice.R;

public class QuizCustomTitleBar extends QuizBaseTitleBar implements View.OnClickListener {
	private TextView mTVCenterTitle;
	private TextView mTVLeft;
	private TextView mTVRight;
	private ImageView mImgRight;
	private ImageView mImgLeft;
	private View mViewNewMessageLeft;
	
	/**
	 * Null until setOnTitleClickListener is called; while it is null, onTitleClick drops every
	 * click.
	 */
	private OnTitleClickListener mLsOnTitleClick;
	
	public QuizCustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public QuizCustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}		
	public QuizCustomTitleBar(Context context) {
		super(context);
		
	}
	
	private void onTitleClick(View clickedView, TITLE_CHILDVIEW_FLAG flagName){
		if(null != mLsOnTitleClick){
			mLsOnTitleClick.onClick(clickedView, flagName);
		}
	}
	
	public String getRightButtonText() {
		// Returns an empty string while setDefaultView has not yet built the right text view.
		if (null == mTVRight) {
			return "";
		}
		return mTVRight.getText().toString();
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		setDefaultView(context);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// The image and the text of a side report the same flag, so the listener can tell them
		// apart only through the passed view. Clicks from any other id are ignored.
		if(id ==  R.id.btn_header_left || id ==  R.id.btn_header_left_text){
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
		}else if(id ==  R.id.btn_header_right || id ==  R.id.btn_header_right_text){
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
		}
	}

	public void setCenterText(CharSequence text) {
		setCenterText(text, true);
	}

	/**
	 * 设置标题文字
	 */
	public void setCenterText(CharSequence text, boolean fitWidth) {
		// mTVCenterTitle is used here without a null check, so this must run after setDefaultView.
		mTVCenterTitle.setText(text);
		
		if(fitWidth){
			// The cap is computed in a posted task, so it reads the measured widths of the bar and
			// both side roots later on the UI thread, not at call time.
			mTVCenterTitle.post(new Runnable() {
				
				@Override
				public void run() {
					int maxWidth = Math.max(getLeftRoot().getMeasuredWidth(), getRightRoot().getMeasuredWidth());
					if(null != mTVCenterTitle){
						// The wider side's width is reserved on both sides to keep the title
						// centred. For example, a bar of 1080 with a left side of 200 and a right
						// side of 150 gives a max of 200 and a title cap of 1080 - 400 = 680.
						int lMaxCenterWidth = getMeasuredWidth() - maxWidth * 2;
						mTVCenterTitle.setMaxWidth(lMaxCenterWidth);
					}
				}
			});
		}
		
	}
	
	protected void setDefaultView(Context context) {
		mTVCenterTitle = (TextView) mInflater.inflate(
				R.layout.practice_custom_titlebar_center, null);
		setCenterView(mTVCenterTitle);

		// 初始默认左边按钮属性
		View leftButtonView = mInflater.inflate(
				R.layout.practice_custom_title_left, null);
		mImgLeft = (ImageView) leftButtonView
				.findViewById(R.id.btn_header_left);
		mTVLeft = (TextView) leftButtonView
				.findViewById(R.id.btn_header_left_text);
		mViewNewMessageLeft = leftButtonView.findViewById(R.id.custom_header_msg);
		setLeftView(leftButtonView);
		// Both the icon and the text of a button send their clicks to onClick, so either one is a
		// tap target.
		mImgLeft.setOnClickListener(this);
		mTVLeft.setOnClickListener(this);

		// 默认右边按钮属性
		View rightButtonView = mInflater.inflate(
				R.layout.practice_custom_title_right, null);
		mImgRight = (ImageView) rightButtonView
				.findViewById(R.id.btn_header_right);
		mTVRight = (TextView) rightButtonView
				.findViewById(R.id.btn_header_right_text);
		setRightView(rightButtonView);
		mImgRight.setOnClickListener(this);
		mTVRight.setOnClickListener(this);
	}

	/**
	 * 设置左边按钮样式
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON styleLeft) {
		// Returns without change before setDefaultView has built the left views.
		if (null == mImgLeft || null == mTVLeft) {
			return;
		}

		// Hiding both views first leaves at most one visible after the switch, whatever the
		// previous style was.
		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);

		switch (styleLeft) {
		case TYPE_BACK:
			mImgLeft.setImageResource(R.drawable.practice_ic_header_back);
			mImgLeft.setVisibility(View.VISIBLE);
			break;
		case TYPE_MENU:
			mImgLeft.setImageResource(R.drawable.practice_ic_header_menu);
			mImgLeft.setVisibility(View.VISIBLE);
			break;
		// The text style shows the text view with whatever setLeftButtonText last set, and the
		// icon stays hidden.
		case TYPE_TEXT:
			mTVLeft.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows resource r in the left icon and hides the text, for icons outside the fixed styles.
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON styleLeft, int r) {
		if (null == mImgLeft || null == mTVLeft) {
			return;
		}

		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);
		
		mImgLeft.setImageResource(r);
		mImgLeft.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 设置左边按钮文字
	 * 
	 * @param text
	 */
	public void setLeftButtonText(CharSequence text) {
		if (null != mTVLeft) {
			mTVLeft.setText(text);
		}
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		mLsOnTitleClick = listener;
	}

	/**
	 * 设置页面标题
	 */
	public void setPageTitle(CharSequence text) {
		setCenterText(text, true);
	}

	/**
	 * 设置页面标题
	 */
	public void setPageTitle(CharSequence text, boolean fitWidth) {
		setCenterText(text, fitWidth);
	}

	/**
	 * 设置右边按钮样式
	 */
	public void setRightButtonStyle(STYLES_RIGHT_BUTTON styleRight) {
		if (null == mImgRight || null == mTVRight) {
			return;
		}

		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);

		// TYPE_FINISH and TYPE_CARD have no case here, so they leave both right views hidden.
		switch (styleRight) {
		case TYPE_SEARCH:
			mImgRight.setImageResource(R.drawable.practice_ic_header_search);
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_DELETE:
			mImgRight.setImageResource(R.drawable.practice_ic_header_del);
			mImgRight.setVisibility(View.VISIBLE);
			break;
		case TYPE_REFRESH:
			mImgRight.setImageResource(R.drawable.practice_ic_header_refresh);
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
     * 自定义右边的样式 根据资源id
     */
	public void setRightButtonStyle(STYLES_RIGHT_BUTTON styleRight,int r) {
		if (null == mImgRight || null == mTVRight) {
			return;
		}

		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);
		
		mImgRight.setImageResource(r);
		mImgRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边按钮文字
	 * 
	 * @param text
	 */
	public void setRightButtonText(CharSequence text) {
		if (null != mTVRight) {
			mTVRight.setText(text);
		}
	}

	/**
	 * 是否显示左边按钮的“新消息”提醒标志
	 * @param show true:显示, false:不显示
	 */
	public void setShowNewMessageLeft(boolean show) {
		// Has no effect before setDefaultView has found the badge view in the left layout.
		if (null != mViewNewMessageLeft) {
			if (!show) {
				mViewNewMessageLeft.setVisibility(View.GONE);
			} else {
				mViewNewMessageLeft.setVisibility(View.VISIBLE);
			}	}
	}
	/**
	 * 左边按钮样式
	 */
	public static enum STYLES_LEFT_BUTTON {
		TYPE_TEXT, TYPE_BACK, TYPE_MENU
	};

	/**
	 * 右边按钮样式
	 */
	public static enum STYLES_RIGHT_BUTTON {
		TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE, TYPE_CARD
	};

	public static enum TITLE_CHILDVIEW_FLAG {
		CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
	}

	/**
	 * 按钮点击处理接口
	 */
	public static interface OnTitleClickListener {
		public void onClick(View v, TITLE_CHILDVIEW_FLAG flag);
	}
	
}

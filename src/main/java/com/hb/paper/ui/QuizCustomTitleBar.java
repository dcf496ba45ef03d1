/*
 * Builds a title bar with a centre title and left and right buttons on top of QuizBaseTitleBar's
 * left, centre and right slots; each side has an image variant and a text variant. initView runs
 * the base setup and then setDefaultView. setDefaultView inflates the three pieces, passes them to
 * the base slots and registers this object as the click listener of every button view. A click on
 * either variant of a side becomes one TITLE_CHILDVIEW_FLAG, which goes to the single
 * OnTitleClickListener given to setOnTitleClickListener. The style setters choose which variant of
 * a side is visible, and setCenterText caps the title's width after layout so it stays centred.
 */
package com.hb.paper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.paper.R;

public class QuizCustomTitleBar extends QuizBaseTitleBar implements View.OnClickListener{
    public static enum STYLES_LEFT_BUTTON{TYPE_TEXT, TYPE_BACK, TYPE_MENU};
    public static enum STYLES_RIGHT_BUTTON{TYPE_TEXT, TYPE_FINISH, TYPE_SEARCH, TYPE_REFRESH, TYPE_DELETE
                                            , TYPE_CARD};
    public static enum TITLE_CHILDVIEW_FLAG {CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON};
    
    /**
     * Receives clicks already sorted by side; view is whichever image or text view was tapped.
     */
    public static interface OnTitleClickListener
    {
    	void onClick(View view, TITLE_CHILDVIEW_FLAG flag);
    }
    
    private TextView mTVCenterTitle;
    
    private ImageView mImgLeft;
    private ImageView mImgRight;
    
    private TextView mTVLeft;
    private TextView mTVRight;
    
    /**
     * Indicator from custom_title_left whose visibility setShowNewMessageLeft switches.
     */
    private View mViewNewMessageLeft;
    
    private OnTitleClickListener mLsOnTitleClick;
    public QuizCustomTitleBar(Context context) {
        super(context);
    }
    
    public QuizCustomTitleBar(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    }
    
    public QuizCustomTitleBar(Context context, AttributeSet attrs, int defStyle)
    {
    	super(context, attrs, defStyle);
    }
    
    /**
     * Clicks are dropped when no listener has been set.
     */
    private void onTitleClick(View v, TITLE_CHILDVIEW_FLAG flag)
    {
    	if (mLsOnTitleClick != null)
    	{
    		mLsOnTitleClick.onClick(v, flag);
    	}
    }
    
    /**
     * Returns an empty string rather than null when the right views have not been inflated yet.
     */
    public String getRightButtonText()
    {
    	if (mTVRight == null)
    		return "";
    	
    	return mTVRight.getText().toString();
    }
    
    @Override
    protected void initView(Context context){
    	// The base setup runs before setDefaultView, which inflates through mInflater and fills
    	// the base slots.
    	super.initView(context);
    	setDefaultView(context);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// The image and the text view of one side report the same flag, so a listener does not
		// need to know which variant is showing.
		if (id == R.id.btn_header_left || id == R.id.btn_header_left_text)
		{
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
		}
		else if (id == R.id.btn_header_right || id == R.id.btn_header_right_text)
		{
			onTitleClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
		}
	}
	
	public void setCenterText(CharSequence text)
	{
		setCenterText(text, true);
	}
	
	/**
	 * When isAdjustSize is true, the width cap is applied later by a posted Runnable, so it reads
	 * the side widths when it runs, not when this method is called.
	 */
	public void setCenterText(CharSequence text, boolean isAdjustSize)
	{
		mTVCenterTitle.setText(text);
		    
	    if (isAdjustSize)
	    {
		    // Keep the title centered by leaving room for the wider of the two side areas on both sides
		    mTVCenterTitle.post(new Runnable(){
				@Override
				public void run() {
					// Example: with a bar 1080 px wide, a left area of 200 and a right area of
					// 150, the larger side is 200 and the title's max width becomes 1080 - 2*200 =
					// 680.
					int maxMeasuredWidth = Math.max(getLeftRoot().getMeasuredWidth(), getRightRoot().getMeasuredWidth());
		    		if (mTVCenterTitle != null)
		    		{
		    			int maxwidth= QuizCustomTitleBar.this.getMeasuredWidth() - 2 * maxMeasuredWidth;
		    			mTVCenterTitle.setMaxWidth(maxwidth);
		    		}
				}});
	    }
	}
	
	protected void setDefaultView(Context context)
	{
		// Views are inflated with a null parent and then handed to the base slots; all later
		// setters use the references kept here.
		mTVCenterTitle = (TextView)mInflater.inflate(R.layout.custom_titlebar_center, null);
		setCenterView(mTVCenterTitle);
		
		View view = mInflater.inflate(R.layout.custom_title_left, null);
		mImgLeft = (ImageView)view.findViewById(R.id.btn_header_left);
		mTVLeft = (TextView)view.findViewById(R.id.btn_header_left_text);
		mViewNewMessageLeft = view.findViewById(R.id.custom_header_msg);
		setLeftView(view);
		mImgLeft.setOnClickListener(this);
		mTVLeft.setOnClickListener(this);
		
		view = mInflater.inflate(R.layout.custom_title_right, null);
		mImgRight = (ImageView)view.findViewById(R.id.btn_header_right);
		mTVRight = (TextView)view.findViewById(R.id.btn_header_right_text);
		setRightView(view);
		mImgRight.setOnClickListener(this);
		mTVRight.setOnClickListener(this);
	}
	
	/**
	 * Both views are hidden first, so at most one is visible after the switch; the text variant
	 * keeps whatever text setLeftButtonText gave it.
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style)
	{
		if (mImgLeft == null || mTVLeft == null)
			return;
		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);
		switch(style)
		{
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
	 * Shows the image variant with any drawable resid instead of a preset icon, and keeps the text
	 * view hidden.
	 */
	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style, int resid)
	{
		if (mImgLeft == null || mTVLeft == null)
			return;
		mImgLeft.setVisibility(View.GONE);
		mTVLeft.setVisibility(View.GONE);
		mImgLeft.setImageResource(resid);
		mImgLeft.setVisibility(View.VISIBLE);
	}

	public void setLeftButtonText(CharSequence text)
	{
		if (mTVLeft != null)
			mTVLeft.setText(text);
	}
	
	public void setOnTitleClickListener(OnTitleClickListener lsTitle)
	{
		this.mLsOnTitleClick = lsTitle;
	}
	
	public void setPageTitle(CharSequence text)
	{
		setCenterText(text, true);
	}
	
	public void setPageTitle(CharSequence text, boolean isAdjustSize)
	{
		setCenterText(text, isAdjustSize);
	}
	
	/**
	 * Uses the same hide-then-show rule as the left side; only TYPE_SEARCH, TYPE_DELETE,
	 * TYPE_REFRESH and TYPE_TEXT make a view visible, and any other style leaves both hidden.
	 */
	public void setRightButtonStyle(STYLES_RIGHT_BUTTON style)
	{
		if (mImgRight == null || mTVRight == null)
			return;
		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);
		switch(style)
		{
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
		}
	}
	
	public void setRightButtonStyle(STYLES_RIGHT_BUTTON style, int resid)
	{
		if (mImgRight == null || mTVRight == null)
			return;
		mImgRight.setVisibility(View.GONE);
		mTVRight.setVisibility(View.GONE);
		mImgRight.setImageResource(resid);
		mImgRight.setVisibility(View.VISIBLE);
	}
	
	public void setRightButtonText(CharSequence text)
	{
		if (mTVRight != null)
			mTVRight.setText(text);
	}

    /**
     * Has no effect if the indicator view was not inflated.
     */
    public void setShowNewMessageLeft(boolean isShow){
        if (mViewNewMessageLeft != null){
            if (!isShow){
                mViewNewMessageLeft.setVisibility(View.GONE);
            } else {
                mViewNewMessageLeft.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * A full-size overlay layout that centers the loading_progress view and shows or hides itself by
 * changing its visibility. A lock only raises the counter from 0 to 1, so one unLockLoadData hides
 * the overlay however many locks came before it. Tapping the overlay hides it unless
 * setBlock(true) was called.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.weex.R;

public class LoadDataProgressView extends RelativeLayout implements View.OnClickListener
{
	private View mView;	
	private TextView mLoadInfo;
	private boolean mIsBlock = false;
	private int mDataLoadLock = 0;
	
	public LoadDataProgressView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public LoadDataProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public LoadDataProgressView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context)
	{
		// This runs before mView is inflated, so the override below only sets this layout's own
		// background to 0.
		setBackgroundColor(0xcc000000);
		
		mView = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
		mView.setBackgroundColor(0x00000000);
		
		mLoadInfo = (TextView)mView.findViewById(R.id.tv_loading_info);
		
		LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns on the CENTER_IN_PARENT rule.
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mView.setLayoutParams(lParams);
		
		addView(mView);
		
		setOnClickListener(this);
	}
	
	public boolean isLockLoadData()
	{
		return mDataLoadLock > 0;
	}
	
	public void lockLoadData()
	{
		lockLoadData("");
	}
	
	public void lockLoadData(String msg)
	{
		if(mDataLoadLock < 0)
		{
			mDataLoadLock = 0;
		}
		
		// The counter is capped at 1: a second lock leaves it at 1.
		if(mDataLoadLock == 0)
		{
			mDataLoadLock ++;
		}
		
		// A null or empty msg keeps the text already shown.
		if(msg != null && !"".equals(msg))
		{
			setMessage(msg);
		}
		
		setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		if(!mIsBlock)
			setVisibility(View.GONE);
	}
	
	/**
	 * Any color is applied to the inner view, and this layout's own background stays 0.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		super.setBackgroundColor(0);
		
		if(mView != null)
		{
			mView.setBackgroundColor(color);
		}
	}
	
	public void setBlock(boolean isBlock)
	{
		mIsBlock = isBlock;
	}
	
	public void setMessage(String message)
	{
		mLoadInfo.setText("");
		mLoadInfo.setText(message);
	}
	
	public void unLockLoadData()
	{
		if(mDataLoadLock > 0)
		{
			mDataLoadLock -= 1;
			
			if(mDataLoadLock == 0)
			{
				setVisibility(View.GONE);
			}
		}
		else
		{
			setVisibility(View.GONE);
		}
	}
}

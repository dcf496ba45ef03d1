/*
 * Abstract title bar that inflates a fixed layout with left, center and right slots and lets
 * callers replace each slot's content. All three constructors call initView, which keeps the
 * inflater and looks up the three slot containers. Every setter empties its slot before filling
 * it. The get*View methods return the slot's first child, or null when the slot is empty. The
 * center setters also give a center-in-parent rule to the RelativeLayout params of the view they
 * return or add.
 */
package com.hb.practice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.practice.R;

public abstract class QuizBaseTitleBar extends RelativeLayout {

	private ViewGroup mAreaLeft;
	private ViewGroup mAreaCenter;
	private ViewGroup mAreaRight;

	
	protected LayoutInflater mInflater;
	
	public QuizBaseTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public QuizBaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuizBaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	protected ViewGroup getCenterRoot() {
		return mAreaCenter;
	}

	public View getCenterView() {
		return getCenterRoot().getChildAt(0);
	}

	protected ViewGroup getLeftRoot() {
		return mAreaLeft;
	}

	public View getLeftView() {
		return getLeftRoot().getChildAt(0);
	}

	protected ViewGroup getRightRoot() {
		return mAreaRight;
	}

	public View getRightView() {
		return getRightRoot().getChildAt(0);
	}

	/**
	 * Called from every constructor, so a subclass override runs before that subclass's own fields
	 * are initialized.
	 */
	protected void initView(Context context) {
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.practice_titlebar, this);
		mAreaLeft = (ViewGroup)findViewById(R.id.area_header_left);
		mAreaCenter = (ViewGroup)findViewById(R.id.area_header_center);
		mAreaRight = (ViewGroup)findViewById(R.id.area_header_right);
	}

	public View setCenterView(int resId) {
		getCenterRoot().removeAllViews();
		// Inflating with a root attaches the layout and returns the root, so centerView is the
		// center container itself.
		View centerView = mInflater.inflate(resId, getCenterRoot());
		if (centerView != null) {
			LayoutParams layoutParams = (LayoutParams) centerView.getLayoutParams();
			if(layoutParams == null){
				// The resource overload defaults to full width, while the View overload below
				// defaults to wrap-content in both directions.
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// The cast assumes the slot's parent is a RelativeLayout.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);// 居中放置
			centerView.setLayoutParams(layoutParams);
		}
		
		return centerView;
	}

	/**
	 * Passing null just empties the center slot.
	 */
	public void setCenterView(View view) {
		getCenterRoot().removeAllViews();
		if (view != null) {
			getCenterRoot().addView(view);
			LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
			if(layoutParams == null){
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);// 居中放置
			view.setLayoutParams(layoutParams);
		}
	}

	public View setLeftView(int resId) {
		getLeftRoot().removeAllViews();
		// Returns the left container itself, since inflating with a root returns that root, not
		// the new content.
		return mInflater.inflate(resId, getLeftRoot());
	}

	/**
	 * A null view just leaves the slot empty.
	 */
	public void setLeftView(View view) {
		getLeftRoot().removeAllViews();
		if (view != null) {
			getLeftRoot().addView(view);
		}
	}

	public View setRightView(int resId) {
		getRightRoot().removeAllViews();
		// Returns the right container, not the inflated content.
		return mInflater.inflate(resId, getRightRoot());
	}

	/**
	 * A null view just leaves the slot empty.
	 */
	public void setRightView(View view) {
		getRightRoot().removeAllViews();
		if (view != null) {
			getRightRoot().addView(view);
		}
	}
}

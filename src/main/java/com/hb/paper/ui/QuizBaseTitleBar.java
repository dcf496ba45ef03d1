/*
 * Abstract title bar that inflates a shared layout into itself and exposes its left, center and
 * right areas as slots for one view each. Every constructor calls initView, so the area fields are
 * set before any getter or setter runs. Each setter empties its area before adding, and each
 * getter returns the area's first child.
 */
package com.hb.paper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hb.paper.R;

/**
 * 标题栏基类
 */
public abstract class QuizBaseTitleBar extends RelativeLayout
{

	protected LayoutInflater mInflater;

	private ViewGroup mAreaLeft; // 左功能区的父控件
	private ViewGroup mAreaCenter; // 中间显示区的父控件
	private ViewGroup mAreaRight; // 右功能区的父控件

	public QuizBaseTitleBar(Context context)
	{
		super(context);
		// initView is called from the constructor, so a subclass override runs before that
		// subclass's own field initializers.
		initView(context);
	}

	public QuizBaseTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public QuizBaseTitleBar(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 获取中间区域的父控件
	 */
	protected ViewGroup getCenterRoot()
	{
		return mAreaCenter;
	}

	/**
	 * 获取位于中间的View
	 */
	public View getCenterView()
	{
		// getChildAt returns null when the area is empty.
		return getCenterRoot().getChildAt(0);
	}

	/**
	 * 获取左边区域的父控件
	 */
	protected ViewGroup getLeftRoot()
	{
		return mAreaLeft;
	}

	/**
	 * 获取位于左边的View
	 */
	public View getLeftView()
	{
		return getLeftRoot().getChildAt(0);
	}

	/**
	 * 获取右边区域的父控件
	 */
	protected ViewGroup getRightRoot()
	{
		return mAreaRight;
	}

	/**
	 * 获取位于右边的View
	 */
	public View getRightView()
	{
		return getRightRoot().getChildAt(0);
	}

	/** 初始化 */
	protected void initView(Context context)
	{
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.titlebar, this);

		mAreaLeft = (ViewGroup) findViewById(R.id.area_header_left);
		mAreaCenter = (ViewGroup) findViewById(R.id.area_header_center);
		mAreaRight = (ViewGroup) findViewById(R.id.area_header_right);
	}

	/**
	 * 设置位于中间的View
	 */
	public View setCenterView(int viewResource)
	{
		getCenterRoot().removeAllViews();
		// With a non-null root, inflate attaches the layout to the center area and returns that
		// area, not the new child, so the centering rule and the return value both apply to the
		// center container itself.
		View customizedView = mInflater.inflate(viewResource, getCenterRoot());
		if (customizedView != null)
		{
			RelativeLayout.LayoutParams lp = (LayoutParams) customizedView.getLayoutParams();
			if(lp == null){
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			customizedView.setLayoutParams(lp);
		}
		return customizedView;
	}

	/**
	 * 设置位于中间的View
	 */
	public void setCenterView(View view)
	{
		getCenterRoot().removeAllViews();
		if (view != null)
		{
			getCenterRoot().addView(view);
			RelativeLayout.LayoutParams lp = (LayoutParams) view
					.getLayoutParams();
			if (lp == null)
			{
				lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			// The centering rule is added to whatever params the view holds after addView, or to
			// new wrap-content params when it holds none.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * 设置位于左边的View
	 */
	public View setLeftView(int viewResource)
	{
		getLeftRoot().removeAllViews();
		// Returns the left area itself, since inflate with a root returns the root; the inflated
		// content starts at child 0 because the area was just emptied.
		return mInflater.inflate(viewResource, getLeftRoot());
	}

	/**
	 * 设置位于左边的View
	 */
	public void setLeftView(View view)
	{
		getLeftRoot().removeAllViews();
		if (view != null)
		{
			// A null view leaves the area empty.
			getLeftRoot().addView(view);
		}
	}

	/**
	 * 设置位于右边的View
	 */
	public View setRightView(int viewResource)
	{
		getRightRoot().removeAllViews();
		// As with the left side, the right area itself is returned, not the inflated child.
		return mInflater.inflate(viewResource, getRightRoot());
	}

	/**
	 * 设置位于右边的View
	 */
	public void setRightView(View view)
	{
		getRightRoot().removeAllViews();
		if (view != null)
		{
			getRightRoot().addView(view);
		}
	}

}

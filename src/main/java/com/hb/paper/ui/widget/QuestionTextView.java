/*
 * A TextView that renders HTML and loads each embedded image through ImageLoader. Each img tag
 * first shows a fixed-size placeholder. When the bitmap arrives, the placeholder's drawable is
 * swapped and sized to the density-scaled bitmap, shrunk to fit the view's inner width, and the
 * text is set again so the layout takes the new size. Parsing waits until the view has a measured
 * width, and a drawable that finishes while the width is still zero schedules a re-parse.
 */
package com.hb.paper.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.image.NinePatchTool;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.hb.paper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionTextView extends TextView {
	
	private int mDefaultImage = R.drawable.questionview_default;
	/**
	 * Placeholder size in pixels until the real image arrives. setImageRect ignores zero for
	 * either side.
	 */
	private int mImageWidth = 150;
	private int mImageHeight = 150;
	private String mContent = "";
	
	/**
	 * Parses mContent at run time, so a delayed run always shows the newest text.
	 */
	private Runnable mSetTextRunnable = new Runnable() {
		
		@Override
		public void run() {
			QuestionTextView.super.setText(Html.fromHtml(mContent, imgGetter, null));
		}
	};
	
	public QuestionTextView(Context context) {
		super(context);
		init(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		setSingleLine(false);
		setMovementMethod(ScrollingMovementMethod.getInstance());
		setGravity(Gravity.LEFT);
	}

	public void setDefaultImageRes(int resId){
		this.mDefaultImage = resId;
	}
	
	/**
	 * @description 图片大小
	 * @param width 图片宽度
	 * @param height 图片高度
	 */
	public void setImageRect(int width, int height){
		if (width != 0) {
			mImageWidth = width;
		}
		if (height != 0) {
			mImageHeight = height;
		}
	}

	
	/**
	 * @description 设置内容
	 * @param content 内容
	 */
	public void setText(String content){
		
		mContent = content;
		
		// Drops a pending parse so that repeated calls lead to at most one deferred parse and one
		// round of image loads.
		removeCallbacks(mSetTextRunnable);
		
		// Before the first measure the width is zero, so parsing is posted to the message queue,
		// giving layout a chance to measure first.
		if (getMeasuredWidth() != 0) {
			super.setText(Html.fromHtml(content, imgGetter, null));
		} else {
			post(mSetTextRunnable);
		}
		
	}
	
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			URLDrawable drawable = new URLDrawable(getContext());
			drawable.setDrawable(getResources().getDrawable(mDefaultImage));
			drawable.setBounds(0, 0, mImageWidth, mImageHeight);
			drawable.mBindView = QuestionTextView.this;
			
			String uri = source;
			// Appends the fixed query, so a.png becomes a.png?tbtId=0&type=Mobile and a.png?x=1
			// becomes a.png?x=1&tbtId=0&type=Mobile.
			if(source.indexOf("?") < 0){
				uri = source + "?tbtId=0&type=Mobile";
			}else{
				uri = source + "&tbtId=0&type=Mobile";
			}
			
			ImageLoader.getInstance().loadImage(uri, 
					ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Log.d("", "onLoadingStarted()");
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					Log.d("", "onLoadingFailed()");
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Log.d("", "onLoadingComplete()");
					drawable.setBitmap(loadedImage);
					// getText() returns a CharSequence, so this calls TextView.setText and
					// reapplies the existing spans without reparsing or reloading. The relayout
					// picks up the drawable's new bounds.
					setText(getText());
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Log.d("", "onLoadingCancelled()");
				}
			});
			
			return drawable;
		}
	};
	
	/**
	 * Placeholder returned to Html that draws whatever mDrawable holds and keeps its bounds in
	 * step through setBounds. As a non-static inner class, the getResources, isShown and
	 * postDelayed calls inside it go to the enclosing view.
	 */
	public class URLDrawable extends BitmapDrawable{
		private Context mContext;
		
		public View mBindView;
		public Drawable mDrawable;
		
		public URLDrawable(Context context){
			mContext = context;
		}
		
		public void setDrawable(Drawable drawable){
			mDrawable = drawable;
			Rect bounds = getBounds();
			// Re-applies the current bounds so the overridden setBounds copies them onto the new
			// drawable.
			setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
		
		@Override
		public void draw(Canvas canvas) {
			if (mDrawable == null) {
				super.draw(canvas);
			} else {
				mDrawable.draw(canvas);
			}
		}
		
		public void setBitmap(Bitmap bitmap){
			mDrawable = NinePatchTool.bitmapToDrawable(mContext, bitmap);
			
			Rect oldBounds = getBounds();
			int left = oldBounds.left;
			int top = oldBounds.top;
			
			float density = getResources().getDisplayMetrics().density;
			
			// For example, a 400x300 bitmap at density 2 gives 800x600.
			int width = (int) (bitmap.getWidth() * density);
			int height = (int) (bitmap.getHeight() * density);
			
			View bindView = mBindView;
			
			// Without a bound view, the new drawable keeps the placeholder bounds.
			if (mBindView == null) return ;
			
			int maxWidth = bindView.getMeasuredWidth() 
					- bindView.getPaddingLeft() 
					- bindView.getPaddingRight();
			
			if (maxWidth != 0) {
				// 超出可用宽度时按比例缩小
				if (width > maxWidth) {
					// Continuing the example with maxWidth 600: height becomes 600*600/800 = 450
					// and width 600, keeping the aspect ratio.
					height = (int) (height * maxWidth * (1.0f) / (bitmap.getWidth() * density));
					width = maxWidth;
				}
				setBounds(left, top, left + width, top + height);
			} else{
				// When the view is shown but unmeasured, the whole content is reparsed after 200
				// ms, which builds fresh drawables and starts new loads. A hidden view just keeps
				// the placeholder bounds.
				if (!isShown()) {
					return ;
				}
				Log.i("", "reloading ...");
				postDelayed(mSetTextRunnable, 200);
			}
		}
		
		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			// mDrawable is null during construction, so this check lets the superclass set bounds
			// before a drawable exists.
			if (mDrawable != null) {
				Rect bounds = getBounds();
				mDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
			}
		}
	}
}

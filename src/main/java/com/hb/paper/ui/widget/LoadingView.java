/*
 * Draws a bitmap centred in the view and spins it in 45-degree steps every 100 ms while the view
 * is shown. onDraw starts the tick loop once, and the Runnable advances the angle and redraws. The
 * loop stops itself when the view is hidden and clears the flag, so the next draw starts it again.
 */
package com.hb.paper.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.paper.R;

public class LoadingView extends View{
	private Bitmap mImgLoading;
	
	private boolean isInLoading;
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
		// The image comes from the src attribute, falling back to ic_loading when none is set.
		mImgLoading = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.LoadingView_src,R.drawable.ic_loading));
		ta.recycle();
		// Without this flag a plain View may skip onDraw, and the spin would never start.
		setWillNotDraw(false);
	}
	
	private Runnable refresh = new Runnable() {
		
		@Override
		public void run() {
			// Steps of 45 land exactly on 360, so the angle cycles through eight positions, one
			// full turn every 800 ms.
			mDegree = mDegree + 45;
			if(mDegree == 360){
				mDegree = 0;
			}
			invalidate();
			
			if (getVisibility() == View.VISIBLE && isShown()) {
				postDelayed(refresh, 100);
			} else {
				isInLoading = false;
			}
		}
	};
	
	private int mDegree = 0;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		
		// For example, a 100-pixel view with a 40-pixel bitmap gives left 30, and the pivot sits
		// at 50, the view's centre.
		int left = (getWidth() - mImgLoading.getWidth()) / 2;
		int top = (getHeight() - mImgLoading.getHeight()) / 2;
		
		matrix.preRotate(mDegree, left + mImgLoading.getWidth() / 2, top + mImgLoading.getHeight() / 2);
		// The bitmap is first moved to the centre of the view, then turned there.
		matrix.preTranslate(left, top);

		canvas.drawBitmap(mImgLoading, matrix, paint);
		
		// isInLoading keeps a single pending tick, because without it every redraw would post
		// another one and speed up the spin.
		if (!isInLoading && isShown()) {
			isInLoading = true;
			postDelayed(refresh, 100);
		}
	}
	
	public void setLoadingRes(int resId){
		this.mImgLoading = BitmapFactory.decodeResource(getResources(), resId);
	}

}

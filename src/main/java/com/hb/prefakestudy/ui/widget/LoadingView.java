/*
 * Draws one bitmap centred in the view and spins it 45 degrees every 100 ms. onDraw starts a
 * single refresh loop, guarded by isInLoading. The loop reposts itself only while the view is
 * shown; otherwise it clears the flag so that the next draw restarts it.
 */
package com.hb.prefakestudy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.prefakestudy.R;

/**
 * 旋转的加载图标
 */
public class LoadingView extends View {

	private Bitmap mImgLoading;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingView);
		int resource = a.getResourceId(R.styleable.LoadingView_src,
				R.drawable.ic_loading);
		a.recycle();
		mImgLoading = BitmapFactory.decodeResource(getResources(), resource);

		setWillNotDraw(false);
	}

	private int mDegree = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();

		Matrix matrix = new Matrix();

		// For example, a 100x100 view with a 40x40 bitmap gives left = top = 30 and a pivot at
		// (50, 50), which is the view's centre.
		int left = (getWidth() - mImgLoading.getWidth()) / 2;
		int top = (getHeight() - mImgLoading.getHeight()) / 2;

		matrix.preRotate(mDegree, left + mImgLoading.getWidth() / 2,
				top + mImgLoading.getHeight() / 2);
		// The bitmap is first moved to the centre of the view, then turned there.
		matrix.preTranslate(left, top);

		canvas.drawBitmap(mImgLoading, matrix, paint);

		if (!isInLoading && isShown()) {
			isInLoading = true;
			postDelayed(refresh, 100);
		}

	}

	private boolean isInLoading;

	private Runnable refresh = new Runnable() {

		@Override
		public void run() {

			mDegree += 45;
			// The angle runs 0, 45, ..., 315 and then back to 0, so a full turn takes eight
			// frames, about 800 ms.
			if (mDegree == 360) {
				mDegree = 0;
			}
			invalidate();

			if (getVisibility() == View.VISIBLE && isShown()) {
				postDelayed(this, 100);
			} else {
				isInLoading = false;
			}
		}
	};

	public void setLoadingRes(int resId) {
		// The new bitmap is used from the next draw, because no redraw is requested here.
		mImgLoading = BitmapFactory.decodeResource(getResources(), resId);
	}

}

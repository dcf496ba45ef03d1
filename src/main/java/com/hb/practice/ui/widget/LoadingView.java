/*
 * Draws a bitmap centred in the view and turns it in 45-degree steps every 100 ms while the view
 * is shown. onDraw starts a self-reposting runnable the first time it draws while shown. The
 * runnable advances the angle and requests a redraw. Once the view is hidden it stops and clears
 * the flag, so the next visible draw starts it again.
 */
package com.hb.practice.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hb.practice.R;

public class LoadingView extends View {
    private Runnable refresh = new Runnable() {
        public void run() {
            // Eight steps of 45 make a full turn, so one revolution takes about 800 ms; the angle
            // goes back to 0 at 360.
            mDegree += 45;
            if (mDegree == 360) {
                mDegree = 0;
            }
            invalidate();
            if (getVisibility() != View.VISIBLE || !isShown()) {
                isInLoading = false;
            }else {
                LoadingView.this.postDelayed(this, 100);
            }

        }
    };

    private Bitmap mImgLoading;
    private int     mDegree      = 0;

    private boolean isInLoading;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image comes from the android:background attribute, with practice_ic_loading as the
        // fallback.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        mImgLoading = BitmapFactory.decodeResource(getResources(),
                typeArray.getResourceId(R.styleable.LoadingView_android_background, R.drawable.practice_ic_loading));
        typeArray.recycle();

        // 去背景,Android才会调用OnDraw
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        Matrix matrix = new Matrix();
        // 设置旋转角度
        int left = (getWidth() - mImgLoading.getWidth()) / 2;
        int top = (getHeight() - mImgLoading.getHeight()) / 2;
        matrix.preRotate(mDegree, left + mImgLoading.getWidth() / 2, top + mImgLoading.getHeight() / 2);
        // The bitmap is first moved to the centre of the view, then turned there.
        matrix.preTranslate(left, top);
        canvas.drawBitmap(mImgLoading, matrix, p);

        // The flag keeps a second runnable chain from starting while one is already running.
        if (!isInLoading && isShown()) {
            isInLoading = true;
            postDelayed(refresh, 100);
        }
    }

    /**
     * The new bitmap appears at the next redraw, such as the next animation step.
     */
    public void setLoadingRes(int resId) {
        mImgLoading = BitmapFactory.decodeResource(getResources(),
                resId);
    }

}

/*
 * Shows HTML question text in a multi-line, scrollable TextView and fetches each embedded image
 * from the network. setText renders the HTML through an image getter. For every img tag the getter
 * returns a fixed-size placeholder drawable and starts an async load. When a bitmap arrives, the
 * drawable takes it and resizes itself to fit the view's content width, and the current text is
 * set again so layout picks up the new size. Rendering waits until the view has a measured width,
 * because the fitting needs it.
 */
package com.hb.practice.ui.widget;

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
import com.hb.practice.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class QuestionTextView extends TextView {

    /**
     * These are the placeholder image and size given to each image before its bitmap arrives, 150
     * by 150 unless changed.
     */
    private int              mDefaultImage = R.drawable.practice_questionview_default;
    private int              mImageWidth   = 150;
    private int              mImageHeight  = 150;

    private String           mContent      = "";
    /**
     * Renders whatever mContent holds when it runs, so a delayed post always uses the latest text.
     */
    private Runnable         mSetTextRunnable = new Runnable() {
                                              @Override
                                              public void run() {
                                                  QuestionTextView.super.setText(Html.fromHtml(mContent, imgGetter, null));
                                              }
                                          };

    public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public QuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 对多行TextView进行了相应的初始化
     * @param context 上下文
     */
    private void init(Context context) {
        this.setSingleLine(false);// 允许多行
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.setGravity(Gravity.LEFT);
    }

    public void setDefaultImageRes(int resId) {
        mDefaultImage = resId;
    }

    public void setImageRect(int width, int height) {
        // A zero keeps the current value, so one side can be changed alone.
        if (width != 0) {
            mImageWidth = width;
        }
        if (height != 0) {
            mImageHeight = height;
        }
    }

    /**
     * This overloads rather than overrides setText(CharSequence); calls that pass a CharSequence
     * skip the HTML rendering.
     */
    public void setText(String str) {
        mContent = str;
        // Drops a render still pending from an earlier call, so an older post cannot run after
        // this one.
        removeCallbacks(mSetTextRunnable);
        // Before the first layout the width is 0 and images could not be fitted, so rendering is
        // deferred by posting it.
        if (getMeasuredWidth() != 0) {
            super.setText(Html.fromHtml(str, imgGetter, null));
        } else {
            post(mSetTextRunnable);
        }
    }

    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            final URLDrawable urlDrawable = new URLDrawable(getContext());
            urlDrawable.setDrawable(getResources().getDrawable(mDefaultImage));

            urlDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
            // 在setBitmap中会利用到
            urlDrawable.mBindView = QuestionTextView.this;

            String url = source;
            // Fixed query parameters are added with ? or & depending on whether the URL already
            // has a query: "a.png" becomes "a.png?tbtId=0&type=Mobile", and "a.png?x=1" becomes
            // "a.png?x=1&tbtId=0&type=Mobile".
            if (url.indexOf("?") < 0) {
                url += "?tbtId=0&type=Mobile";
            } else {
                url += "&tbtId=0&type=Mobile";
            }

            ImageLoader.getInstance().loadImage(url, ImageUtil.getDisplayImageOptions(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Log.d("", "onLoadingStarted()");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.d("", "onLoadingFailed()");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.d("", "onLoadingComplete()");
                    urlDrawable.setBitmap(loadedImage);
                    // getText() is a CharSequence, so this calls TextView.setText(CharSequence)
                    // with the text already parsed; the layout is rebuilt with the new drawable
                    // size without parsing the HTML or fetching the images again.
                    QuestionTextView.this.setText(QuestionTextView.this.getText());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Log.d("", "onLoadingCancelled()");
                }
            });
            return urlDrawable;
        }
    };

    /**
     * 该类用来设置多行TextView中图片的大小
     */
    public class URLDrawable extends BitmapDrawable {

        /** 图片 */
        public Drawable mDrawable;
        /** 绑定TextView */
        public View     mBindView;
        
        private Context mContext;

        /**
         * 构造函数
         * @param context 上下文
         */
        public URLDrawable(Context context) {
            this.mContext = context;
        }

        /** 画图片 */
        @Override
        public void draw(Canvas canvas) {
            if (mDrawable == null) {
                super.draw(canvas);
            } else {
                mDrawable.draw(canvas);
            }
        }

        /**
         * 设置图片
         * @param bitmap 图片
         */
        public void setBitmap(Bitmap bitmap) {
            mDrawable = NinePatchTool.bitmapToDrawable(mContext, bitmap);
            Rect oldBounds = getBounds();
            int left = oldBounds.left;
            int top = oldBounds.top;
            // 获得屏幕的density；
            float density = getResources().getDisplayMetrics().density;
            // 按density计算图片的宽高；
            int width = (int) (bitmap.getWidth() * density);
            int height = (int) (bitmap.getHeight() * density);

            if (mBindView == null) {
                // 如果该view没有绑定；
                return;
            }
            // The limit is the bound view's content width. Example: a 200x100 bitmap at density 2
            // becomes 400x200; with maxWidth 300 the height becomes 200*300/400 = 150 and the
            // width 300, which keeps the aspect ratio.
            int maxWidth = mBindView.getMeasuredWidth() - mBindView.getPaddingLeft() - mBindView.getPaddingRight();
            if (maxWidth == 0) {
                // isShown and postDelayed belong to the enclosing view here; while it is shown but
                // not yet measured, the whole HTML is rendered again 200 ms later, which runs the
                // image getter and its loads again.
                if (!isShown()) {
                    // view 不显示时不重新加载;
                    return;
                }
                Log.i("","reloading ...");
                postDelayed(mSetTextRunnable, 200);
                return;
            }
            
            if (width > maxWidth) {
                // 如果大于该bindView长度，则需要重新调整大小；
                height = (int) (height * maxWidth * 1.0f / (bitmap.getWidth() * density));
                width = maxWidth;
            }

            setBounds(left, top, left + width, top + height);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // Every bounds change is mirrored onto the wrapped drawable, which is what is actually
            // drawn.
            super.setBounds(left, top, right, bottom);
            if (mDrawable != null) {
                Rect oldBounds = getBounds();
                mDrawable.setBounds(oldBounds.left, oldBounds.top, oldBounds.right, oldBounds.bottom);
            }
        }

        /**
         * Reapplies the current bounds to the new drawable; in the image getter this runs before
         * the placeholder size is set, and the later setBounds reaches the drawable through the
         * override.
         */
        public void setDrawable(Drawable drawable) {
            this.mDrawable = drawable;
            Rect oldBounds = getBounds();
            setBounds(oldBounds.left, oldBounds.top, oldBounds.right, oldBounds.bottom);
        }
    }
}

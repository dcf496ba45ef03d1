// Stand-in for the maker's common library question view: a TextView that shows question HTML, turns its
// links into taps reported with the link's href and index, and loads its images through the image loader.
package com.hb.common.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class QuestionTextView extends TextView {

    /** Told which link was tapped: its href and its index among the links (0 first). */
    public interface OnClickListener {
        void onClickHref(String url, int position);
    }

    private OnClickListener mHrefListener;

    public QuestionTextView(Context context) {
        super(context);
    }

    public QuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnClickListener(OnClickListener listener) {
        mHrefListener = listener;
    }

    /** Shows the HTML content. */
    public void setText(String content) {
        Spanned html = Html.fromHtml(content == null ? "" : content, mImageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (int i = 0; i < links.length; i++) {
            final String url = links[i].getURL();
            final int position = i;
            int start = text.getSpanStart(links[i]);
            int end = text.getSpanEnd(links[i]);
            text.removeSpan(links[i]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mHrefListener != null) {
                        mHrefListener.onClickHref(url, position);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (links.length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        super.setText(text);
    }

    private final Html.ImageGetter mImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            final ImageHolder holder = new ImageHolder();
            holder.setBounds(0, 0, 1, 1);
            ImageUtil.initImageLoader(getContext(), null);
            ImageLoader.getInstance().loadImage(source, ImageUtil.getDisplayImageOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage == null) {
                                return;
                            }
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            int max = getWidth() - getPaddingLeft() - getPaddingRight();
                            if (max > 0 && width > max) {
                                height = height * max / width;
                                width = max;
                            }
                            holder.image = new BitmapDrawable(getResources(), loadedImage);
                            holder.image.setBounds(0, 0, width, height);
                            holder.setBounds(0, 0, width, height);
                            // lays the text out again with the image's size
                            QuestionTextView.super.setText(getText());
                        }
                    });
            return holder;
        }
    };

    /** Stands in the text for an image until it has loaded. */
    private static class ImageHolder extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}

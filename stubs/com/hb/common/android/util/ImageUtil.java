// Stand-in for the maker's common library image helper: sets up Universal Image Loader and shows
// images through it.
package com.hb.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public final class ImageUtil {
    private ImageUtil() {
    }

    /** Options for loaded images: cached in memory and on disk. */
    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Sets up the image loader once, with its disk cache in savePath (the loader's default when null). */
    public static synchronized void initImageLoader(Context context, String savePath) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(getDisplayImageOptions());
        if (savePath != null) {
            File dir = new File(savePath);
            if (dir.isDirectory() || dir.mkdirs()) {
                builder.diskCache(new UnlimitedDiskCache(dir));
            }
        }
        ImageLoader.getInstance().init(builder.build());
    }

    /** Shows the image at url in the view; placeholderRes shows while loading, for an empty url and on failure. */
    public static void displayImage(String url, ImageView imageView, int placeholderRes) {
        initImageLoader(imageView.getContext(), null);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(getDisplayImageOptions())
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}

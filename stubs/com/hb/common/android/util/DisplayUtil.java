// Stand-in for the maker's common library display helper: screen size and orientation.
package com.hb.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** The screen's size in pixels as {width, height}. */
    public static int[] getScreenPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Whether the screen is currently in landscape orientation. */
    public static boolean isLandscapeForScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

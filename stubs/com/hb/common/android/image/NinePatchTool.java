// Stand-in for the maker's common library nine-patch helper: turns a bitmap into a drawable.
package com.hb.common.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public final class NinePatchTool {
    private NinePatchTool() {
    }

    /** A NinePatchDrawable when the bitmap carries a nine-patch chunk, else a plain BitmapDrawable. */
    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}

/*
 * Both public methods pass through toJpeg at the same quality. As a result, the decoded bitmap
 * shown on screen carries the same JPEG loss as the Base64 text that is uploaded.
 */
package com.hb.prefakestudy.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 照片与上传文本之间的转换
 */
public class ImageUtils {

    /**
     * JPEG quality on the 0–100 scale of Bitmap.compress. Lowering it shrinks the upload and the
     * preview together.
     */
    private static final int QUALITY = 80;

    /**
     * 图片压成 JPEG 后转为 Base64 文本（上传用）
     */
    public static String bitmapToString(Bitmap bitmap) {
        // NO_WRAP keeps the Base64 text on a single line, with no line breaks inserted into it.
        return Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
    }

    /**
     * 图片压成 JPEG 后再解码，得到与上传内容一致的图片（显示用）
     */
    public static Bitmap bitmapTobitmap(Bitmap bitmap) {
        byte[] bytes = toJpeg(bitmap);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }
}

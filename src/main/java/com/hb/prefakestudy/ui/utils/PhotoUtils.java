/*
 * Reads a photo's EXIF orientation as a number of degrees, and rotates a bitmap by a given number
 * of degrees. A caller can feed the result of readPictureDegree into rotaingImageView.
 */
package com.hb.prefakestudy.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * 照片角度的读取与纠正
 */
public class PhotoUtils {

    /**
     * 读取照片 EXIF 中的旋转角度（0、90、180、270），读不出时为 0；读完关闭流。
     */
    public static int readPictureDegree(InputStream in) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(in);
            // A missing tag reads as ORIENTATION_NORMAL. That value, and every value other than
            // the three rotations (mirrored ones included), leave degree at 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // On a read failure degree stays 0, so the photo is treated as unrotated.
            e.printStackTrace();
        } finally {
            // The close sits in finally, so the stream is closed whether or not reading succeeded.
            // The caller cannot read from it afterwards.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return degree;
    }

    /**
     * 把图片旋转 angle 度
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter true smooths the rotated pixels. For 90 or 270 degrees the width and height swap:
        // for example, a 640x480 photo becomes 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

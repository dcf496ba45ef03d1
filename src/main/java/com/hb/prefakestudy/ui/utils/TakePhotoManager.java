/*
 * takePhoto picks the output file, remembers its Uri and starts the camera. When the result comes
 * back, getimageUri hands that same Uri to the caller, and convertPath turns a file or content Uri
 * into a filesystem path. The Uri lives only in this instance, so the Activity must ask the same
 * manager it used to start the camera.
 */
package com.hb.prefakestudy.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用相机拍照：照片写到 mHeadImageFileParentPath + mCameraImageFileName，
 * 结果由发起的 Activity 在 onActivityResult 中按请求码取回（getimageUri）。
 */
public class TakePhotoManager {

    public String mHeadImageFileParentPath;
    public String mCameraImageFileName = "temp_camera_image.jpg";
    private Uri mImageUri;

    public TakePhotoManager(Activity activity) {
        // The default directory is the external storage root plus the package name. It ends in a
        // separator, so a file name can be appended directly.
        mHeadImageFileParentPath = Environment.getExternalStorageDirectory() + File.separator + activity.getPackageName() + File.separator;
    }

    /**
     * 打开相机，照片存到 parentPath 下的 fileName
     */
    public void takePhoto(Activity activity, String parentPath, String fileName, int requestCode) {
        // getFile creates parentPath if it is missing before the camera writes into it.
        File file = UploadAvatarUtil.getFile(parentPath, fileName);
        // Kept so that getimageUri returns this exact file, even when parentPath differs from
        // mHeadImageFileParentPath.
        mImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照（及裁剪）结果所在的地址
     */
    public Uri getimageUri() {
        // This applies only before any takePhoto call: it falls back to temp_camera_image.jpg in
        // the default directory.
        if (mImageUri == null) {
            mImageUri = Uri.fromFile(new File(mHeadImageFileParentPath, mCameraImageFileName));
        }
        return mImageUri;
    }

    /**
     * 把图片地址转为文件路径，转不了时返回 null
     */
    public String convertPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Asks the resolver for the DATA column only, and the first row's value is taken
                // as the path.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Other schemes, an empty cursor and a failed query all end here.
        return null;
    }
}

/*
 * Lets an activity get a photo path from the camera or from the gallery. showSelectPhotoDialog
 * starts one of two requests under this class's request codes. The activity must pass its results
 * to onActivityResult here, which returns a map holding the path, an empty map on cancel, or null
 * for other request codes. The camera folder and file name fields, takePhoto and convertPath
 * belong to the parent class.
 */
package com.hb.weex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;

/**
 * 页面选择照片：拍照或从相册选择（拍照沿用人脸检测的 TakePhotoManager），
 * 结果由页面的 onActivityResult 交回，得到照片路径。
 */
public class TakePhotoManager extends com.hb.prefakestudy.ui.utils.TakePhotoManager {

	public static final int REQUEST_TAKE_PHOTO = 0x3101;
	public static final int REQUEST_PICK_PHOTO = 0x3102;

	private final Activity mActivity;

	public TakePhotoManager(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * 选择照片来源：拍照 / 相册
	 */
	public void showSelectPhotoDialog() {
		new AlertDialog.Builder(mActivity)
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// Index 0 is the first item, the camera; any other index picks from
							// the gallery.
							takePhoto(mActivity, mHeadImageFileParentPath, mCameraImageFileName, REQUEST_TAKE_PHOTO);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							mActivity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 拍照或选择的结果
	 *
	 * @return 本管理器的请求返回 {path: 照片路径}（取消时无 path），其他请求返回 null
	 */
	public Object onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
			return null;
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		if (resultCode != Activity.RESULT_OK) {
			return result;
		}
		String path = null;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// The data intent is not read for the camera; the path is rebuilt from the same folder
			// and file name that were passed to takePhoto.
			path = new File(mHeadImageFileParentPath, mCameraImageFileName).getAbsolutePath();
		} else if (data != null && data.getData() != null) {
			path = convertPath(context, data.getData());
		}
		if (path != null) {
			result.put("path", path);
		}
		return result;
	}
}

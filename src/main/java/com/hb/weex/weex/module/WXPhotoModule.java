/*
 * Lets Weex JS take or pick a photo and receive its path. selectPhoto stores the callback and
 * shows TakePhotoManager's dialog; the page must forward its activity results to the static
 * onActivityResult, which lets the same manager interpret them and hands the result map to the
 * stored callback.
 */
package com.hb.weex.weex.module;

import android.content.Context;
import android.content.Intent;

import com.hb.weex.util.TakePhotoManager;
import com.hb.weex.util.ToastUtil;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 调用拍照相关
 */
public class WXPhotoModule extends WXBaseModule {


	// 本类自己的实例（基类的 mInstance 是最近创建的任一模块）
	protected static WXBaseModule mInstance;

	/**
	 * Callback from the latest selectPhoto; a new call replaces it.
	 */
	private JSCallback mSelectPhotoCallback;
	protected TakePhotoManager mTakePhotoManager;

	/**
	 * Weex页面统一回调
	 *
	 * @param mContext
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
		try {
			if(mInstance == null || mIsInit == false) {
				return;
			}

			HashMap<String, Object> result = (HashMap<String, Object>)(((WXPhotoModule)mInstance).mTakePhotoManager).onActivityResult(mContext, requestCode, resultCode, data);

			if(result != null && ((WXPhotoModule)mInstance).mSelectPhotoCallback != null) {
				String path = (String)result.get("path");
				if(path != null) {
					result.put("path", String.format("file://%s", path));
				}
				((WXPhotoModule)mInstance).mSelectPhotoCallback.invoke(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, "请确认是否开放权限！");
		}
	}

	/**
	 * 初始化TakePhotoManager
	 *
	 * @return 返回TakePhotoManager实例
	 */
	public TakePhotoManager getTakePhotoManager() {
		if(mTakePhotoManager == null) {
			mTakePhotoManager = new TakePhotoManager(WXPageActivity.getCurrentWxPageActivity());
		}

		return mTakePhotoManager;
	}

	/**
	 * 构造函数
	 *
	 */
	public WXPhotoModule() {
		super();
		mInstance = this;
	}

	/**
	 * 选择拍照文件
	 *
	 * 回调结果中 path 为照片路径
	 * @param callback 是否成功回调函数
	 */
	@JSMethod(uiThread = true)
	public void selectPhoto(final JSCallback callback) {
		mSelectPhotoCallback = callback;
		getTakePhotoManager().showSelectPhotoDialog();
	}
}

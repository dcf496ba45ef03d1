/*
 * Wraps one themed AlertDialog that a caller fills with a layout resource or a ready View, then
 * hands the dialog's Window to a callback for final adjustments. The constructor fixes cancel
 * behaviour once, and each showDialog call stores the callback, shows the dialog, swaps in the
 * content and calls showWindowDetail. While a callback is stored, the back key goes to it instead
 * of closing the dialog. Showing is skipped when the context is one of the app's base activities
 * that is finishing.
 */
package com.hb.paper.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.hb.paper.R;
import com.hb.paper.ui.BaseActivity;
import com.hb.paper.ui.BaseFragmentActivity;

/**
 * @description	自定义dialog显示类
 */
public class CustomDialogView{

	/** 对话框,用于显示自定义窗口*/
	private Dialog dialog = null;
	
	private Context mContext = null;
	
	/**
	 * cancelable is unboxed when passed on, so a null value throws a NullPointerException here.
	 */
	public CustomDialogView(Context context, Boolean cancelable){
	    mContext = context;
	    
		dialog = new AlertDialog(mContext, R.style.style_dialog_info){
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				
				// The callback field is read at key time, so whichever callback the latest
				// showDialog stored receives the key.
				if (keyCode == KeyEvent.KEYCODE_BACK && mInstance != null) {
					mInstance.onKeyDown(keyCode, event);
					// Returning true consumes the back key, so the dialog's own cancel never runs
					// while a callback is stored, even when cancelable is true.
					return true;
				} 
				
				return super.onKeyDown(keyCode, event);
			}
		};
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
	}
	
	public static interface ICustomDialogInterface{
		public void onKeyDown(int keyCode, KeyEvent event);
		public void showWindowDetail(Window win);
	}	

	private ICustomDialogInterface mInstance;
	
	/**
	 * @description 隐藏dialog
	 */
	public void dismissDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * @description 显示创建好的窗体
	 * @param resource 需要显示的layoutId
	 * @param instance 操作的接口，{@link com.hb.paper.ui.widget.CustomDialogView.ICustomDialogInterface }
	 */
	public void showDialog(int resource, ICustomDialogInterface instance){
		
		if(dialog != null || resource != 0){
			if(mContext instanceof BaseFragmentActivity){
				if (((BaseFragmentActivity)mContext).isFinishing()) {
					return ;
				}
			}
			
			if (mContext instanceof BaseActivity) {
				if (((BaseActivity) mContext).isFinishing()) {
					return;
				}
			}
		}else{
			return;
		}
				
		// The callback is stored before showing so back presses during this showing reach it, and
		// it replaces any earlier callback.
		this.mInstance = instance;
		
		// Content is set after show because AlertDialog installs its own layout when it is first
		// created during show, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(resource);
		Window dialogWindow = dialog.getWindow();
		
		if(mInstance != null){
			// The window is passed only after the content is in place, so the callback can size or
			// position the finished dialog.
			mInstance.showWindowDetail(dialogWindow);
		}
		
	}
	
	/**
	 * @description 显示创建好的窗体
	 * @param resView 需要显示的View
	 * @param instance 操作的接口，{@link com.hb.paper.ui.widget.CustomDialogView.ICustomDialogInterface }
	 */
	public void showDialog(View resView, ICustomDialogInterface instance){
		
		if(dialog != null){
			if(mContext instanceof BaseFragmentActivity){
				if (((BaseFragmentActivity)mContext).isFinishing()) {
					return ;
				}
			}
			
			if (mContext instanceof BaseActivity) {
				if (((BaseActivity) mContext).isFinishing()) {
					return;
				}
			}
		}else{
			return;
		}
		
		this.mInstance = instance;
		
		dialog.show();
		dialog.setContentView(resView);
		Window dialogWindow = dialog.getWindow();
		if(mInstance != null){
			mInstance.showWindowDetail(dialogWindow);
		}
		
	}
	
}

/*
 * Returns the screen size in pixels as {width, height}, ordered to match orientation: in landscape
 * the larger side is the width, in portrait the larger side is the height.
 */
package com.hb.weex.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hb.common.android.util.DisplayUtil;

public class ScreenPixelsUtil {

	public static int[] getScreenPixels(Context context){
		int width ;
		int height ;
		
		// Orientation is read before the metrics and decides which side counts as the width.
		boolean isLandscape=DisplayUtil.isLandscapeForScreen(context);
		
		// 获取屏幕的分辨率
		DisplayMetrics dm=new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		height=dm.heightPixels;
		
		// 横屏时宽取较大值，竖屏时宽取较小值
		if(isLandscape){
			if(width > height){
				
			}else{
				// For example, metrics of 1080x1920 while in landscape are swapped to 1920x1080.
				int swap = width;
				width = height;
				height = swap;
			}
		}else{
			if(height > width){
				
			}else{
				int swap = width;
				width = height;
				height = swap;
			}
		}
		
		return new int[]{width,height};
	}
}

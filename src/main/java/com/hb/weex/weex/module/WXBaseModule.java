/*
 * Each construction overwrites the shared static fields, so when a page has several modules only
 * the last one created is held. initModule does nothing here.
 */
package com.hb.weex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 页面模块的基类：记录最近创建的模块（静态方法经由它向页面发送事件）。
 */
public class WXBaseModule extends WXModule {

	/** 最近创建的模块 */
	protected static WXBaseModule mInstance;

	/** 页面的模块是否已创建 */
	protected static boolean mIsInit = false;

	public WXBaseModule() {
		mInstance = this;
		mIsInit = true;
	}

	/**
	 * 页面加载后调用，子类覆写以初始化业务数据
	 */
	@JSMethod(uiThread = true)
	public void initModule() {
	}
}

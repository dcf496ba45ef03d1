/*
 * Hosts a Weex instance that renders index.js from the engine's server host into a full-size
 * container. It creates one module object for each name in the application's Weex module list,
 * each bound to this instance. A static reference to the most recently created or resumed page
 * lets modules and other screens reach it, and onDestroy clears it only if it still points here.
 * refresh re-renders the page and then calls initModule on each WXBaseModule; activity results are
 * passed on to WXPhotoModule.
 */
package com.hb.weex.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.weex.pluginmanager.pluginmanager.PluginEntry;
import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.weex.module.WXBaseModule;
import com.hb.weex.weex.module.WXPhotoModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex 页面宿主：加载 JS 页面，创建 config.xml 中注册的模块，转发页面回调。
 */
public class WXPageActivity extends BaseFragmentActivity {

	/** JS 页面入口 */
	private static final String BUNDLE_NAME = "index.js";

	private static Activity mCurrentWxPageActivity;

	private WXSDKInstance mWXSDKInstance;
	private FrameLayout mContainer;
	private final Map<String, WXModule> mModules = new HashMap<String, WXModule>();

	public static Activity getCurrentWxPageActivity() {
		return mCurrentWxPageActivity;
	}

	public WXSDKInstance getWXSDKInstance() {
		return mWXSDKInstance;
	}

	/**
	 * 页面的模块（按 config.xml 中的名称）
	 */
	public WXModule getModule(String name) {
		return mModules.get(name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpage);
		mContainer = (FrameLayout) findViewById(R.id.wx_container);
		// 模块创建时需要当前页面
		mCurrentWxPageActivity = this;
		mWXSDKInstance = new WXSDKInstance(this);
		createModules();
		refresh();
	}

	private void createModules() {
		mModules.clear();
		for (Map.Entry<String, PluginEntry> entry : MyApplication.getWeexModules().entrySet()) {
			Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(entry.getKey());
			// Names the engine has no class for are skipped; a class that cannot be instantiated
			// is logged and left out of mModules.
			if (moduleClass == null) {
				continue;
			}
			try {
				WXModule module = moduleClass.newInstance();
				// Every module shares the single instance made in onCreate, which is why
				// createModules runs after it.
				module.mWXSDKInstance = mWXSDKInstance;
				mModules.put(entry.getKey(), module);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重新加载 JS 页面；页面加载后初始化各模块
	 */
	public void refresh() {
		MyEngine.getServerDomain();
		ViewGroup view = mWXSDKInstance.render(getString(R.string.app_name), MyEngine.WEEX_HTML_SERVER_HOST + BUNDLE_NAME);
		// A view that already has a parent is not added again, since ViewGroup.addView throws for
		// such a view.
		if (view.getParent() == null) {
			mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		for (WXModule module : mModules.values()) {
			if (module instanceof WXBaseModule) {
				((WXBaseModule) module).initModule();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WXPhotoModule.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCurrentWxPageActivity = this;
	}

	@Override
	protected void onDestroy() {
		mWXSDKInstance.onActivityDestroy();
		if (mCurrentWxPageActivity == this) {
			mCurrentWxPageActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNetworkResult(int what, Object result) {
	}
}

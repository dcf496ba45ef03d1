package com.hb.weex.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.hb.weex.contants.BundleKey;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面路由：原生页面与 JS 页面之间的跳转。
 * 页面以 openNativePage 打开原生页面；打开或返回 JS 页面时把 Weex 页面带到前台，并以全局事件把路径和参数发给页面。
 */
public class WXRouterModule extends WXBaseModule {

	/** 全局事件：打开 JS 页面 {path, params} */
	public static final String EVENT_OPEN_JS_PAGE = "openJSPage";
	/** 全局事件：从原生页面返回 {nativeClassName, params} */
	public static final String EVENT_BACK_JS_PAGE = "backJSPage";
	/** 全局事件：从考试成绩页返回 */
	public static final String EVENT_BACK_EXAM_RESULT_PAGE = "backExamResultPage";

	public WXRouterModule() {
		super();
	}

	/**
	 * 打开原生页面（页面调用）。页面关闭时经 backJSPage 回到 JS 页面。
	 *
	 * @param className 原生页面类名，如 "com.hb.weex.ui.course.CourseDetailActivity"
	 * @param params    页面参数，各按自身类型放入 Intent：字符串、布尔值，整数为 int，可为 null
	 */
	@JSMethod(uiThread = true)
	public void openNativePage(String className, HashMap<String, Object> params) {
		Activity page = WXPageActivity.getCurrentWxPageActivity();
		try {
			Intent intent = new Intent(page, Class.forName(className));
			intent.putExtra(BundleKey.PARAM_ISFROMWEEX, true);
			if (params != null) {
				for (Map.Entry<String, Object> param : params.entrySet()) {
					putExtra(intent, param.getKey(), param.getValue());
				}
			}
			page.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void putExtra(Intent intent, String key, Object value) {
		if (value instanceof Boolean) {
			intent.putExtra(key, (Boolean) value);
		} else if (value instanceof Number) {
			// fastjson 给出 Integer、Long 或 BigDecimal：整数按 int，其余按 double
			double number = ((Number) value).doubleValue();
			if (number == Math.rint(number)) {
				intent.putExtra(key, ((Number) value).intValue());
			} else {
				intent.putExtra(key, number);
			}
		} else if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value != null) {
			intent.putExtra(key, JSON.toJSONString(value));
		}
	}

	/**
	 * 打开 JS 页面
	 *
	 * @param context 当前页面
	 * @param path    JS 页面路径，如 "/login"
	 * @param options 保留
	 * @param params  页面参数，可为 null
	 */
	public static void openJSPage(Context context, String path, Object options, HashMap<String, Object> params) throws Exception {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("path", path);
		event.put("params", params == null ? new HashMap<String, Object>() : params);
		toJSPage(context, EVENT_OPEN_JS_PAGE, event);
	}

	/**
	 * 原生页面关闭后回到 JS 页面
	 *
	 * @param context         关闭的页面
	 * @param nativeClassName 原生页面类名
	 * @param params          返回参数，可为 null
	 */
	public static void backJSPage(Context context, String nativeClassName, Object params) throws Exception {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("nativeClassName", nativeClassName);
		if (params != null) {
			event.put("params", params);
		}
		toJSPage(context, EVENT_BACK_JS_PAGE, event);
	}

	/**
	 * 考试成绩页关闭后回到 JS 页面
	 */
	public static void backExamResultPage(Activity activity) throws Exception {
		toJSPage(activity, EVENT_BACK_EXAM_RESULT_PAGE, new HashMap<String, Object>());
	}

	private static void toJSPage(Context context, String eventName, Map<String, Object> event) throws Exception {
		Activity page = WXPageActivity.getCurrentWxPageActivity();
		if (page == null) {
			throw new Exception("Weex页面未打开");
		}
		if (context != page) {
			Intent intent = new Intent(context, WXPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		WXSDKInstance instance = ((WXPageActivity) page).getWXSDKInstance();
		instance.fireGlobalEventCallback(eventName, event);
	}
}

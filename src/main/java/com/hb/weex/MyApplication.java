/*
 * Sets up the process when it starts. It registers the ActiveAndroid model classes, points the
 * image loader at a cache folder and hands the application context to the paper, practice,
 * face-check and study-control engines. It then starts Weex and registers the modules and
 * components parsed from the plugin config XML. The instance and context are kept in static fields
 * that other classes reach through getInstance and getContext; both are null until onCreate has
 * run. It also keeps weak references to the activities reported through setTopActivity, so
 * exitApplication can finish them without keeping them alive.
 */
package com.hb.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.alibaba.weex.pluginmanager.pluginmanager.ConfigXmlParser;
import com.alibaba.weex.pluginmanager.pluginmanager.PluginEntry;
import com.alibaba.weex.pluginmanager.pluginmanager.PluginManager;
import com.hb.paper.PaperEngine;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.practice.PracticeEngine;
import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.OfflineCourseOperationService;
import com.hb.studycontrol.sqlite.model.DBDownloadChapter;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;
import com.hb.studycontrol.sqlite.model.DBDownloadMedia;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.sqlite.model.DBMessage;
import com.hb.weex.sqlite.model.DBPlatform;
import com.taobao.weex.WXSDKEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用入口：初始化数据库、图片加载、各引擎的上下文、Weex 以及 config.xml 中的模块。
 */
public class MyApplication extends Application {

	/**
	 * Set only in onCreate; exitApplication returns early while it is still null.
	 */
	private static MyApplication mInstance;
	private static Context mContext;
	/**
	 * Starts as an empty map, so getWeexModules gives a map rather than null before onCreate;
	 * onCreate replaces it with the map from the parser.
	 */
	private static HashMap<String, PluginEntry> mWeexModules = new HashMap<String, PluginEntry>();

	/** 打开过的页面，退出应用时逐个关闭 */
	private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

	/**
	 * The application context stays valid for the whole process, unlike an activity context; it is
	 * null before onCreate.
	 */
	public static Context getContext() {
		return mContext;
	}

	/**
	 * config.xml 中注册的 Weex 模块（按名称）
	 */
	public static HashMap<String, PluginEntry> getWeexModules() {
		return mWeexModules;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// BroadcastAction 的静态块会读取 getContext()，必须最先设置
		mInstance = this;
		mContext = getApplicationContext();

		// These are the model classes handed to ActiveAndroid for its tables, drawn from this app,
		// the paper module and the study-control module.
		ActiveAndroid.initialize(this, DBAccount.class, DBMessage.class, DBPlatform.class, DBPopQuestion.class,
				DBDownloadCourse.class, DBDownloadChapter.class, DBDownloadCourseWare.class, DBDownloadMedia.class,
				DBStudyRecord.class);

		// The image cache goes in an "images" folder under the app's cache directory.
		PreFakeStudyEngine.getInstance().InitImageLoader(this, new File(getCacheDir(), "images").getAbsolutePath());

		PaperEngine.getInstance().setContext(mContext);
		PracticeEngine.getInstance().setContext(mContext);
		PreFakeStudyEngine.getInstance().setContext(mContext);
		StudyControlEngine.getInstance().setContext(mContext);
		// The offline video streamer setting is read from a string resource, not hard-coded.
		StudyControlEngine.getInstance().set800LiVideoStreamers(getString(R.string.offline_video_streamers));
		OfflineCourseOperationService.getInstance().initService(this);

		// Weex is started first. The config XML is then parsed, and mWeexModules keeps the parsed
		// module map for getWeexModules.
		WXSDKEngine.initialize(this);
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this, com.alibaba.weex.pluginmanager.R.xml.config);
		mWeexModules = parser.getModules();
		PluginManager.registerModules(mWeexModules);
		PluginManager.registerComponents(parser.getComponents());
	}

	/**
	 * 记录当前显示的页面
	 */
	public void setTopActivity(Activity activity) {
		// The loop walks backwards so that removing an entry does not skip the next one. It drops
		// references whose activity has been collected, plus any earlier entry for this same
		// activity, so each live activity appears once with the newest at the end. For example,
		// [A, collected, B] becomes [B, A] after setTopActivity(A).
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			Activity a = mActivities.get(i).get();
			if (a == null || a == activity) {
				mActivities.remove(i);
			}
		}
		mActivities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 退出应用：关闭所有打开过的页面
	 */
	public static void exitApplication() {
		// There is nothing to close if onCreate never ran.
		if (mInstance == null) {
			return;
		}
		for (WeakReference<Activity> ref : mInstance.mActivities) {
			Activity a = ref.get();
			// Activities that are already finishing are skipped, so finish is not called on them
			// again.
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		// Cleared so a later exit does not walk these references again.
		mInstance.mActivities.clear();
	}
}

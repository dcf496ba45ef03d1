/*
 * Builds broadcast action names by prefixing the application's package name, which is read once
 * when the class loads.
 */
package com.hb.weex.contants;

import com.hb.weex.MyApplication;

public class BroadcastAction {
	private static String ACTION_PREFIX = "";
    static {
        // Static code runs in textual order, so this runs before the constants below and they
        // include the package name; MyApplication's context must exist when the class first loads.
        ACTION_PREFIX = MyApplication.getContext().getPackageName();
    }
	// 切换帐号
	public static final String CHANGED_ACCOUNT = ACTION_PREFIX + ".changed_account_Broadcast";
	//更新选修课列表
	public static final String CHANGED_OPTIONALCOURSE= ACTION_PREFIX + ".changed_optional_course";
	//更新考试中心列表
	public static final String CHANGED_EXAM= ACTION_PREFIX + ".changed_exam";
	//试卷提交成功通知列表更新
	public static final String SUBMIT_PAPERANSWER_SUCCESS= ACTION_PREFIX + ".submit_paperanswer_success";
	//试卷评价提交成功通知列表更新
	public static final String SUBMIT_EVALUATION_SUCCESS= ACTION_PREFIX + ".submit_evaluation_success";
	//考试答案广播
	public static final String CHANGED_USERANSWER= ACTION_PREFIX + ".changed_useranswer";
}

package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.weex.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.impl.BasicDataNetwork;

public class BasicDataInterface {

	    /**
     * 获取活动列表
     *
     * @param handler
     * @param type
     */
    public static void getActivityList(Handler handler, int type) {
        // The type is sent as text, so 42 becomes "42".
        Object[] objs = new Object[]{String.valueOf(type)};
        HttpImplementTopLayout.getInstance().setTask(NetworkMsg.getActivityList, handler,
                BasicDataNetwork.class.getName(), "getActivityList", objs);
    }

}

/*
 * Supplies the activity list from a fixed JSON literal in the app, not from a server, in the same
 * ResultObject shape the network classes return.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;

import java.util.HashMap;
import java.util.Map;

public class BasicDataNetwork {

    /**
     * 获取活动列表（当前返回固定的空列表）
     *
     * @param type
     * @return
     */
    public static ResultObject getActivityList(String type) {
        ResultObject resultObject = null;
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        RequestObject requestObject = new RequestObject();
        requestObject.setData(data);
        try {
            // The literal parses to head code 200, an empty message and data holding an empty
            // activityList.
            String strHttpResult = "{\n" +
                    "    \"head\": {\n" +
                    "        \"code\": 200,\n" +
                    "        \"message\": \"\"\n" +
                    "    },\n" +
                    "    \"data\": {\n" +
                    "        \"activityList\": [\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}";
            resultObject = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception ex) {
            Log.e("network", "getActivityList  error:", ex);
        }
        // Guarantees a non-null return: if parsing threw or gave null, a fresh ResultObject with
        // head code 600 goes back, so callers can read the head without a null check.
        if (resultObject == null) {
            resultObject = new ResultObject();
            resultObject.getHead().setCode(600);
        }
        return resultObject;
    }
}

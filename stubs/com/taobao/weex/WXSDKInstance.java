// Stand-in for the Weex engine (a JS runtime + renderer that is not served here): one page instance. render
// shows a plain empty view (no script runs); fireGlobalEventCallback logs each event for the page's script and
// keeps the last ones, which the host and tests can read.
package com.taobao.weex;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {

    private static final String TAG = "WXSDKInstance";
    private static final int MAX_EVENTS = 100;

    /** One global event sent to the page's script. */
    public static class GlobalEvent {
        public final String name;
        public final Map<String, Object> params;

        GlobalEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    private final Context mContext;
    private final List<GlobalEvent> mEvents = new ArrayList<GlobalEvent>();
    private FrameLayout mContainerView;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    /** Renders the page of bundleUrl: as no script runs, the page is a plain empty view. */
    public FrameLayout render(String pageName, String bundleUrl) {
        if (mContainerView == null) {
            mContainerView = new FrameLayout(mContext);
        }
        mContainerView.removeAllViews();
        Log.d(TAG, "render " + pageName + " " + bundleUrl);
        return mContainerView;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.d(TAG, "global event " + eventName + " " + params);
        synchronized (mEvents) {
            mEvents.add(new GlobalEvent(eventName, params == null ? null : new HashMap<String, Object>(params)));
            if (mEvents.size() > MAX_EVENTS) {
                mEvents.remove(0);
            }
        }
    }

    /** The last global events, oldest first. */
    public List<GlobalEvent> getGlobalEvents() {
        synchronized (mEvents) {
            return new ArrayList<GlobalEvent>(mEvents);
        }
    }

    public void onActivityDestroy() {
        if (mContainerView != null) {
            mContainerView.removeAllViews();
        }
    }
}

// Stand-in for the Weex engine (a JS runtime + renderer that is not served here): base class of the native
// modules that the page's scripts call. The host sets mWXSDKInstance to the page's instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}

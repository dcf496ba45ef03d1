// Stand-in for the Weex engine (a JS runtime + renderer that is not served here): the checked exception that
// WXSDKEngine.registerModule/registerComponent throw for a class that is not a module/component.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}

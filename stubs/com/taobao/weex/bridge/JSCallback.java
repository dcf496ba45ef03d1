// Stand-in for the Weex engine (a JS runtime + renderer that is not served here): the callback a module
// method gets from the page's script; invoke hands the result back to it.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);
}

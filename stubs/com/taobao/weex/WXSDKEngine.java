// Stand-in for the Weex engine (a JS runtime + renderer that is not served here): keeps the registry of the
// native module and component classes by the name the page's scripts use. No JS runtime is started.
package com.taobao.weex;

import android.app.Application;
import android.util.Log;
import android.view.View;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final String TAG = "WXSDKEngine";

    private static final Map<String, Class<?>> sModules = new HashMap<String, Class<?>>();
    private static final Map<String, Class<?>> sComponents = new HashMap<String, Class<?>>();

    public static synchronized void initialize(Application application) {
        Log.d(TAG, "initialized");
    }

    /** A module is a subclass of WXModule. */
    public static synchronized void registerModule(String name, Class moduleClass) throws WXException {
        if (name == null || moduleClass == null || !WXModule.class.isAssignableFrom(moduleClass)) {
            throw new WXException("not a module: " + name + " " + moduleClass);
        }
        sModules.put(name, moduleClass);
    }

    /** A component renders a native view, so it is a subclass of android.view.View. */
    public static synchronized void registerComponent(String name, Class componentClass) throws WXException {
        if (name == null || componentClass == null || !View.class.isAssignableFrom(componentClass)) {
            throw new WXException("not a component: " + name + " " + componentClass);
        }
        sComponents.put(name, componentClass);
    }

    /** The module class registered under name, or null. */
    @SuppressWarnings("unchecked")
    public static synchronized Class<? extends WXModule> getModuleClass(String name) {
        return (Class<? extends WXModule>) sModules.get(name);
    }
}

/*
 * Registers Weex components and modules by loading each implementation class from its fully
 * qualified name with Class.forName and passing it to WXSDKEngine under the given name. The plural
 * methods walk a map whose keys become the registered names and whose PluginEntry values supply
 * the class names, calling the single-entry method once per entry. A class that cannot be loaded,
 * or that the engine rejects with WXException, only prints a stack trace, so the remaining entries
 * still register.
 */
package com.alibaba.weex.pluginmanager.pluginmanager;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PluginManager {

    public static void registerComponent(String name, String componentClass) {

        try {
            Class pluginClass = Class.forName(componentClass);
            WXSDKEngine.registerComponent(name, pluginClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public static void registerComponents(HashMap<String, PluginEntry> plugins) {
        // HashMap iteration order is unspecified, so plugins register in no fixed order.
        Iterator<Map.Entry<String, PluginEntry>> it = plugins.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, PluginEntry> entry = it.next();
            registerComponent(entry.getKey(), entry.getValue().pluginClass);
        }
    }

    public static void registerModule(String name, String moduleClass) {
        try {
            Class pluginClass = Class.forName(moduleClass);
            WXSDKEngine.registerModule(name, pluginClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
    public static void registerModules(HashMap<String, PluginEntry> plugins) {
        Iterator<Map.Entry<String, PluginEntry>> it = plugins.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, PluginEntry> entry = it.next();
            registerModule(entry.getKey(), entry.getValue().pluginClass);
        }
    }
}

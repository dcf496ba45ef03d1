package com.alibaba.weex.pluginmanager.pluginmanager;

/**
 * One &lt;feature&gt; of res/xml/config.xml: the name a plugin is registered under and its class.
 */
public class PluginEntry {

    /** The name the page's scripts use. */
    public final String service;

    /** The plugin's class name. */
    public final String pluginClass;

    /** "module" or "component". */
    public final String category;

    public PluginEntry(String service, String pluginClass, String category) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.category = category;
    }
}

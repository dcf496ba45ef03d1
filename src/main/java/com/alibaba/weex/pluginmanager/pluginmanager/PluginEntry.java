package com.alibaba.weex.pluginmanager.pluginmanager;

/**
 * One &lt;feature&gt; of res/xml/config.xml: the class of the plugin registered under the feature's name.
 */
public class PluginEntry {

    /** The plugin's class name. */
    public final String pluginClass;

    public PluginEntry(String pluginClass) {
        this.pluginClass = pluginClass;
    }
}

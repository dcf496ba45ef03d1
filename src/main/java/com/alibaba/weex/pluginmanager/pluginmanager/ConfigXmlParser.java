/*
 * Walks a compiled XML resource with the pull parser and files each feature into one of two maps
 * by its category param, keyed by the feature's name attribute. parse fills the maps that the
 * getters return directly, so read them after parse; another parse adds to the same maps.
 */
package com.alibaba.weex.pluginmanager.pluginmanager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Reads the plugin list of res/xml/config.xml:
 * &lt;feature name=".."&gt;&lt;param name="android-package" value="class"/&gt;&lt;param name="category"
 * value="module|component"/&gt;&lt;/feature&gt;. The registered name is the feature's name.
 */
public class ConfigXmlParser {

    private final HashMap<String, PluginEntry> mModules = new HashMap<String, PluginEntry>();
    private final HashMap<String, PluginEntry> mComponents = new HashMap<String, PluginEntry>();

    public HashMap<String, PluginEntry> getModules() {
        return mModules;
    }

    public HashMap<String, PluginEntry> getComponents() {
        return mComponents;
    }

    public void parse(Context context, int xmlId) {
        XmlResourceParser xml = context.getResources().getXml(xmlId);
        // Held across loop turns because each param arrives as its own START_TAG before the
        // feature's END_TAG builds the entry.
        String name = null;
        String pluginClass = null;
        String category = null;
        try {
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("feature".equals(xml.getName())) {
                        name = xml.getAttributeValue(null, "name");
                        // Reset at each feature so a missing param does not carry over from the
                        // previous one; such a feature gets a null class, or goes to modules when
                        // it lacks a category.
                        pluginClass = null;
                        category = null;
                    } else if ("param".equals(xml.getName())) {
                        String key = xml.getAttributeValue(null, "name");
                        String value = xml.getAttributeValue(null, "value");
                        if ("android-package".equals(key)) {
                            pluginClass = value;
                        } else if ("category".equals(key)) {
                            category = value;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    PluginEntry entry = new PluginEntry(pluginClass);
                    if ("component".equals(category)) {
                        // A repeated name replaces the earlier entry in that map.
                        mComponents.put(name, entry);
                    } else {
                        mModules.put(name, entry);
                    }
                }
                event = xml.next();
            }
        } catch (Exception e) {
            Log.e("ConfigXmlParser", "config.xml", e);
        } finally {
            xml.close();
        }
    }
}

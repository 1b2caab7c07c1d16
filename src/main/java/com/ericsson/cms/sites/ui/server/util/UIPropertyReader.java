/*
 * Loads the classpath settings file into a map of every key and value, reading the file again on
 * each call. A missing file yields an empty map, and a read failure becomes an
 * IllegalStateException.
 */
package com.ericsson.cms.sites.ui.server.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the plug-in's settings from sites-ui.properties on the classpath: the specification name
 * the content component uses, the aggregated view's refresh time and the distribution portlet's
 * row count. The same settings go to the client as the host's info map.
 */
public class UIPropertyReader {
    private static final String SETTINGS = "/sites-ui.properties";

    /** Every setting, by key; empty when the settings file is missing. */
    public Map<String, String> getInfo() {
        Properties props = new Properties();
        // The leading slash makes the name resolve from the classpath root; the stream is null
        // when the file is absent.
        InputStream in = UIPropertyReader.class.getResourceAsStream(SETTINGS);
        if (in != null) {
            try {
                props.load(in);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + SETTINGS, e);
            }
        }
        Map<String, String> info = new LinkedHashMap<String, String>();
        // stringPropertyNames returns only the keys whose values are strings.
        for (String key : props.stringPropertyNames()) {
            info.put(key, props.getProperty(key));
        }
        return info;
    }
}

/* Stand-in for the monitoring part's status plugin. */
package com.ericsson.cms.sites.monitoring.plugins;

import java.util.Map;

public interface IStatusPlugin {
    /** "pluginId", or "pluginId#configId" for a plugin as associated with a site. */
    String getId();

    String getName();

    boolean isLoaded();

    StatusPluginType getPluginType();

    Map<String, String> getConfiguration();

    /** The plugin's configurations keyed by configuration id. */
    Map<String, Map<String, String>> getMultiConfiguration();
}

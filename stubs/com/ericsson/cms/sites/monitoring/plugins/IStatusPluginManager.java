/* Stand-in for the monitoring part's status plugin manager: the plugins and their site associations. */
package com.ericsson.cms.sites.monitoring.plugins;

import java.util.Collection;

public interface IStatusPluginManager {
    Collection<IStatusPlugin> getAllStatusPlugins();

    Collection<IStatusPlugin> getPlugins(StatusPluginType type);

    Collection<IStatusPlugin> getAssociatedPluginsForSite(int siteId);

    IStatusPlugin getAssociatedPluginForSite(int siteId, StatusPluginType type);

    /** Associates "pluginId#configId" for the type with the site; a blank id removes the association. */
    void associate(String pluginId, StatusPluginType type, int siteId, boolean startMonitoring);

    void updateStatusForAllPlugins(int siteId);
}

/*
 * Option entry for the status plugin choosers, carried by GWT RPC; it bundles a display name, a
 * type and configuration maps, but identity comes only from id and plugin type, so two entries
 * built separately with the same id and type compare equal, for example in a list's indexOf.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Map;
import java.util.Objects;

/**
 * A status plugin entry as the site form offers it. The id is "pluginId#configId" for one
 * configuration of a plugin, and "" for the blank entry that means "no plugin". Two entries are
 * equal when they have the same id and plugin type.
 */
public class UIStatusPlugin implements IsSerializable {
    private String id;
    private String name;
    private boolean loaded;
    private UIStatusPluginType pluginType;
    private Map<String, String> configuration;
    private Map<String, Map<String, String>> multiConfiguration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public UIStatusPluginType getPluginType() {
        return pluginType;
    }

    public void setPluginType(UIStatusPluginType pluginType) {
        this.pluginType = pluginType;
    }

    public void setConfiguration(Map<String, String> configuration) {
        this.configuration = configuration;
    }

    public void setMultiConfiguration(Map<String, Map<String, String>> multiConfiguration) {
        this.multiConfiguration = multiConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UIStatusPlugin)) {
            return false;
        }
        UIStatusPlugin other = (UIStatusPlugin) o;
        // Objects.equals lets both ids be null, and pluginType is compared by reference with ==.
        return Objects.equals(id, other.id) && pluginType == other.pluginType;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which stays consistent with equals because equal entries always
        // share the id; a null id hashes to 0.
        return Objects.hashCode(id);
    }
}

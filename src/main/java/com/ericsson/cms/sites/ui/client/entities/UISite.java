/*
 * Data bean moved between server and GWT client by RPC: the server fills both the site's own
 * values and the all* option lists, the site form offers its choices from those lists, and the
 * edited values are written back through the setters. Getters hand out the live collections, not
 * copies, so adding to a returned list or map changes this site, and setters store the given
 * reference as it is.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A site as the tabs show and edit it. The fields after "type" apply to distribution sites
 * (tracking sites use the alert delay too); the all* lists are the choices the distribution site
 * form offers. The id is null for a site not saved yet; parentId is the parent the site was opened
 * under (or is created under).
 */
public class UISite implements IsSerializable {
    /**
     * Integer rather than int so that the null state of an unsaved site survives RPC; code that
     * unboxes it must check for null first.
     */
    private Integer id;
    private Integer parentId;
    private String name;
    private UISiteType type;
    private boolean active;
    private boolean shared;
    private boolean hasChildren;
    private String externalId;
    private String description;
    private String metadataFormat;
    /**
     * Starts as an empty list, not null, so keys can be added without a null check; calling the
     * setter with null undoes that.
     */
    private List<String> fileLookupKeys = new ArrayList<String>();
    private UIDistributionOption distributionOption;
    private String distTemplateName;
    /**
     * Values are held as text whatever data type the matching UITemplateVariable declares, so any
     * conversion happens where they are read or written.
     */
    private Map<String, String> distConfParams = new HashMap<String, String>();
    /**
     * Stays null until setAssociatedResourceId is called.
     */
    private Long associatedResourceId;
    /**
     * Null until set, so callers that read it as an int must check for null first.
     */
    private Integer alertDelayPeriod;
    /**
     * Two independent choices, one for distribution status and one for deployment status;
     * UIStatusPlugin.equals matches on id and plugin type, so an entry loaded separately still
     * equals the matching entry of an option list.
     */
    private UIStatusPlugin distUiStatusPlugin;
    private UIStatusPlugin deplUiStatusPlugin;
    /**
     * The all* lists start empty, so a site with no options gives empty lists rather than null.
     */
    private List<String> allMetadataFormats = new ArrayList<String>();
    private List<String> allFileLookupKeys = new ArrayList<String>();
    /**
     * The entry whose getTemplateName equals distTemplateName lists, in its required variables,
     * the names that key distConfParams.
     */
    private List<UITemplateInfo> allTemplatesInfo = new ArrayList<UITemplateInfo>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UISiteType getType() {
        return type;
    }

    public void setType(UISiteType type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetadataFormat() {
        return metadataFormat;
    }

    public void setMetadataFormat(String metadataFormat) {
        this.metadataFormat = metadataFormat;
    }

    public List<String> getFileLookupKeys() {
        return fileLookupKeys;
    }

    /**
     * Stores the reference itself; passing null leaves getFileLookupKeys returning null.
     */
    public void setFileLookupKeys(List<String> fileLookupKeys) {
        this.fileLookupKeys = fileLookupKeys;
    }

    public UIDistributionOption getDistributionOption() {
        return distributionOption;
    }

    public void setDistributionOption(UIDistributionOption distributionOption) {
        this.distributionOption = distributionOption;
    }

    public String getDistTemplateName() {
        return distTemplateName;
    }

    public void setDistTemplateName(String distTemplateName) {
        this.distTemplateName = distTemplateName;
    }

    /** The template's variable values, keyed by variable name. */
    public Map<String, String> getDistConfParams() {
        return distConfParams;
    }

    public void setDistConfParams(Map<String, String> distConfParams) {
        this.distConfParams = distConfParams;
    }

    public Long getAssociatedResourceId() {
        return associatedResourceId;
    }

    public void setAssociatedResourceId(Long associatedResourceId) {
        this.associatedResourceId = associatedResourceId;
    }

    /** Minutes to wait before alerting on a title that is not yet distributed or deployed. */
    public Integer getAlertDelayPeriod() {
        return alertDelayPeriod;
    }

    public void setAlertDelayPeriod(Integer alertDelayPeriod) {
        this.alertDelayPeriod = alertDelayPeriod;
    }

    public UIStatusPlugin getDistUiStatusPlugin() {
        return distUiStatusPlugin;
    }

    public void setDistUiStatusPlugin(UIStatusPlugin distUiStatusPlugin) {
        this.distUiStatusPlugin = distUiStatusPlugin;
    }

    public UIStatusPlugin getDeplUiStatusPlugin() {
        return deplUiStatusPlugin;
    }

    public void setDeplUiStatusPlugin(UIStatusPlugin deplUiStatusPlugin) {
        this.deplUiStatusPlugin = deplUiStatusPlugin;
    }

    public List<String> getAllMetadataFormats() {
        return allMetadataFormats;
    }

    public void setAllMetadataFormats(List<String> allMetadataFormats) {
        this.allMetadataFormats = allMetadataFormats;
    }

    public List<String> getAllFileLookupKeys() {
        return allFileLookupKeys;
    }

    public void setAllFileLookupKeys(List<String> allFileLookupKeys) {
        this.allFileLookupKeys = allFileLookupKeys;
    }

    public List<UITemplateInfo> getAllTemplatesInfo() {
        return allTemplatesInfo;
    }

    public void setAllTemplatesInfo(List<UITemplateInfo> allTemplatesInfo) {
        this.allTemplatesInfo = allTemplatesInfo;
    }
}

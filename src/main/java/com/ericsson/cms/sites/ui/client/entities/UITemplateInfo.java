/*
 * Template description sent by GWT RPC; requiredVariables is a LinkedHashMap, so iterating it
 * follows the order in which addRequiredVariable was called and gives the same order on every
 * pass.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A distribution template: its name, the resource group its resource is picked from, and its
 * required variables keyed by variable name (in the order added).
 */
public class UITemplateInfo implements IsSerializable {
    private String templateName;
    private String associatedResourceGroupName;
    private Map<String, UITemplateVariable> requiredVariables = new LinkedHashMap<String, UITemplateVariable>();

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getAssociatedResourceGroupName() {
        return associatedResourceGroupName;
    }

    public void setAssociatedResourceGroupName(String associatedResourceGroupName) {
        this.associatedResourceGroupName = associatedResourceGroupName;
    }

    public Map<String, UITemplateVariable> getRequiredVariables() {
        return requiredVariables;
    }

    /**
     * Adding a name twice replaces its variable but keeps the name at its first position, as
     * LinkedHashMap does for an existing key.
     */
    public void addRequiredVariable(String name, UITemplateVariable variable) {
        requiredVariables.put(name, variable);
    }
}

/* Stand-in for the distribution part's description of a distribution template. */
package com.ericsson.cms.sites.distribution;

import java.util.LinkedHashMap;
import java.util.Map;

public class TemplateInfo {
    private final String templateName;
    private final String associatedResourceGroupName;
    private final Map<String, TemplateVariable> requiredVariables = new LinkedHashMap<>();

    public TemplateInfo(String templateName, String associatedResourceGroupName) {
        this.templateName = templateName;
        this.associatedResourceGroupName = associatedResourceGroupName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getAssociatedResourceGroupName() {
        return associatedResourceGroupName;
    }

    /** Keyed by variable name, in the order the data gives them. */
    public Map<String, TemplateVariable> getRequiredVariables() {
        return requiredVariables;
    }
}

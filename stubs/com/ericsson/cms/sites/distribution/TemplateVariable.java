/* Stand-in for the distribution part's template variable: the name it maps to and its data type. */
package com.ericsson.cms.sites.distribution;

public class TemplateVariable {
    private final String mappedName;
    private final TemplateVariableDataType dataType;

    public TemplateVariable(String mappedName, TemplateVariableDataType dataType) {
        this.mappedName = mappedName;
        this.dataType = dataType;
    }

    public String getMappedName() {
        return mappedName;
    }

    public TemplateVariableDataType getDataType() {
        return dataType;
    }
}
